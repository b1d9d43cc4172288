// Stand-in for the host (Forge): NetworkEvent, holds the Context a packet handler receives.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final MinecraftServer server;

        public Context(NetworkDirection direction, ServerPlayer sender, MinecraftServer server) {
            this.direction = direction;
            this.sender = sender;
            this.server = server;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        public void enqueueWork(Runnable work) {
            if (direction == NetworkDirection.PLAY_TO_SERVER) {
                server.execute(work);
            } else {
                Minecraft.m_91087_().execute(work);
            }
        }

        // Forge acts on an unhandled packet only at login; these are play packets.
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
