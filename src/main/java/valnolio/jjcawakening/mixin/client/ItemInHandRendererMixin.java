/*
 * Applies the clipped-buffer swap to first-person hand and item rendering while the player is
 * materializing or disintegrating. Progress and fade are computed as in the entity renderer
 * mixins. Unlike those mixins, the clip plane moves over a fixed range in an identity pose rather
 * than the entity's span. The plane, colour, width and current pose matrix are written into
 * RenderTypes, and a wrapping buffer source is returned for each renderArmWithItem call.
 */
package valnolio.jjcawakening.mixin.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import valnolio.jjcawakening.client.vfx.VFXHelper;
import valnolio.jjcawakening.handler.SukunaTransformationHandler;
import valnolio.jjcawakening.init.RenderTypes;

/**
 * Intercepts first-person arm rendering during Sukuna's materialize/disintegrate
 * animations so the player's own hands/items are also clipped to the effect.
 */
@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {

    /**
     * The variable is replaced on every renderArmWithItem call, so each hand rendered in a frame
     * gets its own wrapper.
     */
    @ModifyVariable(
        method = "renderArmWithItem",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0 // The MultiBufferSource argument
    )
    private MultiBufferSource wrapSukunaHandBuffer(MultiBufferSource original,
                                                     AbstractClientPlayer player, float partialTicks,
                                                     float pitch, InteractionHand hand,
                                                     float swingProgress, ItemStack stack,
                                                     float equipProgress, PoseStack poseStack,
                                                     MultiBufferSource bufferSource, int packedLight) {

        // A null player falls through to return the original buffer source.
        if (player != null) {
            boolean isMat = SukunaTransformationHandler.isSukunaMaterializing(player);
            boolean isDis = SukunaTransformationHandler.isSukunaDisintegrating(player);

            if (isMat || isDis) {
                float progress = isMat ?
                    SukunaTransformationHandler.getSukunaMatProgress(player, partialTicks) :
                    SukunaTransformationHandler.getSukunaDisProgress(player, partialTicks);

                // Progress is capped at 1, so fade reaches 0 at the end.
                if (progress > 1.0f) progress = 1.0f;

                // Calculate Fades
                float fade = 1.0f;
                // Fade ramps over the first and last 15%. For example, progress 0.075 or 0.925
                // gives 0.5.
                if (progress < 0.15f) fade = progress / 0.15f;
                else if (progress > 0.85f) fade = (1.0f - progress) / 0.15f;

                // Plane travels along the vertical axis
                Vector3f normal = new Vector3f(0, 1.0f, 0);
                
                // Fixed range from +1.5 to -1.5 in an identity pose
                float w = isMat ? -1.5f + (3.0f * progress) : 1.5f - (3.0f * progress);

                // w moves linearly across 3 units, in opposite directions for the two states. At
                // progress 0.25, materializing gives -1.5 + 0.75 = -0.75 and disintegrating gives
                // 1.5 - 0.75 = 0.75. A fresh PoseStack means the plane ignores the arm's current
                // transform.
                Vector4f clip = RenderTypes.createClippingPlane(normal, w, new PoseStack());

                Color auraColor = VFXHelper.getPrimaryAuraColor(player);
                Vector4f color = new Vector4f(
                    auraColor.getRed() / 255.0f,
                    auraColor.getGreen() / 255.0f,
                    auraColor.getBlue() / 255.0f,
                    0.9f * fade
                );
                // Width stays between 0.035 and 0.35, and alpha is 0.9 times fade.
                float currentWidth = 0.35f * Math.max(0.1f, fade);

                // The plane comes from an identity pose, but the root matrix recorded next is
                // taken from the real poseStack.
                RenderTypes.currentClippingPlane = clip;
                RenderTypes.currentClippingColor = color;
                RenderTypes.currentClippingWidth = currentWidth;
                // Snapshot of the current pose matrix
                RenderTypes.currentRootMatrix = new Matrix4f(poseStack.m_85850_().m_252922_());

                // Non-BufferSource implementations are returned as given.
                if (original instanceof MultiBufferSource.BufferSource bs) {
                    return renderType -> {
                        // JJCAwaken's own shader layers are passed through unclipped
                        if (renderType.toString().contains("jjcawaken_")) {
                            return bs.m_6299_(renderType);
                        }

                        // Vanilla Minecraft and other mods check
                        var format = renderType.m_110508_();
                        // Clipping applies only to formats containing both f_85809_ and f_85808_,
                        // using the values captured in this call.
                        if (format.m_86023_().contains(DefaultVertexFormat.f_85809_)
                                && format.m_86023_().contains(DefaultVertexFormat.f_85808_)) {
                            return bs.m_6299_(RenderTypes.getClippedRendertype(renderType, clip, color, currentWidth));
                        }
                        // Other formats pass through unclipped.
                        return bs.m_6299_(renderType);
                    };
                }
            }
        }
        // Reached when the player is null, neither state is active, or the source could not be
        // wrapped.
        return original;
    }
}
