// Stand-in for the host (Forge): SimpleChannel, carries the mod's packets between the client and the integrated server of this JVM.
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
import net.minecraft.resources.ResourceLocation;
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

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(type, id, direction);
    }

    /**
     * Delivers msg to the server as sent by the local client's player; dropped without a running
     * server or a local player logged in to it.
     */
    public <M> void sendToServer(M msg) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer sender = localServerPlayer(server);
        if (sender != null) {
            deliver(msg, NetworkDirection.PLAY_TO_SERVER, sender, server);
        }
    }

    /** Delivers msg to the local client when the target reaches its player on the server. */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = localServerPlayer(server);
        if (player != null && target.reaches(player)) {
            deliver(msg, NetworkDirection.PLAY_TO_CLIENT, null, server);
        }
    }

    private static ServerPlayer localServerPlayer(MinecraftServer server) {
        Minecraft client = Minecraft.m_91087_();
        if (server == null || client == null || client.f_91074_ == null) {
            return null;
        }
        UUID id = client.f_91074_.m_20148_();
        return server.m_6846_().m_11314_().stream().filter(player -> player.m_20148_().equals(id)).findFirst().orElse(null);
    }

    /**
     * Encodes msg to bytes (id byte, then its encoder), decodes a new message from them by id and
     * hands it to that message's consumer on this thread. A message registered for the other
     * direction is ignored.
     */
    @SuppressWarnings("unchecked")
    private <M> void deliver(M msg, NetworkDirection direction, ServerPlayer sender, MinecraftServer server) {
        Message<M> sent = (Message<M>) byType.get(msg.getClass());
        if (sent == null) {
            throw new IllegalArgumentException("Invalid message " + msg.getClass().getName() + " on channel " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(sent.id);
        sent.encoder.accept(msg, buffer);

        Message<Object> received = (Message<Object>) byId.get(buffer.readByte() & 0xFF);
        if (received.direction != direction) {
            return;
        }
        Object decoded = received.decoder.apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender, server);
        received.consumer.accept(decoded, () -> context);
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
            byId.put(id & 0xFF, message);
        }
    }
}
