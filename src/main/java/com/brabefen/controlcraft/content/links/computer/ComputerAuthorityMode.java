/*
 * Three authority modes, each serialized as its lowercase constant name, such as "leased".
 */
package com.brabefen.controlcraft.content.links.computer;

import java.util.Locale;

public enum ComputerAuthorityMode {
    NONE,
    LEASED,
    FORCED;

    public String serializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
