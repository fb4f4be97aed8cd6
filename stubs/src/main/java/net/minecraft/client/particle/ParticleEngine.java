// Stand-in for Minecraft's ParticleEngine: the providers registered for each particle type.
package net.minecraft.client.particle;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class ParticleEngine {
    public final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }
}
