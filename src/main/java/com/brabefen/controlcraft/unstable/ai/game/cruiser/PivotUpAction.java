/*
 * Behaviour-tree action that keeps steering the cruiser upward. On each tick it reads the air
 * context and awareness from the blackboard, then overrides the controller's target with a raised
 * point, and it always reports RUNNING.
 */
package com.brabefen.controlcraft.unstable.ai.game.cruiser;

import com.brabefen.controlcraft.unstable.ai.api.IAirContext;
import com.brabefen.controlcraft.unstable.ai.api.IAirController;
import com.brabefen.controlcraft.unstable.ai.core.Blackboard;
import com.brabefen.controlcraft.unstable.ai.core.Status;
import com.brabefen.controlcraft.unstable.ai.core.nodes.Action;
import com.brabefen.controlcraft.unstable.ai.game.SharedAIKeys;
import com.brabefen.controlcraft.unstable.blocks.cruiser.CruiserBlockEntity;

import org.joml.Vector3d;

public class PivotUpAction extends Action {
    @Override
    protected Status perform(Blackboard blackboard) {
        IAirContext ctx = blackboard.get(SharedAIKeys.CONTEXT);
        AirAwareness awareness = blackboard.get(CruiserBlockEntity.AWARENESS);
        // Missing context or awareness still returns RUNNING rather than failing, so the node
        // stays active without overriding anything.
        if (ctx == null || awareness == null)return Status.RUNNING;
        IAirController controller = ctx.controller();
        var azi = awareness.peekRandom(2);
        // The angle is in radians, so the horizontal part has length 1 and the height is 5; for
        // example, an angle of 0 gives (1, 5, 0).
        var target = new Vector3d(Math.cos(azi), 5d, Math.sin(azi));
        controller.overrideTarget(target);
        return Status.RUNNING;
    }
}
