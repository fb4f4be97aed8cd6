// Stand-in for Minecraft's HumanoidModel: head, body, two arms and two legs.
package net.minecraft.client.model;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> implements HeadedModel {
    /** head, body, rightArm, leftArm, rightLeg, leftLeg */
    public final ModelPart f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;

    public HumanoidModel(ModelPart root) {
        f_102808_ = root.m_171324_("head");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    private static ModelPart part(float x, float y, float z, float... box) {
        ModelPart part = new ModelPart(List.of(box), Map.of());
        part.f_104200_ = x;
        part.f_104201_ = y;
        part.f_104202_ = z;
        return part;
    }

    /** The humanoid mesh, in the game's model units (y grows downward from the neck). */
    public static ModelPart createMesh() {
        // Returns parts directly, without texture offsets, where the game returns a mesh
        // definition to bake.
        return new ModelPart(List.of(), Map.of(
                "head", part(0, 0, 0, -4, -8, -4, 8, 8, 8),
                "body", part(0, 0, 0, -4, 0, -2, 8, 12, 4),
                "right_arm", part(-5, 2, 0, -3, -2, -2, 4, 12, 4),
                "left_arm", part(5, 2, 0, -1, -2, -2, 4, 12, 4),
                "right_leg", part(-1.9F, 12, 0, -2, 0, -2, 4, 12, 4),
                "left_leg", part(1.9F, 12, 0, -2, 0, -2, 4, 12, 4)));
    }

    @Override
    public ModelPart m_5585_() {
        return f_102808_;
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        // Renders only these six parts; the game also draws a hat layer and shrinks head and body
        // for young models.
        for (ModelPart part : List.of(f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_)) {
            part.m_104306_(poseStack, buffer, light, overlay, r, g, b, a);
        }
    }
}
