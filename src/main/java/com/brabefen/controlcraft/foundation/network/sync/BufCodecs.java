/*
 * Holds shared codecs for common value types and builds one cached codec per enum class, each
 * pairing a FriendlyByteBuf writer with its matching reader.
 */
package com.brabefen.controlcraft.foundation.network.sync;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;

public class BufCodecs {

    /**
     * Keyed by enum class, so repeated ofEnum calls for one class return the same codec instance.
     */
    private static final Map<Class<?>, BufCodec<?>> ENUM_CODECS = new HashMap<>();

    public static final BufCodec<Double> DOUBLE = BufCodec.of(FriendlyByteBuf::writeDouble, FriendlyByteBuf::readDouble);
    public static final BufCodec<Float> FLOAT = BufCodec.of(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    public static final BufCodec<Integer> INT = BufCodec.of(FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);
    public static final BufCodec<Long> LONG = BufCodec.of(FriendlyByteBuf::m_130103_, FriendlyByteBuf::m_130258_);
    public static final BufCodec<Boolean> BOOLEAN = BufCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    public static final BufCodec<String> STRING = BufCodec.of(FriendlyByteBuf::m_130070_, FriendlyByteBuf::m_130277_);


    private BufCodecs(){

    }

    /**
     * The unchecked cast holds because every entry in the map is created here for its own key
     * class, and its reader is given that same class to decode with.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> BufCodec<T> ofEnum(Class<T> enumClass){
        return (BufCodec<T>) ENUM_CODECS.computeIfAbsent(enumClass, k -> BufCodec.of(FriendlyByteBuf::m_130068_, buffer -> buffer.m_130066_(enumClass)));
    }
}
