/*
 * Ties one player to one chair position and owns that pairing's input timeline plus the latest
 * view angles and mode flags. accept feeds deltas into the timeline; readers take frames through
 * snapshot, latestFrame or pollFrame, and the volatile fields let other threads read the view
 * state without locking.
 */
package com.brabefen.controlcraft.foundation.input;

import com.brabefen.controlcraft.foundation.data.WorldBlockPos;

import java.util.UUID;

public final class ControlChairSession {
    private final UUID playerId;
    private final WorldBlockPos chairPos;
    private final ControlChairInputTimeline timeline = new ControlChairInputTimeline();
    private volatile long lastInputAtNanos = System.nanoTime();
    private volatile boolean acceptingInput = true;
    private volatile boolean thirdPersonView = false;
    private volatile double viewYaw = 0.0;
    private volatile double viewPitch = 0.0;

    public ControlChairSession(UUID playerId, WorldBlockPos chairPos) {
        this.playerId = playerId;
        this.chairPos = chairPos;
    }

    public UUID playerId() {
        return playerId;
    }

    public WorldBlockPos chairPos() {
        return chairPos;
    }

    public long lastInputAtNanos() {
        return lastInputAtNanos;
    }

    public boolean acceptingInput() {
        return acceptingInput;
    }

    public boolean thirdPersonView() {
        return thirdPersonView;
    }

    public double viewYaw() {
        return viewYaw;
    }

    public double viewPitch() {
        return viewPitch;
    }

    public void accept(ControlChairInputDelta delta) {
        // The view and mode fields are left alone by a delta the timeline drops as older.
        if (timeline.apply(delta)) {
            acceptingInput = delta.acceptingInput();
            thirdPersonView = delta.thirdPersonView();
            viewYaw = delta.viewYaw();
            viewPitch = delta.viewPitch();
        }
        // Updated even for a delta dropped as older, so this tracks the last arrival rather than
        // the last applied input.
        lastInputAtNanos = System.nanoTime();
    }

    public ControlChairInputFrame snapshot() {
        return timeline.snapshot();
    }

    public ControlChairInputFrame latestFrame() {
        return timeline.snapshot();
    }

    public ControlChairInputFrame pollFrame() {
        // Clears pressed and released bits, so the next poll sees only newer presses and releases;
        // snapshot and latestFrame leave them in place.
        return timeline.snapshotAndClearTransient();
    }

    public void resetInput() {
        timeline.reset();
        // Stays false until a delta is accepted; view angles and the third-person flag keep their
        // last values.
        acceptingInput = false;
        lastInputAtNanos = System.nanoTime();
    }
}
