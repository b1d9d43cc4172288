// Stand-in for the host (Minecraft 1.20.1): the client options: key mappings, camera type, mouse settings.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

public class Options {
    public final KeyMapping f_92103_ = new KeyMapping("key.togglePerspective", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F5, "key.categories.misc");
    /**
     * Only the perspective key exists here; the real options hold every game key mapping.
     */
    public KeyMapping[] keyMappings = {f_92103_};
    private final OptionInstance<Double> sensitivity = new OptionInstance<>(0.5);
    private final OptionInstance<Boolean> invertYMouse = new OptionInstance<>(false);
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<Double> m_231964_() {
        return sensitivity;
    }

    public OptionInstance<Boolean> m_231820_() {
        return invertYMouse;
    }

    public CameraType m_92176_() {
        return cameraType;
    }

    public void m_92157_(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
