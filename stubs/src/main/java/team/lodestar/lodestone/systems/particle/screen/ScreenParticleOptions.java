// Stand-in for Lodestone's ScreenParticleOptions: the options of a screen (GUI) particle.
package team.lodestar.lodestone.systems.particle.screen;

public class ScreenParticleOptions {
}
