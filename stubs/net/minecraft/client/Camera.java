// Stand-in for the host (Minecraft 1.20.1 with Valkyrien Skies): the camera looking along the local player's view.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class Camera {
    private final Minecraft minecraft;

    public Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Vector3f m_253058_() {
        Entity player = minecraft.f_91074_;
        if (player == null) {
            return new Vector3f(0.0F, 0.0F, 1.0F);
        }
        boolean mirrored = minecraft.f_91066_.m_92176_().isMirrored();
        float yaw = player.m_146908_() + (mirrored ? 180.0F : 0.0F);
        float pitch = mirrored ? -player.m_146909_() : player.m_146909_();
        Quaternionf rotation = new Quaternionf().rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0.0F);
        Entity vehicle = player.m_20202_();
        Ship ship = vehicle == null ? null : VSGameUtilsKt.getShipManagingPos(vehicle.m_9236_(), vehicle.m_20183_());
        if (ship != null) {
            rotation.premul(new Quaternionf(ship instanceof ClientShip clientShip
                    ? clientShip.getRenderTransform().getShipToWorldRotation()
                    : ship.getTransform().getShipToWorldRotation()));
        }
        return new Vector3f(0.0F, 0.0F, 1.0F).rotate(rotation);
    }
}
