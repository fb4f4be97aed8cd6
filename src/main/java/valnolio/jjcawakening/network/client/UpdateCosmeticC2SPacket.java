/*
 * Carries an int marking mode from a client to the server. There the handler records it in the
 * sender's persistent data and answers with a SyncCosmeticS2CPacket built from the updated player.
 */
package valnolio.jjcawakening.network.client;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import valnolio.jjcawakening.network.NetworkPacket;
import valnolio.jjcawakening.network.server.SyncCosmeticS2CPacket;

/**
 * The marking mode a client chose, sent to the server. The server keeps it top-level and under
 * PlayerPersisted, then syncs the player to its watchers and itself.
 */
public class UpdateCosmeticC2SPacket {
    private final int mode;

    public UpdateCosmeticC2SPacket(int mode) {
        this.mode = mode;
    }

    public UpdateCosmeticC2SPacket(FriendlyByteBuf buf) {
        this.mode = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(mode);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The tag changes run as queued work on the server's main thread, not on the network
        // thread that decoded the packet.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet without a sending player changes nothing and sends no sync.
            if (player != null) {
                CompoundTag tag = player.getPersistentData();
                tag.m_128405_("SukunaCosmeticMode", mode);
                // The PlayerPersisted sub-tag is fetched, given the mode, and stored back under
                // the same key. All of this happens before the sync packet is built, so the packet
                // is created from the changed state.
                CompoundTag persisted = tag.m_128469_("PlayerPersisted");
                persisted.m_128405_("SukunaCosmeticMode", mode);
                tag.m_128365_("PlayerPersisted", persisted);
                NetworkPacket.sendToTrackingAndSelf(player, SyncCosmeticS2CPacket.createForEntity(player));
            }
        });
        context.setPacketHandled(true);
    }
}
