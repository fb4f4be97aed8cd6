// Stand-in for Lodestone's LodestoneWorldParticle: a client particle that moves by its motion, spins
// by its spin data and lives for its lifetime.
package team.lodestar.lodestone.systems.particle.world;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteSet;

import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

public class LodestoneWorldParticle extends Particle {
    public final WorldParticleOptions options;
    public final SpriteSet sprites;
    public final double vx, vy, vz;
    public int age;
    public float roll;

    public LodestoneWorldParticle(ClientLevel level, WorldParticleOptions options, SpriteSet sprites,
                                  double x, double y, double z, double vx, double vy, double vz) {
        super(level, x, y, z);
        this.options = options;
        this.sprites = sprites;
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
    }

    /** Age over lifetime, 0..1: where the particle's data curves are read. */
    public float progress() {
        return Math.min(1, (float) age / options.lifetime);
    }

    /** Advances one tick; true once the lifetime is over. */
    public boolean tick() {
        f_107212_ += vx;
        f_107213_ += vy;
        f_107214_ += vz;
        if (options.spinData != null) roll += options.spinData.getValue(progress());
        return ++age >= options.lifetime;
    }
}
