// Stand-in for the host (Minecraft 1.20.1): RenderType, a kind of world geometry.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType SOLID = new RenderType();

    private RenderType() {
    }

    /** solid. */
    public static RenderType m_110451_() {
        return SOLID;
    }
}
