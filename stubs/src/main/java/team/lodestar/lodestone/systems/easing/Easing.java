// Stand-in for Lodestone's Easing: Penner's easing curves, eased over t in [0, d] from b to b + c.
package team.lodestar.lodestone.systems.easing;

import java.util.function.DoubleUnaryOperator;

/**
 * Holds fewer curves than Lodestone's Easing, which also offers others such as the quintic, circ,
 * back, elastic and bounce families.
 */
public class Easing {
    public static final Easing LINEAR = new Easing("linear", x -> x);
    public static final Easing SINE_IN = new Easing("sineIn", x -> 1 - Math.cos(x * Math.PI / 2));
    public static final Easing SINE_OUT = new Easing("sineOut", x -> Math.sin(x * Math.PI / 2));
    public static final Easing SINE_IN_OUT = new Easing("sineInOut", x -> (1 - Math.cos(x * Math.PI)) / 2);
    public static final Easing QUAD_IN = in("quadIn", 2);
    public static final Easing QUAD_OUT = out("quadOut", 2);
    public static final Easing QUAD_IN_OUT = inOut("quadInOut", 2);
    public static final Easing CUBIC_IN = in("cubicIn", 3);
    public static final Easing CUBIC_OUT = out("cubicOut", 3);
    public static final Easing CUBIC_IN_OUT = inOut("cubicInOut", 3);
    public static final Easing QUARTIC_IN = in("quarticIn", 4);
    public static final Easing QUARTIC_OUT = out("quarticOut", 4);
    public static final Easing QUARTIC_IN_OUT = inOut("quarticInOut", 4);
    public static final Easing EXPO_IN = new Easing("expoIn", x -> x == 0 ? 0 : Math.pow(2, 10 * x - 10));
    public static final Easing EXPO_OUT = new Easing("expoOut", x -> x == 1 ? 1 : 1 - Math.pow(2, -10 * x));
    public static final Easing EXPO_IN_OUT = new Easing("expoInOut", x -> x == 0 || x == 1 ? x
            : x < 0.5 ? Math.pow(2, 20 * x - 10) / 2 : (2 - Math.pow(2, 10 - 20 * x)) / 2);

    public final String name;
    private final DoubleUnaryOperator curve;

    public Easing(String name, DoubleUnaryOperator curve) {
        this.name = name;
        this.curve = curve;
    }

    /** The value at time t of a change c from b that lasts d. */
    public float ease(float t, float b, float c, float d) {
        return b + c * (float) curve.applyAsDouble(t / d);
    }

    private static Easing in(String name, int p) {
        return new Easing(name, x -> Math.pow(x, p));
    }

    private static Easing out(String name, int p) {
        return new Easing(name, x -> 1 - Math.pow(1 - x, p));
    }

    private static Easing inOut(String name, int p) {
        return new Easing(name, x -> x < 0.5 ? Math.pow(2 * x, p) / 2 : 1 - Math.pow(2 - 2 * x, p) / 2);
    }
}
