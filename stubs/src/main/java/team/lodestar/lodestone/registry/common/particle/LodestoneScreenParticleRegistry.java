// Stand-in for Lodestone's LodestoneScreenParticleRegistry: keeps the screen particle types and
// their providers.
package team.lodestar.lodestone.registry.common.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import team.lodestar.lodestone.systems.particle.screen.LodestoneScreenParticleType;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleOptions;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleType;

public class LodestoneScreenParticleRegistry {
    public static final List<ScreenParticleType<?>> TYPES = new ArrayList<>();
    public static final Map<ScreenParticleType<?>, LodestoneScreenParticleType.Factory> PROVIDERS = new HashMap<>();

    public static <T extends ScreenParticleOptions> ScreenParticleType<T> registerType(ScreenParticleType<T> type) {
        TYPES.add(type);
        return type;
    }

    public static void registerProvider(ScreenParticleType<?> type, LodestoneScreenParticleType.Factory provider) {
        PROVIDERS.put(type, provider);
    }
}
