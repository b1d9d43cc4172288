// Stand-in for the host (Minecraft 1.20.1): a double 3-vector.
package net.minecraft.world.phys;

public class Vec3 {
    public Vec3(double x, double y, double z) {
    }
}
