// Stand-in for the host (Valkyrien Skies): ClientShip, a ship as the client sees it.
package org.valkyrienskies.core.api.ships;

import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public interface ClientShip extends Ship {

    /** The transform the ship is drawn with this frame. */
    ShipTransform getRenderTransform();
}
