// Stand-in for the host (Minecraft 1.20.1): BlockEntityRenderer, draws a block entity each frame.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRenderer<T extends BlockEntity> {
    /** render. */
    void m_6922_(T be, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay);

    /** getViewDistance, in blocks. */
    default int m_142163_() {
        return 64;
    }
}
