package com.google.android.gms.internal.play_billing;

/**
 * Stand-in under an obfuscated name that the code gives three roles: the chart library's value
 * formatter (the library is not served: A gives an axis label, I a formatted value, by default the
 * label is the formatted value), and two static holders that its other callers read, the 3D
 * compass's touch factors and the compass screen's rating dialog.
 */
public abstract class i0_2 {
    /**
     * Touch factors of the 3D compass that SkyRenderer lowers near a body: pan speed (g), zoom step
     * (h) and turn speed (i).
     */
    public static float g = 1f;
    public static float h = 1f;
    public static float i = 1f;

    /**
     * The rating prompt's dialog, which the compass screen dismisses in onPause and the prompt's
     * buttons dismiss; null while none is shown.
     */
    public static android.app.Dialog d;

    public String A(float value) {
        return I(value);
    }

    public String I(float value) {
        return String.valueOf(value);
    }
}
