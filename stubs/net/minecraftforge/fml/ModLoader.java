// Stand-in for the host (Forge): ModLoader, the game start's mod loading, run by the example and the tests.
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

    /** A JVM is one game launch: each mod class is loaded at most once. */
    private static final Set<Class<?>> LOADED = new HashSet<>();

    private ModLoader() {
    }

    /**
     * Constructs each @Mod class with its own mod bus, then posts on the mod buses: the registry
     * events (blocks, items, block entity types), FMLClientSetupEvent, RegisterKeyMappingsEvent with
     * the client's options, and EntityRenderersEvent.RegisterRenderers. Needs the client to exist.
     */
    public static synchronized void loadMods(Class<?>... modClasses) {
        List<IEventBus> buses = new ArrayList<>();
        for (Class<?> modClass : modClasses) {
            if (!modClass.isAnnotationPresent(Mod.class)) {
                throw new IllegalArgumentException(modClass + " has no @Mod annotation");
            }
            if (!LOADED.add(modClass)) {
                continue;
            }
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
            try {
                context.construct(modClass);
            } catch (ReflectiveOperationException exception) {
                throw new RuntimeException("Failed to construct mod " + modClass, exception);
            }
            buses.add(context.getModEventBus());
        }
        for (IForgeRegistry<?> registry : ForgeRegistries.LOAD_ORDER) {
            buses.forEach(bus -> bus.post(new RegisterEvent(registry)));
        }
        buses.forEach(bus -> bus.post(new FMLClientSetupEvent()));
        buses.forEach(bus -> bus.post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_)));
        buses.forEach(bus -> bus.post(new EntityRenderersEvent.RegisterRenderers()));
    }
}
