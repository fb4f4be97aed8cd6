// Stand-in for Minecraft's EntityModel.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

/**
 * Has no setupAnim, unlike the game's EntityModel, so nothing here poses parts.
 */
public abstract class EntityModel<T extends Entity> {
    /** renderToBuffer */
    public abstract void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a);
}
