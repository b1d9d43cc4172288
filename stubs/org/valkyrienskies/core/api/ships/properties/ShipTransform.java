// Stand-in for the host (Valkyrien Skies): ShipTransform, where a ship is and how it is turned.
package org.valkyrienskies.core.api.ships.properties;

import org.joml.Quaterniondc;

public interface ShipTransform {

    /** Turns ship-space directions into world space. */
    Quaterniondc getShipToWorldRotation();
}
