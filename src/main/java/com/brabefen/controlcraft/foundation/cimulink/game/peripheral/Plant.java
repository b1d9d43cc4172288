package com.brabefen.controlcraft.foundation.cimulink.game.peripheral;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Named output signals. Each output is a supplier read when asked, so it reports the current
 * value; names keep the order they were added in.
 */
public class Plant {

    private final Map<String, Supplier<Double>> outputs;

    public Plant(builder context) {
        this.outputs = new LinkedHashMap<>(context.outputs);
    }

    public List<String> outputNames() {
        return new ArrayList<>(outputs.keySet());
    }

    /**
     * Throws for a name that was never added.
     */
    public double output(String name) {
        Supplier<Double> output = outputs.get(name);
        if (output == null) {
            throw new IllegalArgumentException("Unknown plant output: " + name);
        }
        return output.get();
    }

    public static class builder {
        private final Map<String, Supplier<Double>> outputs = new LinkedHashMap<>();

        public builder out(String name, Supplier<Double> value) {
            outputs.put(name, value);
            return this;
        }
    }
}
