// Stand-in for the host (Minecraft 1.20.1): Screen, a GUI screen that holds widgets and hands them input.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import org.lwjgl.glfw.GLFW;

public class Screen {
    /** title. */
    protected final Component f_96539_;
    /** minecraft. */
    protected Minecraft f_96541_;
    /** font. */
    protected Font f_96547_;
    /** width. */
    public int f_96543_;
    /** height. */
    public int f_96544_;
    private final List<AbstractWidget> children = new ArrayList<>();
    @Nullable
    private AbstractWidget focused;
    private boolean dragging;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** init(minecraft, width, height): sets the size, drops the widgets and runs init(). */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        children.clear();
        focused = null;
        m_7856_();
    }

    /** init: adds the widgets. */
    protected void m_7856_() {
    }

    /** tick. */
    public void m_86600_() {
    }

    /** isPauseScreen: whether the game pauses while this screen is open. */
    public boolean m_7043_() {
        return true;
    }

    /** onClose. */
    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    /** addRenderableWidget. */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        children.add(widget);
        return widget;
    }

    /** children: the widgets, in the order added. */
    public List<AbstractWidget> m_6702_() {
        return children;
    }

    /** render: draws the widgets. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        for (AbstractWidget widget : children) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTicks);
        }
    }

    /** keyPressed: Escape closes, other keys go to the focused widget. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return focused != null && focused.m_7933_(keyCode, scanCode, modifiers);
    }

    /** mouseClicked: the first widget that takes the click becomes focused. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : children) {
            if (widget.m_6375_(mouseX, mouseY, button)) {
                if (focused != null) {
                    focused.m_93692_(false);
                }
                focused = widget;
                widget.m_93692_(true);
                dragging = button == 0;
                return true;
            }
        }
        return false;
    }

    /** mouseReleased: ends a drag. */
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        dragging = false;
        return button == 0 && children.stream().anyMatch(widget -> widget.m_5953_(mouseX, mouseY));
    }

    /** mouseDragged: goes to the widget the drag started on. */
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return dragging && focused != null && focused.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /** mouseMoved. */
    public void m_94757_(double mouseX, double mouseY) {
    }
}
