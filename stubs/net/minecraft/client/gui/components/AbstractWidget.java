// Stand-in for the host (Minecraft 1.20.1): AbstractWidget, a screen widget with bounds, message and state.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.network.chat.Component;

import java.util.function.Consumer;
import javax.annotation.Nullable;

public abstract class AbstractWidget implements LayoutElement {
    /** width. */
    protected int f_93618_;
    /** height. */
    protected int f_93619_;
    /** active: takes clicks and keys. */
    public boolean f_93623_ = true;
    /** visible: drawn and takes clicks and keys. */
    public boolean f_93624_ = true;
    /** isHovered, set when rendered. */
    protected boolean f_93622_;
    private int x;
    private int y;
    private boolean focused;
    private Component message;
    @Nullable
    private Tooltip tooltip;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    /** render: updates the hover state and draws a visible widget. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        if (!f_93624_) {
            return;
        }
        f_93622_ = mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
        m_87963_(graphics, mouseX, mouseY, partialTicks);
    }

    /** renderWidget. */
    public abstract void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks);

    /** isMouseOver: active, visible and under the point. */
    public boolean m_5953_(double mouseX, double mouseY) {
        return f_93623_ && f_93624_ && mouseX >= x && mouseY >= y && mouseX < x + f_93618_ && mouseY < y + f_93619_;
    }

    /** mouseClicked: a left click over the widget runs onClick. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || !m_5953_(mouseX, mouseY)) {
            return false;
        }
        m_5716_(mouseX, mouseY);
        return true;
    }

    /** onClick. */
    public void m_5716_(double mouseX, double mouseY) {
    }

    /** mouseDragged: a left drag runs onDrag. */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button != 0) {
            return false;
        }
        m_7212_(mouseX, mouseY, dragX, dragY);
        return true;
    }

    /** onDrag. */
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
    }

    /** keyPressed. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        return false;
    }

    /** isHoveredOrFocused. */
    public boolean m_198029_() {
        return f_93622_ || focused;
    }

    /** setFocused. */
    public void m_93692_(boolean focused) {
        this.focused = focused;
    }

    /** getMessage. */
    public Component m_6035_() {
        return message;
    }

    /** setMessage. */
    public void m_93666_(Component message) {
        this.message = message;
    }

    /** setTooltip. */
    public void m_257544_(@Nullable Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void m_252865_(int x) {
        this.x = x;
    }

    @Override
    public void m_253211_(int y) {
        this.y = y;
    }

    @Override
    public int m_252754_() {
        return x;
    }

    @Override
    public int m_252907_() {
        return y;
    }

    @Override
    public int m_5711_() {
        return f_93618_;
    }

    @Override
    public int m_93694_() {
        return f_93619_;
    }

    @Override
    public void m_264134_(Consumer<AbstractWidget> visitor) {
        visitor.accept(this);
    }
}
