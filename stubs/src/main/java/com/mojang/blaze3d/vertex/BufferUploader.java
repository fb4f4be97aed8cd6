// Stand-in for Blaze3D's BufferUploader: records each immediate draw with the shader set at the time, that
// shader's uniform values, the shader textures, and the blend and depth-mask state.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.ShaderInstance;

public class BufferUploader {
    public static final List<Draw> DRAWS = new ArrayList<>();

    /** drawWithShader */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        ShaderInstance shader = RenderSystem.getShader();
        DRAWS.add(new Draw(shader, shader == null ? Map.of() : shader.uniformValues(), RenderSystem.shaderTextures.clone(),
                RenderSystem.blend, RenderSystem.depthMask, buffer));
    }

    public record Draw(ShaderInstance shader, Map<String, float[]> uniforms, Object[] textures, boolean blend,
                       boolean depthMask, BufferBuilder.RenderedBuffer buffer) {
    }
}
