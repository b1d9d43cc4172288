package com.brabefen.controlcraft.content.links.computer;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.brabefen.controlcraft.foundation.network.packets.specific.ComputerAuthoritySyncPacket;
import com.brabefen.controlcraft.registry.ControlCraftPackets;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.network.PacketDistributor;

/**
 * Holds which player has network authority over this computer. The server decides; clients only
 * keep the last snapshot it sent.
 */
public class ComputerBlockEntity extends SmartBlockEntity {

    /**
     * Length of a granted lease in game ticks: 20 seconds.
     */
    public static final long LEASE_TICKS = 400L;

    private ComputerAuthoritySnapshot authority = ComputerAuthoritySnapshot.none();

    public ComputerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ComputerAuthoritySnapshot authority() {
        return authority;
    }

    /**
     * Server only. Granted when nobody holds a live lease or the player already holds it: the
     * player then leases it until now + LEASE_TICKS under a new non-zero token. Refused otherwise,
     * with nothing changed.
     */
    public boolean requestNetworkAuthority(ServerPlayer player) {
        Level level = m_58904_();
        if (level == null || level.f_46443_) {
            return false;
        }
        long now = level.m_46467_();
        UUID holder = authority.ownerId();
        // isOwnedBy is false for none() and for a lease that ran out, so only a live lease held by
        // someone else refuses.
        if (authority.isOwnedBy(holder, now) && !player.m_20148_().equals(holder)) {
            return false;
        }
        long token;
        do {
            token = ThreadLocalRandom.current().nextLong();
        } while (token == 0L || token == authority.token());
        update(new ComputerAuthoritySnapshot(ComputerAuthorityMode.LEASED, player.m_20148_(), now + LEASE_TICKS, token));
        return true;
    }

    /**
     * Server only. Only the owner releases; the authority then returns to none().
     */
    public boolean releaseNetworkAuthority(ServerPlayer player) {
        Level level = m_58904_();
        if (level == null || level.f_46443_ || !authority.isActive()
                || !player.m_20148_().equals(authority.ownerId())) {
            return false;
        }
        update(ComputerAuthoritySnapshot.none());
        return true;
    }

    /**
     * Client side: stores the snapshot the server sent.
     */
    public void receiveAuthoritySync(ComputerAuthoritySnapshot snapshot) {
        authority = snapshot;
    }

    @Override
    public void tick() {
        super.tick();
        Level level = m_58904_();
        if (level == null || level.f_46443_) {
            return;
        }
        // A lease still owns on its expire tick, so it ends on the tick after.
        if (authority.mode() == ComputerAuthorityMode.LEASED
                && !authority.isOwnedBy(authority.ownerId(), level.m_46467_())) {
            update(ComputerAuthoritySnapshot.none());
        }
    }

    private void update(ComputerAuthoritySnapshot snapshot) {
        authority = snapshot;
        // Every client in this dimension applies it to the computer it has at this position, if any.
        ControlCraftPackets.getChannel().send(
                PacketDistributor.DIMENSION.with(m_58904_()::m_46472_),
                new ComputerAuthoritySyncPacket(m_58899_(), snapshot)
        );
    }
}
