package valnolio.jjcawakening.mixin.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import valnolio.jjcawakening.client.layer.sukuna.SukunaFaceLayer;
import valnolio.jjcawakening.client.vfx.VFXHelper;
import valnolio.jjcawakening.handler.SukunaTransformationHandler;
import valnolio.jjcawakening.init.RenderTypes;

/**
 * Intercepts entity rendering to apply the materialization/disintegration
 * clipping effect to the entire entity model (skin, armor, held items).
 *
 * Also adds the Sukuna face layer to every living entity renderer.
 */
@Mixin(LivingEntityRenderer.class)
public abstract class LivingEntityRendererMixin {

    /**
     * Runs at the end of the LivingEntityRenderer constructor, so every instance, subclasses
     * included, gets one SukunaFaceLayer per renderer constructed.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void addSukunaLayer(EntityRendererProvider.Context context, EntityModel<?> model, float shadowRadius, CallbackInfo ci) {
        // The cast goes through Object because the mixin class does not extend the target type.
        LivingEntityRenderer<?, ?> renderer = (LivingEntityRenderer<?, ?>) (Object) this;
        renderer.m_115326_(new SukunaFaceLayer(renderer));
    }

    /**
     * Replaces render's first MultiBufferSource argument at HEAD, so skin, armor and held items
     * all draw through the returned buffer. Without an active effect, the original is returned.
     */
    @ModifyVariable(
        method = "render",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0 // The MultiBufferSource argument
    )
    private MultiBufferSource wrapClippedLivingBuffer(MultiBufferSource original, LivingEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (entity != null) {
            boolean isMat = SukunaTransformationHandler.isSukunaMaterializing(entity);
            boolean isDis = SukunaTransformationHandler.isSukunaDisintegrating(entity);

            if (isMat || isDis) {
                // When both flags are set, materialization wins.
                float progress = isMat ?
                    SukunaTransformationHandler.getSukunaMatProgress(entity, partialTicks) :
                    SukunaTransformationHandler.getSukunaDisProgress(entity, partialTicks);

                if (progress > 1.0f) progress = 1.0f;

                // Calculate Fades
                float fade = 1.0f;
                // Fade ramps up over the first 15% of progress and down over the last 15%. For
                // example, progress 0.075 gives 0.5 and 0.9 gives about 0.67.
                if (progress < 0.15f) fade = progress / 0.15f;
                else if (progress > 0.85f) fade = (1.0f - progress) / 0.15f;

                // Map scanline strictly to the entity's vertical bounding box
                float minY = -0.2f; // Slightly below feet
                float maxY = entity.m_20206_() + 0.5f; // Slightly above head
                
                // A vertical plane: normal is only in Y
                Vector3f normal = new Vector3f(0, 1.0f, 0);
                
                // Animation line: 
                // For materialization, plane starts at maxY (above the head) and moves down to minY.
                // For disintegration, plane starts at minY (below feet) and moves up to maxY.
                // Distance = -(N dot P) = -(1*y) = -y
                float w = isMat ? 
                    -(maxY - (maxY - minY) * progress) : 
                    -(minY + (maxY - minY) * progress);

                // If m_20206_ returns 1.8, maxY is 2.3 and the span is 2.5. At progress 0.5 both
                // modes place the plane at y = 1.05, so w = -1.05. At progress 0, materialization
                // gives -2.3 and disintegration gives 0.2.
                Vector4f clip = RenderTypes.createClippingPlane(normal, w, poseStack);

                Color auraColor = VFXHelper.getPrimaryAuraColor(entity);
                // Alpha is 0.9 × fade, so the edge band fades in and out with the ramp.
                Vector4f color = new Vector4f(
                    auraColor.getRed() / 255.0f,
                    auraColor.getGreen() / 255.0f,
                    auraColor.getBlue() / 255.0f,
                    0.9f * fade
                );
                // Width never drops below 0.035 (0.35 × 0.1), so the band keeps some thickness at
                // fade 0.
                float currentWidth = 0.35f * Math.max(0.1f, fade);

                RenderTypes.currentClippingPlane = clip;
                // These fields are static, so each entity rendered with an effect overwrites the
                // last one's values. The copied root matrix is unaffected by later push/pop.
                RenderTypes.currentClippingColor = color;
                RenderTypes.currentClippingWidth = currentWidth;
                // Snapshot of the current pose matrix
                RenderTypes.currentRootMatrix = new Matrix4f(poseStack.m_85850_().m_252922_());

                // A buffer that is not a BufferSource, such as one already wrapped by another of
                // these mixins, is returned unwrapped rather than wrapped twice.
                if (original instanceof MultiBufferSource.BufferSource bs) {
                    return renderType -> {
                        // JJCAwaken's own shader layers are passed through unclipped
                        if (renderType.toString().contains("jjcawaken_")) {
                            // Matching is on the render type's text, so any type whose toString
                            // contains "jjcawaken_" skips clipping.
                            return bs.m_6299_(renderType);
                        }

                        // Vanilla Minecraft and other mods check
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
