package com.brabefen.controlcraft.mixin.accessor;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes setters for MouseHandler's isLeftPressed, isMiddlePressed and isRightPressed flags, so
 * other code can overwrite the pressed state directly, and for its accumulated mouse movement.
 */
@Mixin(MouseHandler.class)
public interface MouseHandlerAccessor {
    @Accessor("isLeftPressed")
    void controlCraft$setLeftPressed(boolean pressed);

    @Accessor("isMiddlePressed")
    void controlCraft$setMiddlePressed(boolean pressed);

    @Accessor("isRightPressed")
    void controlCraft$setRightPressed(boolean pressed);

    @Accessor("accumulatedDX")
    void controlCraft$setAccumulatedDX(double accumulatedDX);

    @Accessor("accumulatedDY")
    void controlCraft$setAccumulatedDY(double accumulatedDY);
}
