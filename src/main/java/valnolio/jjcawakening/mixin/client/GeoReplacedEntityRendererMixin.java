/*
 * Replaces the buffer source given to GeckoLib's replaced-entity render while a living entity is
 * materializing or disintegrating. It reads progress from SukunaTransformationHandler and derives
 * a fade, a clip plane that sweeps across the entity's vertical span, an aura-tinted edge colour
 * and an edge width. It stores these in static fields on RenderTypes and returns a wrapper that
 * swaps eligible render types for clipped ones. In every other case, the original buffer source is
 * returned unchanged.
 */
package valnolio.jjcawakening.mixin.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;

import net.minecraft.client.renderer.MultiBufferSource;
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

import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;

/**
 * Intercepts GeckoLib replaced-entity rendering to apply the materialization/disintegration
 * clipping effect to all bones of the 3D model.
 */
@Mixin(GeoReplacedEntityRenderer.class)
public abstract class GeoReplacedEntityRendererMixin {

    @ModifyVariable(
        method = {"render", "m_7392_"},
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 0, // The MultiBufferSource argument
        remap = false
    )
    private MultiBufferSource wrapClippedReplacedGeoBuffer(MultiBufferSource original, Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Entities that are not LivingEntity skip the effect entirely.
        if (entity instanceof LivingEntity living) {
            boolean isMat = SukunaTransformationHandler.isSukunaMaterializing(living);
            boolean isDis = SukunaTransformationHandler.isSukunaDisintegrating(living);

            if (isMat || isDis) {
                float progress = isMat ?
                    SukunaTransformationHandler.getSukunaMatProgress(living, partialTicks) :
                    SukunaTransformationHandler.getSukunaDisProgress(living, partialTicks);

                // Progress is capped only from above, so the end of the animation still gives a
                // fade of 0.
                if (progress > 1.0f) progress = 1.0f;

                // Calculate Fades and vertical clip line
                float fade = 1.0f;
                // Fade rises from 0 to 1 over the first 15% and falls back over the last 15%. For
                // example, progress 0.075 gives 0.5, 0.5 gives 1, and 0.925 gives 0.5.
                if (progress < 0.15f) fade = progress / 0.15f;
                else if (progress > 0.85f) fade = (1.0f - progress) / 0.15f;

                // Map scanline strictly to the entity's vertical bounding box
                float minY = -0.2f; // Slightly below feet
                float maxY = living.m_20206_() + 0.5f; // Slightly above head
                
                // A vertical plane: normal is only in Y
                Vector3f normal = new Vector3f(0, 1.0f, 0);
                
                // Take m_20206_() as 1.8, so maxY is 2.3 and the span is 2.5. Materializing at
                // progress 0.4 puts the plane at 2.3 - 1.0 = 1.3, giving w = -1.3. Disintegrating
                // at 0.4 puts it at -0.2 + 1.0 = 0.8, giving w = -0.8.
                float w = isMat ? 
                    -(maxY - (maxY - minY) * progress) : 
                    -(minY + (maxY - minY) * progress);

                Vector4f clip = RenderTypes.createClippingPlane(normal, w, poseStack);

                Color auraColor = VFXHelper.getPrimaryAuraColor(living);
                Vector4f color = new Vector4f(
                    auraColor.getRed() / 255.0f,
                    auraColor.getGreen() / 255.0f,
                    auraColor.getBlue() / 255.0f,
                    0.9f * fade
                );
                // Edge alpha is 0.9 times fade. Width is 0.35 at full fade and never drops below
                // 0.035, because fade is floored at 0.1 here.
                float currentWidth = 0.35f * Math.max(0.1f, fade);

                // These static fields are overwritten by each renderer mixin that applies the
                // effect. They hold the values from whichever call ran most recently.
                RenderTypes.currentClippingPlane = clip;
                RenderTypes.currentClippingColor = color;
                RenderTypes.currentClippingWidth = currentWidth;
                // Snapshot of the current pose matrix
                RenderTypes.currentRootMatrix = new Matrix4f(poseStack.m_85850_().m_252922_());

                // Only a MultiBufferSource.BufferSource is wrapped. Any other implementation
                // reaches the final return unchanged, even though the static fields above were
                // already set.
                if (original instanceof MultiBufferSource.BufferSource bs) {
                    return renderType -> {
                        // JJCAwaken's own shader layers are passed through unclipped
                        if (renderType.toString().contains("jjcawaken_")) {
                            return bs.m_6299_(renderType);
                        }

                        // Vanilla Minecraft and other mods check
                        var format = renderType.m_110508_();
                        // The swap applies only when the vertex format holds both f_85809_ and
                        // f_85808_. The lambda captures this call's clip, color and width, so
                        // later calls cannot change them.
                        if (format.m_86023_().contains(DefaultVertexFormat.f_85809_)
                                && format.m_86023_().contains(DefaultVertexFormat.f_85808_)) {
                            return bs.m_6299_(RenderTypes.getClippedRendertype(renderType, clip, color, currentWidth));
                        }
                        // Render types whose format lacks either element are drawn unclipped.
                        return bs.m_6299_(renderType);
                    };
                }
            }
        }
        return original;
    }
}
