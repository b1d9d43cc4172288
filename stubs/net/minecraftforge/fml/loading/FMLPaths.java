// Stand-in for the host (Forge): FMLPaths, the game's folders.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    /** The game folder: the system property host.gameDir when set, else the working directory. */
    public static final String GAME_DIR_PROPERTY = "host.gameDir";

    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** The folder, created when missing. */
    public Path get() {
        Path path = Path.of(System.getProperty(GAME_DIR_PROPERTY, ".")).resolve(relative).toAbsolutePath().normalize();
        try {
            return Files.createDirectories(path);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
