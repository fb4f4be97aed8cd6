// Stand-in for Minecraft's HumanoidArmorLayer (with Forge's armor model hook): draws each worn armor
// piece with the model its item's client extension hands out.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>, A extends HumanoidModel<T>> extends RenderLayer<T, M> {
    private final A innerModel, outerModel;

    public HumanoidArmorLayer(RenderLayerParent<T, M> renderer, A innerModel, A outerModel) {
        super(renderer);
        this.innerModel = innerModel;
        this.outerModel = outerModel;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Unlike Minecraft, any non-empty stack in these slots is drawn, not only armor, and the
        // parent model's pose and per-slot part visibility are not copied onto the armor model.
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.HEAD}) {
            ItemStack stack = entity.m_6844_(slot);
            if (stack.m_41619_()) continue;
            ResourceLocation item = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            // Minecraft names the texture from the armor material and layer instead.
            ResourceLocation texture = new ResourceLocation(item.m_135827_(), "textures/models/armor/" + item.m_135815_() + ".png");
            IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, slot, slot == EquipmentSlot.LEGS ? innerModel : outerModel)
                    .m_7695_(poseStack, buffers.m_6299_(RenderType.m_110431_(texture)), light, OverlayTexture.f_118083_, 1, 1, 1, 1);
        }
    }
}
