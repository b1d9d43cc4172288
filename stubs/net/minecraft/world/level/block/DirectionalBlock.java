// Stand-in for the host (Minecraft 1.20.1): a block facing one of the six directions.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class DirectionalBlock extends Block {
    public static final DirectionProperty f_52588_ = DirectionProperty.create("facing", Direction.values());

    protected DirectionalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
