// Stand-in for the host (Forge): ForgeRegistries, the game's registries.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ForgeRegistries {

    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>();
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>();
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = new ForgeRegistry<>();

    /** The order RegisterEvent is posted in: blocks, items, then block entity types. */
    public static final List<IForgeRegistry<?>> LOAD_ORDER = List.of(BLOCKS, ITEMS, BLOCK_ENTITY_TYPES);
}
