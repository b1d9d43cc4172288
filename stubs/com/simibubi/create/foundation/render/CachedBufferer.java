// Stand-in for the host (Create): CachedBufferer, one SuperByteBuffer per partial model.
package com.simibubi.create.foundation.render;

import com.jozufozu.flywheel.core.PartialModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.level.block.state.BlockState;

public class CachedBufferer {
    private static final Map<PartialModel, SuperByteBuffer> PARTIALS = new ConcurrentHashMap<>();

    /** The buffer of a partial model, built on first use (the reference state only tints it). */
    public static SuperByteBuffer partial(PartialModel partial, BlockState referenceState) {
        return PARTIALS.computeIfAbsent(partial, p -> new SuperByteBuffer());
    }
}
