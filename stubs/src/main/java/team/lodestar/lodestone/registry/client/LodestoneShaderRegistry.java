// Stand-in for Lodestone's LodestoneShaderRegistry: the shaders the mod borrows.
package team.lodestar.lodestone.registry.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.resources.ResourceLocation;

import team.lodestar.lodestone.systems.rendering.shader.ShaderHolder;

public class LodestoneShaderRegistry {
    public static final ShaderHolder PARTICLE = new ShaderHolder(
            new ResourceLocation("lodestone", "particle"), DefaultVertexFormat.f_85813_);
    public static final ShaderHolder DISTORTED_TEXTURE = new ShaderHolder(
            new ResourceLocation("lodestone", "distorted_texture"), DefaultVertexFormat.f_85818_);
}
