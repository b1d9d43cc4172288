/*
 * Declares lookups that take a server level and block position and return a ComputerCraft
 * peripheral or a NamedComponent, plus a block state selected by an integer priority.
 */
package com.brabefen.controlcraft.content.compact.createbigcannons;

import com.brabefen.controlcraft.foundation.cimulink.core.components.NamedComponent;

import dan200.computercraft.api.peripheral.IPeripheral;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

public interface ICannonMountPeripheralGetter {

    IPeripheral getComputercraft(ServerLevel level, BlockPos pos);

    NamedComponent getCimulink(ServerLevel level, BlockPos pos);

    BlockState cannonMountBlock(int priority);

}
