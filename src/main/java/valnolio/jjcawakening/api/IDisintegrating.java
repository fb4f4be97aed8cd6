/*
 * Tracks a tick-counted disintegration and derives a clamped progress, an eased progress and an
 * in-progress flag from the two counters.
 */
package valnolio.jjcawakening.api;

import team.lodestar.lodestone.systems.easing.Easing;

public interface IDisintegrating {

    int getDisintegrateTicks();

    int getMaxDisintegrateTicks();

    default float getDisintegrateProgress(float partialTick) {
        // partialTick smooths between ticks, e.g. 15 of 20 ticks plus 0.5 gives 0.775, and the min
        // holds progress at 1 once finished.
        return Math.min(1.0f, (this.getDisintegrateTicks() + partialTick) / this.getMaxDisintegrateTicks());
    }

    default float getEasedDisintegrateProgress(float partialTick) {
        return Easing.CUBIC_IN_OUT.ease(this.getDisintegrateProgress(partialTick), 0, 1, 1);
    }

    default boolean isDisintegrating() {
        // False at exactly 0 and at the maximum, so not yet started and finished both count as
        // idle.
        return (this.getDisintegrateTicks() > 0) && (this.getDisintegrateTicks() < this.getMaxDisintegrateTicks());
    }
}
