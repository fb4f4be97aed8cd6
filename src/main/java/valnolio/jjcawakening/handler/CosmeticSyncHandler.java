/*
 * Keeps each player's SukunaCosmeticMode on their server-side persistent data and sends it to
 * clients as a SyncCosmeticS2CPacket. The mode is mirrored in a nested PlayerPersisted compound:
 * onPlayerClone writes both copies onto the new player, and login restores the top-level value
 * from the nested copy when only the nested one exists. Respawn and dimension change resend the
 * data to trackers and to the player, and start-tracking sends a target's data to the player who
 * begins seeing it.
 */
package valnolio.jjcawakening.handler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import valnolio.jjcawakening.network.NetworkPacket;
import valnolio.jjcawakening.network.server.SyncCosmeticS2CPacket;

@Mod.EventBusSubscriber(modid = "jjcawaken", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class CosmeticSyncHandler {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Restore the cosmetic mode from the PlayerPersisted compound when it is missing
            CompoundTag tag = player.getPersistentData();
            // The restore runs only when the top-level key is missing, so an existing value is
            // never overwritten.
            if (!tag.m_128441_("SukunaCosmeticMode") && tag.m_128441_("PlayerPersisted")) {
                 CompoundTag persisted = tag.m_128469_("PlayerPersisted");
                 if (persisted.m_128441_("SukunaCosmeticMode")) {
                     tag.m_128405_("SukunaCosmeticMode", persisted.m_128451_("SukunaCosmeticMode"));
                 }
            }
            
            // Initial sync to self
            NetworkPacket.sendToPlayer(SyncCosmeticS2CPacket.createForEntity(player), player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            NetworkPacket.sendToTrackingAndSelf(player, SyncCosmeticS2CPacket.createForEntity(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            NetworkPacket.sendToTrackingAndSelf(player, SyncCosmeticS2CPacket.createForEntity(player));
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        CompoundTag origTag = event.getOriginal().getPersistentData();
        // A missing key reads as 0, and 0 counts as unset. A stored mode of 0 therefore still
        // falls back to the nested copy, which is also 0 if absent.
        int mode = origTag.m_128451_("SukunaCosmeticMode");
        
        // Fall back to the copy kept in PlayerPersisted
        if (mode == 0 && origTag.m_128441_("PlayerPersisted")) {
            mode = origTag.m_128469_("PlayerPersisted").m_128451_("SukunaCosmeticMode");
        }
        
        CompoundTag newTag = event.getEntity().getPersistentData();
        newTag.m_128405_("SukunaCosmeticMode", mode);
        
        // The fetched compound is either the existing nested compound or a new empty one. Putting
        // it back makes sure a newly created compound is actually stored on the tag.
        CompoundTag persisted = newTag.m_128469_("PlayerPersisted");
        persisted.m_128405_("SukunaCosmeticMode", mode);
        newTag.m_128365_("PlayerPersisted", persisted);
    }
    
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Sync tracked entity to the player who is starting to see it
        if (event.getTarget() instanceof LivingEntity target && event.getEntity() instanceof ServerPlayer player) {
            NetworkPacket.sendToPlayer(SyncCosmeticS2CPacket.createForEntity(target), player);
        }
    }
}
