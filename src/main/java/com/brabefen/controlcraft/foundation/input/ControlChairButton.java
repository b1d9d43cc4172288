package com.brabefen.controlcraft.foundation.input;

/**
 * Serialized names become ControlChairPlant output names, and mask() gives each button the bit of
 * its ordinal, so reordering the constants changes both.
 */
public enum ControlChairButton {
    B0, B1, B2, B3, B4, B5, B6, B7,
    B8, B9, B10, B11, B12, B13, B14, B15;

    public static final ControlChairButton[] VALUES = values();

    public long mask() {
        return 1L << ordinal();
    }

    public String serializedName() {
        return "b" + ordinal();
    }
}
