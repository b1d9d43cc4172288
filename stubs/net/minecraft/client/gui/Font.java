// Stand-in for the host (Minecraft 1.20.1): Font, text metrics (every glyph 6 px wide, lines 9 px high).
package net.minecraft.client.gui;

public class Font {
    private static final int GLYPH_WIDTH = 6;

    /** lineHeight. */
    public final int f_92716_ = 9;

    /** width(text) in pixels. */
    public int m_92895_(String text) {
        return text.length() * GLYPH_WIDTH;
    }

    /** plainSubstrByWidth: the longest start of text no wider than maxWidth. */
    public String m_92834_(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth) / GLYPH_WIDTH));
    }
}
