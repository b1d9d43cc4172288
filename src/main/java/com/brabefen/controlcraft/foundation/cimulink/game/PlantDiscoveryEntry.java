/*
 * Immutable record of one discovered plant: position, ship id, type key, name, input and output
 * name lists, and a metadata map.
 */
package com.brabefen.controlcraft.foundation.cimulink.game;

import com.brabefen.controlcraft.foundation.data.WorldBlockPos;

import java.util.List;
import java.util.Map;

public record PlantDiscoveryEntry(
        WorldBlockPos position,
        long shipId,
        String typeKey,
        String name,
        List<String> inputs,
        List<String> outputs,
        Map<String, Object> metadata
) {
}
