package com.brabefen.controlcraft.content.blocks;

import com.brabefen.controlcraft.foundation.network.sync.ClientboundFieldSyncHandler;

/**
 * A block entity whose fields reach clients through its ClientboundFieldSyncHandler.
 */
public interface NetworkBlockEntity {

    ClientboundFieldSyncHandler clientboundFieldSync();
}
