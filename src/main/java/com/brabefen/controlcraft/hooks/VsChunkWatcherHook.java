package com.brabefen.controlcraft.hooks;

import java.util.HashSet;

import org.valkyrienskies.core.apigame.world.IPlayer;

public class VsChunkWatcherHook {

    /**
     * The given set is never modified, so callers keep it exactly as passed.
     */
    public static void addExtraWatchers(HashSet<IPlayer> toAdd){
        // no extra watchers are added
    }

}
