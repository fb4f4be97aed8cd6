// Stand-in for Lodestone's ScreenParticleType: a kind of screen (GUI) particle.
package team.lodestar.lodestone.systems.particle.screen;

public class ScreenParticleType<T extends ScreenParticleOptions> {
}
