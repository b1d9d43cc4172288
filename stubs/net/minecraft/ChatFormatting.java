// Stand-in for the host (Minecraft 1.20.1): ChatFormatting, the text colours used.
package net.minecraft;

public enum ChatFormatting {
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    YELLOW(0xFFFF55);

    /** The RGB colour this formatting gives text. */
    public final int color;

    ChatFormatting(int color) {
        this.color = color;
    }
}
