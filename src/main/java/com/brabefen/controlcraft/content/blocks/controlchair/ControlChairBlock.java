package com.brabefen.controlcraft.content.blocks.controlchair;

import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;
import com.simibubi.create.foundation.block.IBE;
import com.brabefen.controlcraft.registry.ControlCraftBlockEntities;

import javax.annotation.ParametersAreNonnullByDefault;

import net.minecraft.MethodsReturnNonnullByDefault;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

@ParametersAreNonnullByDefault
@MethodsReturnNonnullByDefault
public class ControlChairBlock extends HorizontalDirectionalBlock implements IBE<ControlChairBlockEntity> {

    public final static String ID = "control_chair";

    public ControlChairBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
        super.m_7926_(builder);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Same rule as the computer: only the main hand, empty, and not sneaking.
        if (hand != InteractionHand.MAIN_HAND
                || player.m_6144_()
                || !player.m_21120_(InteractionHand.MAIN_HAND).m_41619_()) {
            return InteractionResult.PASS;
        }
        // The seat is spawned on the server only; clients learn of it from the server. Create's seat
        // keeps itself only on its own seat block, so this one stays while ridden on a control chair.
        if (!world.f_46443_) {
            SeatEntity seat = new SeatEntity(world, pos) {
                @Override
                public void m_8119_() {
                    if (m_20197_().isEmpty() || !(m_9236_().m_8055_(m_20183_()).m_60734_() instanceof ControlChairBlock)) {
                        m_146870_();
                    }
                }
            };
            seat.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            world.m_7967_(seat);
            player.m_20329_(seat);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public Class<ControlChairBlockEntity> getBlockEntityClass() {
        return ControlChairBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ControlChairBlockEntity> getBlockEntityType() {
        return ControlCraftBlockEntities.CONTROL_CHAIR.get();
    }
}
