// Stand-in for Lodestone's ColorHelper: eased colour interpolation.
package team.lodestar.lodestone.helpers;

import java.awt.Color;

import team.lodestar.lodestone.systems.easing.Easing;

public class ColorHelper {
    /** Each channel (alpha too) goes from a to b by the eased pct, held within the two colours. */
    public static Color colorLerp(Easing easing, float pct, Color a, Color b) {
        float t = Math.max(0, Math.min(1, easing.ease(pct, 0, 1, 1)));
        return new Color(lerp(t, a.getRed(), b.getRed()), lerp(t, a.getGreen(), b.getGreen()),
                lerp(t, a.getBlue(), b.getBlue()), lerp(t, a.getAlpha(), b.getAlpha()));
    }

    private static int lerp(float t, int a, int b) {
        return Math.round(a + (b - a) * t);
    }
}
