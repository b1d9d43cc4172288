/*
 * Defines the two chair view rotation choices, each with a display name and description lines.
 * Each constant's constructor registers these with LangUtils as defaults keyed by the enum class
 * and the constant itself, so they are registered once the enum class initializes. register adds
 * one description for the type as a whole.
 */
package com.brabefen.controlcraft.foundation.type.descriptive;

import com.brabefen.controlcraft.content.gui.layouts.api.Descriptive;
import com.brabefen.controlcraft.utils.ComponentUtils;
import com.brabefen.controlcraft.utils.LangUtils;

import java.util.List;

import net.minecraft.network.chat.Component;

public enum ControlChairRotationMode implements Descriptive<ControlChairRotationMode> {
    FOLLOW_SHIP(Component.m_237113_("Follow Ship"), ComponentUtils.literals("Rotate View Along With The Mounted Ship")),
    ABSOLUTE(Component.m_237113_("Absolute"), ComponentUtils.literals("Keep View Rotation Independent From The Mounted Ship"));

    ControlChairRotationMode(Component name, List<Component> description){
        LangUtils.registerDefaultName(clazz(), self(), name);
        LangUtils.registerDefaultDescription(clazz(), self(), description);
    }

    @Override
    public ControlChairRotationMode self() {
        return this;
    }

    @Override
    public Class<ControlChairRotationMode> clazz() {
        return ControlChairRotationMode.class;
    }

    /**
     * Calling this static method also forces class initialization, so the per-constant defaults
     * are registered no later than this type-level description.
     */
    public static void register(){
        LangUtils.registerDefaultDescription(ControlChairRotationMode.class, ComponentUtils.literals("Control Chair Rotation Settings"));
    }

}
