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

        /** The player who sent a packet to the server; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /** Runs the work on the receiving side's main thread, at its next tick. */
        public void enqueueWork(Runnable work) {
            if (direction == NetworkDirection.PLAY_TO_SERVER) {
                server.execute(work);
            } else {
                Minecraft.m_91087_().execute(work);
            }
        }

        /** Only login packets answer an unhandled packet in Forge; play packets, the only kind here, ignore it. */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
