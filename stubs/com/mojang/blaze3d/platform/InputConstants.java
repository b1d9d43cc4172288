// Stand-in for the host (Minecraft 1.20.1): keyboard/mouse key identities and their names.
package com.mojang.blaze3d.platform;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class InputConstants {
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(GLFW.GLFW_KEY_UNKNOWN);

    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == GLFW.GLFW_KEY_UNKNOWN ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    public enum Type {
        KEYSYM,
        SCANCODE,
        MOUSE;

        private final Map<Integer, Key> keys = new ConcurrentHashMap<>();

        public Key m_84895_(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }

        /**
         * Unlike Minecraft, whose key names come from translation keys or from GLFW's layout name,
         * this stub builds a literal English name from the matching public GLFW_KEY_ constant:
         * GLFW_KEY_LEFT_SHIFT splits into LEFT and SHIFT and becomes "Left Shift". Scancode keys,
         * mouse keys and unmatched codes all fall through to "Key " followed by the number.
         */
        private String displayName(int value) {
            if (this == KEYSYM) {
                for (Field field : GLFW.class.getFields()) {
                    try {
                        if (field.getName().startsWith("GLFW_KEY_") && !field.getName().equals("GLFW_KEY_LAST")
                                && Modifier.isStatic(field.getModifiers()) && field.getType() == int.class && field.getInt(null) == value) {
                            return words(field.getName().substring("GLFW_KEY_".length()));
                        }
                    } catch (IllegalAccessException ignored) {
                        // Public constants are always readable.
                    }
                }
            }
            return "Key " + value;
        }

        private static String words(String constant) {
            StringBuilder name = new StringBuilder();
            for (String word : constant.split("_")) {
                if (name.length() > 0) {
                    name.append(' ');
                }
                name.append(word.charAt(0)).append(word.substring(1).toLowerCase(Locale.ROOT));
            }
            return name.toString();
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() {
            return type;
        }

        public int m_84873_() {
            return value;
        }

        public Component m_84875_() {
            return Component.m_237113_(type.displayName(value));
        }
    }
}
