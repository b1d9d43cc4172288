/*
 * Immutable picture of chair input at one instant: axis values indexed by axis ordinal, held
 * buttons, pressed and released buttons gathered since the last poll, and a nanoTime capture
 * stamp.
 */
package com.brabefen.controlcraft.foundation.input;

public record ControlChairInputFrame(
        long sequence,
        double[] axes,
        long heldButtonsMask,
        long pressedButtonsMask,
        long releasedButtonsMask,
        long capturedAtNanos
) {
    /**
     * Sized to the axis count so axis() on the empty frame returns 0.0.
     */
    private static final double[] EMPTY_AXES = new double[ControlChairAxis.VALUES.length];
    private static final ControlChairInputFrame EMPTY =
            new ControlChairInputFrame(0L, EMPTY_AXES, 0L, 0L, 0L, 0L);

    public ControlChairInputFrame {
        // Cloned so a frame built from the timeline's live array keeps its values after later
        // updates.
        axes = axes.clone();
    }

    public static ControlChairInputFrame empty() {
        return EMPTY;
    }

    public double axis(ControlChairAxis axis) {
        return axes[axis.ordinal()];
    }

    public boolean held(ControlChairButton button) {
        return (heldButtonsMask & button.mask()) != 0L;
    }

    public boolean pressed(ControlChairButton button) {
        return (pressedButtonsMask & button.mask()) != 0L;
    }

    public boolean released(ControlChairButton button) {
        return (releasedButtonsMask & button.mask()) != 0L;
    }

    public double[] axesCopy() {
        return axes.clone();
    }
}
