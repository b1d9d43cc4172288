// Stand-in for the host (Minecraft 1.20.1): keyboard events to the open screen or the key mappings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Unlike the real handler, this one handles no debug, screenshot or fullscreen keys and posts
     * no Forge input event.
     */
    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        if (MixinHandlers.callHead(this, "keyPress", window, key, scanCode, action, modifiers)
                || window != minecraft.m_91268_().m_85439_()) {
            return;
        }
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            if (action != GLFW.GLFW_RELEASE && screen.m_7933_(key, scanCode, modifiers)) {
                return;
            }
            if (minecraft.f_91080_ != null) {
                return;
            }
        }
        InputConstants.Key inputKey = InputConstants.m_84827_(key, scanCode);
        if (action == GLFW.GLFW_RELEASE) {
            KeyMapping.m_90837_(inputKey, false);
        } else {
            KeyMapping.m_90837_(inputKey, true);
            KeyMapping.m_90835_(inputKey);
        }
    }
}
