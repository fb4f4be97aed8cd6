package valnolio.jjcawakening.handler;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import valnolio.jjcawakening.network.NetworkPacket;
import valnolio.jjcawakening.network.server.SyncMahoragaFlashS2CPacket;

@Mod.EventBusSubscriber(modid = "jjcawaken", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MahoragaTrackerHandler {

    /**
     * This runs for every living entity each tick, so the cheapest checks come first.
     */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Only run on server side
        if (entity.m_9236_().m_5776_()) return;

        // Check every 5 ticks
        if (entity.f_19797_ % 5 != 0) return;

        // Adaptation data is read from the tag of the head item
        ItemStack headItem = entity.m_6844_(EquipmentSlot.HEAD);
        // A helmet without a tag holds no adaptation data.
        if (headItem.m_41619_() || !headItem.m_41782_()) return;

        ResourceLocation regName = ForgeRegistries.ITEMS.getKey(headItem.m_41720_());
        if (regName == null) return;
        String path = regName.m_135815_();
        
        // Strict check for mahoraga_wheel_helmet or mahoraga_body_helmet
        if (!path.equals("mahoraga_wheel_helmet") && !path.equals("mahoraga_body_helmet")) {
            return;
        }

        CompoundTag tag = headItem.m_41783_();
        int currentCount = countCompletedAdaptations(tag);

        CompoundTag entityData = entity.getPersistentData();
        // Key to store the last known count to detect changes
        if (!entityData.m_128441_("JJC_Awaken_MahoragaCount")) {
            entityData.m_128405_("JJC_Awaken_MahoragaCount", currentCount);
            return;
        }

        int lastCount = entityData.m_128451_("JJC_Awaken_MahoragaCount");
        // Only a rise triggers the flash. A drop just re-baselines, so a later rise flashes again.
        if (currentCount > lastCount) {
            // Something was adapted!
            entityData.m_128405_("JJC_Awaken_MahoragaCount", currentCount);
            
            // Sync to all players tracking this entity AND the player themselves 
            // so they see it in first-person.
            NetworkPacket.sendToTrackingAndSelf(entity, new SyncMahoragaFlashS2CPacket(entity.m_19879_()));
        } else if (currentCount < lastCount) {
            // Keep the stored count in step when it goes down
            entityData.m_128405_("JJC_Awaken_MahoragaCount", currentCount);
        }
    }

    /**
     * Counts numeric adaptation entries in the helmet tag that have reached their threshold.
     */
    private static int countCompletedAdaptations(CompoundTag tag) {
        int count = 0;
        // Each key counts at most once, and non-numeric keys are ignored.
        for (String key : tag.m_128431_()) {
            // 99 matches any numeric tag type
            if (tag.m_128425_(key, 99)) {
                double val = tag.m_128459_(key);
                
                // 1. Technique adaptations: complete at 100 or more
                if (key.startsWith("domain") || key.equals("toLiving") || key.startsWith("skill")) {
                    if (val >= 100.0) count++;
                }
                // 2. Damage source adaptations: complete at 10 or more
                else if (key.contains("DamageSource") || key.contains("sources.")) {
                    // For example, 9.5 does not count, while 10.0 does.
                    if (val >= 10.0) count++;
                }
            }
        }
        return count;
    }
}
