// Stand-in for the host (Minecraft 1.20.1): BlockEntityRendererProvider, makes a block entity renderer.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** create. */
    BlockEntityRenderer<T> m_173570_(Context context);

    /** What renderers are made with; the host has nothing to put in it. */
    class Context {
    }
}
