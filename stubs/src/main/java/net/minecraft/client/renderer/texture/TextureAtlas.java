// Stand-in for Minecraft's TextureAtlas: the atlas locations.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    /** LOCATION_PARTICLES */
    public static final ResourceLocation f_118260_ = new ResourceLocation("textures/atlas/particles.png");
}
