/*
 * Draws a computer's screen contents on its block. It reads the screen's active list of render
 * commands and places a drawing surface from the block's reversed direction, the screen's offsets
 * and its display metrics. It then runs each command with a small depth nudge, so higher layers
 * and later commands sit in front. Nothing is drawn when there is no screen or the list is null or
 * empty.
 */
package com.brabefen.controlcraft.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;
import com.brabefen.controlcraft.content.links.computer.ComputerBlockEntity;
import com.brabefen.controlcraft.content.links.computer.ComputerDisplayMetrics;
import com.brabefen.controlcraft.content.links.computer.ComputerScreen;
import com.brabefen.controlcraft.content.links.computer.lua.render.RenderCmd;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;

public class ComputerBlockEntityRenderer extends SafeBlockEntityRenderer<ComputerBlockEntity> {

    @SuppressWarnings("unused")
    public ComputerBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(
            ComputerBlockEntity be,
            float partialTicks,
            PoseStack ms,
            MultiBufferSource bufferSource,
            int light,
            int overlay
    ) {
        if (be.getScreen() == null) return;

        List<RenderCmd> cmds = be.getScreen().getActiveDisplayList();
        // Returning before the first pose change keeps the stack balanced, since every push below
        // has a matching pop.
        if (cmds == null || cmds.isEmpty()) return;

        ComputerScreen screen = be.getScreen();
        // The opposite of the block's direction is the facing used for all placement and rotation
        // below.
        Direction facing = be.getDirection().m_122424_();
        ComputerDisplayMetrics metrics = screen.getDisplayMetrics();

        float offsetX = screen.getOffsetX();
        float offsetY = screen.getOffsetY();
        float offsetZ = screen.getOffsetZ();

        ms.m_85836_();

        ms.m_85837_(0.5, 0.5, 0.5);
        ms.m_85837_(0, 1.0, 0);
        ms.m_85837_(-facing.m_122429_() * 0.5, -facing.m_122430_() * 0.5, -facing.m_122431_() * 0.5);

        // The four horizontal faces turn about one axis by 180, 0, -90 or 90 degrees, while UP and
        // DOWN tilt about another.
        if (facing == Direction.NORTH) {
            ms.m_252781_(Axis.f_252436_.m_252977_(180));
        } else if (facing == Direction.SOUTH) {
            ms.m_252781_(Axis.f_252436_.m_252977_(0));
        } else if (facing == Direction.WEST) {
            ms.m_252781_(Axis.f_252436_.m_252977_(-90));
        } else if (facing == Direction.EAST) {
            ms.m_252781_(Axis.f_252436_.m_252977_(90));
        } else if (facing == Direction.UP) {
            ms.m_252781_(Axis.f_252529_.m_252977_(90));
        } else if (facing == Direction.DOWN) {
            ms.m_252781_(Axis.f_252529_.m_252977_(-90));
        }

        ms.m_252880_(offsetX, offsetY, offsetZ);
        // The 0.501 puts the surface slightly past half a block, just beyond the face.
        ms.m_85837_(0, 0, 0.501);

        // The surface is centred by moving left half its width and up half its height.
        ms.m_252880_(-metrics.surfaceWidth() * 0.5f, metrics.surfaceHeight() * 0.5f, 0f);
        // The negative height factor flips Y so that one unit equals one display pixel; a surface
        // width of 1.0 over 128 pixels gives 1/128 per pixel.
        ms.m_85841_(metrics.surfaceWidth() / (float) metrics.pixelWidth(),
                -metrics.surfaceHeight() / (float) metrics.pixelHeight(),
                1f);

        // Packed block and sky light at maximum brightness
        int fullBright = 15728880;

        float layerZStep = 0.0005f;
        float drawOrderZStep = 0.00001f;
        int drawOrder = 0;

        for (RenderCmd cmd : cmds) {
            ms.m_85836_();
            
            // For layer 2 and drawOrder 2 this is 2*0.0005 + 2*0.00001 = 0.00102. One layer step
            // equals 50 order steps, so layer decides depth as long as fewer than 50 commands are
            // drawn.
            float zOffset = cmd.layer() * layerZStep + drawOrder * drawOrderZStep;
            ms.m_252880_(0, 0, zOffset);
            
            // Commands get full brightness instead of the block's light, so the display does not
            // dim with its surroundings.
            cmd.execute(ms, bufferSource, fullBright, overlay, partialTicks);
            ms.m_85849_();
            drawOrder++;
        }

        ms.m_85849_();
    }

    /**
     * The fixed value 128 is an eighth of the chair renderer's 1024.
     */
    public int m_142163_() {
        return 128;
    }
}
