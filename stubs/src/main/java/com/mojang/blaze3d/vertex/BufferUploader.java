// Stand-in for Blaze3D's BufferUploader: records each immediate draw with the shader set at the time.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.ShaderInstance;

public class BufferUploader {
    public static final List<Draw> DRAWS = new ArrayList<>();

    /** drawWithShader */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        DRAWS.add(new Draw(RenderSystem.getShader(), buffer));
    }

    public record Draw(ShaderInstance shader, BufferBuilder.RenderedBuffer buffer) {
    }
}
