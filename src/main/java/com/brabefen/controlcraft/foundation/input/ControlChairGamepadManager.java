/*
 * Polls GLFW for the first present joystick and publishes its buttons and axes as a Snapshot in a
 * volatile field that readers fetch with snapshot(). A joystick with a gamepad mapping is read
 * through the standard gamepad layout. Otherwise its raw button and axis buffers are copied, and a
 * joystick offering neither is skipped. When no joystick is usable, the disconnected snapshot is
 * published. The label methods give display names for standard gamepad button and axis indices.
 */
package com.brabefen.controlcraft.foundation.input;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Arrays;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWGamepadState;

public final class ControlChairGamepadManager {

    /**
     * One reusable state buffer. poll copies its values into fresh arrays, so published snapshots
     * do not share it.
     */
    private static final GLFWGamepadState GLFW_STATE = GLFWGamepadState.create();

    private static volatile Snapshot snapshot = Snapshot.disconnected();

    private ControlChairGamepadManager() {}

    // Uses the first present joystick; mapped gamepads are preferred over raw joystick data.
    public static void poll() {
        for (int joystick = GLFW.GLFW_JOYSTICK_1; joystick <= GLFW.GLFW_JOYSTICK_LAST; joystick++) {
            if (!GLFW.glfwJoystickPresent(joystick)) {
                continue;
            }
            // The mapped path sizes its arrays to cover every standard gamepad button and axis
            // index.
            if (GLFW.glfwJoystickIsGamepad(joystick) && GLFW.glfwGetGamepadState(joystick, GLFW_STATE)) {
                boolean[] buttons = new boolean[GLFW.GLFW_GAMEPAD_BUTTON_LAST + 1];
                float[] axes = new float[GLFW.GLFW_GAMEPAD_AXIS_LAST + 1];
                for (int button = 0; button < buttons.length; button++) {
                    buttons[button] = GLFW_STATE.buttons(button) == GLFW.GLFW_PRESS;
                }
                for (int axis = 0; axis < axes.length; axis++) {
                    axes[axis] = GLFW_STATE.axes(axis);
                }
                snapshot = new Snapshot(
                    true,
                    true,
                    joystick,
                    GLFW.glfwGetGamepadName(joystick),
                    buttons,
                    axes
                );
                return;
            }
            ByteBuffer rawButtons = GLFW.glfwGetJoystickButtons(joystick);
            FloatBuffer rawAxes = GLFW.glfwGetJoystickAxes(joystick);
            // A joystick with neither raw buffer is skipped and the loop moves on to the next one.
            if (rawButtons == null && rawAxes == null) {
                continue;
            }
            // Raw array sizes follow the device, and a missing buffer gives an empty array.
            boolean[] buttons = new boolean[rawButtons == null ? 0 : rawButtons.remaining()];
            float[] axes = new float[rawAxes == null ? 0 : rawAxes.remaining()];
            for (int button = 0; button < buttons.length; button++) {
                buttons[button] = rawButtons.get(button) == GLFW.GLFW_PRESS;
            }
            for (int axis = 0; axis < axes.length; axis++) {
                axes[axis] = rawAxes.get(axis);
            }
            snapshot = new Snapshot(
                true,
                false,
                joystick,
                GLFW.glfwGetJoystickName(joystick),
                buttons,
                axes
            );
            return;
        }
        snapshot = Snapshot.disconnected();
    }

    public static Snapshot snapshot() {
        return snapshot;
    }

    /**
     * Indices outside the named set fall back to a numbered label, e.g. 20 gives "Pad Button 20".
     */
    public static String buttonLabel(int button) {
        return switch (button) {
            case GLFW.GLFW_GAMEPAD_BUTTON_A -> "Pad A";
            case GLFW.GLFW_GAMEPAD_BUTTON_B -> "Pad B";
            case GLFW.GLFW_GAMEPAD_BUTTON_X -> "Pad X";
            case GLFW.GLFW_GAMEPAD_BUTTON_Y -> "Pad Y";
            case GLFW.GLFW_GAMEPAD_BUTTON_LEFT_BUMPER -> "Pad LB";
            case GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_BUMPER -> "Pad RB";
            case GLFW.GLFW_GAMEPAD_BUTTON_BACK -> "Pad Back";
            case GLFW.GLFW_GAMEPAD_BUTTON_START -> "Pad Start";
            case GLFW.GLFW_GAMEPAD_BUTTON_GUIDE -> "Pad Guide";
            case GLFW.GLFW_GAMEPAD_BUTTON_LEFT_THUMB -> "Pad LS";
            case GLFW.GLFW_GAMEPAD_BUTTON_RIGHT_THUMB -> "Pad RS";
            case GLFW.GLFW_GAMEPAD_BUTTON_DPAD_UP -> "Pad Up";
            case GLFW.GLFW_GAMEPAD_BUTTON_DPAD_RIGHT -> "Pad Right";
            case GLFW.GLFW_GAMEPAD_BUTTON_DPAD_DOWN -> "Pad Down";
            case GLFW.GLFW_GAMEPAD_BUTTON_DPAD_LEFT -> "Pad Left";
            default -> "Pad Button " + button;
        };
    }

    public static String axisLabel(int axis) {
        return switch (axis) {
            case GLFW.GLFW_GAMEPAD_AXIS_LEFT_X -> "Pad LX";
            case GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y -> "Pad LY";
            case GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X -> "Pad RX";
            case GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y -> "Pad RY";
            case GLFW.GLFW_GAMEPAD_AXIS_LEFT_TRIGGER -> "Pad LT";
            case GLFW.GLFW_GAMEPAD_AXIS_RIGHT_TRIGGER -> "Pad RT";
            default -> "Pad Axis " + axis;
        };
    }

    /**
     * buttons and axes use standard gamepad indices when mappedGamepad is true, and raw joystick
     * indices otherwise.
     */
    public record Snapshot(
        boolean connected,
        boolean mappedGamepad,
        int joystickId,
        @Nullable String name,
        boolean[] buttons,
        float[] axes
    ) {
        /**
         * joystickId is -1 and both arrays are empty, so every lookup reads as released or 0.
         */
        public static Snapshot disconnected() {
            return new Snapshot(false, false, -1, null, new boolean[0], new float[0]);
        }

        /**
         * Negative or out-of-range indices read as not down instead of throwing.
         */
        public boolean buttonDown(int button) {
            return button >= 0 && button < buttons.length && buttons[button];
        }

        public float axisValue(int axis) {
            return axis >= 0 && axis < axes.length ? axes[axis] : 0.0f;
        }

        /**
         * Copies both arrays, so changing the copy's arrays leaves this snapshot untouched.
         */
        public Snapshot copy() {
            return new Snapshot(
                connected,
                mappedGamepad,
                joystickId,
                name,
                Arrays.copyOf(buttons, buttons.length),
                Arrays.copyOf(axes, axes.length)
            );
        }
    }
}
