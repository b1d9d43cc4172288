// Stand-in for the host (Minecraft 1.20.1): Mth, the math helpers.
package net.minecraft.util;

public class Mth {
    /** clamp(double, double, double). */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(float, float, float). */
    public static float m_14036_(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
