/*
 * Applies the Sukuna face and body overlays to GeckoLib models, using the same state checks,
 * transition clipping and aura-tinted fade as the vanilla face layer. render re-renders the whole
 * baked model with the body texture when cosmetic mode is 1. renderForBone draws the face texture
 * as one quad on the head bone, using armorHead instead of head when the model has an armorHead
 * bone. Both paths resolve the living entity through getLivingEntity. The face quad copies the
 * corner positions of the first cube's north face when they exist, so it matches the head's real
 * size.
 */
package valnolio.jjcawakening.client.layer.sukuna;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.Color;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import valnolio.jjcawakening.client.vfx.VFXHelper;
import valnolio.jjcawakening.handler.SukunaTransformationHandler;
import valnolio.jjcawakening.init.RenderTypes;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.GeoReplacedEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class SukunaGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {

    public SukunaGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    /**
     * Returns the animatable if it is itself a living entity. Otherwise it returns the entity held
     * by a replaced-entity or armor renderer, but only if that entity is living. Otherwise it
     * returns null, and both render paths then draw nothing.
     */
    private LivingEntity getLivingEntity(T animatable) {
        if (animatable instanceof LivingEntity living) {
            return living;
        }
        if (this.getRenderer() instanceof GeoReplacedEntityRenderer<?, ?> replacedRenderer) {
            if (replacedRenderer.getCurrentEntity() instanceof LivingEntity living) {
                return living;
            }
        }
        if (this.getRenderer() instanceof GeoArmorRenderer<?> armorRenderer) {
            if (armorRenderer.getCurrentEntity() instanceof LivingEntity living) {
                return living;
            }
        }
        return null;
    }

    @Override
    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        LivingEntity entity = getLivingEntity(animatable);
        if (entity == null) return;

        if (VFXHelper.hasNoSukunaVisuals(entity)) return;

        boolean isSukuna = VFXHelper.isSukunaActive(entity);
        boolean isMat = SukunaTransformationHandler.isSukunaMaterializing(entity);
        boolean isDis = SukunaTransformationHandler.isSukunaDisintegrating(entity);
        if (!isSukuna && !isMat && !isDis) return;

        int cosmeticMode = entity.getPersistentData().m_128451_("SukunaCosmeticMode");
        // The whole-model body overlay runs only in cosmetic mode 1; in any other mode this pass
        // draws nothing, and the face comes from renderForBone alone.
        if (cosmeticMode == 1) {
            RenderType bodyBaseRenderType = RenderType.m_110458_(SukunaFaceLayer.SUKUNA_BODY_TEXTURE);
            RenderType bodyFinalRenderType = bodyBaseRenderType;

            if (isMat || isDis) {
                float progress = isMat ? SukunaTransformationHandler.getSukunaMatProgress(entity, partialTick) : SukunaTransformationHandler.getSukunaDisProgress(entity, partialTick);
                if (progress > 1.0f) progress = 1.0f;
                float fade = 1.0f;
                if (progress < 0.15f) fade = progress / 0.15f;
                else if (progress > 0.85f) fade = (1.0f - progress) / 0.15f;
                float minY = -0.2f;
                float maxY = entity.m_20206_() + 0.5f;
                Vector3f normal = new Vector3f(0f, 1f, 0f);
                // This is the same sweep as the vanilla layer. Disintegrating at progress 0.2 with
                // minY -0.2 and maxY 2.3 gives w = -(-0.2 + 2.5 * 0.2) = -0.3.
                float w = isMat ? -(maxY - ((maxY - minY) * progress)) : -(minY + ((maxY - minY) * progress));
                Vector4f clip;
                // Without a recorded root matrix, the shared clipping plane is used unchanged.
                if (RenderTypes.currentRootMatrix != null) {
                    Matrix4f invTrans = new Matrix4f(RenderTypes.currentRootMatrix).invert().transpose();
                    clip = invTrans.transform(new Vector4f(normal.x(), normal.y(), normal.z(), w));
                } else {
                    clip = RenderTypes.currentClippingPlane;
                }
                Color auraColor = VFXHelper.getPrimaryAuraColor(entity);
                Vector4f color = new Vector4f(auraColor.getRed()/255f, auraColor.getGreen()/255f, auraColor.getBlue()/255f, 0.9f * fade);
                float currentWidth = 0.35f;
                bodyFinalRenderType = RenderTypes.getClippedRendertype(bodyBaseRenderType, clip, color, currentWidth, true);
            }

            // reRender draws the full baked model a second time with the body render type and its
            // own buffer, at full white tint and no overlay, so the texture covers every bone.
            this.getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, bodyFinalRenderType, bufferSource.m_6299_(bodyFinalRenderType), partialTick, packedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        // The baked model is looked up on every bone call to pick the face bone. A model with an
        // armorHead bone uses it; otherwise, or when no baked model is found, head is used.
        BakedGeoModel bakedModel = getRenderer().getGeoModel().getBakedModel(getRenderer().getGeoModel().getModelResource(animatable, getRenderer()));
        boolean hasArmorHead = bakedModel != null && bakedModel.getBone("armorHead").isPresent();
        String targetBoneName = hasArmorHead ? "armorHead" : "head";

        // The match ignores case, so a bone named HEAD also qualifies.
        if (!bone.getName().equalsIgnoreCase(targetBoneName)) return;

        LivingEntity entity = getLivingEntity(animatable);
        if (entity == null) return;

        if (VFXHelper.hasNoSukunaVisuals(entity)) return;

        boolean isSukuna = VFXHelper.isSukunaActive(entity);
        boolean isMat = SukunaTransformationHandler.isSukunaMaterializing(entity);
        boolean isDis = SukunaTransformationHandler.isSukunaDisintegrating(entity);
        if (!isSukuna && !isMat && !isDis) return;

        // The plain face type is kept outside transitions and replaced by a clipped type while
        // materializing or disintegrating.
        RenderType baseRenderType = RenderType.m_110458_(SukunaFaceLayer.SUKUNA_FACE_TEXTURE);
        RenderType finalRenderType = baseRenderType;

        if (isMat || isDis) {
            float progress = isMat ? SukunaTransformationHandler.getSukunaMatProgress(entity, partialTick) : SukunaTransformationHandler.getSukunaDisProgress(entity, partialTick);
            if (progress > 1.0f) progress = 1.0f;
            float fade = 1.0f;
            if (progress < 0.15f) fade = progress / 0.15f;
            else if (progress > 0.85f) fade = (1.0f - progress) / 0.15f;
            float minY = -0.2f;
            float maxY = entity.m_20206_() + 0.5f;
            Vector3f normal = new Vector3f(0f, 1f, 0f);
            float w = isMat ? -(maxY - ((maxY - minY) * progress)) : -(minY + ((maxY - minY) * progress));
            Vector4f clip;
            if (RenderTypes.currentRootMatrix != null) {
                Matrix4f invTrans = new Matrix4f(RenderTypes.currentRootMatrix).invert().transpose();
                clip = invTrans.transform(new Vector4f(normal.x(), normal.y(), normal.z(), w));
            } else {
                clip = RenderTypes.currentClippingPlane;
            }
            Color auraColor = VFXHelper.getPrimaryAuraColor(entity);
            Vector4f color = new Vector4f(auraColor.getRed()/255f, auraColor.getGreen()/255f, auraColor.getBlue()/255f, 0.9f * fade);
            float currentWidth = 0.35f;
            finalRenderType = RenderTypes.getClippedRendertype(baseRenderType, clip, color, currentWidth, true);
        }

        poseStack.m_85836_();

        GeoQuad frontQuad = null;

        // Only the first cube of the bone is searched for a north-facing quad, the side toward
        // negative z; any later cubes are ignored.
        if (!bone.getCubes().isEmpty()) {
            GeoCube cube = bone.getCubes().get(0);
            for (GeoQuad q : cube.quads()) {
                if (q != null && q.direction() == Direction.NORTH) {
                    frontQuad = q;
                    break;
                }
            }
        }

        Vector3f p0, p1, p2, p3;

        // With no north quad, or one with fewer than four vertices, fixed corners are used
        // instead.
        if (frontQuad != null && frontQuad.vertices().length >= 4) {
            p0 = new Vector3f(frontQuad.vertices()[0].position());
            p1 = new Vector3f(frontQuad.vertices()[1].position());
            p2 = new Vector3f(frontQuad.vertices()[2].position());
            p3 = new Vector3f(frontQuad.vertices()[3].position());
            // Shifting every corner 0.001 toward negative z lifts the quad off the head's front
            // face so the two do not z-fight.
            float zOffset = -0.001f;
            p0.add(0, 0, zOffset);
            p1.add(0, 0, zOffset);
            p2.add(0, 0, zOffset);
            p3.add(0, 0, zOffset);
        } else {
            // The fallback corners form a 0.5 square at z -0.251, listed top-left, top-right,
            // bottom-right, bottom-left.
            p0 = new Vector3f(-0.25f, 2.0f, -0.251f);
            p1 = new Vector3f(0.25f, 2.0f, -0.251f);
            p2 = new Vector3f(0.25f, 1.5f, -0.251f);
            p3 = new Vector3f(-0.25f, 1.5f, -0.251f);
        }

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Matrix3f normalMat = poseStack.m_85850_().m_252943_();
        VertexConsumer vertexConsumer = bufferSource.m_6299_(finalRenderType);

        // UVs go 0,0 then 1,0, 1,1 and 0,1 in corner order, so the face texture appears once; with
        // copied quad vertices, its orientation follows the order the quad stores them in.
        vertexConsumer.m_252986_(matrix, p0.x(), p0.y(), p0.z()).m_6122_(255, 255, 255, 255).m_7421_(0f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMat, 0, 0, -1).m_5752_();
        vertexConsumer.m_252986_(matrix, p1.x(), p1.y(), p1.z()).m_6122_(255, 255, 255, 255).m_7421_(1f, 0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMat, 0, 0, -1).m_5752_();
        vertexConsumer.m_252986_(matrix, p2.x(), p2.y(), p2.z()).m_6122_(255, 255, 255, 255).m_7421_(1f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMat, 0, 0, -1).m_5752_();
        vertexConsumer.m_252986_(matrix, p3.x(), p3.y(), p3.z()).m_6122_(255, 255, 255, 255).m_7421_(0f, 1f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(normalMat, 0, 0, -1).m_5752_();
        // Switch the buffer source back so the bones drawn after this one keep their own render type.
        bufferSource.m_6299_(renderType);

        poseStack.m_85849_();
    }
}
