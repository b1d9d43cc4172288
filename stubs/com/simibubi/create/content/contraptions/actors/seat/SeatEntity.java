// Stand-in for the host (Create): the invisible entity a player rides to sit on a block. It does not place
// itself; its server tick discards it unless it has a passenger and stands on a SeatBlock.
package com.simibubi.create.content.contraptions.actors.seat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SeatEntity extends Entity {
    private static final EntityType<SeatEntity> TYPE = new EntityType<>(SeatEntity::new);

    public SeatEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public SeatEntity(Level level, BlockPos pos) {
        this(TYPE, level);
    }

    @Override
    public void m_8119_() {
        if (m_9236_().f_46443_) {
            return;
        }
        if (!m_20197_().isEmpty() && m_9236_().m_8055_(m_20183_()).m_60734_() instanceof SeatBlock) {
            return;
        }
        m_146870_();
    }
}
