/*
 * Creates the mod's single network channel and registers each packet type on it with an encoder, a
 * decoder and a handler. The four client-to-server packets come first and the two server-to-client
 * ones after them. Each takes the next id, so this order is the wire format. Handlers run on the
 * network thread.
 */
package com.brabefen.controlcraft.registry;

import com.simibubi.create.foundation.networking.SimplePacketBase;
import com.brabefen.controlcraft.ControlCraft;
import com.brabefen.controlcraft.foundation.network.packets.specific.ClientboundFieldSyncPacket;
import com.brabefen.controlcraft.foundation.network.packets.specific.ComputerAuthorityReleasePacket;
import com.brabefen.controlcraft.foundation.network.packets.specific.ComputerAuthorityRequestPacket;
import com.brabefen.controlcraft.foundation.network.packets.specific.ComputerAuthoritySyncPacket;
import com.brabefen.controlcraft.foundation.network.packets.specific.ControlChairInputPacket;
import com.brabefen.controlcraft.foundation.network.packets.specific.RequestClientboundFieldSyncPacket;

import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ControlCraftPackets {

    /**
     * Both acceptance checks compare a peer's version to this string with equals. A peer with any
     * other value is refused.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Null until register() runs, which callers such as the client input sender check for.
     */
    private static SimpleChannel channel = null;

    public static SimpleChannel getChannel() {
        return channel;
    }

    /**
     * Ids follow the order below, so both sides must register the same packets in the same order.
     */
    public static void register() {
        // Must be assigned before the packet() calls below, which dereference channel.
        channel = NetworkRegistry.newSimpleChannel(
                ControlCraft.asResource("main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );
        // Ids run from 0 to 5: ControlChairInputPacket is 0 and ComputerAuthoritySyncPacket is 5.
        int id = 0;
        packet(id++, ControlChairInputPacket.class, ControlChairInputPacket::new, NetworkDirection.PLAY_TO_SERVER);
        packet(id++, RequestClientboundFieldSyncPacket.class, RequestClientboundFieldSyncPacket::new, NetworkDirection.PLAY_TO_SERVER);
        packet(id++, ComputerAuthorityRequestPacket.class, ComputerAuthorityRequestPacket::new, NetworkDirection.PLAY_TO_SERVER);
        packet(id++, ComputerAuthorityReleasePacket.class, ComputerAuthorityReleasePacket::new, NetworkDirection.PLAY_TO_SERVER);
        packet(id++, ClientboundFieldSyncPacket.class, ClientboundFieldSyncPacket::new, NetworkDirection.PLAY_TO_CLIENT);
        // This last call passes id without incrementing it. A packet appended below needs id++
        // here, or it would reuse 5.
        packet(id, ComputerAuthoritySyncPacket.class, ComputerAuthoritySyncPacket::new, NetworkDirection.PLAY_TO_CLIENT);
    }

    private static <T extends SimplePacketBase> void packet(int id, Class<T> type, Function<FriendlyByteBuf, T> decoder, NetworkDirection direction) {
        channel.messageBuilder(type, id, direction)
                .encoder(SimplePacketBase::write)
                .decoder(decoder)
                .consumerNetworkThread((packet, contextSupplier) -> {
                    NetworkEvent.Context context = contextSupplier.get();
                    // handle() reports whether it dealt with the packet, and only then is the
                    // context marked handled.
                    if (packet.handle(context)) {
                        context.setPacketHandled(true);
                    }
                })
                .add();
    }
}
