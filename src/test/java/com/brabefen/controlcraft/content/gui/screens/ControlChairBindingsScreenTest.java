/*
 * Drives the control chair bindings screen on a live example host. A chair is placed once. Each
 * test seats the player if needed and presses O to open the screen, then clicks widgets, presses
 * keys and moves the cursor through the client's mouse handler. Results are read from the text the
 * screen draws and from ControlChairBindingsStore. All tests share one host, one chair and one
 * bindings file, so store state carries over between tests. Slots are found by the value 102;
 * every other widget is found by its visible label.
 */
package com.brabefen.controlcraft.content.gui.screens;

import com.brabefen.controlcraft.example.ExampleHost;
import com.brabefen.controlcraft.foundation.input.ControlChairAxis;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile.AnalogBinding;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile.AxisDirection;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile.DigitalBinding;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsStore;
import com.brabefen.controlcraft.foundation.input.ControlChairButton;
import com.brabefen.controlcraft.foundation.input.ControlChairGamepadManager;
import com.brabefen.controlcraft.foundation.managers.ClientControlChairManager;
import com.brabefen.controlcraft.registry.ControlCraftBlocks;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.*;

class ControlChairBindingsScreenTest {
    private static final BlockPos CHAIR = new BlockPos(0, 1, 2);
    /**
     * The bindings file under the host's game directory, from the host.gameDir system property.
     * The first test reads it back to check what Done wrote.
     */
    private static final Path FILE = Path.of(System.getProperty("host.gameDir"), "config", "controlcraft-control-chair-bindings.properties");
    /**
     * Created once in boot and shared by every test.
     */
    private static ExampleHost host;

    @BeforeAll
    static void boot() throws Exception {
        // Deleted before the host starts, so no saved bindings from an earlier run are present on
        // disk.
        Files.deleteIfExists(FILE);
        host = new ExampleHost();
        // open() seats the player on this chair.
        host.place(ControlCraftBlocks.CONTROL_CHAIR.get(), CHAIR);
    }

    // O while seated opens the screen on a copy of the store; a key bound to Yaw+ reaches the store and the file on Done.
    @Test
    void keyBoundInScreenIsCommittedOnDone() throws Exception {
        // Kept before editing, to show that the screen works on a copy: the store must not change
        // until Done.
        DigitalBinding before = store().directionBinding(AxisDirection.YAW_POS).buttonBinding();
        Screen screen = open();
        assertInstanceOf(ControlChairBindingsScreen.class, screen);
        // Slot 1 is the button slot of the Yaw+ row. Clicking it starts capture, and H is then
        // captured.
        click(slot(screen, 1));
        key(GLFW.GLFW_KEY_H);
        // Capture has ended, but the store still holds the old binding.
        assertEquals(before, store().directionBinding(AxisDirection.YAW_POS).buttonBinding());
        // Done commits the working copy to the store and to the file, and closes the screen.
        click(labeled(screen, "Done"));
        assertNull(host.client.f_91080_);
        assertEquals(DigitalBinding.key(GLFW.GLFW_KEY_H), store().directionBinding(AxisDirection.YAW_POS).buttonBinding());
        // Each line in the file has the form direction.button=KIND,code.
        assertTrue(Files.readString(FILE).contains("yaw_pos.button=KEYBOARD_KEY," + GLFW.GLFW_KEY_H));
    }

    // Capture skips its own click and binds the next mouse button; analog slots ignore keys and clicks, take a move of 8+;
    // Escape cancels and Delete/Backspace clear.
    @Test
    void captureRules() {
        Screen screen = open();
        // Slot 3 is the Yaw- button slot. The left click that starts capture is itself a mouse
        // press, and it must not become the binding.
        click(slot(screen, 3));
        assertTrue(footer(screen).startsWith("Listening for button"), footer(screen));
        // The right button is the next press. It becomes the binding, ends capture, and the footer
        // returns to the gain hint.
        mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        assertEquals("Mouse R", slotLabels(screen).get(3));
        assertTrue(footer(screen).startsWith("Axis gain"), footer(screen));

        // Slot 0 is the Yaw+ axis slot. Its label is kept so the test can show that the key, click
        // and first two moves leave it unchanged.
        String yawPositiveAxis = slotLabels(screen).get(0);
        click(slot(screen, 0));
        key(GLFW.GLFW_KEY_H);
        mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        move(20, 0);
        move(7, 0);
        assertEquals(yawPositiveAxis, slotLabels(screen).get(0));
        assertTrue(footer(screen).startsWith("Listening for axis"), footer(screen));
        // In this step the X change of -10 outweighs the Y change of 9, and the result is negative
        // mouse yaw.
        move(-10, 9);
        assertEquals("Mouse Yaw -", slotLabels(screen).get(0));

        String yawPositiveKey = slotLabels(screen).get(1);
        click(slot(screen, 1));
        // Escape during capture cancels it. The screen stays open and the slot keeps its old
        // label.
        key(GLFW.GLFW_KEY_ESCAPE);
        assertSame(screen, host.client.f_91080_);
        assertEquals(yawPositiveKey, slotLabels(screen).get(1));
        click(slot(screen, 1));
        // Slot 1 is cleared with Delete, and slot 5 (the Pitch+ button slot) with Backspace.
        key(GLFW.GLFW_KEY_DELETE);
        click(slot(screen, 5));
        key(GLFW.GLFW_KEY_BACKSPACE);
        assertEquals(List.of("None", "None"), List.of(slotLabels(screen).get(1), slotLabels(screen).get(5)));
        click(labeled(screen, "Done"));
        // After Done the store holds the right mouse button on Yaw-, negative mouse yaw on the
        // Yaw+ axis, and no Pitch+ button.
        assertEquals(DigitalBinding.mouse(GLFW.GLFW_MOUSE_BUTTON_RIGHT), store().directionBinding(AxisDirection.YAW_NEG).buttonBinding());
        assertEquals(AnalogBinding.mouseYawNegative(), store().directionBinding(AxisDirection.YAW_POS).analogBinding());
        assertFalse(store().directionBinding(AxisDirection.PITCH_POS).buttonBinding().isBound());
    }

    // Tabs switch lists and reset the page and any capture; < and > stay within the pages; X acts on the entry of its page.
    @Test
    void pagesAndTabs() {
        Screen screen = open();
        // The Axes tab has a single page, so > leaves it on Page 1/1.
        click(labeled(screen, ">"));
        assertTrue(shown(screen).containsAll(List.of("Page 1/1", "Yaw+", "Thr-")));
        // A capture is started here so the test can show that the tab switch ends it.
        click(slot(screen, 1));
        click(labeled(screen, "Buttons"));
        assertTrue(footer(screen).startsWith("Axis gain"), footer(screen));
        assertTrue(shown(screen).containsAll(List.of("Page 1/2", "Button A", "B0", "B7")));
        // Two clicks of > still show page 2 of 2, because paging stops at the last page.
        click(labeled(screen, ">"));
        click(labeled(screen, ">"));
        assertTrue(shown(screen).containsAll(List.of("Page 2/2", "B8", "B15")));
        assertFalse(shown(screen).contains("B0"));
        // X is pressed while page 2 is shown.
        click(labeled(screen, "X"));
        click(labeled(screen, "<"));
        assertTrue(shown(screen).contains("Page 1/2"));
        // Page 2 is shown before leaving the tab, so the check below proves that switching tabs
        // resets the page to 1.
        click(labeled(screen, ">"));
        click(labeled(screen, "Axes"));
        click(labeled(screen, "Buttons"));
        assertTrue(shown(screen).contains("Page 1/2"));
        // With no capture running, Escape closes the screen instead of cancelling.
        key(GLFW.GLFW_KEY_ESCAPE);
        assertNull(host.client.f_91080_);
        assertFalse(store().buttonBindings(ControlChairButton.B8).primary().isBound());
        assertEquals(DigitalBinding.key(GLFW.GLFW_KEY_SPACE), store().buttonBindings(ControlChairButton.B0).primary());
    }

    // Gain snaps to 0.1 and clamps to 0.1..5.0; Defaults resets only the working copy, and leaving the chair commits it.
    @Test
    void gainDefaultsAndLostChair() {
        Screen screen = open();
        // Only visible sliders, in widget order. The first three control yaw, pitch and roll gain;
        // the fourth is left at 1.0.
        List<AbstractWidget> sliders = screen.m_6702_().stream().filter(w -> w instanceof AbstractSliderButton && w.f_93624_).toList();
        // Clicks at three offsets into the sliders. The labels then read 1.6, 0.1 (the lower
        // clamp) and 5.0 (the upper clamp).
        clickAt(sliders.get(0), 4 + 37 * 0.3);
        clickAt(sliders.get(1), 1);
        clickAt(sliders.get(2), 44);
        assertEquals(List.of("1.6", "0.1", "5.0", "1.0"), sliders.stream().map(w -> w.m_6035_().getString()).toList());
        click(labeled(screen, "Done"));
        assertEquals(1.6, store().axisSensitivity(ControlChairAxis.YAW));
        assertEquals(0.1, store().axisSensitivity(ControlChairAxis.PITCH));
        assertEquals(5.0, store().axisSensitivity(ControlChairAxis.ROLL));

        screen = open();
        // In a freshly opened screen, X clears slot 0. Defaults then restores the Pad LX + label,
        // while the store keeps the committed yaw gain of 1.6.
        click(labeled(screen, "X"));
        assertEquals("None", slotLabels(screen).get(0));
        click(labeled(screen, "Defaults"));
        assertEquals("Pad LX +", slotLabels(screen).get(0));
        assertEquals(1.6, store().axisSensitivity(ControlChairAxis.YAW));
        // Both the client and the server player dismount. The screen must then close on its own
        // within 10 ticks.
        host.client.f_91074_.m_8127_();
        host.player.m_8127_();
        assertTrue(host.tickUntil(() -> host.client.f_91080_ == null, 10));
        // Every direction and button now equals the defaults and every gain is 1.0. So the working
        // copy holding Defaults was committed when the chair was lost, overwriting the 1.6, 0.1
        // and 5.0 saved earlier.
        ControlChairBindingsProfile defaults = ControlChairBindingsProfile.defaults();
        for (AxisDirection direction : AxisDirection.VALUES) {
            assertEquals(defaults.directionBinding(direction), store().directionBinding(direction));
            assertEquals(1.0, store().axisSensitivity(direction.axis()));
        }
        for (ControlChairButton button : ControlChairButton.VALUES) {
            assertEquals(defaults.buttonBindings(button), store().buttonBindings(button));
        }
    }

    // poll() each tick leaves no joystick disconnected and capture keeps waiting; a pad's new button or a 0.45+ axis change binds.
    @Test
    void gamepadCapture() throws ReflectiveOperationException {
        Screen screen = open();
        // A connected pad named Test Pad with all 15 buttons up and all 6 axes at zero.
        setPad(new boolean[15], new float[6]);
        assertEquals("Gamepad: Test Pad", footer(screen));
        // After one tick a polled snapshot has replaced the written one, and it reports no
        // connection.
        host.tick();
        assertFalse(ControlChairGamepadManager.snapshot().connected());
        click(slot(screen, 1));
        // With nothing connected, capture keeps listening through three ticks.
        host.tick(3);
        assertTrue(footer(screen).startsWith("Listening for button"), footer(screen));
        boolean[] buttons = new boolean[15];
        // X goes down after a snapshot in which it was up, which counts as a new press and binds
        // as Pad X.
        buttons[GLFW.GLFW_GAMEPAD_BUTTON_X] = true;
        setPad(buttons, new float[6]);
        host.tick();
        assertEquals("Pad X", slotLabels(screen).get(1));

        click(slot(screen, 0));
        // Index 1 moves only to 0.4, below the 0.45 change, so the axis slot keeps listening. The
        // last two entries are -1 in both arrays, so only index 1 differs.
        setPad(new boolean[15], new float[] {0, 0.4f, 0, 0, -1, -1});
        host.tick();
        assertTrue(footer(screen).startsWith("Listening for axis"), footer(screen));
        // A reading of -0.6 on index 1 binds as Pad LY -, with the direction taken from the sign.
        setPad(new boolean[15], new float[] {0, -0.6f, 0, 0, -1, -1});
        host.tick();
        assertEquals("Pad LY -", slotLabels(screen).get(0));
        key(GLFW.GLFW_KEY_ESCAPE);
    }

    /**
     * The profile the store currently holds, read afresh on each call.
     */
    private static ControlChairBindingsProfile store() {
        return ControlChairBindingsStore.current();
    }

    /**
     * Closes any open screen, and seats the player on CHAIR only if no chair is active. It then
     * presses O and ticks once so the key is handled. It returns whatever screen is open after
     * that.
     */
    private static Screen open() {
        if (host.client.f_91080_ != null) {
            host.client.f_91080_.m_7379_();
        }
        if (!ClientControlChairManager.hasActiveChair()) {
            host.use(CHAIR);
            assertTrue(host.tickUntil(ClientControlChairManager::hasActiveChair, 10));
        }
        key(GLFW.GLFW_KEY_O);
        host.tick();
        return host.client.f_91080_;
    }

    /**
     * A press followed at once by a release, with no tick in between.
     */
    private static void key(int key) {
        host.press(key);
        host.release(key);
    }

    /**
     * Sends press and release straight to the client's mouse handler, so the click lands wherever
     * the last moveTo put the cursor.
     */
    private static void mouse(int button) {
        host.client.f_91067_.onPress(host.client.m_91268_().m_85439_(), button, GLFW.GLFW_PRESS, 0);
        host.client.f_91067_.onPress(host.client.m_91268_().m_85439_(), button, GLFW.GLFW_RELEASE, 0);
    }

    /**
     * The last cursor position sent, kept so that move can work in relative steps.
     */
    private static double mouseX;
    private static double mouseY;

    private static void moveTo(double x, double y) {
        mouseX = x;
        mouseY = y;
        host.client.f_91067_.onMove(host.client.m_91268_().m_85439_(), x, y);
    }

    /**
     * A move relative to the last position sent. For example, from (100, 50), move(20, 0) sends
     * (120, 50).
     */
    private static void move(double dx, double dy) {
        moveTo(mouseX + dx, mouseY + dy);
    }

    /**
     * Places the cursor dx pixels right of the widget's left edge and 1 pixel below its top, then
     * left-clicks. This lets sliders be hit at a chosen offset.
     */
    private static void clickAt(AbstractWidget widget, double dx) {
        moveTo(widget.m_252754_() + dx, widget.m_252907_() + 1);
        mouse(GLFW.GLFW_MOUSE_BUTTON_LEFT);
    }

    private static void click(AbstractWidget widget) {
        clickAt(widget, 1);
    }

    private static AbstractWidget slot(Screen screen, int index) {
        // Button widgets whose m_5711_() is 102, taken in widget order with no visibility filter.
        // Index i is the i-th such widget.
        return screen.m_6702_().stream().filter(w -> w instanceof Button && w.m_5711_() == 102).toList().get(index);
    }

    private static AbstractWidget labeled(Screen screen, String text) {
        // The first visible widget whose message matches text. orElseThrow fails the test if there
        // is none.
        return screen.m_6702_().stream().filter(w -> w.f_93624_ && w.m_6035_().getString().equals(text)).findFirst().orElseThrow();
    }

    /**
     * Renders the screen once into a fresh GuiGraphics and returns the recorded text in draw
     * order.
     */
    private static List<String> shown(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 1.0f);
        return graphics.drawnText;
    }

    // The binding texts of the 8 rows are drawn last: primary then secondary per row.
    private static List<String> slotLabels(Screen screen) {
        List<String> shown = shown(screen);
        // The last 16 strings, so a list index matches a slot index: 2k is row k's axis slot and
        // 2k+1 its button slot.
        return shown.subList(shown.size() - 16, shown.size());
    }

    private static String footer(Screen screen) {
        // The second drawn string is the footer, which shows the status, the gain hint or the
        // capture prompt.
        return shown(screen).get(1);
    }

    /**
     * Overwrites the manager's private static snapshot by reflection with a connected pad named
     * Test Pad holding the given buttons and axes.
     */
    private static void setPad(boolean[] buttons, float[] axes) throws ReflectiveOperationException {
        var field = ControlChairGamepadManager.class.getDeclaredField("snapshot");
        field.setAccessible(true);
        field.set(null, new ControlChairGamepadManager.Snapshot(true, true, 0, "Test Pad", buttons, axes));
    }
}
