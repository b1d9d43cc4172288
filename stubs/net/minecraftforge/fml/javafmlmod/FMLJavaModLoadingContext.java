// Stand-in for the host (Forge): FMLJavaModLoadingContext, the loading context of the mod being constructed.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;
    private final IEventBus modEventBus = new EventBus();

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public void construct(Class<?> modClass) throws ReflectiveOperationException {
        // The current context sits in one static field shared by all threads, while Forge keeps it
        // per thread.
        current = this;
        try {
            modClass.getDeclaredConstructor().newInstance();
        } finally {
            current = null;
        }
    }
}
