// Stand-in for Minecraft's MultiBufferSource: a vertex buffer per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /**
     * The frame's buffer source. endBatch draws each render type the way the game does - setup, draw,
     * clear - and, with no GPU, records what was drawn: the type, its textures, its shader and that
     * shader's uniform values after setup, and the vertices.
     */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        public final List<Batch> batches = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new BufferBuilder());
        }

        /** endBatch */
        public void m_109911_() {
            buffers.forEach((type, buffer) -> {
                if (buffer.vertices.isEmpty()) return;
                type.m_110185_();
                ShaderInstance shader = RenderSystem.getShader();
                batches.add(new Batch(type, RenderSystem.shaderTextures.clone(), shader,
                        shader == null ? Map.of() : shader.uniformValues(), new ArrayList<>(buffer.vertices)));
                type.m_110188_();
            });
            buffers.clear();
        }

        public record Batch(RenderType type, Object[] textures, ShaderInstance shader, Map<String, float[]> uniforms,
                            List<BufferBuilder.Vertex> vertices) {
        }
    }
}
