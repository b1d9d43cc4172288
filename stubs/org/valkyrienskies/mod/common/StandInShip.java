// Stand-in for the host (Valkyrien Skies): a placed ship, one object for both sides: a block region and a rotation.
package org.valkyrienskies.mod.common;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.BlockPos;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public class StandInShip implements ClientShip, ShipTransform {

    /** The placed ships; the example and the tests add and remove them. */
    public static final List<StandInShip> SHIPS = new CopyOnWriteArrayList<>();

    private final long id;
    private final BlockPos min;
    private final BlockPos max;
    /** The ship-to-world rotation; change it to turn the ship. */
    public final Quaterniond rotation = new Quaterniond();

    /** A ship made of the blocks from min to max, both included. */
    public StandInShip(long id, BlockPos min, BlockPos max) {
        this.id = id;
        this.min = min;
        this.max = max;
    }

    public boolean contains(BlockPos pos) {
        return pos.m_123341_() >= min.m_123341_() && pos.m_123341_() <= max.m_123341_()
                && pos.m_123342_() >= min.m_123342_() && pos.m_123342_() <= max.m_123342_()
                && pos.m_123343_() >= min.m_123343_() && pos.m_123343_() <= max.m_123343_();
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public ShipTransform getTransform() {
        return this;
    }

    @Override
    public ShipTransform getRenderTransform() {
        return this;
    }

    @Override
    public Quaterniondc getShipToWorldRotation() {
        return rotation;
    }
}
