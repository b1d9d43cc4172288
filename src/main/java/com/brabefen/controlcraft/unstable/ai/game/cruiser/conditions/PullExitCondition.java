/*
 * Condition that passes only while the shared awareness on the blackboard reports obstacleSafe.
 */
package com.brabefen.controlcraft.unstable.ai.game.cruiser.conditions;

import com.brabefen.controlcraft.unstable.ai.core.Blackboard;
import com.brabefen.controlcraft.unstable.ai.core.nodes.Condition;
import com.brabefen.controlcraft.unstable.ai.game.cruiser.AirAwareness;
import com.brabefen.controlcraft.unstable.blocks.cruiser.CruiserBlockEntity;

public class PullExitCondition extends Condition {
    @Override
    protected boolean check(Blackboard blackboard) {
        AirAwareness awareness = blackboard.get(CruiserBlockEntity.AWARENESS);
        // Missing awareness counts as unsafe, so the check fails until an awareness object is
        // stored under that key.
        if(awareness == null)return false;
        return awareness.obstacleSafe();
    }
}
