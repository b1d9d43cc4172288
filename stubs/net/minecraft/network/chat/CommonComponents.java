// Stand-in for the host (Minecraft 1.20.1): CommonComponents, shared texts.
package net.minecraft.network.chat;

public class CommonComponents {
    /** GUI_DONE. */
    public static final Component f_130655_ = Component.m_237113_("Done");
    /** EMPTY. */
    public static final Component f_237098_ = Component.m_237119_();
}
