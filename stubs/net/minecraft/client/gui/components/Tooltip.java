// Stand-in for the host (Minecraft 1.20.1): Tooltip, the hover text of a widget.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    /** create(message). */
    public static Tooltip m_257550_(Component message) {
        return new Tooltip(message);
    }
}
