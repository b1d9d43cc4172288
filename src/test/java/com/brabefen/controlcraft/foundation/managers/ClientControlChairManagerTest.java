package com.brabefen.controlcraft.foundation.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabefen.controlcraft.content.blocks.controlchair.ControlChairBlockEntity;
import com.brabefen.controlcraft.content.gui.screens.ControlChairBindingsScreen;
import com.brabefen.controlcraft.example.ExampleHost;
import com.brabefen.controlcraft.foundation.data.WorldBlockPos;
import com.brabefen.controlcraft.registry.ControlCraftAllKeyBindings;
import com.brabefen.controlcraft.registry.ControlCraftBlocks;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.valkyrienskies.mod.common.StandInShip;

class ClientControlChairManagerTest {

    private static ExampleHost host;

    @BeforeAll
    static void boot() throws ReflectiveOperationException {
        host = new ExampleHost();
    }

    @Test
    void sittingFindsTheChairAndTheToggleKeySwitchesCapture() {
        BlockPos pos = new BlockPos(0, 1, 2);
        sit(pos, 0.0F);
        assertEquals(WorldBlockPos.of(host.level(), pos), ClientControlChairManager.snapshot().chairPos());

        tap(GLFW.GLFW_KEY_K);
        assertTrue(ClientControlChairManager.isInputCaptured());
        assertEquals("Control Chair Input: Captured", actionBar());
        // The toggle key itself is never captured, so it switches back.
        tap(GLFW.GLFW_KEY_K);
        assertFalse(ClientControlChairManager.isInputCaptured());
        assertEquals("Control Chair Input: Vanilla", actionBar());

        host.player.m_8127_();
        assertTrue(host.tickUntil(() -> !ClientControlChairManager.hasActiveChair(), 20));
        assertNull(ClientControlChairManager.snapshot().chairPos());
    }

    // Captured keys and mouse buttons reach the chair, not vanilla; Escape, F5 and LINK_LAST_CAMERA still reach vanilla.
    @Test
    void capturedInputGoesToTheChairAndExemptKeysToVanilla() {
        BlockPos pos = new BlockPos(4, 1, 2);
        sit(pos, 0.0F);
        tap(GLFW.GLFW_KEY_K);
        ControlChairBlockEntity chair = (ControlChairBlockEntity) host.level().m_7702_(pos);
        KeyMapping w = probe(GLFW.GLFW_KEY_W);
        KeyMapping escape = probe(GLFW.GLFW_KEY_ESCAPE);

        host.press(GLFW.GLFW_KEY_W);
        host.press(GLFW.GLFW_KEY_SPACE);
        host.client.f_91067_.onPress(host.client.m_91268_().m_85439_(), GLFW.GLFW_MOUSE_BUTTON_MIDDLE, GLFW.GLFW_PRESS, 0);
        assertTrue(host.tickUntil(() -> chair.plant().output("ly") > 0.5
                && chair.plant().output("b0") == 1.0 && chair.plant().output("b15") == 1.0, 40));
        assertFalse(w.m_90857_() || w.m_90859_());
        assertFalse(host.client.f_91067_.isMiddlePressed());
        host.release(GLFW.GLFW_KEY_W);
        assertTrue(host.tickUntil(() -> chair.plant().output("ly") == 0.0, 40));

        tap(GLFW.GLFW_KEY_ESCAPE);
        assertTrue(escape.m_90859_());
        tap(GLFW.GLFW_KEY_F5);
        assertEquals(CameraType.THIRD_PERSON_BACK, host.client.f_91066_.m_92176_());
        host.client.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        host.press(GLFW.GLFW_KEY_U);
        assertTrue(ControlCraftAllKeyBindings.LINK_LAST_CAMERA.get().m_90859_());
        host.release(GLFW.GLFW_KEY_U);

        tap(GLFW.GLFW_KEY_O);
        assertInstanceOf(ControlChairBindingsScreen.class, host.client.f_91080_);
        // With a screen open nothing is captured: Escape goes to the screen and closes it.
        tap(GLFW.GLFW_KEY_ESCAPE);
        assertNull(host.client.f_91080_);
    }

    // The lock holds the angles against mouse turns; ABSOLUTE mode drops it and refuses lock and reset.
    @Test
    void viewLockHoldsTheViewAndIsRefusedInAbsoluteMode() {
        BlockPos pos = new BlockPos(8, 1, 2);
        sit(pos, 0.0F);
        LocalPlayer player = host.client.f_91074_;
        player.m_146922_(30.0F);
        host.tick();
        tap(GLFW.GLFW_KEY_L);
        assertTrue(ClientControlChairManager.isViewLockActive());
        assertEquals("Control Chair View Lock: Locked", actionBar());
        host.client.f_91067_.onMove(host.client.m_91268_().m_85439_(), 300.0, 120.0);
        player.m_146926_(40.0F);
        host.tick(2);
        assertEquals(30.0F, player.m_146908_(), 1e-3);
        assertEquals(0.0F, player.m_146909_(), 1e-3);

        setAbsolute(pos);
        assertFalse(ClientControlChairManager.isViewLockActive());
        tap(GLFW.GLFW_KEY_L);
        assertFalse(ClientControlChairManager.isViewLockActive());
        assertEquals("Control Chair View Lock: Unavailable In Absolute View", actionBar());
        tap(GLFW.GLFW_KEY_J);
        assertEquals("Control Chair View Reset: Unavailable In Absolute View", actionBar());
    }

    // Reset turns to the chair's facing; on a ship that facing is ship-local, and the player's angles are
    // kept ship-local on sitting, then turned to world angles when the chair goes ABSOLUTE.
    @Test
    void resetAndShipReconcileUseTheChairFrame() {
        BlockPos ground = new BlockPos(12, 1, 2);
        // Placed by a player looking west (yaw 90), the chair faces east: yaw -90.
        sit(ground, 90.0F);
        LocalPlayer player = host.client.f_91074_;
        player.m_146922_(20.0F);
        player.m_146926_(35.0F);
        tap(GLFW.GLFW_KEY_J);
        assertEquals("Control Chair View: Reset To Chair Facing", actionBar());
        assertEquals(-90.0F, player.m_146908_(), 1e-3);
        assertEquals(0.0F, player.m_146909_(), 1e-3);

        BlockPos onShip = new BlockPos(16, 1, 2);
        StandInShip ship = new StandInShip(onShip, onShip);
        ship.rotation.rotateY(Math.toRadians(90.0));
        StandInShip.SHIPS.add(ship);
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        sit(onShip, 90.0F);
        assertEquals(0.0F, player.m_146908_(), 1e-3);
        player.m_146922_(20.0F);
        tap(GLFW.GLFW_KEY_J);
        assertEquals(-90.0F, player.m_146908_(), 1e-3);

        // Ship-local yaw -90 under the ship's 90 degree turn is world yaw 180.
        setAbsolute(onShip);
        assertEquals(180.0F, Math.abs(player.m_146908_()), 1e-3);
        StandInShip.SHIPS.remove(ship);
    }

    private static void sit(BlockPos pos, float placerYaw) {
        host.player.m_146922_(placerYaw);
        host.place(ControlCraftBlocks.CONTROL_CHAIR.get(), pos);
        host.tick();
        host.use(pos);
        WorldBlockPos chair = WorldBlockPos.of(host.level(), pos);
        assertTrue(host.tickUntil(() -> chair.equals(ClientControlChairManager.snapshot().chairPos()), 20));
    }

    private static void setAbsolute(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("RotationMode", "ABSOLUTE");
        host.level().m_7702_(pos).m_142466_(tag);
        ControlChairBlockEntity clientChair = (ControlChairBlockEntity) host.client.f_91073_.m_7702_(pos);
        assertTrue(host.tickUntil(() -> !clientChair.transformRotation(false), 20));
        host.tick();
    }

    private static KeyMapping probe(int key) {
        return new KeyMapping("test.probe." + key, InputConstants.Type.KEYSYM, key, "test");
    }

    private static void tap(int key) {
        host.press(key);
        host.release(key);
        host.tick();
    }

    private static String actionBar() {
        assertTrue(host.client.f_91074_.lastMessageOnActionBar);
        return host.client.f_91074_.lastMessage.getString();
    }
}
