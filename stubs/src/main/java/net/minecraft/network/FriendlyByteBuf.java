// Stand-in for Minecraft's FriendlyByteBuf: packet bytes, over a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Wraps the buffer without extending ByteBuf, unlike Minecraft's FriendlyByteBuf, so only these
 * methods exist.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf unwrap() { return source; }
    public int readInt() { return source.readInt(); }
    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }
    public boolean readBoolean() { return source.readBoolean(); }
    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }
    public double readDouble() { return source.readDouble(); }
    public FriendlyByteBuf writeDouble(double v) { source.writeDouble(v); return this; }
    public float readFloat() { return source.readFloat(); }
    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }
}
