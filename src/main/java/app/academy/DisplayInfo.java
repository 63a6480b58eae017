package app.academy;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.lifecycle.m0_2;

import com.google.android.gms.internal.play_billing.i0_2;

import app.common.AppUtils;

import lazy.LazyValue;

public final class DisplayInfo {
    public final float baseSize = 65.0f;
    public final Context context;
    public final LazyValue metrics$delegate;
    public final double referenceDensity = 48.0;
    public final boolean useWidth;

    public DisplayInfo(Context context, boolean useWidth) {
        super();
        AppUtils.checkParameterNotNull(context, "context");
        this.context = context;
        this.useWidth = useWidth;
        // Metrics are created lazily on the first call to getMetrics, not in the constructor.
        this.metrics$delegate = i0_2.T(new m0_2(2, this));
    }

    public DisplayMetrics getMetrics() {
        return (DisplayMetrics) this.metrics$delegate.getValue();
    }

    /**
     * With useWidth the width is returned; otherwise the longer side, so 1080×2340 gives 2340 in
     * either orientation.
     */
    public int getScreenDimension() {
        if (this.useWidth) {
            return this.getMetrics().widthPixels;
        }
        return this.getMetrics().widthPixels > this.getMetrics().heightPixels
                ? this.getMetrics().widthPixels
                : this.getMetrics().heightPixels;
    }
}
