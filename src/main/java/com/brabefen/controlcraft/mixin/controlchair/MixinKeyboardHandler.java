/*
 * Intercepts keyboard events at the start of vanilla keyPress and hands them to the chair input
 * code. This happens only while ClientControlChairManager reports input captured and
 * minecraft.f_91080_ is null. Forwarded keys are cancelled, so vanilla never sees them, while the
 * exempt keys keep their normal behavior.
 */
package com.brabefen.controlcraft.mixin.controlchair;

import com.mojang.blaze3d.platform.InputConstants;
import com.brabefen.controlcraft.foundation.input.ControlChairClientInput;
import com.brabefen.controlcraft.foundation.managers.ClientControlChairManager;
import com.brabefen.controlcraft.registry.ControlCraftAllKeyBindings;

import net.minecraft.client.KeyboardHandler;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public class MixinKeyboardHandler {

    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void controlCraft$captureChairKeyboard(long windowPointer, int key, int scanCode, int action, int modifiers, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.m_91087_();

        // Events whose window pointer differs from the client's m_91268_().m_85439_() value pass
        // through untouched.
        if (windowPointer != minecraft.m_91268_().m_85439_()) return;

        // 坐下时接管大部分键盘输入（ESC、切换视角键、链接相机键和保留键除外）
        if (ClientControlChairManager.isInputCaptured() && minecraft.f_91080_ == null) {
            // Built from both key code and scan code so the isActiveAndMatches checks below can
            // compare it against each binding.
            InputConstants.Key inputKey = InputConstants.m_84827_(key, scanCode);
            
            // Escape, the f_91066_.f_92103_ binding, LINK_LAST_CAMERA and reserved keys always
            // reach vanilla handling.
            if (key != GLFW.GLFW_KEY_ESCAPE && !minecraft.f_91066_.f_92103_.isActiveAndMatches(inputKey) && !ControlCraftAllKeyBindings.LINK_LAST_CAMERA.get().isActiveAndMatches(inputKey) && !ClientControlChairManager.isReservedKey(key, scanCode)) {
                // GLFW_REPEAT counts as pressed, so a held key keeps reporting true; only
                // GLFW_RELEASE gives false.
                boolean pressed = action != GLFW.GLFW_RELEASE;
                ControlChairClientInput.onCapturedKeyInput(key, pressed);
                // Cancelling at HEAD skips the whole vanilla keyPress body for this key.
                ci.cancel();
            }
        }
    }

}
