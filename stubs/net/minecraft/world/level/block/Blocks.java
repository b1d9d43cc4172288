// Stand-in for the host (Minecraft 1.20.1): vanilla blocks (air is what an empty position holds).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block f_50016_ = new Block(BlockBehaviour.Properties.m_284310_());
}
