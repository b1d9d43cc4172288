/*
 * Declares the mod's five rebindable keyboard mappings and hands them to Forge's key mapping
 * event.
 */
package com.brabefen.controlcraft.registry;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.util.Lazy;

import org.lwjgl.glfw.GLFW;

/**
 * Created on first use, after the client has started, and registered through the key mapping
 * event so players can rebind them in the controls screen.
 */
public class ControlCraftAllKeyBindings {

    private static final String CATEGORY = "key.categories.controlcraft";

    /**
     * The defaults K, L, J, O and U are kept clear of the chair's default keys in
     * ControlChairBindingsProfile.defaults(), so a new default here should avoid those keys as
     * well.
     */
    public static final Lazy<KeyMapping> TOGGLE_CONTROL_CHAIR_INPUT = key("toggle_control_chair_input", GLFW.GLFW_KEY_K);
    public static final Lazy<KeyMapping> TOGGLE_CONTROL_CHAIR_VIEW_LOCK = key("toggle_control_chair_view_lock", GLFW.GLFW_KEY_L);
    public static final Lazy<KeyMapping> RESET_CONTROL_CHAIR_VIEW = key("reset_control_chair_view", GLFW.GLFW_KEY_J);
    public static final Lazy<KeyMapping> OPEN_CONTROL_CHAIR_BINDINGS = key("open_control_chair_bindings", GLFW.GLFW_KEY_O);
    public static final Lazy<KeyMapping> LINK_LAST_CAMERA = key("link_last_camera", GLFW.GLFW_KEY_U);

    private static Lazy<KeyMapping> key(String name, int defaultKey) {
        // The translation key is built from the name, for example
        // key.controlcraft.link_last_camera. Lazy builds the mapping on the first get() and
        // returns that same one afterwards.
        return Lazy.of(() -> new KeyMapping("key.controlcraft." + name, InputConstants.Type.KEYSYM, defaultKey, CATEGORY));
    }

    public static void register(RegisterKeyMappingsEvent event) {
        // If nothing has used a mapping yet, get() creates it here; a mapping left out of this
        // list is never registered.
        event.register(TOGGLE_CONTROL_CHAIR_INPUT.get());
        event.register(TOGGLE_CONTROL_CHAIR_VIEW_LOCK.get());
        event.register(RESET_CONTROL_CHAIR_VIEW.get());
        event.register(OPEN_CONTROL_CHAIR_BINDINGS.get());
        event.register(LINK_LAST_CAMERA.get());
    }
}
