// Stand-in for GeckoLib's RenderUtils: moves a pose stack to and from a bone's pivot (pivots are in
// 1/16 block) and turns it by the bone's rotation.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Quaternionf;

import software.bernie.geckolib.cache.object.GeoBone;

public final class RenderUtils {
    public static void translateToPivotPoint(PoseStack poseStack, GeoBone bone) {
        poseStack.m_252880_(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
    }

    public static void translateAwayFromPivotPoint(PoseStack poseStack, GeoBone bone) {
        poseStack.m_252880_(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
    }

    public static void rotateMatrixAroundBone(PoseStack poseStack, GeoBone bone) {
        poseStack.m_252781_(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
    }
}
