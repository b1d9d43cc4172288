// Stand-in for the host (Valkyrien Skies): ShipMountedToData, the ship an entity rides on and where in it.
package org.valkyrienskies.mod.common.entity;

import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.Ship;

public class ShipMountedToData {
    private final Ship shipMountedTo;
    private final Vector3dc mountPosInShip;

    public ShipMountedToData(Ship shipMountedTo, Vector3dc mountPosInShip) {
        this.shipMountedTo = shipMountedTo;
        this.mountPosInShip = mountPosInShip;
    }

    public Ship getShipMountedTo() {
        return shipMountedTo;
    }

    public Vector3dc getMountPosInShip() {
        return mountPosInShip;
    }
}
