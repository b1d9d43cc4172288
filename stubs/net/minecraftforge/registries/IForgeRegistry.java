// Stand-in for the host (Forge): IForgeRegistry, a registry of game objects by id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {

    /** Adds value under key; fails when the key is taken. */
    void register(ResourceLocation key, V value);

    /** The value under key, or null. */
    V getValue(ResourceLocation key);
}
