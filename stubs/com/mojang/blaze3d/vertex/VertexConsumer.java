// Stand-in for the host (Minecraft 1.20.1): VertexConsumer, a buffer that takes vertices (none are sent here).
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
