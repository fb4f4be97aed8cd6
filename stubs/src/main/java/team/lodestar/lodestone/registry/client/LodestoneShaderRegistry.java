// Stand-in for Lodestone's LodestoneShaderRegistry: the shaders the mod borrows, which Lodestone loads
// itself at the game's shader registration.
package team.lodestar.lodestone.registry.client;

import java.io.IOException;
import java.util.List;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RegisterShadersEvent;

import team.lodestar.lodestone.systems.rendering.shader.ShaderHolder;

public class LodestoneShaderRegistry {
    public static final ShaderHolder PARTICLE = new ShaderHolder(
            new ResourceLocation("lodestone", "particle"), DefaultVertexFormat.f_85813_);
    public static final ShaderHolder DISTORTED_TEXTURE = new ShaderHolder(
            new ResourceLocation("lodestone", "distorted_texture"), DefaultVertexFormat.f_85818_);

    /**
     * Registers only PARTICLE and DISTORTED_TEXTURE in this stub, while Lodestone's
     * registerShaders loads its whole set of shaders.
     */
    public static void registerShaders(RegisterShadersEvent event) throws IOException {
        for (ShaderHolder holder : List.of(PARTICLE, DISTORTED_TEXTURE)) {
            event.registerShader(new ShaderInstance(event.getResourceProvider(), holder.location, holder.format),
                    shader -> holder.instance = shader);
        }
    }
}
