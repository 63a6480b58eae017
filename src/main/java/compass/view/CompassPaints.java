/*
 * Builds and holds the Paint objects, color filters and gradients that the compass screens draw
 * with. All sizes come from the screen dimension passed to the constructor. The constructor fixes
 * the size-derived values and the gradients, then calls initLightPaints, so every paint field is
 * filled at once. initLightPaints or initDarkPaints can be called again later to assign the whole
 * paint set afresh. The static helpers map an integer range, a magnitude or a spectral-type letter
 * to a new LightingColorFilter on each call. sizeUnit and starSize are static, so all instances
 * share them and they hold the value from the most recent construction.
 */
package compass.view;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import app.planet2.Utils;

public final class CompassPaints {

    /**
     * Screen size divided by 40 and truncated, e.g. a size of 1080 gives 27. It is static and
     * overwritten by each new instance.
     */
    public static int sizeUnit;
    /** sizeUnit under the name that the compass renderer reads. */
    public static int starSize;

    /**
     * Multiplying by this color keeps the red channel and zeroes green and blue. initDarkPaints
     * puts it on every paint, and the renderer applies it to titleWhitePaint in night mode.
     */
    public final LightingColorFilter redFilter = new LightingColorFilter(0xffff0000, 0x00000000);
    public final LightingColorFilter greenFilter = new LightingColorFilter(0xff33ff00, 0x00000000);
    /**
     * Same multiplier as greenFilter. The renderer uses this one on titleWhitePaint for rows with
     * a positive value in light mode.
     */
    public final LightingColorFilter darkGreenFilter = new LightingColorFilter(0xff33ff00, 0x00000000);
    /**
     * Applied by the renderer to titleWhitePaint for rows whose value is zero or less in light
     * mode.
     */
    public final LightingColorFilter grayFilter = new LightingColorFilter(0xff23ac01, 0x00000000);
    public final LightingColorFilter limeFilter = new LightingColorFilter(0xff00ff00, 0x00000000);
    /**
     * Shared by grayPaint and grayAltPaint in the light set.
     */
    public final LightingColorFilter grayLightFilter = new LightingColorFilter(0xffd5d5d5, 0x00000000);
    public final LightingColorFilter limeAltFilter = new LightingColorFilter(0xff00ff00, 0x00000000);
    /**
     * Unlike the other filters, the add color here is 1 rather than 0, so one unit is added to the
     * blue channel after multiplying.
     */
    public final LightingColorFilter goldFilter = new LightingColorFilter(Color.rgb(255, 215, 0), 1);
    /**
     * Radius 12 with SOLID style. The renderer attaches it to titleWhitePaint only for rows with a
     * positive value and removes it for the others.
     */
    public final BlurMaskFilter blurMaskFilter = new BlurMaskFilter(12, BlurMaskFilter.Blur.SOLID);
    /**
     * The size argument of the constructor. Every text size and stroke width in the init methods
     * is derived from it.
     */
    public final int screenSize;
    /**
     * Vertical gradients from y 0 to the height argument, mirrored beyond it. Only initLightPaints
     * installs them, on gradientTopPaint and gradientBottomPaint.
     */
    public final LinearGradient compassGradient;
    public final LinearGradient grayGradient;

    // Paints
    public Paint titleCenterPaint;
    public Paint titleShadowPaint;
    public Paint titleRightPaint;
    public Paint titleWhitePaint;
    public Paint leftLabelPaint;
    public Paint leftLabelShadowPaint;
    public Paint bottomCenterPaint;
    public Paint bottomLeftPaint;
    public Paint bottomRightPaint;
    public Paint bottomCenterTopPaint;
    /**
     * No filter in the light set and redFilter in the dark set. The renderer draws the row icons
     * with it, and the footer icon when not pressed.
     */
    public Paint plainPaint;
    public Paint goldPaint;
    public Paint plainPaintAlt;
    public Paint bluePaint;
    /**
     * Draws the footer icon while the renderer's useHighlightPaint is set. It carries limeFilter
     * in light mode and redFilter in dark mode.
     */
    public Paint greenPaint;
    public Paint gradientTopPaint;
    public Paint gradientBottomPaint;
    public Paint grayPaint;
    public Paint grayAltPaint;
    public Paint smallFillPaint;
    public Paint smallCenterPaint;
    /** The paint of the degree labels along the dial, the small centred text paint. */
    public Paint degreePaint;
    public Paint smallStrokePaint;
    public Paint ringAccentPaint;
    public Paint ringStrokePaint;

    /**
     * screenSize and both gradients must be set before initLightPaints runs, because that method
     * reads them.
     */
    public CompassPaints(int size, int height) {
        this.screenSize = size;
        // Float division, then truncation: 1080 / 40f = 27.0 becomes 27, and any size below 40
        // gives 0.
        sizeUnit = (int) (size / 40f);
        starSize = sizeUnit;
        // The gradient spans the height argument, not the size, so the color sweep follows the
        // view's vertical extent.
        compassGradient = new LinearGradient(0, 0, 0, height, Color.BLACK, 0xfff34822, Shader.TileMode.MIRROR);
        grayGradient = new LinearGradient(0, 0, 0, height, Color.BLACK, 0xff00a7d1, Shader.TileMode.MIRROR);
        // Without this call every paint field would stay null until an init method ran. With it,
        // the object is usable at once with the light set.
        initLightPaints();
    }

    /**
     * Returns a new filter on each call, chosen from six half-open bands: below 200, 200–249,
     * 250–299, 300–399, 400–499, and 500 up. Negative values land in the first band, and e.g. 320
     * falls in the fourth.
     */
    public static LightingColorFilter filterForRange(int range) {
        if (range < 200) {
            return new LightingColorFilter(0x00fefdfc, 0x00000000);
        } else if (range >= 200 && range < 250) {
            return new LightingColorFilter(0x00fef8df, 0x00000000);
        } else if (range >= 250 && range < 300) {
            return new LightingColorFilter(0x00feefaf, 0x00000000);
        } else if (range >= 300 && range < 400) {
            return new LightingColorFilter(0x00fee364, 0x00000000);
        } else if (range >= 400 && range < 500) {
            return new LightingColorFilter(0x00fedd41, 0x00000000);
        }
        return new LightingColorFilter(0x00fed92e, 0x00000000);
    }

    // Maps a magnitude to a value between 0.5 and 1.0
    public static float normalizeMagnitude(float magnitude) {
        // Worked values: magnitude -1.46 gives 1.0; 0.5 gives 0, which scales to 0.5. Anything
        // above 0.5 would fall below 0.5 and is raised to it. Magnitudes below -1.46 exceed 1 and
        // are capped; e.g. -3 gives about 1.39 before the cap.
        float normalized = 1.0f - (magnitude + 1.46f) / 1.96f;
        return Math.min(1.0f, Math.max(normalized * 0.5f + 0.5f, 0.5f));
    }

    /**
     * Chooses by the first character only and is case-sensitive, so K5 and K take the same branch
     * while k5 does not. Null, empty and unrecognised strings all return the same filter as G.
     */
    public static LightingColorFilter filterForSpectralType(String type) {
        if (type == null || type.length() == 0) {
            return new LightingColorFilter(0x00ffff00, 0x00000000);
        }
        String prefix = type.substring(0, 1);
        if (prefix.equals("O")) {
            return new LightingColorFilter(0x009bb0ff, 0x00000000);
        } else if (prefix.equals("B")) {
            return new LightingColorFilter(0x00bbccff, 0x00000000);
        } else if (prefix.equals("A")) {
            return new LightingColorFilter(0x00fbf8ff, 0x00000000);
        } else if (prefix.equals("F")) {
            return new LightingColorFilter(0x00ffffed, 0x00000000);
        } else if (prefix.equals("G")) {
            return new LightingColorFilter(0x00ffff00, 0x00000000);
        } else if (prefix.equals("K")) {
            return new LightingColorFilter(0x00ff9833, 0x00000000);
        } else if (prefix.equals("M")) {
            return new LightingColorFilter(0x00ff0000, 0x00000000);
        }
        return new LightingColorFilter(0x00ffff00, 0x00000000);
    }

    /**
     * Eight outcomes from half-open bands: below 6.6, then 6.6–7.0, 7.0–7.5, 7.5–8.0, 8.0–8.5,
     * 8.5–9.0, 9.0–11.0, and 11.0 up. NaN also reaches the final return, since every comparison
     * with NaN is false. E.g. 7.2 matches the third band.
     */
    public static LightingColorFilter filterForMagnitude(float magnitude) {
        if (magnitude < 6.6f) {
            return new LightingColorFilter(0xf99d91, 0x00000000);
        } else if (magnitude >= 6.6f && magnitude < 7.0f) {
            return new LightingColorFilter(0xfa8378, 0x00000000);
        } else if (magnitude >= 7.0f && magnitude < 7.5f) {
            return new LightingColorFilter(0xfa5750, 0x00000000);
        } else if (magnitude >= 7.5f && magnitude < 8.0f) {
            return new LightingColorFilter(0xfb3330, 0x00000000);
        } else if (magnitude >= 8.0f && magnitude < 8.5) {
            return new LightingColorFilter(0xfc1817, 0x00000000);
        } else if (magnitude >= 8.5f && magnitude < 9.0f) {
            return new LightingColorFilter(0xfd1817, 0x00000000);
        } else if (magnitude >= 9.0f && magnitude < 11.0f) {
            return new LightingColorFilter(0xfe0605, 0x00000000);
        }
        return new LightingColorFilter(0xff0303, 0x00000000);
    }

    /**
     * Assigns every paint field of the light set. The constructor calls it, and the renderer's
     * setup calls it or initDarkPaints depending on its night flag.
     */
    public final void initLightPaints() {
        plainPaint = new Paint();
        plainPaintAlt = new Paint();
        gradientTopPaint = new Paint();
        // Only the light set gives these two paints shaders, so they draw the gradients instead of
        // a flat color.
        gradientTopPaint.setShader(compassGradient);
        gradientBottomPaint = new Paint();
        gradientBottomPaint.setShader(grayGradient);
        bluePaint = new Paint();
        greenPaint = new Paint();
        grayAltPaint = new Paint();
        grayPaint = new Paint();
        goldPaint = new Paint();

        // titleCenterPaint is what the renderer uses for the date, coordinate and heading lines
        // and for the divider path.
        titleCenterPaint = new Paint();
        // The color constants in both init methods carry a zero alpha byte, so each setColor is
        // followed by setAlpha(255). Dropping that call would leave the paint fully transparent.
        titleCenterPaint.setColor(0x0033ff00);
        titleCenterPaint.setAlpha(255);
        titleCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titleCenterPaint.setStrokeWidth(2);
        // Integer division happens before conversion, e.g. 1080 / 18 = 60 px. The other text sizes
        // follow the same pattern with divisors 20, 24, 30 and 32.
        titleCenterPaint.setTextSize(screenSize / 18);
        // From here each text paint is produced from the one before it through Utils.withAlign,
        // and then its color, alpha, style and size are set again. Properties not set explicitly
        // come from whatever withAlign yields for the previous paint, so the order of this chain
        // matters.
        titleShadowPaint = Utils.withAlign(titleCenterPaint, Paint.Align.CENTER);
        titleShadowPaint.setColor(0x0033ff00);
        titleShadowPaint.setAlpha(255);
        titleShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titleShadowPaint.setStrokeWidth(2);
        titleShadowPaint.setTextSize(screenSize / 18);
        titleRightPaint = Utils.withAlign(titleShadowPaint, Paint.Align.RIGHT);
        titleRightPaint.setColor(0x0033ff00);
        titleRightPaint.setAlpha(255);
        titleRightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titleRightPaint.setStrokeWidth(2);
        titleRightPaint.setTextSize(screenSize / 24);
        // The renderer switches this paint's mask filter and color filter on every row, so the
        // filter state left by this method is only the starting point.
        titleWhitePaint = Utils.withAlign(titleRightPaint, Paint.Align.CENTER);
        titleWhitePaint.setColor(0x00ffffff);
        titleWhitePaint.setAlpha(255);
        titleWhitePaint.setStyle(Paint.Style.FILL);
        titleWhitePaint.setTextSize(screenSize / 20);
        leftLabelPaint = Utils.withAlign(titleWhitePaint, Paint.Align.LEFT);
        leftLabelPaint.setColor(0x00191919);
        leftLabelPaint.setAlpha(255);
        leftLabelPaint.setStyle(Paint.Style.FILL);
        leftLabelPaint.setTextSize(screenSize / 20);
        leftLabelShadowPaint = Utils.withAlign(leftLabelPaint, Paint.Align.LEFT);
        leftLabelShadowPaint.setColor(0x0033ff00);
        leftLabelShadowPaint.setAlpha(255);
        leftLabelShadowPaint.setStyle(Paint.Style.FILL);
        leftLabelShadowPaint.setTextSize(screenSize / 20);
        ringAccentPaint = Utils.withAlign(leftLabelShadowPaint, Paint.Align.RIGHT);
        ringAccentPaint.setColor(0x00a8a8a8);
        ringAccentPaint.setAlpha(255);
        ringAccentPaint.setStyle(Paint.Style.STROKE);
        // Half of screenSize times the factor, e.g. 1080 gives about 40.3 px. The ringStrokePaint
        // width below works the same way and gives about 8.1 px for the same size.
        ringAccentPaint.setStrokeWidth((float) (screenSize * 0.07466666847467422 / 2.0));
        // Built from a new Paint rather than from the chain, so it inherits nothing from
        // ringAccentPaint.
        ringStrokePaint = new Paint();
        ringStrokePaint.setColor(0x00717374);
        ringStrokePaint.setAlpha(255);
        ringStrokePaint.setStyle(Paint.Style.STROKE);
        ringStrokePaint.setStrokeWidth((float) (screenSize * 0.014933333173394202 / 2.0));
        smallFillPaint = new Paint();
        smallFillPaint.setColor(0x00e8e9e7);
        smallFillPaint.setAlpha(255);
        smallFillPaint.setStrokeWidth(1);
        smallFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        smallFillPaint.setTextSize(screenSize / 30);
        smallCenterPaint = Utils.withAlign(smallFillPaint, Paint.Align.CENTER);
        smallCenterPaint.setColor(0x00999999);
        smallCenterPaint.setAlpha(255);
        smallCenterPaint.setStrokeWidth(1);
        smallCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        smallCenterPaint.setTextSize(screenSize / 30);
        smallStrokePaint = Utils.withAlign(smallCenterPaint, Paint.Align.CENTER);
        smallStrokePaint.setColor(0x00999999);
        smallStrokePaint.setAlpha(255);
        smallStrokePaint.setStrokeWidth(1);
        smallStrokePaint.setStyle(Paint.Style.STROKE);
        smallStrokePaint.setTextSize(screenSize / 30);
        bottomCenterTopPaint = Utils.withAlign(smallStrokePaint, Paint.Align.CENTER);
        bottomCenterTopPaint.setColor(0x00999999);
        bottomCenterTopPaint.setAlpha(255);
        bottomCenterTopPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomCenterTopPaint.setStrokeWidth(0);
        bottomCenterTopPaint.setTextSize(screenSize / 32);
        // The renderer draws unpressed row bars and left squares with bottomCenterPaint, and
        // pressed ones with bottomRightPaint.
        bottomCenterPaint = Utils.withAlign(bottomCenterTopPaint, Paint.Align.CENTER);
        bottomCenterPaint.setColor(0x00191919);
        bottomCenterPaint.setAlpha(255);
        bottomCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomCenterPaint.setStrokeWidth(0);
        bottomCenterPaint.setTextSize(screenSize / 32);
        bottomLeftPaint = Utils.withAlign(bottomCenterPaint, Paint.Align.LEFT);
        bottomLeftPaint.setColor(0x00000000);
        bottomLeftPaint.setAlpha(255);
        bottomLeftPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomLeftPaint.setStrokeWidth(0);
        bottomLeftPaint.setTextSize(screenSize / 32);
        bottomRightPaint = Utils.withAlign(bottomLeftPaint, Paint.Align.LEFT);
        bottomRightPaint.setColor(0x0033ff00);
        bottomRightPaint.setAlpha(255);
        bottomRightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomRightPaint.setStrokeWidth(0);
        bottomRightPaint.setTextSize(screenSize / 32);
        // Alignment is set again explicitly after withAlign, which was also given LEFT.
        bottomRightPaint.setTextAlign(Paint.Align.LEFT);

        // In the light set most paints lose any color filter, while goldPaint and the two gray
        // paints get tinted filters. bluePaint gets greenFilter and greenPaint gets limeFilter, as
        // named here.
        plainPaint.setColorFilter(null);
        goldPaint.setColorFilter(goldFilter);
        plainPaintAlt.setColorFilter(null);
        bluePaint.setColorFilter(greenFilter);
        greenPaint.setColorFilter(limeFilter);
        grayAltPaint.setColorFilter(grayLightFilter);
        grayPaint.setColorFilter(grayLightFilter);
        smallFillPaint.setColorFilter(null);
        ringAccentPaint.setColorFilter(null);
        ringStrokePaint.setColorFilter(null);
        smallCenterPaint.setColorFilter(null);
        smallStrokePaint.setColorFilter(null);
        bottomCenterTopPaint.setColorFilter(null);
        bottomCenterPaint.setColorFilter(null);
        bottomLeftPaint.setColorFilter(null);
        bottomRightPaint.setColorFilter(null);
        titleCenterPaint.setColorFilter(null);
        titleShadowPaint.setColorFilter(null);
        titleRightPaint.setColorFilter(null);
        titleWhitePaint.setColorFilter(null);
        leftLabelPaint.setColorFilter(null);
        leftLabelShadowPaint.setColorFilter(null);
        gradientTopPaint.setColorFilter(null);
        gradientBottomPaint.setColorFilter(null);
        // degreePaint is an alias, not a separate paint: it and smallCenterPaint are the same
        // object, so a change made through either shows in both.
        degreePaint = smallCenterPaint;
    }

    /**
     * Builds the same text paints as initLightPaints, with several title colors changed. It leaves
     * the gradient paints without shaders and puts redFilter on every paint, so the whole set
     * draws in red.
     */
    public final void initDarkPaints() {
        plainPaint = new Paint();
        goldPaint = new Paint();
        plainPaintAlt = new Paint();
        // No shaders are set on these two in the dark set, so they draw with their plain color
        // under redFilter.
        gradientBottomPaint = new Paint();
        gradientTopPaint = new Paint();
        bluePaint = new Paint();
        greenPaint = new Paint();
        grayAltPaint = new Paint();
        grayPaint = new Paint();

        titleCenterPaint = new Paint();
        titleCenterPaint.setColor(0x00999999);
        titleCenterPaint.setAlpha(255);
        titleCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titleCenterPaint.setStrokeWidth(2);
        titleCenterPaint.setTextSize(screenSize / 18);
        titleShadowPaint = Utils.withAlign(titleCenterPaint, Paint.Align.CENTER);
        titleShadowPaint.setColor(0x0033ff00);
        titleShadowPaint.setAlpha(255);
        titleShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titleShadowPaint.setStrokeWidth(2);
        titleShadowPaint.setTextSize(screenSize / 18);
        titleRightPaint = Utils.withAlign(titleShadowPaint, Paint.Align.RIGHT);
        titleRightPaint.setColor(0x00999999);
        titleRightPaint.setAlpha(255);
        titleRightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        titleRightPaint.setStrokeWidth(2);
        titleRightPaint.setTextSize(screenSize / 24);
        titleWhitePaint = Utils.withAlign(titleRightPaint, Paint.Align.CENTER);
        titleWhitePaint.setColor(0x00999999);
        titleWhitePaint.setAlpha(255);
        titleWhitePaint.setStyle(Paint.Style.FILL);
        titleWhitePaint.setTextSize(screenSize / 20);
        leftLabelPaint = Utils.withAlign(titleWhitePaint, Paint.Align.LEFT);
        leftLabelPaint.setColor(0x00191919);
        leftLabelPaint.setAlpha(255);
        leftLabelPaint.setStyle(Paint.Style.FILL);
        leftLabelPaint.setTextSize(screenSize / 20);
        leftLabelShadowPaint = Utils.withAlign(leftLabelPaint, Paint.Align.LEFT);
        leftLabelShadowPaint.setColor(0x00999999);
        leftLabelShadowPaint.setAlpha(255);
        leftLabelShadowPaint.setStyle(Paint.Style.FILL);
        leftLabelShadowPaint.setTextSize(screenSize / 20);
        ringAccentPaint = Utils.withAlign(leftLabelShadowPaint, Paint.Align.RIGHT);
        ringAccentPaint.setColor(0x00a8a8a8);
        ringAccentPaint.setAlpha(255);
        ringAccentPaint.setStyle(Paint.Style.STROKE);
        ringAccentPaint.setStrokeWidth((float) (screenSize * 0.07466666847467422 / 2));
        ringStrokePaint = new Paint();
        ringStrokePaint.setColor(0x00717374);
        ringStrokePaint.setAlpha(255);
        ringStrokePaint.setStyle(Paint.Style.STROKE);
        ringStrokePaint.setStrokeWidth((float) (screenSize * 0.014933333173394202 / 2));
        smallFillPaint = new Paint();
        smallFillPaint.setColor(0x00e8e9e7);
        smallFillPaint.setAlpha(255);
        smallFillPaint.setStrokeWidth(1);
        smallFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        smallFillPaint.setTextSize(screenSize / 30);
        smallCenterPaint = Utils.withAlign(smallFillPaint, Paint.Align.CENTER);
        smallCenterPaint.setColor(0x00999999);
        smallCenterPaint.setAlpha(255);
        smallCenterPaint.setStrokeWidth(1);
        smallCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        smallCenterPaint.setTextSize(screenSize / 30);
        smallStrokePaint = Utils.withAlign(smallCenterPaint, Paint.Align.CENTER);
        smallStrokePaint.setColor(0x00999999);
        smallStrokePaint.setAlpha(255);
        smallStrokePaint.setStrokeWidth(1);
        smallStrokePaint.setStyle(Paint.Style.STROKE);
        smallStrokePaint.setTextSize(screenSize / 30);
        bottomCenterTopPaint = Utils.withAlign(smallStrokePaint, Paint.Align.CENTER);
        bottomCenterTopPaint.setColor(0x00999999);
        bottomCenterTopPaint.setAlpha(255);
        bottomCenterTopPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomCenterTopPaint.setStrokeWidth(0);
        bottomCenterTopPaint.setTextSize(screenSize / 32);
        bottomCenterPaint = Utils.withAlign(bottomCenterTopPaint, Paint.Align.CENTER);
        bottomCenterPaint.setColor(0x00191919);
        bottomCenterPaint.setAlpha(255);
        bottomCenterPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomCenterPaint.setStrokeWidth(0);
        bottomCenterPaint.setTextSize(screenSize / 32);
        bottomLeftPaint = Utils.withAlign(bottomCenterPaint, Paint.Align.LEFT);
        bottomLeftPaint.setColor(0x00000000);
        bottomLeftPaint.setAlpha(255);
        bottomLeftPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomLeftPaint.setStrokeWidth(0);
        bottomLeftPaint.setTextSize(screenSize / 32);
        bottomRightPaint = Utils.withAlign(bottomLeftPaint, Paint.Align.LEFT);
        bottomRightPaint.setColor(0x0033ff00);
        bottomRightPaint.setAlpha(255);
        bottomRightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bottomRightPaint.setStrokeWidth(0);
        bottomRightPaint.setTextSize(screenSize / 32);
        bottomRightPaint.setTextAlign(Paint.Align.LEFT);

        // The single redFilter instance goes on every paint. The renderer still switches
        // titleWhitePaint's filter per row afterwards.
        plainPaint.setColorFilter(redFilter);
        goldPaint.setColorFilter(redFilter);
        plainPaintAlt.setColorFilter(redFilter);
        bluePaint.setColorFilter(redFilter);
        greenPaint.setColorFilter(redFilter);
        grayAltPaint.setColorFilter(redFilter);
        grayPaint.setColorFilter(redFilter);
        smallFillPaint.setColorFilter(redFilter);
        ringAccentPaint.setColorFilter(redFilter);
        ringStrokePaint.setColorFilter(redFilter);
        smallCenterPaint.setColorFilter(redFilter);
        smallStrokePaint.setColorFilter(redFilter);
        bottomCenterPaint.setColorFilter(redFilter);
        bottomLeftPaint.setColorFilter(redFilter);
        bottomRightPaint.setColorFilter(redFilter);
        titleCenterPaint.setColorFilter(redFilter);
        bottomCenterTopPaint.setColorFilter(redFilter);
        titleShadowPaint.setColorFilter(redFilter);
        titleRightPaint.setColorFilter(redFilter);
        titleWhitePaint.setColorFilter(redFilter);
        leftLabelPaint.setColorFilter(redFilter);
        leftLabelShadowPaint.setColorFilter(redFilter);
        gradientTopPaint.setColorFilter(redFilter);
        gradientBottomPaint.setColorFilter(redFilter);
        // Re-pointed at the new smallCenterPaint. Without this, degreePaint would keep the paint
        // from the previous set.
        degreePaint = smallCenterPaint;
    }
}
