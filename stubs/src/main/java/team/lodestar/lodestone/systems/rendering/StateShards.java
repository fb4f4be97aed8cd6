// Stand-in for Lodestone's StateShards: its blend (transparency) shards.
package team.lodestar.lodestone.systems.rendering;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.renderer.RenderStateShard;

public class StateShards {
    public static final RenderStateShard.TransparencyStateShard ADDITIVE_TRANSPARENCY = transparency(
            "lodestone:additive_transparency", GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
    public static final RenderStateShard.TransparencyStateShard NORMAL_TRANSPARENCY = transparency(
            "lodestone:normal_transparency", GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

    private static RenderStateShard.TransparencyStateShard transparency(String name, GlStateManager.SourceFactor src,
                                                                        GlStateManager.DestFactor dst) {
        return new RenderStateShard.TransparencyStateShard(name, () -> {
            RenderSystem.depthMask(false);
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(src, dst);
        }, () -> {
            RenderSystem.disableBlend();
            RenderSystem.defaultBlendFunc();
            RenderSystem.depthMask(true);
        });
    }
}
