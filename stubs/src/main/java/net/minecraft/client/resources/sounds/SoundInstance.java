// Stand-in for Minecraft's SoundInstance: a sound to play at a place.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public interface SoundInstance {
    /** getLocation */
    ResourceLocation m_7904_();
    /** getX, getY, getZ */
    double m_7772_();
    double m_7780_();
    double m_7778_();
}
