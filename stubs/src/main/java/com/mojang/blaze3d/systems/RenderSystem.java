// Stand-in for Blaze3D's RenderSystem: keeps the render state the mod sets (blend, depth mask, shader,
// textures) so that it can be read back; there is no GPU.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.client.renderer.ShaderInstance;

public class RenderSystem {
    public static boolean blend;
    public static GlStateManager.SourceFactor srcFactor = GlStateManager.SourceFactor.SRC_ALPHA;
    public static GlStateManager.DestFactor dstFactor = GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA;
    public static boolean depthMask = true;
    public static final Object[] shaderTextures = new Object[12];
    private static Supplier<ShaderInstance> shader = () -> null;

    /**
     * These calls only record the flag here, with no GL call.
     */
    public static void enableBlend() { blend = true; }
    public static void disableBlend() { blend = false; }
    public static void depthMask(boolean mask) { depthMask = mask; }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
        srcFactor = src;
        dstFactor = dst;
    }

    public static void defaultBlendFunc() {
        blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Keeps the supplier and calls it only in getShader, while the real method calls it at once.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier; }
    public static ShaderInstance getShader() { return shader.get(); }
    public static void setShaderTexture(int unit, int textureId) { shaderTextures[unit] = textureId; }
    public static void setShaderTexture(int unit, net.minecraft.resources.ResourceLocation texture) { shaderTextures[unit] = texture; }
}
