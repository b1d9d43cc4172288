/*
 * Keeps a two-way registry between players and the chair positions they control, one session per
 * player and one player per chair, in static concurrent maps shared by the whole process. bind and
 * ensureBound create or reuse sessions, accept routes a delta to the player's session, and the
 * release methods remove both sides of a pairing. Each map call is atomic, but bind spans several
 * calls with no lock around them.
 */
package com.brabefen.controlcraft.foundation.input;

import com.brabefen.controlcraft.foundation.data.WorldBlockPos;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class ControlChairInputManager {
    private static final ConcurrentMap<UUID, ControlChairSession> PLAYER_TO_SESSION = new ConcurrentHashMap<>();
    private static final ConcurrentMap<WorldBlockPos, UUID> CHAIR_TO_PLAYER = new ConcurrentHashMap<>();

    private ControlChairInputManager() {
    }

    public static ControlChairSession bind(UUID playerId, WorldBlockPos chairPos) {
        // Drops any session the player already has, so moving to a new chair starts a fresh
        // timeline.
        releasePlayer(playerId);

        UUID previousPlayer = CHAIR_TO_PLAYER.put(chairPos, playerId);
        if (previousPlayer != null && !previousPlayer.equals(playerId)) {
            // The displaced player loses their session; a later accept for them returns false.
            PLAYER_TO_SESSION.remove(previousPlayer);
        }

        ControlChairSession session = new ControlChairSession(playerId, chairPos);
        PLAYER_TO_SESSION.put(playerId, session);
        return session;
    }

    public static ControlChairSession ensureBound(UUID playerId, WorldBlockPos chairPos) {
        ControlChairSession current = PLAYER_TO_SESSION.get(playerId);
        // Same chair keeps the existing session and its timeline; the chair entry is put again in
        // case it points elsewhere.
        if (current != null && current.chairPos().equals(chairPos)) {
            CHAIR_TO_PLAYER.put(chairPos, playerId);
            return current;
        }

        return bind(playerId, chairPos);
    }

    public static boolean accept(UUID playerId, ControlChairInputDelta delta) {
        ControlChairSession session = PLAYER_TO_SESSION.get(playerId);
        if (session == null) {
            return false;
        }

        session.accept(delta);
        return true;
    }

    public static Optional<ControlChairSession> sessionOf(UUID playerId) {
        return Optional.ofNullable(PLAYER_TO_SESSION.get(playerId));
    }

    public static Optional<ControlChairSession> sessionAt(WorldBlockPos chairPos) {
        UUID playerId = CHAIR_TO_PLAYER.get(chairPos);
        if (playerId == null) {
            return Optional.empty();
        }

        return sessionOf(playerId);
    }

    public static void releasePlayer(UUID playerId) {
        ControlChairSession removed = PLAYER_TO_SESSION.remove(playerId);
        if (removed != null) {
            // Two-argument remove deletes the chair entry only if it still maps to this player,
            // leaving alone a chair since taken by someone else.
            CHAIR_TO_PLAYER.remove(removed.chairPos(), playerId);
        }
    }

    public static void releaseChair(WorldBlockPos chairPos) {
        UUID playerId = CHAIR_TO_PLAYER.remove(chairPos);
        if (playerId != null) {
            PLAYER_TO_SESSION.remove(playerId);
        }
    }

    public static void clear() {
        PLAYER_TO_SESSION.clear();
        CHAIR_TO_PLAYER.clear();
    }
}
