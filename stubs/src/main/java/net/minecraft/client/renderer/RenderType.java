// Stand-in for Minecraft's RenderType: a vertex format, a mode and the state set up around its draws.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private static final ShaderStateShard ENTITY_SHADER = new ShaderStateShard(() -> null);
    private static final TransparencyStateShard TRANSLUCENT = new TransparencyStateShard("translucent_transparency",
            () -> {
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
            }, () -> {
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });
    private static final TransparencyStateShard ADDITIVE = new TransparencyStateShard("additive_transparency",
            () -> {
                RenderSystem.enableBlend();
                RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE);
            }, () -> {
                RenderSystem.disableBlend();
                RenderSystem.defaultBlendFunc();
            });

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
    }

    /** format */
    public VertexFormat m_110508_() { return format; }
    /** mode */
    public VertexFormat.Mode m_173186_() { return mode; }
    /** bufferSize */
    public int m_110507_() { return bufferSize; }
    /** affectsCrumbling */
    public boolean m_110405_() { return affectsCrumbling; }

    /** create */
    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static final java.util.Map<String, RenderType> ENTITY_TYPES = new java.util.HashMap<>();

    /** The game keeps one entity render type per name and texture. */
    private static RenderType entity(String name, ResourceLocation texture, TransparencyStateShard transparency) {
        return ENTITY_TYPES.computeIfAbsent(name + texture, k -> makeEntity(name, texture, transparency));
    }

    private static RenderType makeEntity(String name, ResourceLocation texture, TransparencyStateShard transparency) {
        CompositeState.Builder state = CompositeState.m_110628_().m_173292_(ENTITY_SHADER)
                .m_173290_(new TextureStateShard(texture, false, false));
        if (transparency != null) state.m_110685_(transparency);
        return m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 256, true, transparency != null,
                state.m_110691_(true));
    }

    /** entityCutoutNoCull */
    public static RenderType m_110446_(ResourceLocation texture) { return entity("entity_cutout_no_cull", texture, null); }
    /** entityTranslucent */
    public static RenderType m_110458_(ResourceLocation texture) { return entity("entity_translucent", texture, TRANSLUCENT); }
    /** armorCutoutNoCull */
    public static RenderType m_110431_(ResourceLocation texture) { return entity("armor_cutout_no_cull", texture, null); }
    /** eyes: additive */
    public static RenderType m_110488_(ResourceLocation texture) { return entity("eyes", texture, ADDITIVE); }

    public static final class CompositeRenderType extends RenderType {
        public final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.shards.forEach(RenderStateShard::m_110185_),
                    () -> state.shards.forEach(RenderStateShard::m_110188_));
            this.state = state;
        }

        @Override
        public String toString() {
            return "RenderType[" + f_110133_ + ":" + state.shards + "]";
        }
    }

    public static final class CompositeState {
        public final List<RenderStateShard> shards;

        private CompositeState(List<RenderStateShard> shards) {
            this.shards = shards;
        }

        /** builder */
        public static Builder m_110628_() {
            return new Builder();
        }

        public static class Builder {
            private final List<RenderStateShard> shards = new ArrayList<>();

            private Builder add(RenderStateShard shard) {
                shards.add(shard);
                return this;
            }

            /** setShaderState */
            public Builder m_173292_(ShaderStateShard shard) { return add(shard); }
            /** setTextureState */
            public Builder m_173290_(EmptyTextureStateShard shard) { return add(shard); }
            /** setTransparencyState */
            public Builder m_110685_(TransparencyStateShard shard) { return add(shard); }
            /** setCullState */
            public Builder m_110661_(CullStateShard shard) { return add(shard); }
            /** setLightmapState */
            public Builder m_110671_(LightmapStateShard shard) { return add(shard); }

            /** createCompositeState */
            public CompositeState m_110691_(boolean outline) {
                return new CompositeState(List.copyOf(shards));
            }
        }
    }
}
