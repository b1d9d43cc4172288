package com.brabefen.controlcraft.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.entity.ShipMountedToData;

public class VSAccessUtils {

    /**
     * Null when the entity does not ride anything placed on a ship.
     */
    @Nullable
    public static ShipMountedToData getShipMountedToData(Entity entity, float partialTicks) {
        return VSGameUtilsKt.getShipMountedToData(entity, partialTicks);
    }

    /**
     * The ship-to-world rotation of the ship managing pos, or the identity on the ground.
     */
    public static Quaterniondc getShipRotation(Level level, BlockPos pos) {
        Ship ship = VSGameUtilsKt.getShipManagingPos(level, pos);
        return ship == null ? new Quaterniond() : ship.getTransform().getShipToWorldRotation();
    }
}
