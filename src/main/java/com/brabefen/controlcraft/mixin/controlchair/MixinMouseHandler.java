/*
 * Routes mouse buttons and look movement to the chair input code while a chair holds the input.
 * Button events are forwarded and cancelled under the same window, capture and f_91080_ checks as
 * the keyboard mixin. turnPlayer is cancelled when the manager asks for locked turning: the
 * current velocities go to captureLockedMouseTurn and the locked view is reapplied. Otherwise the
 * turn baseline is reset and vanilla turning runs.
 */
package com.brabefen.controlcraft.mixin.controlchair;

import com.brabefen.controlcraft.foundation.input.ControlChairClientInput;
import com.brabefen.controlcraft.foundation.managers.ClientControlChairManager;
import com.brabefen.controlcraft.mixin.accessor.MouseHandlerAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MixinMouseHandler {

    @Inject(method = "onPress", at = @At("HEAD"), cancellable = true)
    private void controlCraft$captureChairMouseButtons(long windowPointer, int button, int action, int modifiers, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.m_91087_();

        if (windowPointer != minecraft.m_91268_().m_85439_()) return;

        if (ClientControlChairManager.isInputCaptured() && minecraft.f_91080_ == null) {
            boolean pressed = action != GLFW.GLFW_RELEASE;

            ControlChairClientInput.onCapturedMouseButton(button, pressed);
            // Cancelling here means vanilla button handling never runs for captured clicks.
            ci.cancel();
        }
    }

    @Unique
    private static boolean controlCraft$turnCancelled;

    @Inject(method = "turnPlayer", at = @At("HEAD"), cancellable = true)
    private void controlCraft$captureChairMouseTurn(CallbackInfo ci) {
        // turnPlayer zeroes the accumulated movement only when it runs. What gathered while the
        // locked turn was cancelled is dropped once, so the first free turn does not apply it.
        boolean cancelled = ClientControlChairManager.shouldCancelMouseTurn();
        if (controlCraft$turnCancelled && !cancelled) {
            ((MouseHandlerAccessor) this).controlCraft$setAccumulatedDX(0.0);
            ((MouseHandlerAccessor) this).controlCraft$setAccumulatedDY(0.0);
        }
        // Recorded before the no-chair return below, so that call's decision is also remembered.
        controlCraft$turnCancelled = cancelled;

        // With no active chair, vanilla turning runs even if shouldCancelMouseTurn returned true.
        if (!ClientControlChairManager.hasActiveChair()) {
            ControlChairClientInput.resetMouseTurnBaseline();
            return;
        }

        if (cancelled) {
            // The cast through Object is needed because the mixin class is not itself declared as
            // a MouseHandler.
            MouseHandler self = (MouseHandler)(Object)this;
            ControlChairClientInput.captureLockedMouseTurn(self.getXVelocity(), self.getYVelocity());
            ClientControlChairManager.applyLockedView();
            ci.cancel();
        } else {
            ControlChairClientInput.resetMouseTurnBaseline();
        }
    }
}
