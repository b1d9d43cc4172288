package com.brabefen.controlcraft.utils;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.Component;

public class ComponentUtils {

    /**
     * One literal component per string, in order.
     */
    public static List<Component> literals(String... texts) {
        return Arrays.stream(texts).<Component>map(Component::m_237113_).toList();
    }
}
