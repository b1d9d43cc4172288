/*
 * Carries an opaque byte payload for the block entity at one position from server to client, where
 * that block entity's field-sync receiver gets it. The stream constructor reads the payload and
 * then the position, the same order write emits them, so the two must change together. Handling
 * does nothing when no client level is loaded or the block entity found there is not a
 * NetworkBlockEntity.
 */
package com.brabefen.controlcraft.foundation.network.packets.specific;

import com.simibubi.create.foundation.networking.SimplePacketBase;
import com.brabefen.controlcraft.content.blocks.NetworkBlockEntity;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class ClientboundFieldSyncPacket extends SimplePacketBase {

    private final BlockPos pos;
    private final byte[] payload;

    public ClientboundFieldSyncPacket(BlockPos pos, byte[] payload) {
        this.pos = pos;
        this.payload = payload;
    }

    public ClientboundFieldSyncPacket(FriendlyByteBuf buf) {
        this.payload = buf.m_130052_();
        this.pos = buf.m_130135_();

    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.m_130087_(payload);
        buffer.m_130064_(pos);
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public boolean handle(NetworkEvent.Context context) {
        // Deferred with enqueueWork so the level and block entity are touched on the client main
        // thread, not the network thread that decoded the packet.
        context.enqueueWork(() -> {
            Optional.ofNullable(Minecraft.m_91087_().f_91073_)
                    .map(level -> level.getExistingBlockEntity(pos))
                    .filter(NetworkBlockEntity.class::isInstance)
                    .map(NetworkBlockEntity.class::cast)
                    .ifPresent(blockEntity -> {
                        blockEntity.clientboundFieldSync().receiveSync(payload);
                    });
        });
        return true;
    }

}
