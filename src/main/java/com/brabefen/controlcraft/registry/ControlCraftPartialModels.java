/*
 * Holds the partial model used to draw the control chair handle, loaded from the mod's resources.
 */
package com.brabefen.controlcraft.registry;

import com.brabefen.controlcraft.ControlCraft;
import com.jozufozu.flywheel.core.PartialModel;

public class ControlCraftPartialModels {

    public static final PartialModel CHAIR_HANDLE = new PartialModel(ControlCraft.asResource("block/control_chair/handle"));
}
