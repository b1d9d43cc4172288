/*
 * Builds and edits the control chair's binding table. defaults() fills every direction,
 * sensitivity and button slot, and copy() clones a profile. The single-slot setters build a new
 * record around the half they keep. The constructor is private, so every profile comes from
 * defaults() or copy(), and each map therefore holds an entry for every constant. That is why the
 * getters and half-setters can dereference or unbox entries without checks.
 * ControlChairBindingsStore reads and writes these slots and sends file sensitivities through
 * setAxisSensitivity, so they get the same clamping.
 */
package com.brabefen.controlcraft.foundation.input;

import java.util.EnumMap;

import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

/**
 * The client's control chair bindings: an analog and a digital binding per axis direction, one
 * sensitivity per axis and two digital bindings per button. The bindings are immutable records,
 * so a copy only needs fresh maps.
 */
public final class ControlChairBindingsProfile {
    /**
     * Bounds used by clampSensitivity. setAxisSensitivity always goes through it, so stored
     * sensitivities stay between these two values; defaults() writes 1.0 directly because it is
     * already inside.
     */
    private static final double MIN_SENSITIVITY = 0.1;
    private static final double MAX_SENSITIVITY = 5.0;

    /**
     * EnumMaps iterate in declaration order. The setters only replace entries, never remove them,
     * so a full map stays full.
     */
    private final EnumMap<AxisDirection, DirectionBinding> directionBindings = new EnumMap<>(AxisDirection.class);
    private final EnumMap<ControlChairAxis, Double> axisSensitivities = new EnumMap<>(ControlChairAxis.class);
    private final EnumMap<ControlChairButton, ButtonBindings> buttonBindings = new EnumMap<>(ControlChairButton.class);

    /**
     * Private, so no profile with empty maps can be made outside; axisSensitivity would fail to
     * unbox a missing entry and the half-setters would dereference null.
     */
    private ControlChairBindingsProfile() {}

    /**
     * Every slot is bound. A stick pushed up or left reads negative in GLFW, so THRUST_POS (W) takes
     * the left stick's negative Y half; PITCH_POS (Down arrow) takes the right stick pulled back.
     * Buttons B0..B14 take gamepad buttons 0..14 as secondary, B15 the middle mouse button. No
     * default key is one of the mod's key mappings (K, L, J, O, U) or vanilla's F5.
     */
    public static ControlChairBindingsProfile defaults() {
        ControlChairBindingsProfile profile = new ControlChairBindingsProfile();
        // Each call pairs one analog half with one keyboard key for the same half. The POS and NEG
        // halves of an axis take the positive and negative side of the same stick axis.
        profile.putDefault(AxisDirection.YAW_POS, AnalogBinding.gamepadAxisPositive(GLFW.GLFW_GAMEPAD_AXIS_LEFT_X), GLFW.GLFW_KEY_D);
        profile.putDefault(AxisDirection.YAW_NEG, AnalogBinding.gamepadAxisNegative(GLFW.GLFW_GAMEPAD_AXIS_LEFT_X), GLFW.GLFW_KEY_A);
        profile.putDefault(AxisDirection.PITCH_POS, AnalogBinding.gamepadAxisPositive(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y), GLFW.GLFW_KEY_DOWN);
        profile.putDefault(AxisDirection.PITCH_NEG, AnalogBinding.gamepadAxisNegative(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y), GLFW.GLFW_KEY_UP);
        profile.putDefault(AxisDirection.ROLL_POS, AnalogBinding.gamepadAxisPositive(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X), GLFW.GLFW_KEY_RIGHT);
        profile.putDefault(AxisDirection.ROLL_NEG, AnalogBinding.gamepadAxisNegative(GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X), GLFW.GLFW_KEY_LEFT);
        profile.putDefault(AxisDirection.THRUST_POS, AnalogBinding.gamepadAxisNegative(GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y), GLFW.GLFW_KEY_W);
        profile.putDefault(AxisDirection.THRUST_NEG, AnalogBinding.gamepadAxisPositive(GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y), GLFW.GLFW_KEY_S);
        // Every axis starts at 1.0.
        for (ControlChairAxis axis : ControlChairAxis.VALUES) {
            profile.axisSensitivities.put(axis, 1.0);
        }

        // One key per button, picked by ordinal: B0 gets SPACE and B15 gets C. The array needs at
        // least as many entries as ControlChairButton has constants, or keys[index] throws.
        int[] keys = {
            GLFW.GLFW_KEY_SPACE, GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_Q, GLFW.GLFW_KEY_E,
            GLFW.GLFW_KEY_R, GLFW.GLFW_KEY_F, GLFW.GLFW_KEY_TAB, GLFW.GLFW_KEY_ENTER,
            GLFW.GLFW_KEY_G, GLFW.GLFW_KEY_Z, GLFW.GLFW_KEY_X, GLFW.GLFW_KEY_1,
            GLFW.GLFW_KEY_2, GLFW.GLFW_KEY_3, GLFW.GLFW_KEY_4, GLFW.GLFW_KEY_C
        };
        for (ControlChairButton button : ControlChairButton.VALUES) {
            int index = button.ordinal();
            // GLFW numbers gamepad buttons from 0 to GLFW_GAMEPAD_BUTTON_LAST, so the ordinal
            // itself is the gamepad code; for example, B3 gets gamepad button 3.
            DigitalBinding secondary = index <= GLFW.GLFW_GAMEPAD_BUTTON_LAST
                ? DigitalBinding.gamepad(index)
                : DigitalBinding.mouse(GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
            profile.buttonBindings.put(button, new ButtonBindings(DigitalBinding.key(keys[index]), secondary));
        }
        return profile;
    }

    /**
     * Wraps the key as a keyboard DigitalBinding and replaces any earlier entry for that
     * direction.
     */
    private void putDefault(AxisDirection direction, AnalogBinding analog, int key) {
        directionBindings.put(direction, new DirectionBinding(analog, DigitalBinding.key(key)));
    }

    /**
     * An independent profile: changing either one leaves the other as it was.
     */
    public ControlChairBindingsProfile copy() {
        // Fresh maps filled from this profile's maps, so a full source gives a full copy.
        ControlChairBindingsProfile copy = new ControlChairBindingsProfile();
        copy.directionBindings.putAll(directionBindings);
        copy.axisSensitivities.putAll(axisSensitivities);
        copy.buttonBindings.putAll(buttonBindings);
        return copy;
    }

    /**
     * Holds the value between MIN_SENSITIVITY and MAX_SENSITIVITY: 0.0 becomes 0.1, 7.5 becomes
     * 5.0 and 2.0 stays 2.0.
     */
    public static double clampSensitivity(double sensitivity) {
        return Mth.m_14008_(sensitivity, MIN_SENSITIVITY, MAX_SENSITIVITY);
    }

    /**
     * Gathers both halves of one axis and its sensitivity; of() finds the direction with the
     * matching axis and sign.
     */
    public AxisBindings axisBindings(ControlChairAxis axis) {
        return new AxisBindings(
            directionBinding(AxisDirection.of(axis, true)),
            directionBinding(AxisDirection.of(axis, false)),
            axisSensitivity(axis)
        );
    }

    public DirectionBinding directionBinding(AxisDirection direction) {
        return directionBindings.get(direction);
    }

    /**
     * Keeps the direction's digital half and replaces only the analog half, which needs the entry
     * to exist already.
     */
    public void setDirectionAnalogBinding(AxisDirection direction, AnalogBinding binding) {
        directionBindings.put(direction, new DirectionBinding(binding, directionBinding(direction).buttonBinding()));
    }

    public void setDirectionButtonBinding(AxisDirection direction, DigitalBinding binding) {
        directionBindings.put(direction, new DirectionBinding(directionBinding(direction).analogBinding(), binding));
    }

    /**
     * Unboxes the stored Double, so the axis must have an entry.
     */
    public double axisSensitivity(ControlChairAxis axis) {
        return axisSensitivities.get(axis);
    }

    /**
     * Clamped on the way in, so 10.0 is stored as 5.0.
     */
    public void setAxisSensitivity(ControlChairAxis axis, double sensitivity) {
        axisSensitivities.put(axis, clampSensitivity(sensitivity));
    }

    public ButtonBindings buttonBindings(ControlChairButton button) {
        return buttonBindings.get(button);
    }

    /**
     * Replaces both halves at once; the store's load() uses this for every button.
     */
    public void setButtonBindings(ControlChairButton button, ButtonBindings bindings) {
        buttonBindings.put(button, bindings);
    }

    /**
     * Keeps the current secondary binding, so the button must already have an entry.
     */
    public void setButtonPrimaryBinding(ControlChairButton button, DigitalBinding binding) {
        buttonBindings.put(button, new ButtonBindings(binding, buttonBindings(button).secondary()));
    }

    /**
     * Keeps the current primary binding.
     */
    public void setButtonSecondaryBinding(ControlChairButton button, DigitalBinding binding) {
        buttonBindings.put(button, new ButtonBindings(buttonBindings(button).primary(), binding));
    }

    /**
     * One half of an axis; the axis value is the positive half minus the negative half.
     */
    public enum AxisDirection {
        YAW_POS(ControlChairAxis.YAW, true),
        YAW_NEG(ControlChairAxis.YAW, false),
        PITCH_POS(ControlChairAxis.PITCH, true),
        PITCH_NEG(ControlChairAxis.PITCH, false),
        ROLL_POS(ControlChairAxis.ROLL, true),
        ROLL_NEG(ControlChairAxis.ROLL, false),
        THRUST_POS(ControlChairAxis.THRUST, true),
        THRUST_NEG(ControlChairAxis.THRUST, false);

        /**
         * Cached once, because values() builds a new array on every call.
         */
        public static final AxisDirection[] VALUES = values();

        private final ControlChairAxis axis;
        private final boolean positive;

        AxisDirection(ControlChairAxis axis, boolean positive) {
            this.axis = axis;
            this.positive = positive;
        }

        public ControlChairAxis axis() {
            return axis;
        }

        public boolean positive() {
            return positive;
        }

        /**
         * Linear search over the constants for the matching axis and sign. It throws when none
         * matches.
         */
        private static AxisDirection of(ControlChairAxis axis, boolean positive) {
            for (AxisDirection direction : VALUES) {
                if (direction.axis == axis && direction.positive == positive) {
                    return direction;
                }
            }
            throw new IllegalArgumentException(axis + " has no direction");
        }
    }

    /**
     * positive and negative are the POS and NEG halves picked by axisBindings; sensitivity is the
     * axis's stored, clamped value.
     */
    public record AxisBindings(DirectionBinding positive, DirectionBinding negative, double sensitivity) {}

    public record DirectionBinding(AnalogBinding analogBinding, DigitalBinding buttonBinding) {}

    public record ButtonBindings(DigitalBinding primary, DigitalBinding secondary) {}

    /**
     * code is the gamepad axis index; mouse bindings and NONE ignore it.
     */
    public record AnalogBinding(Type type, int code) {
        /**
         * The store writes these constants with name() and reads them back with valueOf. Renaming
         * one makes saved files fail to load, and they fall back to defaults.
         */
        public enum Type {
            NONE,
            GAMEPAD_AXIS_POSITIVE,
            GAMEPAD_AXIS_NEGATIVE,
            MOUSE_YAW_POSITIVE,
            MOUSE_YAW_NEGATIVE,
            MOUSE_PITCH_POSITIVE,
            MOUSE_PITCH_NEGATIVE
        }

        /**
         * Type NONE with code 0; isBound() is false for it.
         */
        public static AnalogBinding unbound() {
            return new AnalogBinding(Type.NONE, 0);
        }

        public static AnalogBinding gamepadAxisPositive(int axis) {
            return new AnalogBinding(Type.GAMEPAD_AXIS_POSITIVE, axis);
        }

        public static AnalogBinding gamepadAxisNegative(int axis) {
            return new AnalogBinding(Type.GAMEPAD_AXIS_NEGATIVE, axis);
        }

        public static AnalogBinding mouseYawPositive() {
            return new AnalogBinding(Type.MOUSE_YAW_POSITIVE, 0);
        }

        public static AnalogBinding mouseYawNegative() {
            return new AnalogBinding(Type.MOUSE_YAW_NEGATIVE, 0);
        }

        public static AnalogBinding mousePitchPositive() {
            return new AnalogBinding(Type.MOUSE_PITCH_POSITIVE, 0);
        }

        public static AnalogBinding mousePitchNegative() {
            return new AnalogBinding(Type.MOUSE_PITCH_NEGATIVE, 0);
        }

        /**
         * Only the type decides this, so a NONE binding is unbound whatever its code.
         */
        public boolean isBound() {
            return type != Type.NONE;
        }
    }

    /**
     * code is a GLFW key, mouse button or gamepad button, as the type says.
     */
    public record DigitalBinding(Type type, int code) {
        /**
         * Saved and loaded by name(), like the analog types, so renaming one breaks saved files.
         */
        public enum Type {
            NONE,
            KEYBOARD_KEY,
            MOUSE_BUTTON,
            GAMEPAD_BUTTON
        }

        /**
         * Type NONE with code 0.
         */
        public static DigitalBinding unbound() {
            return new DigitalBinding(Type.NONE, 0);
        }

        public static DigitalBinding key(int key) {
            return new DigitalBinding(Type.KEYBOARD_KEY, key);
        }

        public static DigitalBinding mouse(int button) {
            return new DigitalBinding(Type.MOUSE_BUTTON, button);
        }

        public static DigitalBinding gamepad(int button) {
            return new DigitalBinding(Type.GAMEPAD_BUTTON, button);
        }

        /**
         * Only the type decides this; the code is not checked.
         */
        public boolean isBound() {
            return type != Type.NONE;
        }
    }
}
