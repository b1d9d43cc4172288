/*
 * Checks that the control chair bindings store loads its properties file from the Forge config
 * directory, and falls back to the defaults when the file is missing or cannot be used. Between
 * reloads the test edits the file text in place. It forces each reload by clearing the store's
 * cached profile through reflection, and reads every result through current().
 */
package com.brabefen.controlcraft.foundation.input;

import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile.DigitalBinding;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile.AxisDirection.YAW_POS;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ControlChairBindingsStoreTest {
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("controlcraft-control-chair-bindings.properties");

    // A missing or unreadable file gives the defaults; a stored copy survives a restart, its gain clamped to 5.0.
    @Test
    void readsFileOrFallsBackToDefaults() throws Exception {
        Files.deleteIfExists(FILE);
        // With the file deleted, Yaw+ has the default button D.
        assertEquals(DigitalBinding.key(GLFW.GLFW_KEY_D), restart().directionBinding(YAW_POS).buttonBinding());

        ControlChairBindingsProfile edited = ControlChairBindingsProfile.defaults();
        edited.setDirectionButtonBinding(YAW_POS, DigitalBinding.mouse(4));
        // replace keeps its own copy: the change to edited afterwards does not reach current(). It
        // also writes the file that the next steps edit.
        ControlChairBindingsStore.replace(edited);
        edited.setDirectionButtonBinding(YAW_POS, DigitalBinding.unbound());
        assertEquals(DigitalBinding.mouse(4), ControlChairBindingsStore.current().directionBinding(YAW_POS).buttonBinding());

        // Yaw gain is raised to 9.0 in the file. On load it is clamped to 5.0, while the other
        // entries survive.
        Files.writeString(FILE, Files.readString(FILE).replace("yaw.sensitivity=1.0", "yaw.sensitivity=9.0"));
        ControlChairBindingsProfile restarted = restart();
        assertEquals(DigitalBinding.mouse(4), restarted.directionBinding(YAW_POS).buttonBinding());
        assertEquals(5.0, restarted.axisSensitivity(ControlChairAxis.YAW));

        // A non-numeric mouse code rejects the whole file. Even the yaw gain, still 9.0 in the
        // text, comes back as the default 1.0.
        Files.writeString(FILE, Files.readString(FILE).replace("MOUSE_BUTTON,4", "MOUSE_BUTTON,four"));
        restarted = restart();
        assertEquals(DigitalBinding.key(GLFW.GLFW_KEY_D), restarted.directionBinding(YAW_POS).buttonBinding());
        assertEquals(1.0, restarted.axisSensitivity(ControlChairAxis.YAW));
    }

    // current() is cached per JVM; dropping the cache stands in for a restart.
    private static ControlChairBindingsProfile restart() throws ReflectiveOperationException {
        Field current = ControlChairBindingsStore.class.getDeclaredField("current");
        current.setAccessible(true);
        current.set(null, null);
        return ControlChairBindingsStore.current();
    }
}
