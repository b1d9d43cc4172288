/*
 * Defines a horizontally facing block that owns a ComputerBlockEntity through the IBE link.
 * Placement sets its f_54117_ value from the placing context. An empty-handed main-hand
 * interaction opens a computer screen keyed by the block's position.
 */
package com.brabefen.controlcraft.content.links.computer;

import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.foundation.gui.ScreenOpener;
import com.brabefen.controlcraft.content.gui.factory.GenericUIFactory;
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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@ParametersAreNonnullByDefault
@MethodsReturnNonnullByDefault
public class ComputerBlock extends HorizontalDirectionalBlock implements IBE<ComputerBlockEntity> {

    public final static String ID = "computer";

    public ComputerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Adds the inherited f_54117_ property to the builder before passing it to the parent, so this
     * block's states can carry it.
     */
    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_);
        super.m_7926_(builder);
    }

    /**
     * Starts from m_49966_() and overrides only f_54117_ with context.m_8125_().m_122424_(); every
     * other property keeps its default.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(f_54117_, context.m_8125_().m_122424_());
    }

    @OnlyIn(Dist.CLIENT)
    public void displayScreen(BlockPos blockEntityPos)
    {
        ScreenOpener.open(
                GenericUIFactory.createComputerScreen(blockEntityPos)
        );
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level world, BlockPos blockEntityPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // All three conditions must hold: main hand, m_6144_() false, and m_41619_() true on the
        // main-hand stack. Otherwise PASS leaves the interaction to other handling.
        if(pHand == InteractionHand.MAIN_HAND
                && ! pPlayer.m_6144_()
                && pPlayer.m_21120_(InteractionHand.MAIN_HAND).m_41619_()
        )  {
            if(world.f_46443_){
                displayScreen(blockEntityPos);
            }
            // SUCCESS is returned on both sides, although only the f_46443_ side opens a screen.
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }


    @Override
    public Class<ComputerBlockEntity> getBlockEntityClass() {
        return ComputerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ComputerBlockEntity> getBlockEntityType() {
        return ControlCraftBlockEntities.COMPUTER_BLOCKENTITY.get();
    }
}
