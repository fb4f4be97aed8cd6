// Stand-in for Lodestone's LodestoneWorldParticleType: the particle type WorldParticleBuilder spawns.
package team.lodestar.lodestone.systems.particle.world.type;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleType;

import team.lodestar.lodestone.systems.particle.world.LodestoneWorldParticle;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

public class LodestoneWorldParticleType extends ParticleType<WorldParticleOptions> {
    public LodestoneWorldParticleType() {
        // This stub passes only the limit-override flag, false, and gives no deserializer or
        // codec, both of which Lodestone's particle type supplies.
        super(false);
    }

    public static class Factory implements ParticleProvider<WorldParticleOptions> {
        public final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(WorldParticleOptions options, ClientLevel level, double x, double y, double z,
                                double vx, double vy, double vz) {
            return new LodestoneWorldParticle(level, options, sprites, x, y, z, vx, vy, vz);
        }
    }
}
