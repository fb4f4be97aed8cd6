// Stand-in for Lodestone's ColorParticleData: a particle's colour going from start to end.
package team.lodestar.lodestone.systems.particle.data.color;

import java.awt.Color;


public class ColorParticleData {
    public final Color start;
    public final Color end;

    public ColorParticleData(Color start, Color end) {
        this.start = start;
        this.end = end;
    }

    public static Builder create(Color start, Color end) {
        return new Builder(start, end);
    }

    /**
     * Lacks Lodestone's setEasing and setCoefficient; builds from the two colours alone.
     */
    public static class Builder {
        private final Color start;
        private final Color end;

        public Builder(Color start, Color end) {
            this.start = start;
            this.end = end;
        }

        public ColorParticleData build() {
            return new ColorParticleData(start, end);
        }
    }
}
