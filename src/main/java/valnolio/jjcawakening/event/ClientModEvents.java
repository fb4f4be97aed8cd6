/*
 * Registers client-side assets on the mod event bus: the cosmetics menu key mapping, the GodCube
 * entity renderer, and sprite-based particle providers. ClientForgeEvents.onClientTick polls the
 * same key instance that is registered here. Pixel and smoke particles also register
 * screen-particle providers inside their sprite-set callbacks, so each screen factory and its
 * world factory share one sprite set.
 */
package valnolio.jjcawakening.event;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import valnolio.jjcawakening.client.renderer.entity.GodCubeEntityRenderer;
import valnolio.jjcawakening.init.ModEntities;
import valnolio.jjcawakening.init.Particles;

import team.lodestar.lodestone.registry.common.particle.LodestoneScreenParticleRegistry;
import team.lodestar.lodestone.systems.particle.screen.LodestoneScreenParticleType;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

@Mod.EventBusSubscriber(modid = "jjcawaken", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    /**
     * The default binding is key code 86, and the two strings are translation keys for the entry
     * and its category in the controls menu. The field is static and final so the registered
     * instance is the one polled elsewhere.
     */
    public static final KeyMapping COSMETIC_MENU_KEY = new KeyMapping(
            "key.jjcawaken.cosmetic_menu",
            InputConstants.Type.KEYSYM,
            86, // V
            "key.categories.jjcawaken"
    );

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // The key appears in the controls menu and can be rebound only after it is registered
        // here.
        event.register(COSMETIC_MENU_KEY);
    }

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each GOD_CUBE entity gets a renderer built by the GodCubeEntityRenderer constructor.
        event.registerEntityRenderer(ModEntities.GOD_CUBE.get(), GodCubeEntityRenderer::new);
    }

    /**
     * Each particle is checked with isPresent before get(), so a particle whose registry entry is
     * absent is skipped instead of failing the whole registration.
     */
    @SubscribeEvent
    public static void registerParticleFactories(RegisterParticleProvidersEvent event) {
        // Pixel and smoke also get a screen particle provider
        if (Particles.PIXEL_PARTICLE.isPresent())
            event.registerSpriteSet(Particles.PIXEL_PARTICLE.get(),
                    spriteSet -> {
                        // Registering the screen provider inside the callback is what gives it
                        // access to spriteSet. The registration happens each time this factory
                        // lambda is invoked, just before the world factory is returned.
                        LodestoneScreenParticleRegistry.registerProvider(Particles.PIXEL_SCREEN_PARTICLE,
                                new LodestoneScreenParticleType.Factory(spriteSet));
                        return new LodestoneWorldParticleType.Factory(spriteSet);
                    });
        if (Particles.SMOKE_PARTICLE.isPresent())
            event.registerSpriteSet(Particles.SMOKE_PARTICLE.get(),
                    spriteSet -> {
                        LodestoneScreenParticleRegistry.registerProvider(Particles.SMOKE_SCREEN_PARTICLE,
                                new LodestoneScreenParticleType.Factory(spriteSet));
                        return new LodestoneWorldParticleType.Factory(spriteSet);
                    });
        // The remaining particles get a world factory only, built directly from the sprite set.
        if (Particles.RING_PARTICLE.isPresent())
            event.registerSpriteSet(Particles.RING_PARTICLE.get(),
                    LodestoneWorldParticleType.Factory::new);
        if (Particles.STAR_PARTICLE.isPresent())
            event.registerSpriteSet(Particles.STAR_PARTICLE.get(),
                    LodestoneWorldParticleType.Factory::new);
        if (Particles.CIRCLE_PARTICLE.isPresent())
            event.registerSpriteSet(Particles.CIRCLE_PARTICLE.get(),
                    LodestoneWorldParticleType.Factory::new);
        if (Particles.GROUND_CRACK_PARTICLE.isPresent())
            event.registerSpriteSet(Particles.GROUND_CRACK_PARTICLE.get(),
                    LodestoneWorldParticleType.Factory::new);
    }
}
