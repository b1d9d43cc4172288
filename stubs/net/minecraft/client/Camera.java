// Stand-in for the host (Minecraft 1.20.1 with Valkyrien Skies): the camera, set up along the local player's view
// once a rendered frame; between frames it keeps that frame's look vector.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class Camera {
    private final Minecraft minecraft;
    private final Vector3f lookVector = new Vector3f(0.0F, 0.0F, 1.0F);

    public Camera(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Set up once a rendered frame, from the player's angles at that partial tick; the look vector
     * then holds until the next frame.
     */
    public void setup(float partialTick) {
        Entity player = minecraft.f_91074_;
        if (player == null) {
            lookVector.set(0.0F, 0.0F, 1.0F);
            return;
        }
        boolean mirrored = minecraft.f_91066_.m_92176_().isMirrored();
        float viewYaw = player.f_19859_ + (player.m_146908_() - player.f_19859_) * partialTick;
        float viewPitch = player.f_19860_ + (player.m_146909_() - player.f_19860_) * partialTick;
        float yaw = viewYaw + (mirrored ? 180.0F : 0.0F);
        float pitch = mirrored ? -viewPitch : viewPitch;
        Quaternionf rotation = new Quaternionf().rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0.0F);
        Entity vehicle = player.m_20202_();
        Ship ship = vehicle == null ? null : VSGameUtilsKt.getShipManagingPos(vehicle.m_9236_(), vehicle.m_20183_());
        if (ship != null) {
            rotation.premul(new Quaternionf(ship instanceof ClientShip clientShip
                    ? clientShip.getRenderTransform().getShipToWorldRotation()
                    : ship.getTransform().getShipToWorldRotation()));
        }
        lookVector.set(0.0F, 0.0F, 1.0F).rotate(rotation);
    }

    public Vector3f m_253058_() {
        return lookVector;
    }
}
