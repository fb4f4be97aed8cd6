/*
 * Builds the mod's client-side particle render types on top of Lodestone: one additive type copied
 * from Lodestone's own, plus multiply and screen types that each pair a custom blend setup with a
 * transparency shard. Each blend Runnable is shared between its shard, which applies it before
 * drawing and resets blending afterwards, and the particle render type that takes it as its last
 * argument, so both paths set identical blend state.
 */
package valnolio.jjcawakening.init;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.texture.TextureAtlas;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.registry.client.LodestoneShaderRegistry;
import team.lodestar.lodestone.systems.particle.render_types.LodestoneWorldParticleRenderType;
import team.lodestar.lodestone.systems.rendering.rendeertype.ShaderUniformHandler;

public class ParticleRenderTypes {
    /**
     * Reuses Lodestone's additive particle render type under a new name with the LUMITRANSPARENT
     * uniform handler, keeping Lodestone's additive blend function.
     */
    public static final LodestoneWorldParticleRenderType LUMI_ADDITIVE = new LodestoneWorldParticleRenderType(
            LodestoneRenderTypeRegistry.copyWithUniformChanges("jjcawaken:lumiadditive_particle", LodestoneRenderTypeRegistry.ADDITIVE_PARTICLE, ShaderUniformHandler.LUMITRANSPARENT),
            LodestoneShaderRegistry.PARTICLE,
            TextureAtlas.f_118260_,
            LodestoneRenderTypeRegistry.ADDITIVE_FUNCTION
    );

    public static final Runnable MULTIPLY_FUNCTION = () -> {
        RenderSystem.enableBlend();
        // Result is src times dst plus dst times one minus src alpha, so an opaque particle
        // multiplies what lies behind it: src 0.5 over dst 0.8 at alpha 1 gives 0.4, darkening the
        // scene.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.DST_COLOR, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    };
    public static final RenderStateShard.TransparencyStateShard MULTIPLY_TRANSPARENCY = new RenderStateShard.TransparencyStateShard("multiply_transparency", MULTIPLY_FUNCTION, () -> {
        // Runs after the particles draw; turning blending off and restoring the default blend
        // function keeps later draws from inheriting the multiply factors.
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    });

    /**
     * Uses the same shader, culling and lightmap shards as SCREEN; only the transparency shard and
     * blend function differ.
     */
    public static final LodestoneWorldParticleRenderType MULTIPLY = new LodestoneWorldParticleRenderType(
            LodestoneRenderTypeRegistry.createGenericRenderType("jjcawaken:multiply_particle",
                    DefaultVertexFormat.f_85813_,
                    VertexFormat.Mode.QUADS,
                    LodestoneRenderTypeRegistry.builder(TextureAtlas.f_118260_,
                            MULTIPLY_TRANSPARENCY,
                            LodestoneShaderRegistry.PARTICLE,
                            LodestoneRenderTypeRegistry.NO_CULL,
                            LodestoneRenderTypeRegistry.LIGHTMAP)
            ),
            LodestoneShaderRegistry.PARTICLE,
            TextureAtlas.f_118260_,
            MULTIPLY_FUNCTION
    );

    public static final Runnable SCREEN_FUNCTION = () -> {
        RenderSystem.enableBlend();
        // Result is src plus dst times one minus src, which only brightens: src 0.5 over dst 0.4
        // gives 0.5 + 0.2 = 0.7, and inputs within 0 to 1 never exceed 1.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE_MINUS_SRC_COLOR);
    };
    public static final RenderStateShard.TransparencyStateShard SCREEN_TRANSPARENCY = new RenderStateShard.TransparencyStateShard("screen_transparency", SCREEN_FUNCTION, () -> {
        RenderSystem.disableBlend();
        RenderSystem.defaultBlendFunc();
    });

    public static final LodestoneWorldParticleRenderType SCREEN = new LodestoneWorldParticleRenderType(
            LodestoneRenderTypeRegistry.createGenericRenderType("jjcawaken:screen_particle",
                    DefaultVertexFormat.f_85813_,
                    VertexFormat.Mode.QUADS,
                    LodestoneRenderTypeRegistry.builder(TextureAtlas.f_118260_,
                            SCREEN_TRANSPARENCY,
                            LodestoneShaderRegistry.PARTICLE,
                            LodestoneRenderTypeRegistry.NO_CULL,
                            LodestoneRenderTypeRegistry.LIGHTMAP)
            ),
            LodestoneShaderRegistry.PARTICLE,
            TextureAtlas.f_118260_,
            SCREEN_FUNCTION
    );
}
