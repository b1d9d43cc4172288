package com.brabefen.controlcraft.foundation;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntityGetter {

    /**
     * Empty when the level is null, nothing is loaded at pos, or the block entity there is not a
     * type.
     */
    public static <T> Optional<T> getLevelBlockEntityAt(Level level, BlockPos pos, Class<T> type) {
        return Optional.ofNullable(level)
                .map(l -> l.getExistingBlockEntity(pos))
                .filter(type::isInstance)
                .map(type::cast);
    }
}
