// Stand-in for the host (Forge): FMLPaths; the game folder is the working directory or system property host.gameDir.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        try {
            return Files.createDirectories(Path.of(System.getProperty("host.gameDir", "."), "config").toAbsolutePath().normalize());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
