// Stand-in for Lodestone's GenericParticleData: one to three values eased over a lifetime.
package team.lodestar.lodestone.systems.particle.data;

import team.lodestar.lodestone.systems.easing.Easing;

public class GenericParticleData {
    public final float[] values;
    public final Easing[] easings;

    public GenericParticleData(float[] values, Easing[] easings) {
        this.values = values;
        this.easings = easings;
    }

    public static Builder create(float... values) {
        return new Builder(values);
    }

    /**
     * The value at progress (0..1): with three values the first half eases start to middle by the
     * first easing and the second half middle to end by the last one; one value stays constant.
     */
    public float getValue(float progress) {
        int segments = values.length - 1;
        if (segments == 0) return values[0];
        float p = Math.max(0, Math.min(1, progress)) * segments;
        int i = Math.min((int) p, segments - 1);
        Easing easing = easings[Math.min(i, easings.length - 1)];
        return easing.ease(p - i, values[i], values[i + 1] - values[i], 1);
    }

    public static class Builder {
        private final float[] values;
        private Easing[] easings = {Easing.LINEAR};

        public Builder(float[] values) {
            this.values = values;
        }

        public Builder setEasing(Easing... easings) {
            this.easings = easings;
            return this;
        }

        public GenericParticleData build() {
            return new GenericParticleData(values, easings);
        }
    }
}
