package com.brabefen.controlcraft.foundation.data;

import net.minecraft.util.StringRepresentable;

/**
 * Names one synced field. Keys are equal when their names are, so a key rebuilt from the wire
 * finds the registered one.
 */
public record NetworkKey(String name) implements StringRepresentable {

    public static NetworkKey create(String name) {
        return new NetworkKey(name);
    }

    @Override
    public String m_7912_() {
        return name;
    }
}
