/*
 * Declares the block entity types for the control chair and the computer in a deferred register.
 * Forge creates them during registration once register() has attached that register to the mod
 * event bus.
 */
package com.brabefen.controlcraft.registry;

import com.brabefen.controlcraft.ControlCraft;
import com.brabefen.controlcraft.content.blocks.controlchair.ControlChairBlock;
import com.brabefen.controlcraft.content.blocks.controlchair.ControlChairBlockEntity;
import com.brabefen.controlcraft.content.links.computer.ComputerBlock;
import com.brabefen.controlcraft.content.links.computer.ComputerBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ControlCraftBlockEntities {

    /**
     * Entries are built only when the register runs, not when this class loads.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, ControlCraft.MODID);

    public static final RegistryObject<BlockEntityType<ControlChairBlockEntity>> CONTROL_CHAIR = BLOCK_ENTITIES.register(
            ControlChairBlock.ID,
            () -> BlockEntityType.Builder.m_155273_(
                    (pos, state) -> new ControlChairBlockEntity(ControlCraftBlockEntities.CONTROL_CHAIR.get(), pos, state),
                    ControlCraftBlocks.CONTROL_CHAIR.get()
            ).m_58966_(null)
    );

    /**
     * Registered under ComputerBlock.ID, the same id as its block, and tied to
     * ControlCraftBlocks.COMPUTER.
     */
    public static final RegistryObject<BlockEntityType<ComputerBlockEntity>> COMPUTER_BLOCKENTITY = BLOCK_ENTITIES.register(
            ComputerBlock.ID,
            () -> BlockEntityType.Builder.m_155273_(
                    (pos, state) -> new ComputerBlockEntity(ControlCraftBlockEntities.COMPUTER_BLOCKENTITY.get(), pos, state),
                    ControlCraftBlocks.COMPUTER.get()
            ).m_58966_(null)
    );

    /**
     * Must be called with the mod bus at startup, or both types stay unregistered.
     */
    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
    }
}
