// Stand-in for Minecraft's SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public record SimpleSoundInstance(ResourceLocation location, double x, double y, double z, float volume, float pitch)
        implements SoundInstance {
    @Override
    public ResourceLocation m_7904_() { return location; }
    @Override
    public double m_7772_() { return x; }
    @Override
    public double m_7780_() { return y; }
    @Override
    public double m_7778_() { return z; }
}
