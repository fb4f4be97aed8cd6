// Stand-in for Minecraft's Mth: the maths helpers the mod calls.
package net.minecraft.util;

public class Mth {
    /** sin */
    public static float m_14031_(float v) { return (float) Math.sin(v); }
    /** cos */
    public static float m_14089_(float v) { return (float) Math.cos(v); }
    /** lerp(double) */
    public static double m_14139_(double delta, double start, double end) { return start + delta * (end - start); }
    /** lerp(float) */
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }

    /** rotLerp: takes the short way round */
    public static float m_14189_(float delta, float start, float end) {
        float diff = ((end - start) % 360 + 540) % 360 - 180;
        return start + delta * diff;
    }
}
