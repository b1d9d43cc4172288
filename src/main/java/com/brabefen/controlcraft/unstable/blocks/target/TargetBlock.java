/*
 * Block whose state carries a facing direction through DirectionalBlock, with no behaviour of its
 * own.
 */
package com.brabefen.controlcraft.unstable.blocks.target;

import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class TargetBlock extends DirectionalBlock {


    protected TargetBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

}
