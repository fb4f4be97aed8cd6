package valnolio.jjcawakening.mixin.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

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
 * Intercepts entity rendering to apply the materialization/disintegration
 * clipping effect to the entire entity model (skin, armor, held items).
 *
 * By targeting the base EntityRenderer.render() method, this mixin catches
 * all entity renderer subclasses, including ones that don't extend LivingEntityRenderer.
 */
@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin {

    /**
     * Replaces render's first MultiBufferSource argument at HEAD, so every draw made in the method
     * goes through the returned buffer. Non-living entities, and entities with neither effect
     * active, get the original back.
     */
    @ModifyVariable(
        method = "render",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0 // The MultiBufferSource argument
    )
    private MultiBufferSource wrapClippedBuffer(MultiBufferSource original, Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (entity instanceof LivingEntity living) {
            boolean isMat = SukunaTransformationHandler.isSukunaMaterializing(living);
            boolean isDis = SukunaTransformationHandler.isSukunaDisintegrating(living);

            if (isMat || isDis) {
                // When both flags are set, materialization wins.
                float progress = isMat ?
                    SukunaTransformationHandler.getSukunaMatProgress(living, partialTicks) :
                    SukunaTransformationHandler.getSukunaDisProgress(living, partialTicks);

                if (progress > 1.0f) progress = 1.0f;

                // Calculate Fades and vertical clip line
                float fade = 1.0f;
                // Fade ramps up over the first 15% of progress and down over the last 15%. For
                // example, progress 0.075 gives 0.5 and 0.9 gives about 0.67.
                if (progress < 0.15f) fade = progress / 0.15f;
                else if (progress > 0.85f) fade = (1.0f - progress) / 0.15f;

                // Map scanline strictly to the entity's vertical bounding box
                float minY = -0.2f; // Slightly below feet
                float maxY = living.m_20206_() + 0.5f; // Slightly above head
                
                // A vertical plane: normal is only in Y
                Vector3f normal = new Vector3f(0, 1.0f, 0);
                
                // Animation line: 
                // For materialization, plane starts at maxY (above the head) and moves down to minY.
                // For disintegration, plane starts at minY (below feet) and moves up to maxY.
                // Distance = -(N dot P) = -(1*y) = -y
                float w = isMat ? 
                    -(maxY - (maxY - minY) * progress) : 
                    -(minY + (maxY - minY) * progress);

                // If m_20206_ returns 1.8, then maxY is 2.3 and the span is 2.5. At progress 0.5
                // both modes put the plane at y = 1.05, so w = -1.05. At progress 0,
                // materialization gives w = -2.3 and disintegration gives w = 0.2.
                Vector4f clip = RenderTypes.createClippingPlane(normal, w, poseStack);

                Color auraColor = VFXHelper.getPrimaryAuraColor(living);
                // Alpha follows fade, so the band is at most 0.9 opaque and vanishes at both ends.
                Vector4f color = new Vector4f(
                    auraColor.getRed() / 255.0f,
                    auraColor.getGreen() / 255.0f,
                    auraColor.getBlue() / 255.0f,
                    0.9f * fade
                );
                // Width never drops below 0.035 (0.35 × 0.1), so the edge band keeps some
                // thickness even when fade is 0.
                float currentWidth = 0.35f * Math.max(0.1f, fade);

                // Update GLSL uniforms
                RenderTypes.currentClippingPlane = clip;
                // These fields are static, so each entity rendered with an effect overwrites the
                // previous one's values. The wrapped buffer below uses its own captured clip,
                // color and width.
                RenderTypes.currentClippingColor = color;
                // The root matrix is copied into a new Matrix4f, so later push/pop on poseStack
                // does not change the snapshot.
                RenderTypes.currentClippingWidth = currentWidth;
                // Snapshot of the current pose matrix
                RenderTypes.currentRootMatrix = new Matrix4f(poseStack.m_85850_().m_252922_());

                // Return custom buffer source that swaps all standard RenderTypes to clipped ones
                if (original instanceof MultiBufferSource.BufferSource bs) {
                    // Only a BufferSource is wrapped. A buffer already wrapped by one of these
                    // mixins is this lambda, not a BufferSource, so it passes through instead of
                    // being wrapped twice.
                    return renderType -> {
                        // JJCAwaken's own shader layers are passed through unclipped
                        if (renderType.toString().contains("jjcawaken_")) {
                            // Matching is on the render type's text, so any type whose toString
                            // contains "jjcawaken_" skips clipping.
                            return bs.m_6299_(renderType);
                        }

                        // Vanilla Minecraft and other mods:
                        // only formats containing both vertex elements get the clipped render type
                        var format = renderType.m_110508_();
                        if (format.m_86023_().contains(DefaultVertexFormat.f_85809_)
                                && format.m_86023_().contains(DefaultVertexFormat.f_85808_)) {
                            return bs.m_6299_(RenderTypes.getClippedRendertype(renderType, clip, color, currentWidth));
                        }
                        // Formats missing either element are drawn unclipped.
                        return bs.m_6299_(renderType);
                    };
                }
            }
        }
        return original;
    }

}
