package com.brabefen.controlcraft.utils;

public class MathUtils {

    /**
     * Wraps an angle in degrees into -180..180, e.g. 270 gives -90 and -190 gives 170.
     */
    public static double angleReset(double degrees) {
        double wrapped = degrees % 360.0;
        if (wrapped >= 180.0) {
            wrapped -= 360.0;
        } else if (wrapped < -180.0) {
            wrapped += 360.0;
        }
        return wrapped;
    }
}
