// Stand-in for the host (Forge): ModLoader, the game start's mod loading (example and tests call loadMods first).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Set<Class<?>> LOADED = new HashSet<>();

    public static synchronized void loadMods(Class<?>... modClasses) throws ReflectiveOperationException {
        List<IEventBus> buses = new ArrayList<>();
        for (Class<?> modClass : modClasses) {
            if (!modClass.isAnnotationPresent(Mod.class)) {
                throw new IllegalArgumentException(modClass + " has no @Mod");
            }
            if (LOADED.add(modClass)) {
                FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
                context.construct(modClass);
                buses.add(context.getModEventBus());
            }
        }
        // Only these three registries get a RegisterEvent here, while Forge posts one for every
        // registry.
        for (IForgeRegistry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITY_TYPES)) {
            buses.forEach(bus -> bus.post(new RegisterEvent(registry)));
        }
        buses.forEach(bus -> bus.post(new FMLClientSetupEvent()));
        buses.forEach(bus -> bus.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_)));
        buses.forEach(bus -> bus.post(new EntityRenderersEvent.RegisterRenderers()));
    }
}
