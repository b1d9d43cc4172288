/*
 * Describes how one value type is written to and read from a FriendlyByteBuf; a bare lambda gives
 * a write-only codec, and of joins an encoder and a decoder into a codec that does both.
 */
package com.brabefen.controlcraft.foundation.network.sync;

import net.minecraft.network.FriendlyByteBuf;

@FunctionalInterface
public interface BufCodec<T> {

    void encode(FriendlyByteBuf buffer, T value);

    /**
     * Any codec that will be decoded must come from of or override this method.
     */
    default T decode(FriendlyByteBuf buffer){
        throw new UnsupportedOperationException("Decode is not implemented for this codec.");
    }

    static <T> BufCodec<T> of(Encoder<T> encoder, Decoder<T> decoder){
        return new BufCodec<>() {
            @Override
            public void encode(FriendlyByteBuf buffer, T value) {
                encoder.encode(buffer, value);
            }

            @Override
            public T decode(FriendlyByteBuf buffer) {
                return decoder.decode(buffer);
            }
        };
    }

    @FunctionalInterface
    interface Encoder<T> {
        void encode(FriendlyByteBuf buffer, T value);
    }

    @FunctionalInterface
    interface Decoder<T> {
        T decode(FriendlyByteBuf buffer);
    }
}
