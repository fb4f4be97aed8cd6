// Stand-in for Minecraft's AbstractUniform: a uniform that ignores what it is given (what safeGetUniform
// hands out for a name the shader lacks).
package net.minecraft.client.renderer;

import org.joml.Vector4f;

public class AbstractUniform {
    /** set(float) */
    public void m_5985_(float v) { }
    /** set(int) */
    public void m_142617_(int v) { }
    /** set(4 floats) */
    public void m_5805_(float a, float b, float c, float d) { }
    /** set(Vector4f) */
    public void m_142558_(Vector4f v) { m_5805_(v.x(), v.y(), v.z(), v.w()); }
}
