// Stand-in for the host (Create): the seat block; a SeatEntity stays only while it stands on one.
package com.simibubi.create.content.contraptions.actors.seat;

import net.minecraft.world.level.block.Block;

public class SeatBlock extends Block {
    public SeatBlock(Properties properties) {
        super(properties);
    }
}
