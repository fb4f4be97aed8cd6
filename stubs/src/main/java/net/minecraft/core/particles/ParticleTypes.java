// Stand-in for Minecraft's ParticleTypes: the two vanilla types the mod sends from the server.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType f_123759_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123745_ = new SimpleParticleType(false);
}
