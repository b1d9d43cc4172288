/*
 * Exposes a control chair's state as a Plant whose named outputs are suppliers reading the chair
 * entity. Each read reflects the chair at that moment, not at construction.
 */
package com.brabefen.controlcraft.foundation.cimulink.game.peripheral;

import com.brabefen.controlcraft.content.blocks.controlchair.ControlChairBlockEntity;
import com.brabefen.controlcraft.foundation.input.ControlChairAxis;
import com.brabefen.controlcraft.foundation.input.ControlChairButton;

public class ControlChairPlant extends Plant {


    public ControlChairPlant(ControlChairBlockEntity chair) {
        super(initContext(chair));
    }


    private static Plant.builder initContext(ControlChairBlockEntity chair){
        Plant.builder init = new Plant.builder();
        // Each axis output is named by its serialized name, so YAW becomes output "lx".
        for (ControlChairAxis axis : ControlChairAxis.VALUES) {
            init.out(axis.serializedName(), () -> chair.axis(axis));
        }
        for (ControlChairButton button : ControlChairButton.VALUES) {
            // Boolean states are published as 1.0 when true and 0.0 when false, as are hasIn and
            // f5 below.
            init.out(button.serializedName(), () -> chair.button(button) ? 1.0 : 0.0);
        }
        init.out("hasIn"    , () -> chair.acceptingInput() ? 1.0 : 0.0);
        init.out("f5"       , () -> chair.thirdPersonView() ? 1.0 : 0.0);
        init.out("abs_yaw", chair::absYaw);
        init.out("abs_pitch", chair::absPitch);
        init.out("abs_view_x", () -> chair.absViewForward().x());
        init.out("abs_view_y", () -> chair.absViewForward().y());
        init.out("abs_view_z", () -> chair.absViewForward().z());
        init.out("used", chair::occupiedSignal);

        return init;
    }


}
