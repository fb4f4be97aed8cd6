// Stand-in for Minecraft's RandomSource, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create */
    static RandomSource m_216327_() {
        // Backed by java.util.Random rather than Minecraft's own generator, with no seed to set.
        Random random = new Random();
        return new RandomSource() {
            public double m_188500_() { return random.nextDouble(); }
            public float m_188501_() { return random.nextFloat(); }
            public boolean m_188499_() { return random.nextBoolean(); }
            public int m_188503_(int bound) { return random.nextInt(bound); }
        };
    }

    /** nextDouble */
    double m_188500_();
    /** nextFloat */
    float m_188501_();
    /** nextBoolean */
    boolean m_188499_();
    /** nextInt(bound) */
    int m_188503_(int bound);
}
