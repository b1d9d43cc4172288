/*
 * Client-side tests of ClientControlChairManager, run through ExampleHost: a chair is placed and
 * used, key, mouse and tick events are fed through the host, and the results are read back from
 * the manager, the player's angles, the action bar text and the chair block entity's plant
 * outputs. All tests share one host and one level, so each test uses its own chair position and
 * removes the ship it registers. The sit, tap and setAbsolute helpers end by ticking or waiting on
 * ticks, so the manager has run before the next assertion.
 */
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
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsStore;
import com.brabefen.controlcraft.registry.ControlCraftAllKeyBindings;
import com.brabefen.controlcraft.registry.ControlCraftBlocks;
import com.mojang.blaze3d.platform.InputConstants;
import com.simibubi.create.content.contraptions.actors.seat.SeatBlock;
import com.simibubi.create.content.contraptions.actors.seat.SeatEntity;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import org.valkyrienskies.mod.common.StandInShip;

class ClientControlChairManagerTest {

    /**
     * Built once in boot and shared by every test; each test uses its own chair position, such as
     * (0,1,2), (4,1,2) or (8,1,2), so the chairs stay apart.
     */
    private static ExampleHost host;

    @BeforeAll
    static void boot() throws ReflectiveOperationException {
        host = new ExampleHost();
        // The bindings file under target/game is shared by the test classes: start from the defaults.
        ControlChairBindingsStore.replace(ControlChairBindingsProfile.defaults());
    }

    // Sitting finds the chair; K (never captured itself) toggles capture both ways; getting off or a plain seat is no chair.
    @Test
    void sittingFindsTheChairAndTheToggleKeySwitchesCapture() {
        BlockPos pos = new BlockPos(0, 1, 2);
        sit(pos, 0.0F);
        assertEquals(WorldBlockPos.of(host.level(), pos), ClientControlChairManager.snapshot().chairPos());

        // Each K tap is checked through actionBar, which also fails if the message went somewhere
        // other than the action bar.
        tap(GLFW.GLFW_KEY_K);
        assertTrue(ClientControlChairManager.isInputCaptured());
        assertEquals("Control Chair Input: Captured", actionBar());
        tap(GLFW.GLFW_KEY_K);
        assertFalse(ClientControlChairManager.isInputCaptured());
        assertEquals("Control Chair Input: Vanilla", actionBar());

        host.player.m_8127_();
        // Waits up to 20 ticks for the manager to drop the chair; the seat entity used for sitting
        // must also be gone from the level.
        assertTrue(host.tickUntil(() -> !ClientControlChairManager.hasActiveChair(), 20));
        assertTrue(host.level().entities().stream().noneMatch(SeatEntity.class::isInstance));
        assertNull(ClientControlChairManager.snapshot().chairPos());
        BlockPos seatPos = new BlockPos(0, 1, 6);
        // A Create SeatBlock with a SeatEntity placed over it at (0.5, 1.0, 6.5) gives a seat that
        // is not a control chair.
        host.place(new SeatBlock(BlockBehaviour.Properties.m_284310_()), seatPos);
        SeatEntity seat = new SeatEntity(host.level(), seatPos);
        seat.m_6034_(0.5, 1.0, 6.5);
        host.level().m_7967_(seat);
        host.player.m_20329_(seat);
        // Waits until host.client.f_91074_.m_20202_() is non-null, then ticks once more so the
        // manager has run with the new seat before the assert.
        assertTrue(host.tickUntil(() -> host.client.f_91074_.m_20202_() != null, 20));
        host.tick();
        assertFalse(ClientControlChairManager.hasActiveChair());
    }

    // Captured keys and mouse reach the chair, not vanilla; Escape, F5, LINK_LAST_CAMERA reach vanilla; O's screen gets input.
    @Test
    void capturedInputGoesToTheChairAndExemptKeysToVanilla() {
        BlockPos pos = new BlockPos(4, 1, 2);
        sit(pos, 0.0F);
        tap(GLFW.GLFW_KEY_K);
        ControlChairBlockEntity chair = (ControlChairBlockEntity) host.level().m_7702_(pos);
        // These probes are extra KeyMappings on W and Escape, used to see whether vanilla key
        // handling received a press.
        KeyMapping w = probe(GLFW.GLFW_KEY_W);
        KeyMapping escape = probe(GLFW.GLFW_KEY_ESCAPE);

        host.press(GLFW.GLFW_KEY_W);
        host.press(GLFW.GLFW_KEY_SPACE);
        host.client.f_91067_.onPress(host.client.m_91268_().m_85439_(), GLFW.GLFW_MOUSE_BUTTON_MIDDLE, GLFW.GLFW_PRESS, 0);
        // The captured W, Space and middle-button presses are checked only through the plant
        // outputs, which are polled for up to 40 ticks.
        assertTrue(host.tickUntil(() -> chair.plant().output("ly") > 0.5
                && chair.plant().output("b0") == 1.0 && chair.plant().output("b15") == 1.0, 40));
        // While input is captured, neither probe query on W is true and the mouse handler records
        // no middle press.
        assertFalse(w.m_90857_() || w.m_90859_());
        assertFalse(host.client.f_91067_.isMiddlePressed());
        host.release(GLFW.GLFW_KEY_W);
        // Releasing W must bring ly back to exactly 0.0, not just below 0.5.
        assertTrue(host.tickUntil(() -> chair.plant().output("ly") == 0.0, 40));

        tap(GLFW.GLFW_KEY_ESCAPE);
        assertTrue(escape.m_90859_());
        tap(GLFW.GLFW_KEY_F5);
        assertEquals(CameraType.THIRD_PERSON_BACK, host.client.f_91066_.m_92176_());
        // Puts the camera back to first person after the F5 check.
        host.client.f_91066_.m_92157_(CameraType.FIRST_PERSON);
        host.press(GLFW.GLFW_KEY_U);
        assertTrue(ControlCraftAllKeyBindings.LINK_LAST_CAMERA.get().m_90859_());
        host.release(GLFW.GLFW_KEY_U);

        tap(GLFW.GLFW_KEY_O);
        Screen screen = host.client.f_91080_;
        assertInstanceOf(ControlChairBindingsScreen.class, screen);
        // Picks the second Button whose m_5711_() is 102, so the order of m_6702_() decides which
        // slot is clicked.
        AbstractWidget slot = screen.m_6702_().stream().filter(b -> b instanceof Button && b.m_5711_() == 102).toList().get(1);
        click(slot);
        // After the slot is clicked, Escape does not close the screen; after a second click and a
        // D tap, Escape does close it and no screen is left open.
        tap(GLFW.GLFW_KEY_ESCAPE);
        assertInstanceOf(ControlChairBindingsScreen.class, host.client.f_91080_);
        click(slot);
        tap(GLFW.GLFW_KEY_D);
        tap(GLFW.GLFW_KEY_ESCAPE);
        assertNull(host.client.f_91080_);
    }

    // The lock holds the angles against mouse turns, and unlocking keeps them; ABSOLUTE mode drops it and refuses lock and reset.
    @Test
    void viewLockHoldsTheViewAndIsRefusedInAbsoluteMode() {
        BlockPos pos = new BlockPos(8, 1, 2);
        sit(pos, 0.0F);
        LocalPlayer player = host.client.f_91074_;
        // Yaw 30 is set and a tick is run before locking, so the lock holds 30 and pitch 0.
        player.m_146922_(30.0F);
        host.tick();
        tap(GLFW.GLFW_KEY_L);
        assertTrue(ClientControlChairManager.isViewLockActive());
        assertEquals("Control Chair View Lock: Locked", actionBar());
        // A mouse move to (300, 120) and a direct m_146926_(40) during the lock both leave the
        // angles unchanged after the next tick.
        host.client.f_91067_.onMove(host.client.m_91268_().m_85439_(), 300.0, 120.0);
        player.m_146926_(40.0F);
        host.tick();
        assertEquals(30.0F, player.m_146908_(), 1e-3);
        assertEquals(0.0F, player.m_146909_(), 1e-3);
        tap(GLFW.GLFW_KEY_L);
        assertEquals("Control Chair View Lock: Free Look", actionBar());
        host.tick();
        assertEquals(30.0F, player.m_146908_(), 1e-3);
        assertEquals(0.0F, player.m_146909_(), 1e-3);
        // The lock is turned on again here, so the check after setAbsolute shows that ABSOLUTE
        // mode clears an active lock.
        tap(GLFW.GLFW_KEY_L);

        setAbsolute(pos);
        assertFalse(ClientControlChairManager.isViewLockActive());
        tap(GLFW.GLFW_KEY_L);
        assertFalse(ClientControlChairManager.isViewLockActive());
        assertEquals("Control Chair View Lock: Unavailable In Absolute View", actionBar());
        tap(GLFW.GLFW_KEY_J);
        assertEquals("Control Chair View Reset: Unavailable In Absolute View", actionBar());
    }

    // Reset turns to the chair facing (ship-local on a ship); sitting on a turned ship keeps the world view in local angles, then ABSOLUTE goes world.
    @Test
    void resetAndShipReconcileUseTheChairFrame() {
        BlockPos ground = new BlockPos(12, 1, 2);
        // With the chair placed at yaw 90, reset gives yaw -90 and pitch 0, whatever yaw 20 and
        // pitch 35 were set just before.
        sit(ground, 90.0F);
        LocalPlayer player = host.client.f_91074_;
        player.m_146922_(20.0F);
        player.m_146926_(35.0F);
        tap(GLFW.GLFW_KEY_J);
        assertEquals("Control Chair View: Reset To Chair Facing", actionBar());
        assertEquals(-90.0F, player.m_146908_(), 1e-3);
        assertEquals(0.0F, player.m_146909_(), 1e-3);

        BlockPos onShip = new BlockPos(16, 1, 2);
        // A ship at onShip, turned 90 degrees about Y, is added to the static StandInShip.SHIPS
        // list for this test.
        StandInShip ship = new StandInShip(onShip, onShip);
        ship.rotation.rotateY(Math.toRadians(90.0));
        StandInShip.SHIPS.add(ship);
        player.m_146922_(0.0F);
        player.m_146926_(0.0F);
        sit(onShip, 90.0F);
        // The world view (yaw 0) is kept: on a ship turned 90 degrees that is ship-local yaw 90.
        assertEquals(90.0F, player.m_146908_(), 1e-3);
        host.tick();
        assertEquals(0.0F, host.client.f_91063_.m_109153_().m_253058_().x(), 1e-3);
        player.m_146922_(20.0F);
        // Reset on the ship gives ship-local yaw -90, the same number as on the ground chair,
        // because both chairs were placed at yaw 90.
        tap(GLFW.GLFW_KEY_J);
        assertEquals(-90.0F, player.m_146908_(), 1e-3);

        setAbsolute(onShip);
        // Only the magnitude 180 is asserted, because 180 and -180 face the same way.
        assertEquals(180.0F, Math.abs(player.m_146908_()), 1e-3);
        // SHIPS is static, so without this removal the ship would still be listed for any later
        // test.
        StandInShip.SHIPS.remove(ship);
    }

    /**
     * Clears any open screen and sets the placer yaw, which fixes the facing that reset later
     * turns to. It then places and uses the chair and waits up to 20 ticks for the manager to
     * report this exact chair; a failed sit stops the test here.
     */
    private static void sit(BlockPos pos, float placerYaw) {
        host.client.m_91152_(null);
        host.player.m_146922_(placerYaw);
        host.place(ControlCraftBlocks.CONTROL_CHAIR.get(), pos);
        host.tick();
        host.use(pos);
        WorldBlockPos chair = WorldBlockPos.of(host.level(), pos);
        assertTrue(host.tickUntil(() -> chair.equals(ClientControlChairManager.snapshot().chairPos()), 20));
    }

    /**
     * Loads a tag with RotationMode ABSOLUTE into the block entity from host.level(). It waits up
     * to 20 ticks until the chair in host.client.f_91073_ returns false from
     * transformRotation(false), then ticks once more so the manager acts on the new mode.
     */
    private static void setAbsolute(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("RotationMode", "ABSOLUTE");
        host.level().m_7702_(pos).m_142466_(tag);
        ControlChairBlockEntity clientChair = (ControlChairBlockEntity) host.client.f_91073_.m_7702_(pos);
        assertTrue(host.tickUntil(() -> !clientChair.transformRotation(false), 20));
        host.tick();
    }

    private static KeyMapping probe(int key) {
        // The name includes the key code, so probes on different keys get different names.
        return new KeyMapping("test.probe." + key, InputConstants.Type.KEYSYM, key, "test");
    }

    private static void click(AbstractWidget widget) {
        long window = host.client.m_91268_().m_85439_();
        // Moves the mouse one unit inside the corner given by m_252754_ and m_252907_, so the
        // press lands on the widget, then presses and releases the left button there.
        host.client.f_91067_.onMove(window, widget.m_252754_() + 1, widget.m_252907_() + 1);
        host.client.f_91067_.onPress(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        host.client.f_91067_.onPress(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
    }

    private static void tap(int key) {
        // Press, release, then one tick, so anything handled on tick has seen the key before the
        // caller asserts.
        host.press(key);
        host.release(key);
        host.tick();
    }

    private static String actionBar() {
        // Fails unless the last message went to the action bar, then returns its text.
        assertTrue(host.client.f_91074_.lastMessageOnActionBar);
        return host.client.f_91074_.lastMessage.getString();
    }
}
