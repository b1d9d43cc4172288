// Stand-in for the host (Minecraft 1.20.1): FriendlyByteBuf, the packet buffer over a netty ByteBuf (vanilla encodings).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public void m_130130_(int value) {
        while ((value & -128) != 0) {
            source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        source.writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte b;
        // Reads until a byte without the high bit, with no cap; Minecraft throws once a VarInt
        // runs past 5 bytes.
        do {
            b = source.readByte();
            value |= (b & 127) << shift;
            shift += 7;
        } while ((b & 128) != 0);
        return value;
    }

    public void m_130103_(long value) {
        while ((value & -128L) != 0L) {
            source.writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        source.writeByte((int) value);
    }

    public long m_130258_() {
        long value = 0L;
        int shift = 0;
        byte b;
        // Likewise uncapped; Minecraft throws once a VarLong runs past 10 bytes.
        do {
            b = source.readByte();
            value |= (long) (b & 127) << shift;
            shift += 7;
        } while ((b & 128) != 0);
        return value;
    }

    public void m_130070_(String value) {
        // No 32767-character limit is checked here or in the read below; Minecraft throws on
        // writing or reading a longer string.
        m_130087_(value.getBytes(StandardCharsets.UTF_8));
    }

    public String m_130277_() {
        return new String(m_130052_(), StandardCharsets.UTF_8);
    }

    public void m_130077_(UUID value) {
        source.writeLong(value.getMostSignificantBits());
        source.writeLong(value.getLeastSignificantBits());
    }

    public UUID m_130259_() {
        return new UUID(source.readLong(), source.readLong());
    }

    public void m_130064_(BlockPos pos) {
        source.writeLong(((long) pos.m_123341_() & 0x3FFFFFFL) << 38
                | ((long) pos.m_123343_() & 0x3FFFFFFL) << 12
                | (long) pos.m_123342_() & 0xFFFL);
    }

    public BlockPos m_130135_() {
        long packed = source.readLong();
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public void m_130068_(Enum<?> value) {
        m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> enumClass) {
        return enumClass.getEnumConstants()[m_130242_()];
    }

    public void m_130087_(byte[] bytes) {
        m_130130_(bytes.length);
        source.writeBytes(bytes);
    }

    public byte[] m_130052_() {
        // Accepts any length prefix; Minecraft rejects one larger than the readable bytes before
        // allocating the array.
        int length = m_130242_();
        byte[] bytes = new byte[length];
        source.readBytes(bytes);
        return bytes;
    }

    public long readLong() {
        return source.readLong();
    }

    public void writeLong(long value) {
        source.writeLong(value);
    }

    public float readFloat() {
        return source.readFloat();
    }

    public void writeFloat(float value) {
        source.writeFloat(value);
    }

    public double readDouble() {
        return source.readDouble();
    }

    public void writeDouble(double value) {
        source.writeDouble(value);
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public void writeBoolean(boolean value) {
        source.writeBoolean(value);
    }

    public boolean isReadable() {
        return source.isReadable();
    }

    public boolean isReadable(int size) {
        return source.isReadable(size);
    }

    public ByteBuf readSlice(int length) {
        return source.readSlice(length);
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public int readerIndex() {
        return source.readerIndex();
    }

    public void writeBytes(FriendlyByteBuf src, int srcIndex, int length) {
        source.writeBytes(src.source, srcIndex, length);
    }

    public void getBytes(int index, byte[] dst) {
        source.getBytes(index, dst);
    }

    public boolean release() {
        return source.release();
    }
}
