// Stand-in for GeckoLib's GeoRenderer: what all GeckoLib renderers share. A frame poses the bones,
// draws each bone's cubes, runs the layers on each bone and then on the whole model, and records
// each bone's place.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;
import software.bernie.geckolib.util.RenderUtils;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    T getAnimatable();

    List<GeoRenderLayer<T>> getRenderLayers();

    /**
     * Draws the model with the pose stack at the entity's position, turned by rotation degrees
     * about y. A null buffer is taken from the buffer source for the model's texture.
     */
    default void renderModel(PoseStack poseStack, T animatable, Entity entity, float rotation, MultiBufferSource bufferSource,
                             VertexConsumer buffer, float partialTick, int light, int overlay, float red, float green, float blue, float alpha) {
        GeoModel<T> model = getGeoModel();
        BakedGeoModel bakedModel = model.getBakedModel(model.getModelResource(animatable, this));
        AnimationState<T> state = new AnimationState<>();
        state.setData(DataTickets.ENTITY, entity);
        model.handleAnimations(animatable, entity == null ? 0 : entity.m_19879_(), state);
        RenderType renderType = RenderType.m_110458_(model.getTextureResource(animatable));
        if (buffer == null) buffer = bufferSource.m_6299_(renderType);
        Vector3d origin = entity == null ? new Vector3d() : new Vector3d(Mth.m_14139_(partialTick, entity.f_19854_, entity.m_20185_()),
                Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_()), Mth.m_14139_(partialTick, entity.f_19856_, entity.m_20189_()));
        poseStack.m_85836_();
        Matrix4f toEntity = new Matrix4f(poseStack.m_85850_().m_252922_()).invert();
        poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(rotation)));
        for (GeoBone bone : bakedModel.topLevelBones()) {
            buffer = renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, toEntity, origin, partialTick, light, overlay, red, green, blue, alpha);
        }
        for (GeoRenderLayer<T> layer : getRenderLayers()) {
            layer.render(poseStack, animatable, bakedModel, renderType, bufferSource, buffer, partialTick, light, overlay);
        }
        poseStack.m_85849_();
    }

    /** Draws the bones again at the current pose, without layers, as layers ask. */
    default void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable, RenderType renderType,
                          VertexConsumer buffer, float partialTick, int light, int overlay, float red, float green, float blue, float alpha) {
        for (GeoBone bone : model.topLevelBones()) {
            buffer = renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, null, null, partialTick, light, overlay, red, green, blue, alpha);
        }
    }

    /**
     * Draws a bone and its children. With toEntity (the inverse of the entity's pose) it also records
     * the bone's place and runs the layers on it, then takes the buffer afresh, as a layer may have
     * switched the buffer source to another render type.
     */
    default VertexConsumer renderRecursively(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource,
                                             VertexConsumer buffer, Matrix4f toEntity, Vector3d origin, float partialTick, int light, int overlay,
                                             float red, float green, float blue, float alpha) {
        // This stub never checks whether a bone is hidden. Every bone and every cube is drawn,
        // while GeckoLib skips the cubes of a hidden bone.
        poseStack.m_85836_();
        RenderUtils.translateToPivotPoint(poseStack, bone);
        RenderUtils.rotateMatrixAroundBone(poseStack, bone);
        if (toEntity != null) {
            bone.updateMatrices(new Matrix4f(toEntity).mul(poseStack.m_85850_().m_252922_()), origin.x, origin.y, origin.z);
        }
        RenderUtils.translateAwayFromPivotPoint(poseStack, bone);
        renderCubesOfBone(poseStack, bone, buffer, light, overlay, red, green, blue, alpha);
        if (toEntity != null && !getRenderLayers().isEmpty()) {
            for (GeoRenderLayer<T> layer : getRenderLayers()) {
                layer.renderForBone(poseStack, animatable, bone, renderType, bufferSource, buffer, partialTick, light, overlay);
            }
            buffer = bufferSource.m_6299_(renderType);
        }
        for (GeoBone child : bone.getChildBones()) {
            buffer = renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, toEntity, origin, partialTick, light, overlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
        return buffer;
    }

    default void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int light, int overlay,
                                   float red, float green, float blue, float alpha) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normalMatrix = poseStack.m_85850_().m_252943_();
        for (GeoCube cube : bone.getCubes()) {
            for (GeoQuad quad : cube.quads()) {
                if (quad == null) continue;
                Vector3f normal = normalMatrix.transform(new Vector3f(quad.normal())).normalize();
                for (GeoVertex vertex : quad.vertices()) {
                    Vector4f position = pose.transform(new Vector4f(vertex.position(), 1));
                    buffer.m_5954_(position.x(), position.y(), position.z(), red, green, blue, alpha, vertex.texU(), vertex.texV(),
                            overlay, light, normal.x(), normal.y(), normal.z());
                }
            }
        }
    }
}
