// Stand-in for the host (Create): SuperByteBuffer, a model's vertices drawn with a pose and light.
package com.simibubi.create.foundation.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import org.joml.Matrix4f;

public class SuperByteBuffer {
    /** A copy of the pose matrix of the last renderInto; null before the first (the host's record). */
    @Nullable
    public Matrix4f renderedPose;
    private int packedLight;

    public SuperByteBuffer light(int packedLight) {
        this.packedLight = packedLight;
        return this;
    }

    /** The host loads no model geometry, so no vertex reaches the consumer; the pose is kept. */
    public void renderInto(PoseStack ms, VertexConsumer consumer) {
        renderedPose = new Matrix4f(ms.m_85850_().m_252922_());
    }
}
