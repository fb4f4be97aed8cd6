// Stand-in for Lodestone's LodestoneScreenParticleType: the screen particle type the mod registers.
package team.lodestar.lodestone.systems.particle.screen;

import net.minecraft.client.particle.SpriteSet;

public class LodestoneScreenParticleType extends ScreenParticleType<ScreenParticleOptions> {
    public static class Factory {
        public final SpriteSet sprites;

        public Factory(SpriteSet sprites) {
            this.sprites = sprites;
        }
    }
}
