// Stand-in for the host (Minecraft 1.20.1, Forge): mouse buttons, movement and turning the player.
package net.minecraft.client;

import com.brabefen.controlcraft.mixin.accessor.MouseHandlerAccessor;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

public class MouseHandler {
    private final Minecraft minecraft;
    private boolean isLeftPressed;
    private boolean isMiddlePressed;
    private boolean isRightPressed;
    private double xpos;
    private double ypos;
    private double accumulatedDX;
    private double accumulatedDY;
    private int activeButton = -1;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * The real handler also posts Forge's mouse button events and grabs the mouse on a click with
     * no screen.
     */
    public void onPress(long window, int button, int action, int modifiers) {
        if (MixinHandlers.callHead(this, "onPress", window, button, action, modifiers)
                || window != minecraft.m_91268_().m_85439_()) {
            return;
        }
        boolean pressed = action == GLFW.GLFW_PRESS;
        activeButton = pressed ? button : -1;
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            // Raw window coordinates go to the screen here; the real handler first scales them to
            // GUI coordinates.
            boolean handled = pressed ? screen.m_6375_(xpos, ypos, button) : screen.m_6348_(xpos, ypos, button);
            if (handled || minecraft.f_91080_ != null) {
                return;
            }
        }
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            isLeftPressed = pressed;
        } else if (button == GLFW.GLFW_MOUSE_BUTTON_MIDDLE) {
            isMiddlePressed = pressed;
        } else if (button == GLFW.GLFW_MOUSE_BUTTON_RIGHT) {
            isRightPressed = pressed;
        }
        InputConstants.Key key = InputConstants.Type.MOUSE.m_84895_(button);
        KeyMapping.m_90837_(key, pressed);
        if (pressed) {
            KeyMapping.m_90835_(key);
        }
    }

    public void onMove(long window, double x, double y) {
        if (window != minecraft.m_91268_().m_85439_()) {
            return;
        }
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            screen.m_94757_(x, y);
            if (activeButton != -1) {
                screen.m_7979_(x, y, activeButton, x - xpos, y - ypos);
            }
        } else if (minecraft.m_91302_()) {
            // Real movement accumulates only while the mouse is grabbed; there is no grab state
            // here, so an active window is enough.
            accumulatedDX += x - xpos;
            accumulatedDY += y - ypos;
        }
        xpos = x;
        ypos = y;
    }

    public void turnPlayer() {
        if (MixinHandlers.callHead(this, "turnPlayer")) {
            return;
        }
        if (minecraft.f_91080_ == null && minecraft.m_91302_()) {
            // Unlike the real method, no smooth cinematic camera applies here.
            double sensitivity = minecraft.f_91066_.m_231964_().m_231551_() * 0.6 + 0.2;
            double cubed = sensitivity * sensitivity * sensitivity;
            boolean scoping = minecraft.f_91074_ != null && minecraft.f_91066_.m_92176_().m_90612_() && minecraft.f_91074_.m_150108_();
            double scale = scoping ? cubed : cubed * 8.0;
            double dx = accumulatedDX * scale;
            double dy = accumulatedDY * scale;
            int invert = minecraft.f_91066_.m_231820_().m_231551_() ? -1 : 1;
            if (minecraft.f_91074_ != null) {
                minecraft.f_91074_.turn(dx, dy * invert);
            }
        }
        accumulatedDX = 0.0;
        accumulatedDY = 0.0;
    }

    public double getXVelocity() {
        return accumulatedDX;
    }

    public double getYVelocity() {
        return accumulatedDY;
    }

    public boolean isLeftPressed() {
        return isLeftPressed;
    }

    public boolean isMiddlePressed() {
        return isMiddlePressed;
    }

    public boolean isRightPressed() {
        return isRightPressed;
    }

    // The class as woven with the mod's accessor mixin: the one place a stand-in names the mod's code.
    public static class Woven extends MouseHandler implements MouseHandlerAccessor {
        public Woven(Minecraft minecraft) {
            super(minecraft);
        }

        @Override
        public void controlCraft$setLeftPressed(boolean pressed) {
            ((MouseHandler) this).isLeftPressed = pressed;
        }

        @Override
        public void controlCraft$setMiddlePressed(boolean pressed) {
            ((MouseHandler) this).isMiddlePressed = pressed;
        }

        @Override
        public void controlCraft$setRightPressed(boolean pressed) {
            ((MouseHandler) this).isRightPressed = pressed;
        }

        @Override
        public void controlCraft$setAccumulatedDX(double accumulatedDX) {
            ((MouseHandler) this).accumulatedDX = accumulatedDX;
        }

        @Override
        public void controlCraft$setAccumulatedDY(double accumulatedDY) {
            ((MouseHandler) this).accumulatedDY = accumulatedDY;
        }
    }
}
