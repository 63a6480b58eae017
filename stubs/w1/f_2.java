package w1;

import android.content.res.Resources;

/** Stand-in for the chart library's utilities: c turns density-independent pixels into pixels. */
public final class f_2 {
    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
