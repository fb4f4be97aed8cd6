// Stand-in for Lodestone's PositionedScreenshakeInstance: a shake at a place, its strength eased
// over its duration and fading with the camera's distance.
package team.lodestar.lodestone.systems.screenshake;

import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;

public class PositionedScreenshakeInstance {
    public final int duration;
    public final Vec3 position;
    public final float falloffStart;
    public final float maxDistance;
    public int progress;
    public GenericParticleData intensity = GenericParticleData.create(0).build();

    public PositionedScreenshakeInstance(int duration, Vec3 position, float falloffStart, float maxDistance) {
        this.duration = duration;
        this.position = position;
        this.falloffStart = falloffStart;
        this.maxDistance = maxDistance;
    }

    public PositionedScreenshakeInstance setIntensity(float... intensity) {
        this.intensity = new GenericParticleData(intensity, this.intensity.easings);
        return this;
    }

    public PositionedScreenshakeInstance setEasing(Easing... easings) {
        intensity = new GenericParticleData(intensity.values, easings);
        return this;
    }

    /** Advances one client tick; true once the shake is over. */
    public boolean tick() {
        return ++progress >= duration;
    }

    /** The strength felt by a camera at the given place: full within falloffStart, none past maxDistance. */
    public float getIntensity(Vec3 camera) {
        double dx = camera.f_82479_ - position.f_82479_;
        double dy = camera.f_82480_ - position.f_82480_;
        double dz = camera.f_82481_ - position.f_82481_;
        float distance = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (distance >= maxDistance) return 0;
        float falloff = distance <= falloffStart ? 1 : 1 - (distance - falloffStart) / (maxDistance - falloffStart);
        return intensity.getValue((float) progress / duration) * falloff;
    }
}
