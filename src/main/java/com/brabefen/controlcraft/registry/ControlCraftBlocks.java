/*
 * Registers each block together with a block item of the same id, through two deferred registers
 * that register() attaches to the mod event bus.
 */
package com.brabefen.controlcraft.registry;

import com.brabefen.controlcraft.ControlCraft;
import com.brabefen.controlcraft.content.blocks.controlchair.ControlChairBlock;
import com.brabefen.controlcraft.content.links.computer.ComputerBlock;

import java.util.function.Function;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ControlCraftBlocks {

    /**
     * Blocks and items need separate deferred registers because each targets its own Forge
     * registry.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, ControlCraft.MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ControlCraft.MODID);

    public static final RegistryObject<ControlChairBlock> CONTROL_CHAIR = block(ControlChairBlock.ID, ControlChairBlock::new);
    public static final RegistryObject<ComputerBlock> COMPUTER = block(ComputerBlock.ID, ComputerBlock::new);

    /**
     * Every block also gets a block item under the same id.
     */
    private static <T extends Block> RegistryObject<T> block(String id, Function<BlockBehaviour.Properties, T> factory) {
        // The factory gets fresh properties when the block registry fires, not when this class
        // loads.
        RegistryObject<T> block = BLOCKS.register(id, () -> factory.apply(BlockBehaviour.Properties.m_284310_()));
        // The item supplier calls block.get(). That works because Forge registers blocks before
        // items.
        ITEMS.register(id, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }

    public static void register(IEventBus modBus) {
        // Both registers must be attached for the pairs made by block() to register.
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
    }
}
