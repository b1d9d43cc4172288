// Stand-in for the host (Minecraft 1.20.1): Layout, an element that places child elements.
package net.minecraft.client.gui.layouts;

public interface Layout extends LayoutElement {
    /** arrangeElements: places the children and updates this layout's size. */
    void m_264036_();
}
