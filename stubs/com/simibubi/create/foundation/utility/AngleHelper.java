// Stand-in for the host (Create): AngleHelper, facing angles for rendering.
package com.simibubi.create.foundation.utility;

import net.minecraft.core.Direction;

public class AngleHelper {
    /**
     * The turn about Y (Axis.YP, degrees) that brings a south-facing model to the facing: south 0,
     * north 180, west -90, east -270; 0 for up and down. That is Direction.toYRot, negated on the
     * X axis.
     */
    public static float horizontalAngle(Direction facing) {
        int x = facing.m_122429_();
        int z = facing.m_122431_();
        if (x == 0 && z == 0) {
            return 0;
        }
        float yRot = (float) Math.toDegrees(Math.atan2(-x, z));
        if (yRot < 0) {
            yRot += 360;
        }
        return x != 0 ? -yRot : yRot;
    }
}
