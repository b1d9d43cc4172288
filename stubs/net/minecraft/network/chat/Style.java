// Stand-in for the host (Minecraft 1.20.1): Style, the (colour) style of a text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import javax.annotation.Nullable;

public final class Style {
    /** EMPTY: no colour. */
    public static final Style f_131099_ = new Style(null);

    @Nullable
    private final Integer color;

    private Style(@Nullable Integer color) {
        this.color = color;
    }

    /** withColor(formatting). */
    public Style m_131140_(ChatFormatting formatting) {
        return new Style(formatting.color);
    }

    /** withColor(rgb). */
    public Style m_178520_(int rgb) {
        return new Style(rgb);
    }
}
