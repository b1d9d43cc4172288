// Stand-in for the host (Valkyrien Skies): ClientShip, a ship as the client draws it.
package org.valkyrienskies.core.api.ships;

import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public interface ClientShip extends Ship {
    ShipTransform getRenderTransform();
}
