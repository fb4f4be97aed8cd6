// Stand-in for Lodestone's LodestoneRenderTypeRegistry: builds render types from state shards and
// copies them with other uniform handling.
package team.lodestar.lodestone.registry.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;

import team.lodestar.lodestone.systems.rendering.LodestoneRenderType;
import team.lodestar.lodestone.systems.rendering.StateShards;
import team.lodestar.lodestone.systems.rendering.rendeertype.ShaderUniformHandler;
import team.lodestar.lodestone.systems.rendering.shader.ShaderHolder;

public class LodestoneRenderTypeRegistry {
    public static final RenderStateShard.CullStateShard NO_CULL = new RenderStateShard.CullStateShard(false);
    public static final RenderStateShard.LightmapStateShard LIGHTMAP = new RenderStateShard.LightmapStateShard(true);
    public static final Runnable ADDITIVE_FUNCTION = () -> {
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
    };
    public static final Runnable TRANSPARENT_FUNCTION = () -> {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    };
    public static final LodestoneRenderType ADDITIVE_PARTICLE = particle("lodestone:additive_particle",
            StateShards.ADDITIVE_TRANSPARENCY);
    public static final LodestoneRenderType TRANSPARENT_PARTICLE = particle("lodestone:transparent_particle",
            StateShards.NORMAL_TRANSPARENCY);

    private static LodestoneRenderType particle(String name, RenderStateShard.TransparencyStateShard transparency) {
        return createGenericRenderType(name, DefaultVertexFormat.f_85813_, VertexFormat.Mode.QUADS,
                builder(TextureAtlas.f_118260_, transparency, LodestoneShaderRegistry.PARTICLE, NO_CULL, LIGHTMAP));
    }

    public static RenderType.CompositeState builder(ResourceLocation texture,
                                                    RenderStateShard.TransparencyStateShard transparency,
                                                    RenderStateShard.ShaderStateShard shader,
                                                    RenderStateShard.CullStateShard cull,
                                                    RenderStateShard.LightmapStateShard lightmap) {
        return RenderType.CompositeState.m_110628_()
                .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                .m_110685_(transparency)
                .m_173292_(shader)
                .m_110661_(cull)
                .m_110671_(lightmap)
                .m_110691_(true);
    }

    public static RenderType.CompositeState builder(ResourceLocation texture,
                                                    RenderStateShard.TransparencyStateShard transparency,
                                                    ShaderHolder shader,
                                                    RenderStateShard.CullStateShard cull,
                                                    RenderStateShard.LightmapStateShard lightmap) {
        return builder(texture, transparency, new RenderStateShard.ShaderStateShard(shader), cull, lightmap);
    }

    public static LodestoneRenderType createGenericRenderType(String name, VertexFormat format, VertexFormat.Mode mode,
                                                              RenderType.CompositeState state) {
        RenderType type = RenderType.m_173215_(name, format, mode, 256, false, true, state);
        return new LodestoneRenderType(name, format, mode, 256, false, true, type::m_110185_, type::m_110188_);
    }

    /** A render type set up and cleared like source, whose setup then runs handler on its shader. */
    public static LodestoneRenderType copyWithUniformChanges(String name, RenderType source, ShaderUniformHandler handler) {
        LodestoneRenderType copy = new LodestoneRenderType(name, source.m_110508_(), source.m_173186_(),
                source.m_110507_(), source.m_110405_(), true, source::m_110185_, source::m_110188_);
        return applyUniformChanges(copy, handler);
    }

    public static LodestoneRenderType applyUniformChanges(LodestoneRenderType type, ShaderUniformHandler handler) {
        type.uniformHandler = handler;
        return type;
    }
}
