/*
 * Lets the client ask the server to sync a list of network keys for the block entity at a
 * position. The server passes the keys and the requesting player to that block entity's field-sync
 * receiver. On the wire this is the position, a count, and then each key in string form. Handling
 * runs on the server main thread and does nothing without a sender or when the block entity is not
 * a NetworkBlockEntity.
 */
package com.brabefen.controlcraft.foundation.network.packets.specific;

import com.simibubi.create.foundation.networking.SimplePacketBase;
import com.brabefen.controlcraft.content.blocks.NetworkBlockEntity;
import com.brabefen.controlcraft.foundation.data.NetworkKey;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class RequestClientboundFieldSyncPacket extends SimplePacketBase {

    private final BlockPos pos;
    private final ArrayList<NetworkKey> requests = new ArrayList<>();

    public RequestClientboundFieldSyncPacket(BlockPos pos, List<NetworkKey> requests) {
        this.pos = pos;
        this.requests.addAll(requests);
    }



    public RequestClientboundFieldSyncPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        // The count precedes the keys, so a count of zero yields an empty request list. Duplicates
        // are kept as sent.
        int size = buf.m_130242_();
        for(int i = 0; i < size; i++){
            requests.add(NetworkKey.create(buf.m_130277_()));
        }

    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.m_130064_(pos);
        buffer.m_130130_(requests.size());
        for(NetworkKey request : requests){
            // Each key is written as the value of m_7912_ and rebuilt with NetworkKey.create on
            // read, so those two must produce matching keys.
            buffer.m_130070_(request.m_7912_());
        }
    }

    @Override
    public boolean handle(NetworkEvent.Context context) {
        context.enqueueWork(() -> {
            if(context.getSender() == null) return;
            // The lookup uses the sender's level, so only block entities in the requesting
            // player's level can be reached.
            BlockEntity be = context.getSender().m_9236_().getExistingBlockEntity(pos);
            if(be instanceof NetworkBlockEntity nbe) {
                nbe.clientboundFieldSync().receiveRequest(requests, context.getSender());
            }
        });
        return true;
    }
}
