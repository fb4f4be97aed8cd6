// Stand-in for Blaze3D's PoseStack: a stack of pose and normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** pushPose */
    public void m_85836_() {
        Pose last = poses.getLast();
        poses.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    /** popPose */
    public void m_85849_() {
        poses.removeLast();
    }

    /** last */
    public Pose m_85850_() {
        return poses.getLast();
    }

    /** translate(double) */
    public void m_85837_(double x, double y, double z) {
        m_252880_((float) x, (float) y, (float) z);
    }

    /** translate(float) */
    public void m_252880_(float x, float y, float z) {
        poses.getLast().pose.translate(x, y, z);
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        Pose last = poses.getLast();
        last.pose.scale(x, y, z);
        // Scales the normals by the plain inverses. The real method rescales them by the inverse
        // cube root of their product and leaves them alone for an equal positive scale on all
        // axes.
        if (x != 0 && y != 0 && z != 0) last.normal.scale(1 / x, 1 / y, 1 / z);
    }

    /** mulPose */
    public void m_252781_(Quaternionf rotation) {
        Pose last = poses.getLast();
        last.pose.rotate(rotation);
        last.normal.rotate(rotation);
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose */
        public Matrix4f m_252922_() {
            return pose;
        }

        /** normal */
        public Matrix3f m_252943_() {
            return normal;
        }
    }
}
