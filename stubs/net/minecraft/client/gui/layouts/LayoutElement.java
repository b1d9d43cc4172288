// Stand-in for the host (Minecraft 1.20.1): LayoutElement, something a layout places.
package net.minecraft.client.gui.layouts;

import net.minecraft.client.gui.components.AbstractWidget;

import java.util.function.Consumer;

public interface LayoutElement {
    /** setX. */
    void m_252865_(int x);

    /** setY. */
    void m_253211_(int y);

    /** getX. */
    int m_252754_();

    /** getY. */
    int m_252907_();

    /** getWidth. */
    int m_5711_();

    /** getHeight. */
    int m_93694_();

    /** visitWidgets: every widget in this element. */
    void m_264134_(Consumer<AbstractWidget> visitor);
}
