// Stand-in for the host (Minecraft 1.20.1): GuiGraphics, which here keeps the text drawn instead of drawing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** Every string drawn, in drawing order (the host's record of what was shown). */
    public final List<String> drawnText = new ArrayList<>();

    /** fill. */
    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
    }

    /** fillGradient. */
    public void m_280024_(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
    }

    /** hLine. */
    public void m_280656_(int minX, int maxX, int y, int color) {
    }

    /** enableScissor. */
    public void m_280588_(int minX, int minY, int maxX, int maxY) {
    }

    /** disableScissor. */
    public void m_280618_() {
    }

    /** drawString(font, text, x, y, color, shadow): returns the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        drawnText.add(text);
        return x + font.m_92895_(text);
    }

    /** drawString(font, component, x, y, color, shadow). */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    /** drawCenteredString: centred on x, with shadow. */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        String string = text.getString();
        m_280056_(font, string, x - font.m_92895_(string) / 2, y, color, true);
    }
}
