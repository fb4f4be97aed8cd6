// Stand-in for Lodestone's ShaderUniformHandler: writes uniforms into a render type's shader at setup.
package team.lodestar.lodestone.systems.rendering.rendeertype;

import net.minecraft.client.renderer.ShaderInstance;

public interface ShaderUniformHandler {
    /** Turns on the particle shader's luminance-as-transparency. */
    ShaderUniformHandler LUMITRANSPARENT = shader -> {
        if (shader != null) shader.m_173356_("LumiTransparency").m_5985_(1f);
    };

    void updateShaderData(ShaderInstance shader);
}
