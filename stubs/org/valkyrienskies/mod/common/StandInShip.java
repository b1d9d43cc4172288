// Stand-in for the host (Valkyrien Skies): a ship the example or a test places (SHIPS), one object for both sides: blocks min..max and a rotation.
package org.valkyrienskies.mod.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public class StandInShip implements ClientShip, ShipTransform {
    public static final List<StandInShip> SHIPS = new CopyOnWriteArrayList<>();

    private final BlockPos min;
    private final BlockPos max;
    public final Quaterniond rotation = new Quaterniond();

    public StandInShip(BlockPos min, BlockPos max) {
        this.min = min;
        this.max = max;
    }

    public boolean contains(BlockPos pos) {
        return pos.m_123341_() >= min.m_123341_() && pos.m_123341_() <= max.m_123341_()
                && pos.m_123342_() >= min.m_123342_() && pos.m_123342_() <= max.m_123342_()
                && pos.m_123343_() >= min.m_123343_() && pos.m_123343_() <= max.m_123343_();
    }

    @Override
    public ShipTransform getTransform() {
        return this;
    }

    /**
     * Gives the same object as getTransform, so drawing sees no interpolated transform, unlike a
     * Valkyrien Skies client ship, whose render transform is kept separately.
     */
    @Override
    public ShipTransform getRenderTransform() {
        return this;
    }

    @Override
    public Quaterniondc getShipToWorldRotation() {
        return rotation;
    }
}
