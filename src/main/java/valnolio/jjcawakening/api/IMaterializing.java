/*
 * Tracks a tick-counted summon and derives a clamped progress, an eased progress and a
 * still-materializing flag from the counters.
 */
package valnolio.jjcawakening.api;

import team.lodestar.lodestone.systems.easing.Easing;

public interface IMaterializing {

    int getSummonTicks();

    void setSummonTicks(int summonTicks);

    int getMaxSummonTicks();

    default float getSummonProgress(float partialTick) {
        return Math.min(1, (this.getSummonTicks() + partialTick) / this.getMaxSummonTicks());
    }

    default float getEasedSummonProgress(float partialTick) {
        return Easing.CUBIC_IN_OUT.ease(this.getSummonProgress(partialTick), 0, 1, 1);
    }

    default boolean isMaterializing() {
        // Unlike disintegration, a count of 0 already counts as materializing; this is true until
        // the count reaches the maximum.
        return this.getSummonTicks() < this.getMaxSummonTicks();
    }
}
