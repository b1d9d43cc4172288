// Stand-in for the host (Minecraft 1.20.1, Forge): a named key binding that tracks held state and counts clicks.
package net.minecraft.client;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new ConcurrentHashMap<>();

    private final InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    /**
     * The category is ignored here; the real class keeps it.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.key = type.m_84895_(keyCode);
        ALL.put(name, this);
    }

    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean m_90857_() {
        return isDown;
    }

    public void m_7249_(boolean down) {
        this.isDown = down;
    }

    public boolean m_90832_(int keyCode, int scanCode) {
        if (keyCode == InputConstants.f_84822_.m_84873_()) {
            return key.m_84868_() == InputConstants.Type.SCANCODE && key.m_84873_() == scanCode;
        }
        return key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == keyCode;
    }

    /**
     * Forge also requires an active conflict context and key modifier; this stub compares keys
     * only.
     */
    public boolean isActiveAndMatches(InputConstants.Key keyCode) {
        return keyCode != InputConstants.f_84822_ && keyCode.equals(key);
    }

    private void release() {
        clickCount = 0;
        m_7249_(false);
    }

    private static List<KeyMapping> boundTo(InputConstants.Key key) {
        return ALL.values().stream().filter(mapping -> mapping.key.equals(key)).toList();
    }

    public static void m_90835_(InputConstants.Key key) {
        boundTo(key).forEach(mapping -> mapping.clickCount++);
    }

    public static void m_90837_(InputConstants.Key key, boolean down) {
        boundTo(key).forEach(mapping -> mapping.m_7249_(down));
    }

    public static void m_90847_() {
        ALL.values().forEach(KeyMapping::release);
    }

    public static void m_289723_() {
    }
}
