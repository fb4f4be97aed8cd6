// Stand-in for Minecraft's Uniform: a named shader uniform that keeps the values written to it.
package net.minecraft.client.renderer;

public class Uniform extends AbstractUniform {
    public final float[] values;

    public Uniform(String name, int count) {
        this.values = new float[count];
    }

    @Override
    public void m_5985_(float v) { values[0] = v; }
    @Override
    public void m_142617_(int v) { values[0] = v; }

    @Override
    public void m_5805_(float a, float b, float c, float d) {
        values[0] = a;
        values[1] = b;
        values[2] = c;
        values[3] = d;
    }
}
