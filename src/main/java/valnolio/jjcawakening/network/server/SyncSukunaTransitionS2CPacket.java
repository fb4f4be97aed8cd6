package valnolio.jjcawakening.network.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import valnolio.jjcawakening.network.ClientPacketHandler;

/**
 * Tells clients where a Sukuna entity gave way to its Shibuya form, with the old entity's size, so
 * they can show the transition effects.
 */
public class SyncSukunaTransitionS2CPacket {
    private final int entityId;
    private final double x;
    private final double y;
    private final double z;
    private final float width;
    private final float height;

    public SyncSukunaTransitionS2CPacket(int entityId, double x, double y, double z, float width, float height) {
        this.entityId = entityId;
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
    }

    /**
     * Read order must mirror toBytes: an int, three doubles, then two floats.
     */
    public SyncSukunaTransitionS2CPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
        this.width = buf.readFloat();
        this.height = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeDouble(x);
        buf.writeDouble(y);
        buf.writeDouble(z);
        buf.writeFloat(width);
        buf.writeFloat(height);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ClientPacketHandler.handleSukunaTransition(entityId, x, y, z, width, height));
        context.setPacketHandled(true);
    }
}
