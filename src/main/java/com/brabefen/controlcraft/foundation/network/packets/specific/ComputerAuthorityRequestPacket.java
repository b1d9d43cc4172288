/*
 * Asks the server to grant network authority on the computer block entity at a position to the
 * sending player. The position is the only field and is written and read symmetrically. Handling
 * runs on the server main thread, ignores packets without a sender, and silently drops positions
 * that hold no ComputerBlockEntity in the sender's level.
 */
package com.brabefen.controlcraft.foundation.network.packets.specific;

import com.simibubi.create.foundation.networking.SimplePacketBase;
import com.brabefen.controlcraft.content.links.computer.ComputerBlockEntity;
import com.brabefen.controlcraft.foundation.BlockEntityGetter;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ComputerAuthorityRequestPacket extends SimplePacketBase {

    private final BlockPos position;

    public ComputerAuthorityRequestPacket(BlockPos position) {
        this.position = position;
    }

    public ComputerAuthorityRequestPacket(FriendlyByteBuf buffer) {
        this.position = buffer.m_130135_();
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.m_130064_(position);
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sending player there is nobody to pass to requestNetworkAuthority, so the
            // request is dropped.
            if (player == null) {
                return;
            }
            BlockEntityGetter.getLevelBlockEntityAt(player.m_284548_(), position, ComputerBlockEntity.class)
                    .ifPresent(be -> be.requestNetworkAuthority(player));
        });
        return true;
    }
}
