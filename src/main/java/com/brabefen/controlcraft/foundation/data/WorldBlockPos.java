package com.brabefen.controlcraft.foundation.data;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * A block position together with the id of the dimension it is in, so equal positions in two
 * dimensions stay distinct keys.
 */
public record WorldBlockPos(String dimensionID, BlockPos pos) {

    public static WorldBlockPos of(Level level, BlockPos pos) {
        return new WorldBlockPos(level.m_46472_().m_135782_().toString(), pos.m_7949_());
    }
}
