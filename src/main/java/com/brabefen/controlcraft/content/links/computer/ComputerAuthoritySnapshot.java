/*
 * Immutable record of who holds computer authority: none, a lease valid up to a given tick, or a
 * forced hold with no expiry. A zero token or a null owner never grants ownership.
 */
package com.brabefen.controlcraft.content.links.computer;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public record ComputerAuthoritySnapshot(
        ComputerAuthorityMode mode,
        @Nullable UUID ownerId,
        long leaseExpireTick,
        long token
) {

    public static ComputerAuthoritySnapshot none() {
        return new ComputerAuthoritySnapshot(ComputerAuthorityMode.NONE, null, 0L, 0L);
    }

    public boolean isActive() {
        return mode != ComputerAuthorityMode.NONE && ownerId != null && token != 0L;
    }

    public boolean isOwnedBy(@Nullable UUID playerId, long gameTick) {
        if (playerId == null || ownerId == null || !ownerId.equals(playerId) || token == 0L) {
            return false;
        }
        if (mode == ComputerAuthorityMode.FORCED) {
            return true;
        }
        // The lease bound is inclusive: with leaseExpireTick 100, tick 100 counts as owned and
        // tick 101 does not.
        return mode == ComputerAuthorityMode.LEASED && gameTick <= leaseExpireTick;
    }

    @Nullable
    public UUID ownerId() {
        return ownerId;
    }
}
