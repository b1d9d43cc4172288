/*
 * Keeps a block entity's registered fields in step from server to client by encoding each field
 * with its codec into one packet. Fields are declared through Registry, and register turns each
 * into an Entry whose id is its registration order, so both sides must register the same keys in
 * the same order for ids to match. On the server, queue collects keys that tickServer flushes on
 * each call, and every hundredth call queues all fields. A client's request reaches
 * receiveRequest, which replies to that player alone, while receiveSync decodes a payload and
 * hands each value to its applier.
 */
package com.brabefen.controlcraft.foundation.network.sync;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.brabefen.controlcraft.ControlCraft;
import com.brabefen.controlcraft.foundation.data.NetworkKey;
import com.brabefen.controlcraft.foundation.network.packets.specific.ClientboundFieldSyncPacket;
import com.brabefen.controlcraft.foundation.network.packets.specific.RequestClientboundFieldSyncPacket;
import com.brabefen.controlcraft.registry.ControlCraftPackets;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/// Syncs registered block entity fields from server to client.
/// Clients may only request a sync; values always come from the server getters.
public class ClientboundFieldSyncHandler {

    /**
     * Counts tickServer calls between full resyncs; the cooldown starts at this value, so the
     * first full queue happens on the 100th call.
     */
    private static final int AUTO_SYNC_INTERVAL = 100;

    private final SmartBlockEntity delegate;
    /**
     * Insertion-ordered, so "all fields" lists follow registration order; its size also supplies
     * the next id.
     */
    private final Map<NetworkKey, Entry<?>> entriesByKey = new LinkedHashMap<>();
    /**
     * Lets receiveSync find an entry from the id read off the wire.
     */
    private final Map<Integer, Entry<?>> entriesById = new HashMap<>();
    /**
     * getAndSet hands the whole set to flushQueued and installs a fresh one, so keys added after
     * the swap go out in the next flush.
     */
    private final AtomicReference<Set<NetworkKey>> queuedKeys = new AtomicReference<>(ConcurrentHashMap.newKeySet());
    private int autoSyncCooldown = AUTO_SYNC_INTERVAL;

    public ClientboundFieldSyncHandler(SmartBlockEntity delegate) {
        this.delegate = delegate;
    }

    public <T> Registry<T> buildRegistry(NetworkKey key, BufCodec<T> codec) {
        return new Registry<>(key, codec);
    }

    /**
     * Skipped with no fields, no m_58904_() value, or when its f_46443_ flag is set.
     */
    public void initializeServer() {
        if (entriesByKey.isEmpty() || delegate.m_58904_() == null || delegate.m_58904_().f_46443_) {
            return;
        }
        syncForNear(entriesByKey.keySet());
    }

    public void tickServer() {
        if (entriesByKey.isEmpty() || delegate.m_58904_() == null || delegate.m_58904_().f_46443_) {
            return;
        }

        // Pre-decrement: when the cooldown is 1, this call reaches 0, resets it and queues every
        // field before the flush below sends them.
        if (--autoSyncCooldown <= 0) {
            autoSyncCooldown = AUTO_SYNC_INTERVAL;
            queueAll();
        }
        flushQueued();
    }


    /**
     * Unregistered keys are dropped; a null m_58904_() does not stop queuing, so such keys wait
     * for the first flush.
     */
    public void queue(NetworkKey... keys) {
        if (delegate.m_58904_() != null && delegate.m_58904_().f_46443_) {
            return;
        }

        Set<NetworkKey> pending = queuedKeys.get();
        for (NetworkKey key : keys) {
            if (entriesByKey.containsKey(key)) {
                pending.add(key);
            }
        }
    }

    public void queueAll() {
        if (entriesByKey.isEmpty()) {
            return;
        }

        queue(entriesByKey.keySet().toArray(NetworkKey[]::new));
    }

    /**
     * Runs only when m_58904_() has f_46443_ set; no keys means every registered key, and if none
     * of the given keys is registered nothing is sent.
     */
    public void request(NetworkKey... keys) {
        if (delegate.m_58904_() == null || !delegate.m_58904_().f_46443_) {
            return;
        }
        List<NetworkKey> requested = resolveRequestedKeys(keys);
        if (requested.isEmpty()) {
            return;
        }

        ControlCraftPackets.getChannel()
                .sendToServer(new RequestClientboundFieldSyncPacket(delegate.m_58899_(), requested));
    }

    /**
     * Null or empty keys resolve to all fields, and unknown keys are skipped.
     */
    public void receiveRequest(List<NetworkKey> keys, ServerPlayer player) {
        if (delegate.m_58904_() == null || delegate.m_58904_().f_46443_) {
            return;
        }
        List<Entry<?>> entries = resolveEntries(keys);
        if (entries.isEmpty()) {
            return;
        }

        dispatch(PacketDistributor.PLAYER.with(() -> player), entries);
    }

    /**
     * Layout, as built by encode: a count, then for each field its id, byte length and bytes.
     * Reading each field from its own slice means an unknown id or a throwing decoder skips only
     * that field.
     */
    public void receiveSync(byte[] payload) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.wrappedBuffer(payload));
        try {
            int size = buffer.m_130242_();
            // The isReadable check stops the loop if the count exceeds the fields present.
            for (int i = 0; i < size && buffer.isReadable(); i++) {
                int fieldId = buffer.m_130242_();
                int fieldSize = buffer.m_130242_();
                // A length running past the end abandons the rest; fields already applied stay
                // applied.
                if (!buffer.isReadable(fieldSize)) {
                    return;
                }

                FriendlyByteBuf fieldBuffer = new FriendlyByteBuf(buffer.readSlice(fieldSize));
                Entry<?> entry = entriesById.get(fieldId);
                if (entry == null) {
                    continue;
                }

                try {
                    entry.apply(fieldBuffer);
                } catch (Exception exception) {
                    ControlCraft.LOGGER.warn(
                            "Failed to apply synced field {} for {} at {}: {}",
                            entry.key.m_7912_(),
                            delegate.getClass().getSimpleName(),
                            delegate.m_58899_(),
                            exception.getMessage()
                    );
                }
            }
        } finally {
            buffer.release();
        }
    }

    private void flushQueued() {
        Set<NetworkKey> pending = queuedKeys.getAndSet(ConcurrentHashMap.newKeySet());
        if (pending.isEmpty()) {
            return;
        }

        syncForNear(pending);
    }

    /**
     * Targets players within a radius of 64 around the block position, in the dimension given by
     * m_46472_().
     */
    private void syncForNear(Collection<NetworkKey> keys) {
        if (delegate.m_58904_() == null) return;

        List<Entry<?>> entries = resolveEntries(keys);
        if (entries.isEmpty()) {
            return;
        }

        BlockPos pos = delegate.m_58899_();
        dispatch(
                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        pos.m_123341_(),
                        pos.m_123342_(),
                        pos.m_123343_(),
                        64.0,
                        delegate.m_58904_().m_46472_()
                )),
                entries
        );
    }

    /**
     * Shared guard for both send paths: nothing goes out without m_58904_(), when its f_46443_
     * flag is set, or with no entries.
     */
    private void dispatch(PacketDistributor.PacketTarget target, List<Entry<?>> entries) {
        if (delegate.m_58904_() == null || delegate.m_58904_().f_46443_ || entries.isEmpty()) {
            return;
        }

        ControlCraftPackets.getChannel().send(
                target,
                new ClientboundFieldSyncPacket(delegate.m_58899_(), encode(entries))
        );
    }

    /**
     * The count is written before encoding, so when one of three encoders throws, the count says 3
     * while only 2 fields follow; receiveSync then stops at the end of the buffer.
     */
    private byte[] encode(List<Entry<?>> entries) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        try {
            buffer.m_130130_(entries.size());
            for (Entry<?> entry : entries) {
                // Encoding into a separate buffer lets the length precede the bytes, and a failing
                // encoder leaves nothing partial in the main buffer.
                FriendlyByteBuf fieldBuffer = new FriendlyByteBuf(Unpooled.buffer());
                try {
                    entry.encode(fieldBuffer);
                    buffer.m_130130_(entry.id);
                    buffer.m_130130_(fieldBuffer.readableBytes());
                    buffer.writeBytes(fieldBuffer, fieldBuffer.readerIndex(), fieldBuffer.readableBytes());
                } catch (Exception exception) {
                    ControlCraft.LOGGER.warn(
                            "Failed to encode synced field {} for {} at {}: {}",
                            entry.key.m_7912_(),
                            delegate.getClass().getSimpleName(),
                            delegate.m_58899_(),
                            exception.getMessage()
                    );
                } finally {
                    fieldBuffer.release();
                }
            }

            // Copied out because the buffer is released in the finally block.
            byte[] payload = new byte[buffer.readableBytes()];
            buffer.getBytes(buffer.readerIndex(), payload);
            return payload;
        } finally {
            buffer.release();
        }
    }

    private List<NetworkKey> resolveRequestedKeys(NetworkKey... keys) {
        if (keys == null || keys.length == 0) {
            return new ArrayList<>(entriesByKey.keySet());
        }

        List<NetworkKey> requested = new ArrayList<>();
        for (NetworkKey key : keys) {
            if (entriesByKey.containsKey(key)) {
                requested.add(key);
            }
        }
        return requested;
    }

    private List<Entry<?>> resolveEntries(Collection<NetworkKey> keys) {
        Collection<NetworkKey> requestedKeys
                = keys == null || keys.isEmpty() ? entriesByKey.keySet() : keys;
        List<Entry<?>> entries = new ArrayList<>();
        for (NetworkKey key : requestedKeys) {
            Entry<?> entry = entriesByKey.get(key);
            if (entry != null) {
                entries.add(entry);
            }
        }
        // Sorting by id fixes the packet order whatever order the caller's collection had, such as
        // a set from queue.
        entries.sort(Comparator.comparingInt(entry -> entry.id));
        return entries;
    }

    /**
     * A repeated key throws before any state changes. The id is the number of fields registered so
     * far, so the first gets 0 and the second 1. A missing getter throws; a missing applier
     * becomes a no-op.
     */
    private <T> void register(Registry<T> registry) {
        if (entriesByKey.containsKey(registry.key)) {
            throw new IllegalStateException("Duplicate clientbound field key: " + registry.key.m_7912_());
        }

        int id = entriesByKey.size();
        Entry<T> entry = new Entry<>(
                id,
                registry.key,
                registry.codec,
                Objects.requireNonNull(registry.serverGetter, "Server getter is required."),
                registry.clientApplier == null ? (value -> {
                }) : registry.clientApplier
        );
        entriesByKey.put(registry.key, entry);
        entriesById.put(id, entry);
    }

    /**
     * Binds a field's wire id and key to its codec, the getter read when encoding and the applier
     * fed when decoding.
     */
    private static class Entry<T> {
        private final int id;
        private final NetworkKey key;
        private final BufCodec<T> codec;
        private final Supplier<T> serverGetter;
        private final Consumer<T> clientApplier;

        private Entry(int id, NetworkKey key, BufCodec<T> codec, Supplier<T> serverGetter, Consumer<T> clientApplier) {
            this.id = id;
            this.key = key;
            this.codec = codec;
            this.serverGetter = serverGetter;
            this.clientApplier = clientApplier;
        }

        private void encode(FriendlyByteBuf buffer) {
            codec.encode(buffer, serverGetter.get());
        }

        private void apply(FriendlyByteBuf buffer) {
            clientApplier.accept(codec.decode(buffer));
        }
    }

    /**
     * Nothing takes effect until register() is called, and it registers into the handler that
     * created it.
     */
    public class Registry<T> {
        private final NetworkKey key;
        private final BufCodec<T> codec;
        private Supplier<T> serverGetter;
        private Consumer<T> clientApplier;

        private Registry(NetworkKey key, BufCodec<T> codec) {
            this.key = key;
            this.codec = codec;
        }

        public Registry<T> withServerGetter(Supplier<T> serverGetter) {
            this.serverGetter = serverGetter;
            return this;
        }

        public Registry<T> withClientApplier(Consumer<T> clientApplier) {
            this.clientApplier = clientApplier;
            return this;
        }

        public void register() {
            ClientboundFieldSyncHandler.this.register(this);
        }
    }
}
