/*
 * Registers the mod's particle types in two ways. World particle types go on a Forge deferred
 * register in the jjcawaken namespace and exist only once register has been given the mod event
 * bus. The screen particle types are registered straight into Lodestone's screen particle registry
 * when this class is first initialized, independent of the event bus. Pixel and smoke each get
 * both a world and a screen type.
 */
package valnolio.jjcawakening.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import team.lodestar.lodestone.registry.common.particle.LodestoneScreenParticleRegistry;
import team.lodestar.lodestone.systems.particle.screen.LodestoneScreenParticleType;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleOptions;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleType;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class Particles {

    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES,
            "jjcawaken");

    /**
     * Each entry passes LodestoneWorldParticleType's constructor as the supplier, so the type
     * object is created when Forge registers particles, under ids such as jjcawaken:pixel.
     */
    public static final RegistryObject<LodestoneWorldParticleType> PIXEL_PARTICLE =
            PARTICLES.register("pixel", LodestoneWorldParticleType::new);

    /**
     * Created eagerly during static initialization; unlike the world types it has no string id
     * here and is not tied to PARTICLES.
     */
    public static final ScreenParticleType<ScreenParticleOptions> PIXEL_SCREEN_PARTICLE =
            LodestoneScreenParticleRegistry.registerType(new LodestoneScreenParticleType());

    public static final RegistryObject<LodestoneWorldParticleType> SMOKE_PARTICLE =
            PARTICLES.register("smoke", LodestoneWorldParticleType::new);

    public static final ScreenParticleType<ScreenParticleOptions> SMOKE_SCREEN_PARTICLE =
            LodestoneScreenParticleRegistry.registerType(new LodestoneScreenParticleType());

    public static final RegistryObject<LodestoneWorldParticleType> RING_PARTICLE =
            PARTICLES.register("ring", LodestoneWorldParticleType::new);

    public static final RegistryObject<LodestoneWorldParticleType> STAR_PARTICLE =
            PARTICLES.register("star", LodestoneWorldParticleType::new);

    public static final RegistryObject<LodestoneWorldParticleType> CIRCLE_PARTICLE =
            PARTICLES.register("circle", LodestoneWorldParticleType::new);

    public static final RegistryObject<LodestoneWorldParticleType> GROUND_CRACK_PARTICLE =
            PARTICLES.register("ground_crack", LodestoneWorldParticleType::new);

    public static void register(IEventBus eventBus) {
        PARTICLES.register(eventBus);
    }
}
