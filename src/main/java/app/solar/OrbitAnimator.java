/*
 * Each advance call adds step to progress, eases it, and rebuilds current between the two
 * transforms. A forward pass runs from start to end while fade shrinks. When eased reaches 1,
 * advance returns false, or with hold it parks at direction 0 and keeps returning true. With
 * direction -1 it plays end back to start while fade climbs from 0 toward initialFade.
 */
package app.solar;

import app.geometry.Transform;
import app.util.BitFlags;
import app.astro.AstroUtils;

// Interpolates between two transforms with eased progress.
public final class OrbitAnimator {
    public final Transform start;
    public final Transform end;
    public final float step;
    public float progress;
    public float eased;
    public float fade;
    public final float initialFade;
    public Transform current;
    public final int easing;
    public short direction; // 1 = forward, -1 = reverse, 0 = held at the end

    public OrbitAnimator(Transform from, Transform to, int segments, float pace, boolean fromZero, float fade, int easing) {
        this.start = from;
        this.end = to;
        // For example, 60 segments at pace 0.5 give a step of 1/30, so a linear pass ends after 30
        // calls.
        this.step = 1.0f / ((float)segments * pace);
        this.progress = 0.0f;
        float initial = fromZero ? 0.0f : 1.0f;
        this.eased = initial;
        this.direction = (short)1;
        this.fade = fade;
        this.initialFade = fade;
        this.current = AstroUtils.interpolateVectors(from, to, initial);
        this.easing = easing;
    }

    public final boolean advance(boolean hold) {
        if (direction == 1) {
            float prog = progress; float s = step;
            progress = prog + s;
            eased = applyEasing(direction, progress);
            current = AstroUtils.interpolateVectors(start, end, eased);
            // Scaling fade by (1 - eased) on each call compounds the decay and makes fade 0 once
            // eased reaches 1.
            fade = fade * (1.0f - eased);
            if (eased >= 1.0f) {
                eased = 1.0f;
                if (!hold) return false;
                direction = 0;
            }
        }

        if (direction != -1) return true;

        progress = progress + step;
        eased = applyEasing(direction, progress);
        float initial = initialFade;
        current = AstroUtils.interpolateVectors(end, start, eased);
        fade = initial * eased;
        if (eased >= 1.0f) {
            eased = 1.0f;
            return false;
        }
        return true;
    }

    /**
     * Forward passes use roots, which rise fast early, and reverse passes use powers. At t = 0.25,
     * mode 1 gives 0.5 forward and 0.0625 backward; mode 2 at t = 0.0625 gives 0.5 forward. Other
     * modes stay linear.
     */
    public final float applyEasing(int dir, float t) {
        int mode = BitFlags.ordinal(easing);
        switch (mode) {
            case 1:
                if (dir == 1) return (float)Math.sqrt((double)t);
                return (float)Math.pow((double)t, 2.0);
            case 2:
                if (dir == 1) {
                    double sq = Math.sqrt((double)t);
                    return (float)Math.sqrt(sq);
                }
                return (float)Math.pow((double)t, 4.0);
            default:
                return t;
        }
    }

    public final float lerp(float a, float b) {
        return (b - a) * eased + a;
    }
}
