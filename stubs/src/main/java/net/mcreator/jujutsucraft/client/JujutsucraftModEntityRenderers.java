// Stand-in for the host mod's client setup: the GeckoLib renderers of its mobs. Sukuna in Fushiguro's body is
// drawn by a replaced-entity renderer, the others by entity renderers.
package net.mcreator.jujutsucraft.client;

import net.mcreator.jujutsucraft.entity.SukunaFushiguroEntity;
import net.mcreator.jujutsucraft.entity.model.EightHandledSwordDivergentSilaDivineGeneralMahoragaModel;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Registers GeckoLib renderers on the client mod bus: a ReplacedSukuna stands in as the animatable
 * for SUKUNA_FUSHIGURO, and each other type draws itself.
 */
@Mod.EventBusSubscriber(modid = "jujutsucraft", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class JujutsucraftModEntityRenderers {
    /** The animatable a replaced-entity renderer draws in place of the entity. */
    public static class ReplacedSukuna implements GeoAnimatable {
        private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

        @Override
        public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        }

        @Override
        public AnimatableInstanceCache getAnimatableInstanceCache() {
            return cache;
        }
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(JujutsucraftModEntities.SUKUNA.get(), c -> new GeoEntityRenderer<>(c, new HostGeoModel<>("sukuna")));
        event.registerEntityRenderer(JujutsucraftModEntities.SUKUNA_PERFECT.get(), c -> new GeoEntityRenderer<>(c, new HostGeoModel<>("sukuna")));
        // The Shibuya forms of Itadori and Fushiguro reuse the sukuna model and texture in this
        // stub.
        event.registerEntityRenderer(JujutsucraftModEntities.ITADORI_YUJI_SHIBUYA.get(), c -> new GeoEntityRenderer<>(c, new HostGeoModel<>("sukuna")));
        event.registerEntityRenderer(JujutsucraftModEntities.FUSHIGURO_MEGUMI_SHIBUYA.get(), c -> new GeoEntityRenderer<>(c, new HostGeoModel<>("sukuna")));
        event.registerEntityRenderer(JujutsucraftModEntities.SUKUNA_FUSHIGURO.get(),
                c -> new GeoReplacedEntityRenderer<SukunaFushiguroEntity, ReplacedSukuna>(c, new HostGeoModel<>("sukuna"), new ReplacedSukuna()));
        event.registerEntityRenderer(JujutsucraftModEntities.EIGHT_HANDLED_SWORD_DIVERGENT_SILA_DIVINE_GENERAL_MAHORAGA.get(),
                c -> new GeoEntityRenderer<>(c, new EightHandledSwordDivergentSilaDivineGeneralMahoragaModel()));
    }
}
