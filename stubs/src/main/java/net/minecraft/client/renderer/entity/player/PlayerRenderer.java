// Stand-in for Minecraft's PlayerRenderer: a humanoid model with the default skin and its armor layer.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, HumanoidModel<AbstractClientPlayer>> {
    public static final ResourceLocation SKIN = new ResourceLocation("textures/entity/player/wide/steve.png");

    public PlayerRenderer(EntityRendererProvider.Context context) {
        super(context, new HumanoidModel<>(HumanoidModel.createMesh()), 0.5F);
        m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(HumanoidModel.createMesh()), new HumanoidModel<>(HumanoidModel.createMesh())));
    }

    @Override
    public ResourceLocation m_5478_(AbstractClientPlayer entity) {
        return SKIN;
    }
}
