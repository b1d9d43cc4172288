/*
 * Installs a Lua table named Plants whose list and find functions ask ConstraintClusterBusResolver
 * for plants under the context's ship-or-ground ID. The ID is read at each call, not at install
 * time. Results are turned into Lua tables, with nested lists and maps converted recursively
 * through toLuaValue.
 */
package com.brabefen.controlcraft.content.links.computer.lua.libs;

import com.brabefen.controlcraft.content.links.computer.lua.IComputerServerContext;
import com.brabefen.controlcraft.foundation.cimulink.game.PlantDiscoveryEntry;
import com.brabefen.controlcraft.utils.ConstraintClusterBusResolver;

import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;

import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.TwoArgFunction;
import org.luaj.vm2.lib.ZeroArgFunction;

public class ServerPlantLib extends TwoArgFunction {
    private final IComputerServerContext context;

    public ServerPlantLib(IComputerServerContext context) {
        this.context = context;
    }

    /**
     * The modname argument is ignored, and the library is both stored in env as Plants and
     * returned.
     */
    @Override
    public LuaValue call(LuaValue modname, LuaValue env) {
        LuaValue library = tableOf();
        library.set("list", new ZeroArgFunction() {
            @Override
            public LuaValue call() {
                return entriesToLua(ConstraintClusterBusResolver.allPlants(context.getShipOrGroundID()));
            }
        });
        library.set("find", new OneArgFunction() {
            @Override
            public LuaValue call(LuaValue key) {
                // checkjstring raises a Lua argument error before any lookup if key cannot be read
                // as a string.
                return entriesToLua(ConstraintClusterBusResolver.findPlants(context.getShipOrGroundID(), key.checkjstring()));
            }
        });
        env.set("Plants", library);
        return library;
    }

    /**
     * Builds a 1-based Lua array: two entries land at keys 1 and 2, and an empty stream yields an
     * empty table. toList consumes the stream.
     */
    private LuaValue entriesToLua(Stream<PlantDiscoveryEntry> entries) {
        LuaValue table = tableOf();
        int index = 1;
        for (PlantDiscoveryEntry entry : entries.toList()) {
            table.set(index++, entryToLua(entry));
        }
        return table;
    }

    private LuaValue entryToLua(PlantDiscoveryEntry entry) {
        LuaValue table = tableOf();
        // key and type both hold typeKey, and yard and pos both hold the same position, so these
        // pairs must be changed together.
        table.set("key", valueOf(entry.typeKey()));
        table.set("type", valueOf(entry.typeKey()));
        table.set("name", valueOf(entry.name()));
        table.set("shipId", valueOf(entry.shipId()));
        table.set("dimension", valueOf(entry.position().dimensionID()));
        table.set("yard", blockPosToLua(entry.position().pos()));
        table.set("pos", blockPosToLua(entry.position().pos()));
        table.set("inputs", listToLua(entry.inputs()));
        table.set("outputs", listToLua(entry.outputs()));
        table.set("metadata", mapToLua(entry.metadata()));
        return table;
    }

    private LuaValue blockPosToLua(BlockPos pos) {
        LuaValue table = tableOf();
        table.set("x", valueOf(pos.m_123341_()));
        table.set("y", valueOf(pos.m_123342_()));
        table.set("z", valueOf(pos.m_123343_()));
        return table;
    }

    private LuaValue listToLua(Collection<?> values) {
        LuaValue table = tableOf();
        int index = 1;
        for (Object value : values) {
            table.set(index++, toLuaValue(value));
        }
        return table;
    }

    private LuaValue mapToLua(Map<?, ?> values) {
        LuaValue table = tableOf();
        values.forEach((key, value) -> {
            // Null keys are dropped, and other keys are stringified. Integer 1 and String "1"
            // therefore collide, and the one the map yields later wins.
            if (key != null) {
                table.set(key.toString(), toLuaValue(value));
            }
        });
        return table;
    }

    /**
     * Checks run in this order: null, LuaValue passed through unchanged, Boolean, Number, text,
     * Map before Collection, enum, and toString for anything else.
     */
    private LuaValue toLuaValue(Object value) {
        if (value == null) {
            return NIL;
        }
        if (value instanceof LuaValue luaValue) {
            return luaValue;
        }
        if (value instanceof Boolean bool) {
            return valueOf(bool);
        }
        if (value instanceof Number number) {
            // Every Number goes through doubleValue, so a long beyond 2^53 is rounded.
            return valueOf(number.doubleValue());
        }
        if (value instanceof CharSequence text) {
            return valueOf(text.toString());
        }
        if (value instanceof Map<?, ?> map) {
            return mapToLua(map);
        }
        if (value instanceof Collection<?> collection) {
            return listToLua(collection);
        }
        // LEASED becomes "leased". An enum constant with its own class body fails isEnum and falls
        // through to toString.
        if (value.getClass().isEnum()) {
            return valueOf(((Enum<?>) value).name().toLowerCase(Locale.ROOT));
        }
        return valueOf(value.toString());
    }
}
