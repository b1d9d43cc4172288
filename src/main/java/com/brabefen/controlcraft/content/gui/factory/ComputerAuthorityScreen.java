package com.brabefen.controlcraft.content.gui.factory;

import com.simibubi.create.foundation.gui.AbstractSimiScreen;
import com.brabefen.controlcraft.content.links.computer.ComputerAuthoritySnapshot;
import com.brabefen.controlcraft.content.links.computer.ComputerBlockEntity;
import com.brabefen.controlcraft.foundation.BlockEntityGetter;
import com.brabefen.controlcraft.foundation.network.packets.specific.ComputerAuthorityReleasePacket;
import com.brabefen.controlcraft.foundation.network.packets.specific.ComputerAuthorityRequestPacket;
import com.brabefen.controlcraft.registry.ControlCraftPackets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Shows the computer's network authority as this client last heard it, with buttons to ask the
 * server for it or give it back.
 */
@OnlyIn(Dist.CLIENT)
public class ComputerAuthorityScreen extends AbstractSimiScreen {
    /**
     * Wide enough for "Owner: " and a 36-character UUID.
     */
    private static final int WINDOW_WIDTH = 280;
    private static final int WINDOW_HEIGHT = 96;
    private static final int PADDING = 10;
    private static final int LINE_SPACING = 12;
    private static final int BUTTON_WIDTH = 96;
    private static final int BUTTON_HEIGHT = 15;
    private static final int TITLE_COLOR = 0xF1F4FB;
    private static final int LABEL_COLOR = 0xD7DEEB;
    private static final int PANEL_COLOR = 0xFF383C44;

    private static final Component TITLE = Component.m_237113_("Computer");

    private final BlockPos pos;

    public ComputerAuthorityScreen(BlockPos pos) {
        super(TITLE);
        this.pos = pos;
    }

    @Override
    protected void m_7856_() {
        setWindowSize(WINDOW_WIDTH, WINDOW_HEIGHT);
        super.m_7856_();
        int y = guiTop + windowHeight - PADDING - BUTTON_HEIGHT;
        m_142416_(Button.m_253074_(Component.m_237113_("Request Authority"),
                        button -> ControlCraftPackets.getChannel().sendToServer(new ComputerAuthorityRequestPacket(pos)))
                .m_252987_(guiLeft + PADDING, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_("Release Authority"),
                        button -> ControlCraftPackets.getChannel().sendToServer(new ComputerAuthorityReleasePacket(pos)))
                .m_252987_(guiLeft + windowWidth - PADDING - BUTTON_WIDTH, y, BUTTON_WIDTH, BUTTON_HEIGHT)
                .m_253136_());
    }

    @Override
    protected void renderWindow(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        graphics.m_280509_(guiLeft, guiTop, guiLeft + windowWidth, guiTop + windowHeight, PANEL_COLOR);
        graphics.m_280653_(f_96547_, TITLE, guiLeft + windowWidth / 2, guiTop + PADDING, TITLE_COLOR);

        // Read every frame, so a sync from the server shows at once and the count runs down.
        Level level = Minecraft.m_91087_().f_91073_;
        ComputerAuthoritySnapshot authority = BlockEntityGetter
                .getLevelBlockEntityAt(level, pos, ComputerBlockEntity.class)
                .map(ComputerBlockEntity::authority)
                .orElseGet(ComputerAuthoritySnapshot::none);
        long ticksLeft = level == null ? 0L : Math.max(0L, authority.leaseExpireTick() - level.m_46467_());
        String owner = authority.ownerId() == null ? "none" : authority.ownerId().toString();

        int x = guiLeft + PADDING;
        int y = guiTop + PADDING + LINE_SPACING;
        graphics.m_280056_(f_96547_, "Mode: " + authority.mode().serializedName(), x, y, LABEL_COLOR, false);
        graphics.m_280056_(f_96547_, "Owner: " + owner, x, y + LINE_SPACING, LABEL_COLOR, false);
        graphics.m_280056_(f_96547_, "Ticks left: " + ticksLeft, x, y + 2 * LINE_SPACING, LABEL_COLOR, false);
    }
}
