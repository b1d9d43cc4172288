// Stand-in for the host (Minecraft 1.20.1): AbstractSliderButton, a widget holding a 0..1 value set by the mouse.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    /** value, 0..1. */
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    /** updateMessage. */
    protected abstract void m_5695_();

    /** applyValue: called after the value changed. */
    protected abstract void m_5697_();

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        setValueFromMouse(mouseX);
    }

    @Override
    protected void m_7212_(double mouseX, double mouseY, double dragX, double dragY) {
        setValueFromMouse(mouseX);
    }

    /** The 4 px at each end are the handle's half width: the value runs over the rest. */
    private void setValueFromMouse(double mouseX) {
        double previous = f_93577_;
        f_93577_ = Math.max(0.0, Math.min(1.0, (mouseX - (m_252754_() + 4)) / (f_93618_ - 8)));
        if (previous != f_93577_) {
            m_5697_();
        }
        m_5695_();
    }
}
