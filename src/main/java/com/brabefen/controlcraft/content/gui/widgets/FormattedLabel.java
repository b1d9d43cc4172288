package com.brabefen.controlcraft.content.gui.widgets;

import java.util.function.UnaryOperator;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * A line of text laid out like a widget. It takes no clicks, starts as wide as its text and as
 * tall as a small button row, and draws the text vertically centered.
 */
@OnlyIn(Dist.CLIENT)
public class FormattedLabel extends AbstractWidget {
    private static final int HEIGHT = 15;
    private static final int TEXT_COLOR = 0xFFFFFF;

    private UnaryOperator<Style> textStyle = UnaryOperator.identity();
    private Component text;

    public FormattedLabel(int x, int y, Component text) {
        super(x, y, font().m_92895_(text.getString()), HEIGHT, text);
        this.text = text;
        f_93623_ = false;
    }

    /**
     * The style is applied around the text, so colors set inside the text itself still win.
     */
    public FormattedLabel withTextStyle(UnaryOperator<Style> textStyle) {
        this.textStyle = textStyle;
        setTextOnly(text);
        return this;
    }

    public FormattedLabel withWidth(int width) {
        f_93618_ = width;
        return this;
    }

    /**
     * Changes the text; the width stays as it was.
     */
    public void setTextOnly(Component text) {
        this.text = text;
        m_93666_(Component.m_237119_().m_7220_(text).m_130938_(textStyle));
    }

    @Override
    public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        Font font = font();
        graphics.m_280614_(font, m_6035_(), m_252754_(), m_252907_() + (m_93694_() - font.f_92716_) / 2, TEXT_COLOR, false);
    }

    private static Font font() {
        return Minecraft.m_91087_().f_91062_;
    }
}
