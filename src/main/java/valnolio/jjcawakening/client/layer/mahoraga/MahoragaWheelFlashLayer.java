/*
 * Flashes the GeckoLib bone named wheel2 white for 15 ticks after a start tick stored in the
 * owning entity's persistent data. renderForBone gets the entity from the animatable or from an
 * armor or replaced-entity renderer. It turns elapsed time into a brightness that falls from 1
 * toward 0, then redraws the bone's cubes slightly enlarged with that brightness as their tint.
 */
package valnolio.jjcawakening.client.layer.mahoraga;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtils;

public class MahoragaWheelFlashLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {

    /**
     * White texture, so the visible colour comes entirely from the progress tint passed to
     * renderCubesOfBone.
     */
    private static final ResourceLocation WHITE_TEXTURE =
            new ResourceLocation("minecraft", "textures/block/white_concrete.png");

    public MahoragaWheelFlashLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType,
                              MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
                              int packedLight, int packedOverlay) {

        if (!bone.getName().equals("wheel2")) return;

        Entity entity = null;

        if (animatable instanceof Entity ent) {
            entity = ent;
        } else if (this.getRenderer() instanceof GeoArmorRenderer<?> armorRenderer) {
            entity = armorRenderer.getCurrentEntity();
        } else if (this.getRenderer() instanceof GeoReplacedEntityRenderer<?, ?> replaced) {
            entity = replaced.getCurrentEntity();
        }

        if (entity == null) return;

        long startTick = entity.getPersistentData().m_128454_("MahoragaFlashStartTick");

        // A start tick of zero or below means no flash is running.
        if (startTick > 0) {
            long currentTick = entity.m_9236_().m_46467_();
            long elapsed = currentTick - startTick;

            // Both ends of the window are inclusive; a start tick later than the current tick
            // gives a negative elapsed value and is skipped.
            if (elapsed >= 0 && elapsed <= 15) {
                // Partial ticks smooth the fade: elapsed 6 with partialTick 0.5 gives 1 - 6.5/15 ≈
                // 0.57, while elapsed 15 gives zero or less and is dropped by the next check.
                float progress = 1.0F - (elapsed + partialTick) / 15.0F;

                if (progress > 0) {
                    RenderType additive = RenderType.m_110488_(WHITE_TEXTURE);
                    VertexConsumer additiveBuffer = bufferSource.m_6299_(additive);

                    poseStack.m_85836_();
                    // Scaling by 1.04 about the bone's pivot rather than the origin keeps the copy
                    // centred on the wheel, sitting just outside its surface.
                    RenderUtils.translateToPivotPoint(poseStack, bone);
                    poseStack.m_85841_(1.04F, 1.04F, 1.04F);
                    RenderUtils.translateAwayFromPivotPoint(poseStack, bone);

                    getRenderer().renderCubesOfBone(poseStack, bone, additiveBuffer, packedLight, packedOverlay,
                            progress, progress, progress, 1.0F);

                    poseStack.m_85849_();

                    // Switch the buffer source back to the original render type for the following bones
                    if (renderType != null) {
                        bufferSource.m_6299_(renderType);
                    }
                }
            }
        }
    }
}
