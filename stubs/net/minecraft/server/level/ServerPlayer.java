// Stand-in for the host (Minecraft 1.20.1): a player logged in to the server.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, UUID id) {
        super(level);
        m_20084_(id);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }
}
