// Stand-in for the host (Minecraft 1.20.1): Component, a chat text.
package net.minecraft.network.chat;

public interface Component {
    /** literal(text). */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** empty(). */
    static MutableComponent m_237119_() {
        return new MutableComponent("");
    }

    /** The plain text of this component and its siblings, in order. */
    String getString();
}
