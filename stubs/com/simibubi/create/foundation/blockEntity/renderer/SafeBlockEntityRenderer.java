// Stand-in for the host (Create): SafeBlockEntityRenderer, renders only block entities that are in a level.
package com.simibubi.create.foundation.blockEntity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class SafeBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    @Override
    public final void m_6922_(T be, float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int light,
                              int overlay) {
        if (isInvalid(be)) {
            return;
        }
        renderSafe(be, partialTicks, ms, bufferSource, light, overlay);
    }

    protected abstract void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource bufferSource,
                                       int light, int overlay);

    /**
     * Create also skips block entities whose block is air; this stub checks only for a level.
     */
    public boolean isInvalid(T be) {
        return be.m_58904_() == null;
    }
}
