/*
 * Holds shared interpolator instances and small linear interpolation helpers for floats and ints.
 */
package interpolation;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public abstract class InterpolatorUtils {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final FastOutSlowInInterpolator interpolatorB = new FastOutSlowInInterpolator();
    public static final FastOutLinearInInterpolator interpolatorC = new FastOutLinearInInterpolator();
    public static final LinearOutSlowInInterpolator interpolatorD = new LinearOutSlowInInterpolator();

    static {
        new DecelerateInterpolator();
    }

    /**
     * Returns a at f = 0 and b at f = 1; f outside 0..1 extrapolates, so lerp(0, 10, 1.5) = 15.
     */
    public static float lerp(float a, float b, float f) {
        return ((b - a) * f) + a;
    }

    /**
     * Maps f5 from the range f3..f4 onto f..f2 and clamps outside it, so clampedLerp(0, 100, 10,
     * 20, 15) = 50. If f3 >= f4, any f5 other than NaN hits one of the clamps, so the division is
     * not reached.
     */
    public static float clampedLerp(float f, float f2, float f3, float f4, float f5) {
        return f5 <= f3 ? f : f5 >= f4 ? f2 : lerp(f, f2, (f5 - f3) / (f4 - f3));
    }

    /**
     * Rounds the scaled span before adding a, so lerpInt(0.5f, 0, 3) = Math.round(1.5f) + 0 = 2.
     */
    public static int lerpInt(float f, int a, int b) {
        return Math.round((b - a) * f) + a;
    }
}
