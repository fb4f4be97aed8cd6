// Stand-in for Lodestone's WorldParticleBuilder: fills WorldParticleOptions and adds the particle
// to the level.
package team.lodestar.lodestone.systems.particle.builder;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.particle.world.options.WorldParticleOptions;

/**
 * Offers only a handful of Lodestone's setters; the real builder also has options such as random
 * offset and random motion, which this one cannot express.
 */
public class WorldParticleBuilder {
    public final WorldParticleOptions options;

    private WorldParticleBuilder(ParticleType<WorldParticleOptions> type) {
        options = new WorldParticleOptions(type);
    }

    public static WorldParticleBuilder create(ParticleType<WorldParticleOptions> type) {
        return new WorldParticleBuilder(type);
    }

    public WorldParticleBuilder setTransparencyData(GenericParticleData data) {
        options.transparencyData = data;
        return this;
    }

    public WorldParticleBuilder setScaleData(GenericParticleData data) {
        options.scaleData = data;
        return this;
    }

    public WorldParticleBuilder setColorData(ColorParticleData data) {
        options.colorData = data;
        return this;
    }

    public WorldParticleBuilder setSpinData(GenericParticleData data) {
        options.spinData = data;
        return this;
    }

    public WorldParticleBuilder setLifetime(int lifetime) {
        options.lifetime = lifetime;
        return this;
    }

    public WorldParticleBuilder setMotion(double x, double y, double z) {
        options.motion = new Vec3(x, y, z);
        return this;
    }

    public WorldParticleBuilder setRenderType(LodestoneWorldParticleRenderType renderType) {
        options.renderType = renderType;
        return this;
    }

    public WorldParticleBuilder setFullBrightLighting() {
        options.fullBright = true;
        return this;
    }

    public WorldParticleBuilder enableNoClip() {
        options.noClip = true;
        return this;
    }

    public WorldParticleBuilder spawn(Level level, double x, double y, double z) {
        Vec3 m = options.motion;
        level.m_7106_(options, x, y, z, m.f_82479_, m.f_82480_, m.f_82481_);
        return this;
    }
}
