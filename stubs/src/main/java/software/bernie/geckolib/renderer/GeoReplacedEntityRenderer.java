// Stand-in for GeckoLib's GeoReplacedEntityRenderer: renders an ordinary entity through a GeckoLib
// model, with a separate animatable standing in for it.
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

public class GeoReplacedEntityRenderer<E extends Entity, T extends GeoAnimatable> extends EntityRenderer<E> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final T animatable;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected E currentEntity;

    public GeoReplacedEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model, T animatable) {
        super(context);
        this.model = model;
        this.animatable = animatable;
        MinecraftForge.EVENT_BUS.post(new GeoRenderEvent.ReplacedEntity.CompileRenderLayers(this));
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public T getAnimatable() {
        return animatable;
    }

    public E getCurrentEntity() {
        return currentEntity;
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    public void addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
    }

    @Override
    public ResourceLocation m_5478_(E entity) {
        return model.getTextureResource(animatable);
    }

    /**
     * As in GeoEntityRenderer, this stub draws with no overlay and full white colour. So there is
     * no red hurt tint and no death turning, unlike GeckoLib's replaced entity renderer.
     */
    @Override
    public void m_7392_(E entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        currentEntity = entity;
        float yaw = entity instanceof LivingEntity living ? Mth.m_14189_(partialTick, living.f_20884_, living.f_20883_) : entityYaw;
        renderModel(poseStack, animatable, entity, 180 - yaw, bufferSource, null, partialTick, packedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
    }
}
