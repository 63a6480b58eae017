/*
 * Bundles the Paint, Path and colour values used to draw a shadow, plus static colour and stop
 * arrays shaped for a three-stop and a four-stop gradient. The constructor sets up black at three
 * alpha levels. It also derives one paint from another, so both start with the same settings.
 */
package ui.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints
{
    public final Path shadowPath;
    public final Paint ambientPaint;
    public int ambientAlpha;
    public final Paint umbraPaint;
    public final Paint penumbraPaint;
    public final Paint clearPaint;
    /**
     * Left all zero here. The stop arrays beside them give the positions, and each colour array
     * has one slot per stop.
     */
    public static final int[] spotColors;
    public static final float[] spotStops;
    public static final int[] ambientColors;
    public static final float[] ambientStops;
    public int spotAlpha;
    public int penumbraAlpha;

    static
    {
        spotColors = new int[3];
        spotStops = new float[]{0.0F, 0.5F, 1.0F};
        ambientColors = new int[4];
        ambientStops = new float[]{0.0F, 0.0F, 0.5F, 1.0F};
    }

    public ShadowPaints()
    {
        shadowPath = new Path();
        clearPaint = new Paint();
        ambientPaint = new Paint();
        // Black with the given alpha
        spotAlpha = ColorUtils.setAlphaComponent(-16777216, 68);
        ambientAlpha = ColorUtils.setAlphaComponent(-16777216, 20);
        penumbraAlpha = ColorUtils.setAlphaComponent(-16777216, 0);
        ambientPaint.setColor(spotAlpha);
        clearPaint.setColor(0);
        // 4 = Paint.DITHER_FLAG
        Paint paint = new Paint(4);
        penumbraPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        // The copy is made after the fill style is set, so it also has the dither flag and FILL
        // style. Later changes to either paint do not affect the other.
        umbraPaint = new Paint(paint);
    }
}
