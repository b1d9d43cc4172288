// Stand-in for the host (Valkyrien Skies): VSGameUtilsKt, ship look-ups over StandInShip.SHIPS.
package org.valkyrienskies.mod.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.entity.ShipMountedToData;

public class VSGameUtilsKt {
    public static Ship getShipManagingPos(Level level, BlockPos pos) {
        for (StandInShip ship : StandInShip.SHIPS) {
            if (ship.contains(pos)) {
                return ship;
            }
        }
        return null;
    }

    // Vehicles stand still within a ship here, so partialTicks changes nothing.
    public static ShipMountedToData getShipMountedToData(Entity passenger, Float partialTicks) {
        Entity vehicle = passenger.m_20202_();
        Ship ship = vehicle == null ? null : getShipManagingPos(vehicle.m_9236_(), vehicle.m_20183_());
        if (ship == null) {
            return null;
        }
        return new ShipMountedToData(ship, new Vector3d(vehicle.m_20185_(), vehicle.m_20186_(), vehicle.m_20189_()));
    }
}
