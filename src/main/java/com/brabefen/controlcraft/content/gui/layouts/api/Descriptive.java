package com.brabefen.controlcraft.content.gui.layouts.api;

/**
 * An enum whose constants carry a display name and description, registered with LangUtils.
 */
public interface Descriptive<T extends Enum<T>> {

    T self();

    Class<T> clazz();
}
