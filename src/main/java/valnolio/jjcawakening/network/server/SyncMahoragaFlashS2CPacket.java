/*
 * Carries one entity id to a client, whose handler hands it to
 * ClientPacketHandler.handleMahoragaFlash on the client's main thread.
 */
package valnolio.jjcawakening.network.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import valnolio.jjcawakening.network.ClientPacketHandler;

/**
 * Tells clients that an entity's Mahoraga wheel completed an adaptation, so its wheel flashes.
 */
public class SyncMahoragaFlashS2CPacket {
    /**
     * The network id of the entity; this int is the only value toBytes writes and the decoding
     * constructor reads back.
     */
    private final int entityId;

    public SyncMahoragaFlashS2CPacket(int entityId) {
        this.entityId = entityId;
    }

    public SyncMahoragaFlashS2CPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ClientPacketHandler.handleMahoragaFlash(entityId));
        // The packet is marked handled at once, while the queued flash call runs later.
        context.setPacketHandled(true);
    }
}
