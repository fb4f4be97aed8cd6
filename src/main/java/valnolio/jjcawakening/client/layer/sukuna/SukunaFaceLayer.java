/*
 * Paints a face texture onto a vanilla model's head while the entity is in the Sukuna state or in
 * a materialize or disintegrate transition. In cosmetic mode 1 it also paints a body texture over
 * the whole parent model. During a transition both textures use clipped render types that share
 * one horizontal plane sweeping between minY and maxY, tinted by the entity's primary aura colour
 * with a fading alpha. The face itself is one quad drawn in the head part's space.
 */
package valnolio.jjcawakening.client.layer.sukuna;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HeadedModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import valnolio.jjcawakening.client.vfx.VFXHelper;
import valnolio.jjcawakening.handler.SukunaTransformationHandler;
import valnolio.jjcawakening.init.RenderTypes;

public class SukunaFaceLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {

    public static final ResourceLocation SUKUNA_FACE_TEXTURE = new ResourceLocation("jjcawaken", "textures/vfx/sukuna.png");
    public static final ResourceLocation SUKUNA_BODY_TEXTURE = new ResourceLocation("jjcawaken", "textures/vfx/sukuna_body.png");

    public SukunaFaceLayer(RenderLayerParent<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (VFXHelper.hasNoSukunaVisuals(entity)) return;

        boolean isSukuna = VFXHelper.isSukunaActive(entity);
        boolean isMat = SukunaTransformationHandler.isSukunaMaterializing(entity);
        boolean isDis = SukunaTransformationHandler.isSukunaDisintegrating(entity);
        // Transitions still render when the Sukuna state itself is not set.
        if (!isSukuna && !isMat && !isDis) return;

        int cosmeticMode = entity.getPersistentData().m_128451_("SukunaCosmeticMode");

        M parentModel = this.m_117386_();

        RenderType baseRenderType = RenderType.m_110458_(SUKUNA_FACE_TEXTURE);
        RenderType finalRenderType = baseRenderType;

        RenderType bodyBaseRenderType = RenderType.m_110458_(SUKUNA_BODY_TEXTURE);
        RenderType bodyFinalRenderType = bodyBaseRenderType;

        if (isMat || isDis) {
            float progress = isMat ? SukunaTransformationHandler.getSukunaMatProgress(entity, partialTicks) : SukunaTransformationHandler.getSukunaDisProgress(entity, partialTicks);
            // Only the upper end is clamped; values below 0 pass through unchanged.
            if (progress > 1.0f) progress = 1.0f;
            float fade = 1.0f;
            // Alpha ramps in over the first 15% and out over the last 15%: progress 0.06 gives
            // 0.4, 0.5 gives 1, and 0.94 gives 0.4.
            if (progress < 0.15f) fade = progress / 0.15f;
            else if (progress > 0.85f) fade = (1.0f - progress) / 0.15f;
            float minY = -0.2f;
            float maxY = entity.m_20206_() + 0.5f;
            Vector3f normal = new Vector3f(0f, 1f, 0f);
            // Materializing moves the cut from maxY down to minY, and disintegrating moves it from
            // minY up. With maxY 2.3, materializing at progress 0.4 gives w = -(2.3 - 2.5 * 0.4) =
            // -1.3.
            float w = isMat ? -(maxY - ((maxY - minY) * progress)) : -(minY + ((maxY - minY) * progress));
            Vector4f clip;
            if (RenderTypes.currentRootMatrix != null) {
                // A plane is carried by the inverse transpose of a point matrix, so this moves the
                // up-facing plane into the root matrix's space; without a root matrix the shared
                // clipping plane is reused as it is.
                Matrix4f invTrans = new Matrix4f(RenderTypes.currentRootMatrix).invert().transpose();
                clip = invTrans.transform(new Vector4f(normal.x(), normal.y(), normal.z(), w));
            } else {
                clip = RenderTypes.currentClippingPlane;
            }
            Color auraColor = VFXHelper.getPrimaryAuraColor(entity);
            Vector4f color = new Vector4f(auraColor.getRed()/255f, auraColor.getGreen()/255f, auraColor.getBlue()/255f, 0.9f * fade);
            float currentWidth = 0.35f;
            // Face and body share one plane, colour and width, so both cut off along the same
            // line.
            finalRenderType = RenderTypes.getClippedRendertype(baseRenderType, clip, color, currentWidth, true);
            bodyFinalRenderType = RenderTypes.getClippedRendertype(bodyBaseRenderType, clip, color, currentWidth, true);
        }

        if (cosmeticMode == 1) {
            VertexConsumer bodyVertexConsumer = bufferSource.m_6299_(bodyFinalRenderType);
            // The body is drawn before the head check, so it still appears when the model has no
            // usable head.
            parentModel.m_7695_(poseStack, bodyVertexConsumer, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
        }

        ModelPart targetHead = null;
        if (parentModel instanceof HumanoidModel<?> humanoid) {
            targetHead = humanoid.f_102808_;
        } else if (parentModel instanceof HeadedModel headed) {
            targetHead = headed.m_5585_();
        }

        // No face quad is drawn for models without a head part, or whose head has f_104207_ false.
        if (targetHead == null || !targetHead.f_104207_) return;

        poseStack.m_85836_();

        // Applies the head's own transform so the quad follows it.
        targetHead.m_104299_(poseStack);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normalMat = poseStack.m_85850_().m_252943_();
        VertexConsumer vertexConsumer = bufferSource.m_6299_(finalRenderType);

        float x1 = -0.25f, x2 = 0.25f;
        float y1 = -0.5f, y2 = 0.0f;
        // A z of -0.251 sits 0.001 in front of a plane at -0.25, which keeps this 0.5 square from
        // fighting the surface it covers.
        float z = -0.251f;

        // UVs run 0,0 then 1,0, 1,1 and 0,1 with the corners, mapping the texture once; white
        // vertex colour leaves the look to the texture and the render type.
        vertexConsumer.m_252986_(matrix, x1, y1, z).m_6122_(255, 255, 255, 255).m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMat, 0, 0, -1).m_5752_();
        vertexConsumer.m_252986_(matrix, x2, y1, z).m_6122_(255, 255, 255, 255).m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMat, 0, 0, -1).m_5752_();
        vertexConsumer.m_252986_(matrix, x2, y2, z).m_6122_(255, 255, 255, 255).m_7421_(1f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMat, 0, 0, -1).m_5752_();
        vertexConsumer.m_252986_(matrix, x1, y2, z).m_6122_(255, 255, 255, 255).m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMat, 0, 0, -1).m_5752_();

        poseStack.m_85849_();
    }
}
