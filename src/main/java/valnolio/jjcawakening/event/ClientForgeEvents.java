/*
 * Handles client-side Forge bus events: it opens the cosmetics screen on key presses, sends the
 * configured Sukuna marking mode to the server at login, resets the shared clipping fields in
 * RenderTypes at the start of each render frame, forwards camera and GUI events to
 * GodCubeOverlayHandler, and attaches extra GeckoLib render layers. onPlaySound watches for the
 * jujutsucraft:gacon sound and increments a counter in the persistent data of the nearest entity
 * that isMahoragaOrWheelWearer accepts. The clipping fields are reset at frame start so values set
 * during one frame are not reused in the next.
 */
package valnolio.jjcawakening.event;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Vector4f;

import valnolio.jjcawakening.Config;
import valnolio.jjcawakening.client.gui.CosmeticsScreen;
import valnolio.jjcawakening.client.gui.GodCubeOverlayHandler;
import valnolio.jjcawakening.client.layer.mahoraga.MahoragaWheelFlashLayer;
import valnolio.jjcawakening.client.layer.sukuna.SukunaGeoLayer;
import valnolio.jjcawakening.init.RenderTypes;
import valnolio.jjcawakening.network.NetworkPacket;
import valnolio.jjcawakening.network.client.UpdateCosmeticC2SPacket;

import software.bernie.geckolib.event.GeoRenderEvent;
import software.bernie.geckolib.renderer.GeoRenderer;

@Mod.EventBusSubscriber(modid = "jjcawaken", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientForgeEvents {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the key is polled once per client tick rather than
        // twice.
        if (event.phase == TickEvent.Phase.END) {
            // The loop runs until the key reports no pending press, so every press queued during
            // the tick is drained. Each press sets a fresh CosmeticsScreen, and the last one is
            // the screen left open.
            while (ClientModEvents.COSMETIC_MENU_KEY.m_90859_()) {
                Minecraft.m_91087_().m_91152_(new CosmeticsScreen());
            }
        }
    }
    
    @SubscribeEvent
    public static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // The mode comes from this client's local config and is sent on every login, so the server
        // receives the player's current choice each session.
        int mode = Config.SUKUNA_MARKING_MODE.get();
        NetworkPacket.sendToServer(new UpdateCosmeticC2SPacket(mode));
    }
    
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            // Resets the plane, width and root matrix to their defaults before anything in the
            // frame reads them.
            RenderTypes.currentClippingPlane = new Vector4f(0, 1, 0, -1000);
            RenderTypes.currentClippingWidth = 0.0f;
            RenderTypes.currentRootMatrix = null;
        }
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        GodCubeOverlayHandler.handleCameraNystagmus(event);
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        GodCubeOverlayHandler.renderOverlay(event.getGuiGraphics(), event.getPartialTick());
    }

    @SubscribeEvent
    public static void onCompileEntityRenderLayers(GeoRenderEvent.Entity.CompileRenderLayers event) {
        // The same two layers are added to every GeckoLib entity renderer. The renderer is cast to
        // the raw GeoRenderer type to fit the layer constructors.
        event.addLayer(new SukunaGeoLayer<>((GeoRenderer) event.getRenderer()));
        event.addLayer(new MahoragaWheelFlashLayer<>((GeoRenderer) event.getRenderer()));
    }

    @SubscribeEvent
    public static void onCompileReplacedEntityRenderLayers(GeoRenderEvent.ReplacedEntity.CompileRenderLayers event) {
        // Replaced-entity renderers get the same pair of layers as ordinary GeckoLib entities.
        event.addLayer(new SukunaGeoLayer<>(event.getRenderer()));
        event.addLayer(new MahoragaWheelFlashLayer<>(event.getRenderer()));
    }

    @SubscribeEvent
    public static void onCompileArmorRenderLayers(GeoRenderEvent.Armor.CompileRenderLayers event) {
        // Armor renderers get only the wheel flash layer, not the Sukuna layer.
        event.addLayer(new MahoragaWheelFlashLayer<>(event.getRenderer()));
    }

    /**
     * Intercept the Gacon sound and count it on the nearest Mahoraga or Wheel wearer
     * close to where it was played.
     */
    @SubscribeEvent
    public static void onPlaySound(PlaySoundEvent event) {
        // Returns before anything is read from a null sound.
        if (event.getSound() == null) return;
        // The sound's id string must match exactly, so every other sound passes through untouched.
        if (event.getSound().m_7904_().toString().equals("jujutsucraft:gacon")) {
            Minecraft mc = Minecraft.m_91087_();
            // Without a loaded client level there are no entities to search.
            if (mc.f_91073_ == null) return;

            double soundX = event.getSound().m_7772_();
            double soundY = event.getSound().m_7780_();
            double soundZ = event.getSound().m_7778_();

            // Search within 12 blocks of the sound for candidates
            AABB box = new AABB(soundX - 12, soundY - 12, soundZ - 12, soundX + 12, soundY + 12, soundZ + 12);
            LivingEntity closest = null;
            double closestDistSq = Double.MAX_VALUE;

            // This is a linear scan that keeps the smallest squared distance. The comparison is
            // strict, so on a tie the entity returned first is kept.
            for (LivingEntity living : mc.f_91073_.m_45976_(LivingEntity.class, box)) {
                if (isMahoragaOrWheelWearer(living)) {
                    double distSq = living.m_20275_(soundX, soundY, soundZ);
                    if (distSq < closestDistSq) {
                        closestDistSq = distSq;
                        closest = living;
                    }
                }
            }

            // Only count if the closest one is within 6 blocks (36 squared) of the sound
            if (closest != null && closestDistSq <= 36.0) {
                // A missing key reads as 0, so the first trigger stores 1. For example, a wearer 5
                // blocks away has distSq 25 ≤ 36 and is counted, while one 7 blocks away (49) is
                // skipped even though it lies inside the 12-block box.
                int triggers = closest.getPersistentData().m_128451_("MahoragaSoundTriggerCount");
                // This handler runs on the client, so the increment lands in the client-side
                // entity's persistent data.
                closest.getPersistentData().m_128405_("MahoragaSoundTriggerCount", triggers + 1);
            }
        }
    }

    /**
     * Returns true on the first of three substring checks that matches. The checks look for
     * "mahoraga" in the entity type path, then "mahoraga" in the entity's simple class name, then
     * "mahoraga" or "wheel" in the head item's registry path or full class name. A null entity
     * returns false.
     */
    public static boolean isMahoragaOrWheelWearer(LivingEntity living) {
        if (living == null) return false;
        
        // 1. Precise Entity Type Check via Registry
        ResourceLocation typeLoc = ForgeRegistries.ENTITY_TYPES.getKey(living.m_6095_());
        // Only the path of the id is checked, so the namespace does not matter.
        if (typeLoc != null && typeLoc.m_135815_().contains("mahoraga")) {
            return true;
        }

        // 2. Entity Class String Check
        String className = living.getClass().getSimpleName().toLowerCase();
        // The class name is lowercased first, so "Mahoraga" in any case matches.
        if (className.contains("mahoraga")) return true;

        // 3. Helmet Check
        ItemStack headItem = living.m_6844_(EquipmentSlot.HEAD);
        if (headItem != null && !headItem.m_41619_()) {
            ResourceLocation itemLoc = ForgeRegistries.ITEMS.getKey(headItem.m_41720_());
            // An unregistered item gives an empty path, which matches neither word, and the
            // decision falls to the class-name check.
            String itemPath = itemLoc != null ? itemLoc.m_135815_().toLowerCase() : "";
            // The full class name includes the package, so a package containing "wheel" or
            // "mahoraga" also matches.
            String itemClassName = headItem.m_41720_().getClass().getName().toLowerCase();
            
            if (itemPath.contains("mahoraga") || itemPath.contains("wheel") ||
                itemClassName.contains("mahoraga") || itemClassName.contains("wheel")) {
                return true;
            }
        }
        
        return false;
    }
}
