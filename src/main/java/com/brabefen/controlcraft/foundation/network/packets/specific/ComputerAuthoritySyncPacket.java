/*
 * Pushes a computer block entity's authority state (mode, optional owner, lease expiry tick and
 * token) from server to client, where the matching block entity applies it through
 * receiveAuthoritySync. Write and the stream constructor must keep the exact field order:
 * position, mode, owner-present flag, owner, expiry, token. The client handler does nothing when
 * no level is loaded or no computer block entity is at the position.
 */
package com.brabefen.controlcraft.foundation.network.packets.specific;

import com.simibubi.create.foundation.networking.SimplePacketBase;
import com.brabefen.controlcraft.content.links.computer.ComputerAuthorityMode;
import com.brabefen.controlcraft.content.links.computer.ComputerAuthoritySnapshot;
import com.brabefen.controlcraft.content.links.computer.ComputerBlockEntity;
import com.brabefen.controlcraft.foundation.BlockEntityGetter;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class ComputerAuthoritySyncPacket extends SimplePacketBase {

    private final BlockPos position;
    private final ComputerAuthoritySnapshot snapshot;

    public ComputerAuthoritySyncPacket(BlockPos position, ComputerAuthoritySnapshot snapshot) {
        this.position = position;
        // A null snapshot becomes none(), so write can call mode() and the other accessors without
        // a null check.
        this.snapshot = snapshot == null ? ComputerAuthoritySnapshot.none() : snapshot;
    }

    public ComputerAuthoritySyncPacket(FriendlyByteBuf buffer) {
        this.position = buffer.m_130135_();
        ComputerAuthorityMode mode = buffer.m_130066_(ComputerAuthorityMode.class);
        // The owner travels behind a presence flag: true and then the UUID, or false and nothing,
        // so a null owner arrives as null again.
        UUID owner = buffer.readBoolean() ? buffer.m_130259_() : null;
        long expiresAt = buffer.readLong();
        long token = buffer.readLong();
        this.snapshot = new ComputerAuthoritySnapshot(mode, owner, expiresAt, token);
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.m_130064_(position);
        buffer.m_130068_(snapshot.mode());
        buffer.writeBoolean(snapshot.ownerId() != null);
        if (snapshot.ownerId() != null) {
            buffer.m_130077_(snapshot.ownerId());
        }
        buffer.writeLong(snapshot.leaseExpireTick());
        buffer.writeLong(snapshot.token());
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean handle(NetworkEvent.Context context) {
        // Runs on the client main thread; the flatMap yields empty when the position holds no
        // ComputerBlockEntity.
        context.enqueueWork(() -> Optional.ofNullable(Minecraft.m_91087_().f_91073_)
                .flatMap(level -> BlockEntityGetter.getLevelBlockEntityAt(level, position, ComputerBlockEntity.class))
                .ifPresent(be -> be.receiveAuthoritySync(snapshot)));
        return true;
    }
}
