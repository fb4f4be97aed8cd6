// Stand-in for Lodestone's LodestoneRenderType: a render type whose setup can also write uniforms
// into the shader that setup bound.
package team.lodestar.lodestone.systems.rendering;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;

import team.lodestar.lodestone.systems.rendering.rendeertype.ShaderUniformHandler;

public class LodestoneRenderType extends RenderType {
    public ShaderUniformHandler uniformHandler;

    public LodestoneRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                               boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setup, clear);
    }

    @Override
    public void m_110185_() {
        super.m_110185_();
        if (uniformHandler != null) uniformHandler.updateShaderData(RenderSystem.getShader());
    }
}
