// Stand-in for Lodestone's LodestoneWorldParticleRenderType: how a world particle is drawn (render
// type, shader, texture, blend).
package team.lodestar.lodestone.systems.particle.render_types;

import java.util.function.Supplier;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.registry.client.LodestoneShaderRegistry;
import team.lodestar.lodestone.systems.rendering.rendeertype.ShaderUniformHandler;

public class LodestoneWorldParticleRenderType {
    public static final LodestoneWorldParticleRenderType TRANSPARENT = new LodestoneWorldParticleRenderType(
            LodestoneRenderTypeRegistry.TRANSPARENT_PARTICLE, LodestoneShaderRegistry.PARTICLE,
            TextureAtlas.f_118260_, LodestoneRenderTypeRegistry.TRANSPARENT_FUNCTION);
    public static final LodestoneWorldParticleRenderType LUMITRANSPARENT = new LodestoneWorldParticleRenderType(
            LodestoneRenderTypeRegistry.copyWithUniformChanges("lodestone:lumitransparent_particle",
                    LodestoneRenderTypeRegistry.TRANSPARENT_PARTICLE, ShaderUniformHandler.LUMITRANSPARENT),
            LodestoneShaderRegistry.PARTICLE, TextureAtlas.f_118260_, LodestoneRenderTypeRegistry.TRANSPARENT_FUNCTION);

    public final RenderType renderType;
    public final Supplier<ShaderInstance> shader;
    public final ResourceLocation texture;
    public final Runnable blendFunction;

    public LodestoneWorldParticleRenderType(RenderType renderType, Supplier<ShaderInstance> shader,
                                            ResourceLocation texture, Runnable blendFunction) {
        this.renderType = renderType;
        this.shader = shader;
        this.texture = texture;
        this.blendFunction = blendFunction;
    }

    /**
     * Takes no buffer and starts none, unlike Lodestone's begin, which as a particle render type
     * also begins the quad buffer it is handed.
     */
    public void begin() {
        blendFunction.run();
        renderType.m_110185_();
    }

    public void end() {
        renderType.m_110188_();
    }
}
