// Stand-in for Lodestone's SpinParticleData: spin speeds (radians per tick) whose sign is rolled.
package team.lodestar.lodestone.systems.particle.data.spin;

import net.minecraft.util.RandomSource;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;

public class SpinParticleData {
    /** Spin going from start to end, clockwise or counter-clockwise at random. */
    public static GenericParticleData.Builder createRandomDirection(RandomSource random, float start, float end) {
        float direction = random.m_188499_() ? 1 : -1;
        return GenericParticleData.create(start * direction, end * direction);
    }
}
