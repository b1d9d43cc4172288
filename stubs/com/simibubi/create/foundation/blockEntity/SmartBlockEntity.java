// Stand-in for the host (Create): a block entity ticked by its level, initialized on its first tick.
package com.simibubi.create.foundation.blockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public abstract class SmartBlockEntity extends BlockEntity {
    private boolean initialized;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * Unlike Create, which also ticks behaviours and a lazy tick here, this tick only initializes
     * once.
     */
    public void tick() {
        if (!initialized && m_58904_() != null) {
            initialize();
            initialized = true;
        }
    }

    public void initialize() {
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        read(tag, false);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        write(tag, false);
    }

    protected void write(CompoundTag tag, boolean clientPacket) {
    }

    protected void read(CompoundTag tag, boolean clientPacket) {
    }
}
