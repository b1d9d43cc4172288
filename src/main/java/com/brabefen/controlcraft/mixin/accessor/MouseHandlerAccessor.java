package com.brabefen.controlcraft.mixin.accessor;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes setters for MouseHandler's isLeftPressed, isMiddlePressed and isRightPressed flags, so
 * other code can overwrite the pressed state directly.
 */
@Mixin(MouseHandler.class)
public interface MouseHandlerAccessor {
    @Accessor("isLeftPressed")
    void controlCraft$setLeftPressed(boolean pressed);

    @Accessor("isMiddlePressed")
    void controlCraft$setMiddlePressed(boolean pressed);

    @Accessor("isRightPressed")
    void controlCraft$setRightPressed(boolean pressed);
}
