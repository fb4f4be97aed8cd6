// Stand-in for GeckoLib's GeoArmorRenderer: a humanoid armor model that draws a GeckoLib item's
// bones on the wearer.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.event.GeoRenderEvent;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

@SuppressWarnings("rawtypes")
public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected T animatable;
    protected Entity currentEntity;

    public GeoArmorRenderer(GeoModel<T> model) {
        super(HumanoidModel.createMesh());
        this.model = model;
        MinecraftForge.EVENT_BUS.post(new GeoRenderEvent.Armor.CompileRenderLayers(this));
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    @Override
    public T getAnimatable() {
        return animatable;
    }

    public Entity getCurrentEntity() {
        return currentEntity;
    }

    @Override
    public List<GeoRenderLayer<T>> getRenderLayers() {
        return renderLayers;
    }

    public void addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
    }

    /**
     * This stub keeps only the entity and item, and ignores slot and baseModel. Because of that,
     * the renderer draws every bone of the armor model for whichever slot it is called for, and
     * the bones do not copy the base model's pose. GeckoLib, by contrast, hides the bones that
     * don't belong to the slot and matches the armor bones to the wearer's limbs.
     */
    @SuppressWarnings("unchecked")
    public void prepForRender(Entity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> baseModel) {
        this.currentEntity = entity;
        this.animatable = (T) stack.m_41720_();
    }

    /**
     * Called in the wearer's humanoid frame (y down, 1.501 below the feet); draws at the feet, y up,
     * into the frame's buffer source with the model's texture, ignoring the armor buffer handed in.
     */
    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        poseStack.m_252880_(0, 1.501f, 0);
        poseStack.m_85841_(-1, -1, 1);
        MultiBufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
        renderModel(poseStack, animatable, currentEntity, 0, bufferSource, null, Minecraft.m_91087_().m_91296_(), packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }
}
