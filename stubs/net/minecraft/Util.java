// Stand-in for the host (Minecraft 1.20.1): Util, the clock helpers.
package net.minecraft;

public class Util {
    /** getMillis: a monotonic clock in milliseconds. */
    public static long m_137550_() {
        return System.nanoTime() / 1000000L;
    }
}
