// Stand-in for Minecraft's SoundEvents: the two vanilla sounds the god cube pickup plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    /** ITEM_PICKUP */
    public static final SoundEvent f_12019_ = SoundEvent.m_262824_(new ResourceLocation("entity.item.pickup"));
    public static final SoundEvent f_11852_ = SoundEvent.m_262824_(new ResourceLocation("vanilla_11852"));
}
