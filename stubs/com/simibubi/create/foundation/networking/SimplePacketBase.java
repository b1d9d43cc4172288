// Stand-in for the host (Create): SimplePacketBase, a packet that writes itself and handles itself on arrival.
package com.simibubi.create.foundation.networking;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public abstract class SimplePacketBase {
    public abstract void write(FriendlyByteBuf buffer);

    public abstract boolean handle(NetworkEvent.Context context);
}
