/*
 * Loads the bindings profile lazily from a properties file and hands out one shared instance;
 * replace() swaps in a copy and writes the file at once. current() reads the volatile field
 * without locking and takes the class lock only for the first load. replace() holds the same lock,
 * so a load and a replace never interleave. Loading starts from defaults() and overwrites every
 * slot; if any entry is missing or malformed, the whole file is dropped for fresh defaults, so a
 * half-read profile is never returned.
 */
package com.brabefen.controlcraft.foundation.input;

import com.brabefen.controlcraft.ControlCraft;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile.AnalogBinding;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile.AxisDirection;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile.ButtonBindings;
import com.brabefen.controlcraft.foundation.input.ControlChairBindingsProfile.DigitalBinding;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Keeps the client's bindings in a properties file of the config folder. Each slot is one entry
 * "TYPE,code" (e.g. yaw_pos.analog=GAMEPAD_AXIS_POSITIVE,0, b0.primary=KEYBOARD_KEY,32) and each
 * axis has one sensitivity entry (yaw.sensitivity=1.0).
 */
public final class ControlChairBindingsStore {
    private static final String FILE_NAME = "controlcraft-control-chair-bindings.properties";

    /**
     * Never changed after it is published, so the sender thread can read it while the client
     * thread replaces it.
     */
    private static volatile ControlChairBindingsProfile current;

    private ControlChairBindingsStore() {}

    /**
     * The first call reads the file; without a readable file the defaults are used.
     */
    public static ControlChairBindingsProfile current() {
        // A local copy, so the null check and the return read the same value.
        ControlChairBindingsProfile profile = current;
        if (profile != null) {
            return profile;
        }
        synchronized (ControlChairBindingsStore.class) {
            // Checked again under the lock, since another thread may have finished loading while
            // this one waited.
            if (current == null) {
                current = load();
            }
            return current;
        }
    }

    /**
     * A copy becomes current, so later edits of the given profile do not leak in.
     */
    public static synchronized void replace(ControlChairBindingsProfile profile) {
        ControlChairBindingsProfile copy = profile.copy();
        current = copy;
        // Runs with the lock still held, so two replaces cannot interleave their writes. A failed
        // write is only logged, and the new profile stays current for this session anyway.
        save(copy);
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    private static ControlChairBindingsProfile load() {
        Path file = file();
        // No file means defaults, and no file is created here; replace() writes the first one.
        if (!Files.exists(file)) {
            return ControlChairBindingsProfile.defaults();
        }
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            properties.load(reader);
            // Starting from defaults gives the half-setters an existing entry to read; every slot
            // is then overwritten from the file.
            ControlChairBindingsProfile profile = ControlChairBindingsProfile.defaults();
            for (AxisDirection direction : AxisDirection.VALUES) {
                String name = direction.name().toLowerCase(Locale.ROOT);
                profile.setDirectionAnalogBinding(direction, analog(slot(properties, name + ".analog")));
                profile.setDirectionButtonBinding(direction, digital(slot(properties, name + ".button")));
            }
            for (ControlChairAxis axis : ControlChairAxis.VALUES) {
                // setAxisSensitivity clamps the parsed value, so yaw.sensitivity=9 loads as 5.0. A
                // non-number throws, and the catch below falls back to defaults.
                profile.setAxisSensitivity(axis, Double.parseDouble(entry(properties, sensitivityKey(axis))));
            }
            for (ControlChairButton button : ControlChairButton.VALUES) {
                profile.setButtonBindings(button, new ButtonBindings(
                    digital(slot(properties, button.serializedName() + ".primary")),
                    digital(slot(properties, button.serializedName() + ".secondary"))
                ));
            }
            return profile;
        } catch (IOException | RuntimeException exception) {
            ControlCraft.LOGGER.warn("Could not read control chair bindings from {}, using defaults: {}", file, exception.toString());
            return ControlChairBindingsProfile.defaults();
        }
    }

    private static void save(ControlChairBindingsProfile profile) {
        Properties properties = new Properties();
        for (AxisDirection direction : AxisDirection.VALUES) {
            // The key prefix is the lowercased constant name: THRUST_POS writes thrust_pos.analog
            // and thrust_pos.button, which is what load() reads.
            String name = direction.name().toLowerCase(Locale.ROOT);
            AnalogBinding analog = profile.directionBinding(direction).analogBinding();
            DigitalBinding button = profile.directionBinding(direction).buttonBinding();
            properties.setProperty(name + ".analog", slotValue(analog.type(), analog.code()));
            properties.setProperty(name + ".button", slotValue(button.type(), button.code()));
        }
        for (ControlChairAxis axis : ControlChairAxis.VALUES) {
            // Double.toString gives a form that parseDouble reads back to the same value.
            properties.setProperty(sensitivityKey(axis), Double.toString(profile.axisSensitivity(axis)));
        }
        for (ControlChairButton button : ControlChairButton.VALUES) {
            ButtonBindings bindings = profile.buttonBindings(button);
            properties.setProperty(button.serializedName() + ".primary", slotValue(bindings.primary().type(), bindings.primary().code()));
            properties.setProperty(button.serializedName() + ".secondary", slotValue(bindings.secondary().type(), bindings.secondary().code()));
        }
        Path file = file();
        try {
            // Creates the config folder if it is not there yet.
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                properties.store(writer, "Control chair bindings: TYPE,code per slot");
            }
        } catch (IOException exception) {
            ControlCraft.LOGGER.warn("Could not write control chair bindings to {}: {}", file, exception.toString());
        }
    }

    /**
     * name() is the inverse of the valueOf calls in analog() and digital(), so saved slots load
     * back unchanged.
     */
    private static String slotValue(Enum<?> type, int code) {
        return type.name() + "," + code;
    }

    private static String sensitivityKey(ControlChairAxis axis) {
        return axis.name().toLowerCase(Locale.ROOT) + ".sensitivity";
    }

    private static String entry(Properties properties, String key) {
        String value = properties.getProperty(key);
        if (value == null) {
            throw new IllegalArgumentException("missing " + key);
        }
        // Only the whole value is trimmed. A space after the comma stays and makes parseInt fail,
        // as in "KEYBOARD_KEY, 32".
        return value.trim();
    }

    /**
     * Splits "TYPE,code" into its two parts.
     */
    private static String[] slot(Properties properties, String key) {
        // split drops trailing empty parts, so "NONE," yields one part and is rejected; a value
        // with two commas is rejected too.
        String[] parts = entry(properties, key).split(",");
        if (parts.length != 2) {
            throw new IllegalArgumentException("bad " + key);
        }
        return parts;
    }

    private static AnalogBinding analog(String[] slot) {
        return new AnalogBinding(AnalogBinding.Type.valueOf(slot[0]), Integer.parseInt(slot[1]));
    }

    private static DigitalBinding digital(String[] slot) {
        return new DigitalBinding(DigitalBinding.Type.valueOf(slot[0]), Integer.parseInt(slot[1]));
    }
}
