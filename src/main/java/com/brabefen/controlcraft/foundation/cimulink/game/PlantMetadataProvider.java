/*
 * Interface with overridable defaults: a plant type from ControlCraft.asResource("unknown") and an
 * empty immutable metadata map.
 */
package com.brabefen.controlcraft.foundation.cimulink.game;

import com.brabefen.controlcraft.ControlCraft;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public interface PlantMetadataProvider {

    default ResourceLocation plantType() {
        return ControlCraft.asResource("unknown");
    }

    default Map<String, Object> plantMetadata() {
        return Map.of();
    }
}
