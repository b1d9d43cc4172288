// Stand-in for the host (Valkyrien Skies): Ship, a physics ship with its transform.
package org.valkyrienskies.core.api.ships;

import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public interface Ship {
    ShipTransform getTransform();
}
