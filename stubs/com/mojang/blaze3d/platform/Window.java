// Stand-in for the host (Minecraft 1.20.1): the game window: its handle and size (GUI scale 1).
package com.mojang.blaze3d.platform;

public final class Window {
    private final long handle;
    private final int width;
    private final int height;

    public Window(long handle, int width, int height) {
        this.handle = handle;
        this.width = width;
        this.height = height;
    }

    public long m_85439_() {
        return handle;
    }

    public int m_85445_() {
        return width;
    }

    public int m_85446_() {
        return height;
    }
}
