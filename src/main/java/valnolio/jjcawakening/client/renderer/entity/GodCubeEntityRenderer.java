/*
 * Draws the god cube entity as a small box with an end-portal style render type, centred at half
 * the entity's height. Each frame it pushes the pose and raises it. While the entity reports
 * channeling ticks, it adds a small jitter. It then turns the pose by the yaw and pitch
 * interpolated between the last and current tick, and renderCube writes six quads through the
 * resulting pose matrix. The pose is popped before the base renderer runs, so the base drawing is
 * not moved or rotated.
 */
package valnolio.jjcawakening.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

import valnolio.jjcawakening.entity.GodCubeEntity;
import valnolio.jjcawakening.init.RenderTypes;

public class GodCubeEntityRenderer extends EntityRenderer<GodCubeEntity> {

    public GodCubeEntityRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
        // Shadow radius under the entity, in blocks.
        this.f_114477_ = 0.2F;
    }

    @Override
    public ResourceLocation m_5478_(GodCubeEntity entity) {
        // This texture location is also the key used to look up the cube's render type further
        // down.
        return RenderTypes.END_PORTAL_LOCATION;
    }

    @Override
    public void m_7392_(GodCubeEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, 
                        MultiBufferSource bufferSource, int packedLight) {
        // Matched by the pop before the super call; without the pop, these transforms would carry
        // over into whatever renders next.
        poseStack.m_85836_();
        
        // Raise the cube to the middle of the entity's height
        poseStack.m_85837_(0.0, entity.m_20206_() / 2.0F, 0.0);
        
        // Channeling animation: shake and float, ramping in over the first 20 ticks
        int channeling = entity.getChannelingTicks();
        // At 0 or below the cube stays still. progress ramps the amplitude linearly: channeling 10
        // with partialTicks 0.5 gives 0.525, and from 20 ticks on it stays at 1. The bob reaches
        // up to 0.03 blocks and the sway up to 0.015, using sine and cosine at different rates of
        // the tick count so the three axes do not move in step.
        if (channeling > 0) {
            float progress = Math.min(1.0F, (channeling + partialTicks) / 20.0F);
            float floatOffset = Mth.m_14031_((entity.f_19797_ + partialTicks) * 0.4F) * 0.03F * progress;
            float shakeX = Mth.m_14031_((entity.f_19797_ + partialTicks) * 1.5F) * 0.015F * progress;
            float shakeZ = Mth.m_14089_((entity.f_19797_ + partialTicks) * 1.8F) * 0.015F * progress;
            poseStack.m_252880_(shakeX, floatOffset, shakeZ);
        }
        
        // Interpolates from the previous tick's rotation to the current one by partialTicks, so
        // the turn stays smooth between ticks.
        float interpolatedYaw = Mth.m_14179_(partialTicks, entity.f_19859_, entity.m_146908_());
        float interpolatedPitch = Mth.m_14179_(partialTicks, entity.f_19860_, entity.m_146909_());

        // Yaw about Y is applied first, then negated pitch about X, so the pitch tilts around the
        // already-turned axes.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(interpolatedYaw));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-interpolatedPitch));
        
        RenderType renderType = RenderTypes.getGodCubeRenderType(m_5478_(entity));
        VertexConsumer buffer = bufferSource.m_6299_(renderType);
        
        renderCube(poseStack, buffer);

        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    /**
     * Writes 24 vertices as six four-vertex faces of a cube with edge 0.3 (s = 0.15), centred on
     * the pose origin. Only a position is given for each vertex before it is ended.
     */
    private static void renderCube(PoseStack poseStack, VertexConsumer buffer) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        float s = 0.15F; // Half edge length

        // Face 1 (Z-)
        buffer.m_252986_(matrix, -s, -s, -s).m_5752_(); buffer.m_252986_(matrix, -s, s, -s).m_5752_(); 
        buffer.m_252986_(matrix, s, s, -s).m_5752_(); buffer.m_252986_(matrix, s, -s, -s).m_5752_();
        // Face 2 (Z+)
        buffer.m_252986_(matrix, -s, -s, s).m_5752_(); buffer.m_252986_(matrix, s, -s, s).m_5752_(); 
        buffer.m_252986_(matrix, s, s, s).m_5752_(); buffer.m_252986_(matrix, -s, s, s).m_5752_();
        // Face 3 (X-)
        buffer.m_252986_(matrix, -s, -s, s).m_5752_(); buffer.m_252986_(matrix, -s, s, s).m_5752_(); 
        buffer.m_252986_(matrix, -s, s, -s).m_5752_(); buffer.m_252986_(matrix, -s, -s, -s).m_5752_();
        // Face 4 (X+)
        buffer.m_252986_(matrix, s, -s, -s).m_5752_(); buffer.m_252986_(matrix, s, s, -s).m_5752_(); 
        buffer.m_252986_(matrix, s, s, s).m_5752_(); buffer.m_252986_(matrix, s, -s, s).m_5752_();
        // Face 5 (Y+)
        buffer.m_252986_(matrix, -s, s, -s).m_5752_(); buffer.m_252986_(matrix, -s, s, s).m_5752_(); 
        buffer.m_252986_(matrix, s, s, s).m_5752_(); buffer.m_252986_(matrix, s, s, -s).m_5752_();
        // Face 6 (Y-)
        buffer.m_252986_(matrix, -s, -s, -s).m_5752_(); buffer.m_252986_(matrix, s, -s, -s).m_5752_(); 
        buffer.m_252986_(matrix, s, -s, s).m_5752_(); buffer.m_252986_(matrix, -s, -s, s).m_5752_();
    }
}
