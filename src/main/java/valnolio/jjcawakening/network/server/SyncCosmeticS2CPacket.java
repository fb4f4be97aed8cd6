/*
 * Server-to-client packet carrying one entity's Sukuna cosmetic state: mode, active and previous
 * flags, and marking and disassemble tick counters. createForEntity builds it from the entity's
 * persistent data, toBytes and the buffer constructor serialise the fields in one fixed order, and
 * handle passes them to ClientPacketHandler.handleSyncCosmetic on the client thread.
 */
package valnolio.jjcawakening.network.server;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

import valnolio.jjcawakening.client.vfx.VFXHelper;
import valnolio.jjcawakening.network.ClientPacketHandler;

public class SyncCosmeticS2CPacket {
    private final int entityId;
    private final int mode;
    private final boolean flagSukuna;
    private final boolean hasPrev;
    private final int matTicks;
    private final int maxMatTicks;
    private final int disTicks;
    private final int maxDisTicks;

    public SyncCosmeticS2CPacket(int entityId, int mode, boolean flagSukuna, boolean hasPrev,
                                  int matTicks, int maxMatTicks, int disTicks, int maxDisTicks) {
        this.entityId = entityId;
        this.mode = mode;
        this.flagSukuna = flagSukuna;
        this.hasPrev = hasPrev;
        this.matTicks = matTicks;
        this.maxMatTicks = maxMatTicks;
        this.disTicks = disTicks;
        this.maxDisTicks = maxDisTicks;
    }

    /** Create packet from a living entity's current state. */
    public static SyncCosmeticS2CPacket createForEntity(LivingEntity entity) {
        CompoundTag tag = entity.getPersistentData();
        int mode = tag.m_128451_("SukunaCosmeticMode");
        // A zero mode falls back to the value saved under the PlayerPersisted compound. A missing
        // key on either level reads as 0.
        if (mode == 0 && tag.m_128441_("PlayerPersisted")) {
            mode = tag.m_128469_("PlayerPersisted").m_128451_("SukunaCosmeticMode");
        }
        // The active flag comes from VFXHelper's live check, not from a stored tag, so it reflects
        // the current state.
        boolean flagSukuna = VFXHelper.isSukunaActive(entity);
        boolean hasPrev = tag.m_128471_("SukunaHasEffectPrev");
        // A missing tick key is sent as -1, which the client handler treats as no animation and
        // uses to clear its own keys. Missing maximums default to 40.
        int matTicks = tag.m_128441_("SukunaMatTicks") ? tag.m_128451_("SukunaMatTicks") : -1;
        int maxMatTicks = tag.m_128441_("SukunaMaxMatTicks") ? tag.m_128451_("SukunaMaxMatTicks") : 40;
        int disTicks = tag.m_128441_("SukunaDisTicks") ? tag.m_128451_("SukunaDisTicks") : -1;
        int maxDisTicks = tag.m_128441_("SukunaMaxDisTicks") ? tag.m_128451_("SukunaMaxDisTicks") : 40;
        return new SyncCosmeticS2CPacket(entity.m_19879_(), mode, flagSukuna, hasPrev,
                matTicks, maxMatTicks, disTicks, maxDisTicks);
    }

    /**
     * Reads the fields in exactly the order toBytes writes them: two ints, two booleans, then four
     * ints. Any change must be made in both methods.
     */
    public SyncCosmeticS2CPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.mode = buf.readInt();
        this.flagSukuna = buf.readBoolean();
        this.hasPrev = buf.readBoolean();
        this.matTicks = buf.readInt();
        this.maxMatTicks = buf.readInt();
        this.disTicks = buf.readInt();
        this.maxDisTicks = buf.readInt();
    }

    /**
     * Writes 26 bytes: six 4-byte ints and two 1-byte booleans.
     */
    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeInt(mode);
        buf.writeBoolean(flagSukuna);
        buf.writeBoolean(hasPrev);
        buf.writeInt(matTicks);
        buf.writeInt(maxMatTicks);
        buf.writeInt(disTicks);
        buf.writeInt(maxDisTicks);
    }

    @SuppressWarnings("deprecation")
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The update is deferred to the main client thread, because it touches the level, entity
        // data and config, which network threads should not modify.
        context.enqueueWork(() ->
                ClientPacketHandler.handleSyncCosmetic(
                        entityId, mode, flagSukuna, hasPrev,
                        matTicks, maxMatTicks, disTicks, maxDisTicks));
        // Marked as handled right away. The queued work runs later on the main thread.
        context.setPacketHandled(true);
    }
}
