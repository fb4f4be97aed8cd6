// Stand-in for Lodestone's WorldParticleOptions: everything WorldParticleBuilder set for one particle.
package team.lodestar.lodestone.systems.particle.world.options;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;

/**
 * Unlike Lodestone's options, which also write themselves to the network and to a string as
 * vanilla ParticleOptions requires, this stub defines only the type getter.
 */
public class WorldParticleOptions implements ParticleOptions {
    public final ParticleType<WorldParticleOptions> type;
    public GenericParticleData transparencyData;
    public GenericParticleData scaleData;
    public ColorParticleData colorData;
    public GenericParticleData spinData;
    public int lifetime = 20;
    public Vec3 motion = Vec3.f_82478_;
    public LodestoneWorldParticleRenderType renderType;
    public boolean fullBright;
    public boolean noClip;

    public WorldParticleOptions(ParticleType<WorldParticleOptions> type) {
        this.type = type;
    }

    @Override
    public ParticleType<WorldParticleOptions> m_6012_() {
        return type;
    }
}
