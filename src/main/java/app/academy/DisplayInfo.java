/*
 * Gives a screen size in pixels from the context's DisplayMetrics, which are fetched lazily on the
 * first getMetrics call and reused after that.
 */
package app.academy;

import android.content.Context;
import android.util.DisplayMetrics;

import kotlin.Lazy;

import kotlin.LazyKt;

import app.common.AppUtils;


public final class DisplayInfo {
    public final float baseSize = 65.0f;
    public final Context context;
    public final Lazy metrics$delegate;
    public final double referenceDensity = 48.0;
    public final boolean useWidth;

    public DisplayInfo(Context context, boolean useWidth) {
        super();
        AppUtils.checkParameterNotNull(context, "context");
        this.context = context;
        this.useWidth = useWidth;
        this.metrics$delegate = LazyKt.lazy(() -> context.getResources().getDisplayMetrics());
    }

    public DisplayMetrics getMetrics() {
        return (DisplayMetrics) this.metrics$delegate.getValue();
    }

    public int getScreenDimension() {
        if (this.useWidth) {
            return this.getMetrics().widthPixels;
        }
        // Without useWidth the longer side is returned regardless of orientation; for example,
        // 1080 by 2340 pixels gives 2340 in both portrait and landscape.
        return this.getMetrics().widthPixels > this.getMetrics().heightPixels
                ? this.getMetrics().widthPixels
                : this.getMetrics().heightPixels;
    }
}
