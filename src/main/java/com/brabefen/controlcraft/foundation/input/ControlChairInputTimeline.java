/*
 * Merges a stream of deltas into one session's current input state and publishes it as frames.
 * apply and snapshotAndClearTransient change state under one lock and each stores a fresh frame in
 * a volatile field, so snapshot reads the last published state without locking. Pressed and
 * released bits pile up across deltas until snapshotAndClearTransient clears them.
 */
package com.brabefen.controlcraft.foundation.input;

import java.util.Arrays;
import java.util.Map;

public final class ControlChairInputTimeline {
    private final Object lock = new Object();
    private long sequence = 0L;
    private final double[] axes = new double[ControlChairAxis.VALUES.length];
    private long heldButtonsMask = 0L;
    private long pressedButtonsMask = 0L;
    private long releasedButtonsMask = 0L;
    private volatile ControlChairInputFrame publishedFrame = ControlChairInputFrame.empty();

    /**
     * Returns false when the delta is dropped as older than the last applied one.
     */
    public boolean apply(ControlChairInputDelta delta) {
        synchronized (lock) {
            // Deltas older than the last applied one are dropped
            if (delta.sequence() < sequence) {
                return false;
            }

            // Only a strictly lower sequence is dropped above, so a delta repeating the last
            // sequence is still applied.
            sequence = Math.max(sequence, delta.sequence());
            for (Map.Entry<ControlChairAxis, Double> entry : delta.axisUpdates().entrySet()) {
                axes[entry.getKey().ordinal()] = entry.getValue();
            }

            // A full snapshot first resets held buttons to its mask, and the press and release
            // bits below apply on top of it.
            if (delta.isFullSnapshot() && delta.heldButtonsMask() != null) {
                heldButtonsMask = delta.heldButtonsMask();
            }
            pressedButtonsMask |= delta.pressedButtonsMask();
            releasedButtonsMask |= delta.releasedButtonsMask();
            // Presses add to held and releases then remove from it, so a button in both ends up
            // not held: held 0b001, pressed 0b010, released 0b001 gives held 0b010.
            heldButtonsMask |= delta.pressedButtonsMask();
            heldButtonsMask &= ~delta.releasedButtonsMask();
            publishedFrame = captureFrame();
            return true;
        }
    }

    public ControlChairInputFrame snapshot() {
        return publishedFrame;
    }

    public ControlChairInputFrame snapshotAndClearTransient() {
        synchronized (lock) {
            ControlChairInputFrame frame = captureFrame();
            pressedButtonsMask = 0L;
            releasedButtonsMask = 0L;
            // The returned frame keeps the transient bits; the published one no longer has them.
            publishedFrame = captureFrame();
            return frame;
        }
    }

    public void reset() {
        synchronized (lock) {
            sequence = 0L;
            Arrays.fill(axes, 0.0);
            heldButtonsMask = 0L;
            pressedButtonsMask = 0L;
            releasedButtonsMask = 0L;
            publishedFrame = ControlChairInputFrame.empty();
        }
    }

    private ControlChairInputFrame captureFrame() {
        return new ControlChairInputFrame(
                sequence,
                axes,
                heldButtonsMask,
                pressedButtonsMask,
                releasedButtonsMask,
                System.nanoTime()
        );
    }
}
