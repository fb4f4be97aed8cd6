// Stand-in for Minecraft's LivingEntityRenderer: draws the model with the entity's texture, then its layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T>
        implements RenderLayerParent<T, M> {
    /** model */
    protected M f_115290_;
    /** layers */
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    public List<RenderLayer<T, M>> layers() {
        return f_115291_;
    }

    @Override
    public M m_7200_() {
        return f_115290_;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        poseStack.m_85836_();
        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_252880_(0.0F, -1.501F, 0.0F);
        // The model is drawn unposed (setupAnim is not called) and always with NO_OVERLAY, where
        // Minecraft poses it first and tints it red while the entity is hurt.
        f_115290_.m_7695_(poseStack, buffers.m_6299_(RenderType.m_110446_(m_5478_(entity))), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        float age = entity.f_19797_ + partialTick;
        for (RenderLayer<T, M> layer : f_115291_) {
            // Walk animation and head yaw reach the layers as 0 here, unlike Minecraft.
            layer.m_6494_(poseStack, buffers, light, entity, 0, 0, partialTick, age, 0, entity.m_146909_());
        }
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, light);
    }
}
