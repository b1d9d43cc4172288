package com.brabefen.controlcraft.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;

/**
 * Default names and descriptions of Descriptive enums: per constant, and per enum type as a whole.
 * A later registration for the same key replaces the earlier one.
 */
public class LangUtils {
    private static final Map<Class<?>, Map<Enum<?>, Component>> DEFAULT_NAMES = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Map<Enum<?>, List<Component>>> DEFAULT_DESCRIPTIONS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, List<Component>> DEFAULT_TYPE_DESCRIPTIONS = new ConcurrentHashMap<>();

    public static <T extends Enum<T>> void registerDefaultName(Class<T> clazz, T value, Component name) {
        DEFAULT_NAMES.computeIfAbsent(clazz, key -> new ConcurrentHashMap<>()).put(value, name);
    }

    public static <T extends Enum<T>> void registerDefaultDescription(Class<T> clazz, T value, List<Component> description) {
        DEFAULT_DESCRIPTIONS.computeIfAbsent(clazz, key -> new ConcurrentHashMap<>()).put(value, List.copyOf(description));
    }

    public static void registerDefaultDescription(Class<?> clazz, List<Component> description) {
        DEFAULT_TYPE_DESCRIPTIONS.put(clazz, List.copyOf(description));
    }
}
