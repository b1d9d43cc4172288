// Stand-in for the host (Forge): FMLClientSetupEvent, posted on the mod bus once the client is set up.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {

    /** Runs the work on the loading thread, which is the client's main thread here. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
