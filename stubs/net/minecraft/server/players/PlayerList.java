// Stand-in for the host (Minecraft 1.20.1, Forge): the players logged in to the server.
package net.minecraft.server.players;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * Removing a player fires the logout event and discards a vehicle left with one passenger, but
 * saves no player data, unlike Minecraft, whose remove also saves.
 */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public ServerPlayer login(UUID id) {
        ServerPlayer player = new ServerPlayer(server.m_129783_(), id);
        players.add(player);
        player.m_284548_().m_7967_(player);
        return player;
    }

    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        Entity vehicle = player.m_20202_();
        if (vehicle != null && vehicle.m_20197_().size() == 1) {
            vehicle.m_146870_();
        }
        player.m_8127_();
        player.m_9236_().removeEntity(player);
        players.remove(player);
    }

    public List<ServerPlayer> m_11314_() {
        return List.copyOf(players);
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) {
                return player;
            }
        }
        return null;
    }
}
