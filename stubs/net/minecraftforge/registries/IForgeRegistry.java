// Stand-in for the host (Forge): IForgeRegistry, a registry of game objects; the key of its RegisterEvent.
package net.minecraftforge.registries;

public interface IForgeRegistry<V> {
}
