// Stand-in for the host (Valkyrien Skies): ShipTransform, how a ship is turned in the world.
package org.valkyrienskies.core.api.ships.properties;

import org.joml.Quaterniondc;

public interface ShipTransform {
    Quaterniondc getShipToWorldRotation();
}
