// Stand-in for the host (Forge): IEventBus, registers listeners and posts events to them.
package net.minecraftforge.eventbus.api;

public interface IEventBus {

    /**
     * A Class registers its public static @SubscribeEvent methods, any other object its public
     * non-static ones. Each takes one Event subtype parameter.
     */
    void register(Object target);

    /** Calls every listener whose parameter type is the event's type or a supertype of it. */
    void post(Event event);
}
