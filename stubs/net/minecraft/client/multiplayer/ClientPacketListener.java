// Stand-in for the host (Minecraft 1.20.1): the client's connection to the server it joined.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
