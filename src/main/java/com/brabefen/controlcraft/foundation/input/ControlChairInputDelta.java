/*
 * Carries one client input update for a control chair as an immutable value assembled through its
 * Builder: a sequence number, mode and view flags, view angles, per-axis values, and button masks.
 * The Builder starts with input accepted, first-person view, zero angles, no axes and no buttons.
 * ControlChairInputTimeline uses the sequence to drop older deltas, writes only the axes present
 * in the map and applies the masks; ControlChairSession copies the flags and angles when the
 * timeline accepts the delta.
 */
package com.brabefen.controlcraft.foundation.input;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class ControlChairInputDelta {
    private final long sequence;
    private final boolean fullSnapshot;
    private final boolean acceptingInput;
    private final boolean thirdPersonView;
    private final double viewYaw;
    private final double viewPitch;
    /**
     * Holds only the axes this delta changes; axes absent from the map keep their previous value
     * in the timeline.
     */
    private final EnumMap<ControlChairAxis, Double> axisUpdates;
    private final long pressedButtonsMask;
    private final long releasedButtonsMask;
    /**
     * Null unless set; the timeline replaces its held state with this only when fullSnapshot is
     * also true.
     */
    private final Long heldButtonsMask;

    private ControlChairInputDelta(
            long sequence,
            boolean fullSnapshot,
            boolean acceptingInput,
            boolean thirdPersonView,
            double viewYaw,
            double viewPitch,
            EnumMap<ControlChairAxis, Double> axisUpdates,
            long pressedButtonsMask,
            long releasedButtonsMask,
            Long heldButtonsMask
    ) {
        this.sequence = sequence;
        this.fullSnapshot = fullSnapshot;
        this.acceptingInput = acceptingInput;
        this.thirdPersonView = thirdPersonView;
        this.viewYaw = viewYaw;
        this.viewPitch = viewPitch;
        // Copied so later calls on the Builder cannot alter a delta already built.
        this.axisUpdates = new EnumMap<>(axisUpdates);
        this.pressedButtonsMask = pressedButtonsMask;
        this.releasedButtonsMask = releasedButtonsMask;
        this.heldButtonsMask = heldButtonsMask;
    }

    public static Builder builder(long sequence) {
        return new Builder(sequence);
    }

    public long sequence() {
        return sequence;
    }

    public boolean isFullSnapshot() {
        return fullSnapshot;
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

    public Map<ControlChairAxis, Double> axisUpdates() {
        // Read-only view over the private copy.
        return Collections.unmodifiableMap(axisUpdates);
    }

    public long pressedButtonsMask() {
        return pressedButtonsMask;
    }

    public long releasedButtonsMask() {
        return releasedButtonsMask;
    }

    public Long heldButtonsMask() {
        return heldButtonsMask;
    }

    public static final class Builder {
        private final long sequence;
        private final EnumMap<ControlChairAxis, Double> axisUpdates = new EnumMap<>(ControlChairAxis.class);
        private boolean acceptingInput = true;
        private boolean thirdPersonView = false;
        private double viewYaw = 0.0;
        private double viewPitch = 0.0;
        private long pressedButtonsMask = 0L;
        private long releasedButtonsMask = 0L;
        private Long heldButtonsMask = null;
        private boolean fullSnapshot = false;

        private Builder(long sequence) {
            this.sequence = sequence;
        }

        public Builder axis(ControlChairAxis axis, double value) {
            axisUpdates.put(axis, value);
            return this;
        }

        public Builder acceptingInput(boolean acceptingInput) {
            this.acceptingInput = acceptingInput;
            return this;
        }

        public Builder thirdPersonView(boolean thirdPersonView) {
            this.thirdPersonView = thirdPersonView;
            return this;
        }

        public Builder viewAngles(double viewYaw, double viewPitch) {
            this.viewYaw = viewYaw;
            this.viewPitch = viewPitch;
            return this;
        }

        public Builder press(ControlChairButton button) {
            // Bits are ORed in, so pressing several buttons, or one twice, gives the union of
            // their masks.
            pressedButtonsMask |= button.mask();

            return this;
        }

        public Builder pressedButtonsMask(long pressedButtonsMask) {
            // Combines with earlier presses rather than replacing them: with 0b01 already set,
            // pressedButtonsMask(0b10) leaves 0b11.
            this.pressedButtonsMask |= pressedButtonsMask;

            return this;
        }

        public Builder release(ControlChairButton button) {
            releasedButtonsMask |= button.mask();

            return this;
        }

        public Builder releasedButtonsMask(long releasedButtonsMask) {
            // Same OR rule as pressedButtonsMask, so released bits only accumulate within one
            // builder.
            this.releasedButtonsMask |= releasedButtonsMask;

            return this;
        }

        public Builder heldButtonsMask(long heldButtonsMask) {
            // Unlike the pressed and released masks this overwrites, so the last call wins.
            this.heldButtonsMask = heldButtonsMask;
            return this;
        }

        public Builder fullSnapshot() {
            // One-way switch; no builder method turns it back off.
            this.fullSnapshot = true;
            return this;
        }

        public ControlChairInputDelta build() {
            return new ControlChairInputDelta(
                    sequence,
                    fullSnapshot,
                    acceptingInput,
                    thirdPersonView,
                    viewYaw,
                    viewPitch,
                    axisUpdates,
                    pressedButtonsMask,
                    releasedButtonsMask,
                    heldButtonsMask
            );
        }
    }
}
