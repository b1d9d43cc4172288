/*
 * Four control chair axes, each with a fixed serialized name, such as YAW to "lx". VALUES caches
 * values() once.
 */
package com.brabefen.controlcraft.foundation.input;

public enum ControlChairAxis {
    YAW("lx"),
    PITCH("ry"),
    ROLL("rx"),
    THRUST("ly");

    public static final ControlChairAxis[] VALUES = values();

    private final String serializedName;

    ControlChairAxis(String serializedName) {
        this.serializedName = serializedName;
    }

    public String serializedName() {
        return serializedName;
    }
}
