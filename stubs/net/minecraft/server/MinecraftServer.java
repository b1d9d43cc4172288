// Stand-in for the host (Minecraft 1.20.1, Forge): the integrated server: levels, players, ticks, and what the joined client sees.
package net.minecraft.server;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Only one level and at most one joined client exist here, and unlike Minecraft, which sends
 * packets over a connection, tick runs the queued tasks first and then writes game time, entity
 * positions, rotations and the local player's vehicle straight into the client's level.
 * connectClient copies every stored block state into the client level at once, and stop logs out
 * every player before the stopped hook.
 */
public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel(this, Level.f_46428_);
    private final PlayerList playerList = new PlayerList(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Minecraft client;

    public void start() {
        ServerLifecycleHooks.handleServerStarting(this);
    }

    public void stop() {
        ServerLifecycleHooks.handleServerStopping(this);
        playerList.m_11314_().forEach(playerList::m_11286_);
        if (client != null) {
            client.disconnect();
        }
        ServerLifecycleHooks.handleServerStopped(this);
    }

    public ServerLevel m_129783_() {
        return overworld;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        overworld.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        sendEntityUpdates();
    }

    public void connectClient(Minecraft client) {
        this.client = client;
        overworld.blockStates().forEach((pos, state) -> client.f_91073_.m_7731_(pos, state, 3));
        sendEntityUpdates();
    }

    public void disconnectClient(Minecraft client) {
        if (this.client == client) {
            this.client = null;
        }
    }

    public void sendBlockUpdate(ServerLevel level, BlockPos pos, BlockState state) {
        if (client != null && client.f_91073_ != null && client.f_91073_.m_46472_().equals(level.m_46472_())) {
            client.f_91073_.m_7731_(pos, state, 3);
        }
    }

    private void sendEntityUpdates() {
        if (client == null || client.f_91073_ == null || client.f_91074_ == null) {
            return;
        }
        ClientLevel clientLevel = client.f_91073_;
        clientLevel.setGameTime(overworld.m_46467_());
        Set<UUID> present = new HashSet<>();
        for (Entity entity : overworld.entities()) {
            if (entity.m_6095_() == null) {
                continue;
            }
            present.add(entity.m_20148_());
            Entity copy = clientLevel.getEntity(entity.m_20148_());
            if (copy == null) {
                copy = entity.m_6095_().m_20615_(clientLevel);
                copy.m_20084_(entity.m_20148_());
                clientLevel.m_7967_(copy);
            }
            copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            copy.m_146922_(entity.m_146908_());
            copy.m_146926_(entity.m_146909_());
        }
        for (Entity copy : clientLevel.entities()) {
            if (copy.m_6095_() != null && !present.contains(copy.m_20148_())) {
                copy.m_146870_();
            }
        }
        LocalPlayer localPlayer = client.f_91074_;
        ServerPlayer player = playerList.m_11259_(localPlayer.m_20148_());
        Entity vehicle = player == null || player.m_20202_() == null ? null : clientLevel.getEntity(player.m_20202_().m_20148_());
        if (vehicle == null) {
            localPlayer.m_8127_();
        } else {
            localPlayer.m_7998_(vehicle, true);
        }
    }
}
