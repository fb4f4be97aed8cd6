// Stand-in for Minecraft's RenderStateShard: a named piece of render state with its setup and clear steps.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    protected final String f_110133_;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.f_110133_ = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    /** setupRenderState */
    public void m_110185_() { setupState.run(); }
    /** clearRenderState */
    public void m_110188_() { clearState.run(); }

    @Override
    public String toString() { return f_110133_; }

    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) {
            super(name, setup, clear);
        }
    }

    public static class ShaderStateShard extends RenderStateShard {
        public final Supplier<ShaderInstance> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> RenderSystem.setShader(shader), () -> { });
            this.shader = shader;
        }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(Runnable setup, Runnable clear) {
            super("texture", setup, clear);
        }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        public final ResourceLocation texture;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super(() -> RenderSystem.setShaderTexture(0, texture), () -> { });
            this.texture = texture;
        }
    }

    public static class MultiTextureStateShard extends EmptyTextureStateShard {
        public final List<ResourceLocation> textures;

        private MultiTextureStateShard(List<ResourceLocation> textures) {
            super(() -> {
                for (int i = 0; i < textures.size(); i++) RenderSystem.setShaderTexture(i, textures.get(i));
            }, () -> { });
            this.textures = textures;
        }

        /** builder */
        public static Builder m_173127_() {
            return new Builder();
        }

        public static final class Builder {
            private final List<ResourceLocation> textures = new ArrayList<>();

            /** add */
            public Builder m_173132_(ResourceLocation texture, boolean blur, boolean mipmap) {
                textures.add(texture);
                return this;
            }

            /** build */
            public MultiTextureStateShard m_173131_() {
                return new MultiTextureStateShard(List.copyOf(textures));
            }
        }
    }

    public static class CullStateShard extends RenderStateShard {
        public CullStateShard(boolean cull) {
            super("cull", () -> { }, () -> { });
        }
    }

    public static class LightmapStateShard extends RenderStateShard {
        public LightmapStateShard(boolean lightmap) {
            super("lightmap", () -> { }, () -> { });
        }
    }
}
