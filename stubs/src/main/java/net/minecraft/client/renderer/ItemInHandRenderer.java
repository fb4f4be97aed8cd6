// Stand-in for Minecraft's ItemInHandRenderer: the first-person hands - the bare arm with the skin, or the
// held item through its client extension's custom renderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ItemInHandRenderer {
    private final HumanoidModel<AbstractClientPlayer> arms = new HumanoidModel<>(HumanoidModel.createMesh());

    /** renderHandsWithItems */
    public void m_109314_(float partialTick, PoseStack poseStack, MultiBufferSource.BufferSource buffers,
                          AbstractClientPlayer player, int light) {
        m_109371_(player, partialTick, player.m_146909_(), InteractionHand.MAIN_HAND, 0, player.m_21205_(), 0, poseStack, buffers, light);
        m_109371_(player, partialTick, player.m_146909_(), InteractionHand.OFF_HAND, 0, player.m_21206_(), 0, poseStack, buffers, light);
    }

    /** renderArmWithItem */
    private void m_109371_(AbstractClientPlayer player, float partialTick, float pitch, InteractionHand hand, float swing,
                           ItemStack stack, float equip, PoseStack poseStack, MultiBufferSource buffers, int light) {
        poseStack.m_85836_();
        poseStack.m_252880_(hand == InteractionHand.MAIN_HAND ? 0.56F : -0.56F, -0.52F, -0.72F);
        if (stack.m_41619_()) {
            if (hand == InteractionHand.MAIN_HAND) {
                arms.f_102811_.m_104306_(poseStack, buffers.m_6299_(RenderType.m_110446_(PlayerRenderer.SKIN)), light,
                        OverlayTexture.f_118083_, 1, 1, 1, 1);
            }
        } else {
            BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
            if (custom != null) {
                custom.m_108829_(stack, hand == InteractionHand.MAIN_HAND ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND
                        : ItemDisplayContext.FIRST_PERSON_LEFT_HAND, poseStack, buffers, light, OverlayTexture.f_118083_);
            }
        }
        poseStack.m_85849_();
    }
}
