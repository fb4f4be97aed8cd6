// Stand-in for GeckoLib's GeoEntityRenderer: renders an entity that is itself a GeckoLib animatable,
// turned by its body yaw.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.event.GeoRenderEvent;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected T animatable;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
        MinecraftForge.EVENT_BUS.post(new GeoRenderEvent.Entity.CompileRenderLayers(this));
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public T getAnimatable() {
        return animatable;
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    public void addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return model.getTextureResource(entity);
    }

    /**
     * This stub always draws with no overlay and full white colour, so the red hurt tint is
     * missing. It also applies none of the turning GeckoLib's entity renderer does for a dying
     * entity.
     */
    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        animatable = entity;
        float yaw = entity instanceof LivingEntity living ? Mth.m_14189_(partialTick, living.f_20884_, living.f_20883_) : entityYaw;
        renderModel(poseStack, entity, entity, 180 - yaw, bufferSource, null, partialTick, packedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }
}
