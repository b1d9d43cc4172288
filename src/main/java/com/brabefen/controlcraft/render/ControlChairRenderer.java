/*
 * Draws the control chair's handle model, animated by roll and pitch angles that the block entity
 * interpolates for the partial tick. The handle is turned to the chair's facing and shifted down
 * and forward. It is then rotated about that point and drawn into the solid buffer with the
 * block's own light.
 */
package com.brabefen.controlcraft.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;
import com.simibubi.create.foundation.render.CachedBufferer;
import com.simibubi.create.foundation.render.SuperByteBuffer;
import com.simibubi.create.foundation.utility.AngleHelper;
import com.brabefen.controlcraft.content.blocks.controlchair.ControlChairBlockEntity;
import com.brabefen.controlcraft.registry.ControlCraftPartialModels;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

public class ControlChairRenderer extends SafeBlockEntityRenderer<ControlChairBlockEntity> {

    /**
     * 10/20 = 0.5 of a block forward, applied after the facing turn so it follows the chair's
     * orientation.
     */
    private static final float HANDLE_FORWARD_OFFSET = 10 / 20.0f;  // Forward Z offset
    /**
     * 15/40 = 0.375 of a block, applied downward.
     */
    private static final float HANDLE_DOWN_OFFSET = 15 / 40.0f;     // Y offset

    @SuppressWarnings("unused")
    public ControlChairRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(ControlChairBlockEntity be, float partialTicks, PoseStack ms,
                              MultiBufferSource bufferSource, int light, int overlay) {
        BlockState state = be.m_58900_();
        Direction facing = be.getDirection();

        // Both angles take partialTicks, so the handle moves smoothly between ticks.
        float rollAngle = be.animatedHandleRoll(partialTicks);
        float pitchAngle = be.animatedHandlePitch(partialTicks);

        VertexConsumer solid = bufferSource.m_6299_(RenderType.m_110451_());
        SuperByteBuffer handle = CachedBufferer.partial(ControlCraftPartialModels.CHAIR_HANDLE, state);

        ms.m_85836_();
        ms.m_252880_(0.5f, 0.5f, 0.5f);
        // Turning to the facing first puts the later offset and both rotations in the chair's own
        // frame.
        ms.m_252781_(Axis.f_252436_.m_252977_(AngleHelper.horizontalAngle(facing)));
        ms.m_252880_(0, -HANDLE_DOWN_OFFSET, HANDLE_FORWARD_OFFSET);
        // Roll comes before pitch, and swapping them gives a different handle pose once both
        // angles are non-zero.
        ms.m_252781_(Axis.f_252403_.m_252977_(rollAngle));
        ms.m_252781_(Axis.f_252529_.m_252977_(pitchAngle));
        // Shifting back by half a block makes the model turn about the point set above instead of
        // its corner.
        ms.m_252880_(-0.5f, -0.5f, -0.5f);

        // Unlike the computer display, the handle uses the light passed in for the block.
        handle.light(light).renderInto(ms, solid);
        ms.m_85849_();
    }

    /**
     * The fixed value 1024 is eight times the computer renderer's 128.
     */
    public int m_142163_() {
        return 1024;
    }
}
