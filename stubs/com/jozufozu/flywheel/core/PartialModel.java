// Stand-in for the host (Create's renderer, Flywheel): PartialModel, a model drawn apart from its block.
package com.jozufozu.flywheel.core;

import net.minecraft.resources.ResourceLocation;

public class PartialModel {
    protected final ResourceLocation modelLocation;

    public PartialModel(ResourceLocation modelLocation) {
        this.modelLocation = modelLocation;
    }

    public ResourceLocation getLocation() {
        return modelLocation;
    }
}
