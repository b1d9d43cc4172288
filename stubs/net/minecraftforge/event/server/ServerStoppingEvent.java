// Stand-in for the host (Forge): ServerStoppingEvent, posted on the game bus as the server stops.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {
}
