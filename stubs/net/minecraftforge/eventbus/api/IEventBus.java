// Stand-in for the host (Forge): IEventBus, registers listeners and posts events to them.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
    void register(Object target);

    void post(Event event);
}
