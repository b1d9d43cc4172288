// Stand-in for the host (Forge): SimpleChannel between the client and the integrated server of this JVM; messages travel as bytes.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

public class SimpleChannel {
    private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    public <M> void sendToServer(M msg) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = localServerPlayer(server);
        if (sender != null) {
            deliver(msg, NetworkDirection.PLAY_TO_SERVER, sender, server);
        }
    }

    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = localServerPlayer(server);
        // Only the local client's player is ever tested, so any other player the target picks gets
        // nothing, while Forge sends to every player the target reaches.
        if (player != null && target.reaches().test(player)) {
            deliver(msg, NetworkDirection.PLAY_TO_CLIENT, null, server);
        }
    }

    // The server's player of the local client, or null when either is missing.
    private static ServerPlayer localServerPlayer(MinecraftServer server) {
        Minecraft client = Minecraft.m_91087_();
        if (server == null || client.f_91074_ == null) {
            return null;
        }
        UUID id = client.f_91074_.m_20148_();
        return server.m_6846_().m_11314_().stream().filter(player -> player.m_20148_().equals(id)).findFirst().orElse(null);
    }

    // Writes id and message, reads them back into a new message and hands it to its consumer on this thread.
    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkDirection direction, ServerPlayer sender, MinecraftServer server) {
        Message<M> sent = (Message<M>) byType.get(msg.getClass());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(sent.id);
        sent.encoder.accept(msg, buffer);
        Message<Object> received = (Message<Object>) byId.get(buffer.m_130242_());
        if (received.direction == direction) {
            Object decoded = received.decoder.apply(buffer);
            NetworkEvent.Context context = new NetworkEvent.Context(direction, sender, server);
            // Forge calls this consumer on its network thread, not on the sender's thread.
            received.consumer.accept(decoded, () -> context);
        }
    }

    public class MessageBuilder<M> {
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(Class<M> type, int id, NetworkDirection direction) {
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerNetworkThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            Message<M> message = new Message<>(id, direction, encoder, decoder, consumer);
            byType.put(type, message);
            byId.put(id, message);
        }
    }
}
