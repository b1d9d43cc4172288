/*
 * Pairs an optional client-side Valkyrien Skies ship with a position in that ship's space and
 * flags for third-person view and rotation transformation.
 */
package com.brabefen.controlcraft.foundation.input;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3dc;
import org.spongepowered.asm.mixin.Unique;
import org.valkyrienskies.core.api.ships.ClientShip;

@Unique
public record MountedCameraOverride(@Nullable ClientShip clientShip, Vector3dc positionInShip, boolean thirdPerson, boolean transformRotation) {
    @Nullable
    public ClientShip clientShip() {
        return clientShip;
    }
}
