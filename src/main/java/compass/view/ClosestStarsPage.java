/*
 * Draws the "Closest stars" page: ten star rows, each a semicolon-separated string whose fields
 * are name (0), azimuth (1), altitude (2), magnitude (5), distance (6) and spectral type (7),
 * shown as tinted sprites from one sheet plus text lines. setMode must run first, because it
 * decodes the sprite sheet, sets the cell size and, for mode 3, loads the two icons that
 * updateNames and drawHighlights use. showItems or updateNames then stores the rows and builds a
 * colour filter for each row, and showMessages builds the rectangles that the draw methods read.
 * setLabelsWithScale fills the per-index text and visibility arrays that drawPlanet and
 * drawLabelRects read. All text is built in one static StringBuilder that is cleared before each
 * use.
 */
package compass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import app.planet2.Utils;
import app.settings.Configuration;
import app.ui.TextFormat;
import chartapi.SkyRenderer;
import mobile.PlanetFinder.com.R;

/**
 * Class to draw and hold data for the closest stars page
 */
public final class ClosestStarsPage implements SkyRenderer {

    private final Context context;
    private final CompassPaints paints;

    /**
     * Whole rows, replaced by reference in updateNames, setNames and showItems; drawSky splits the
     * entry for its index again on every call.
     */
    private String[] rows = new String[10];
    /**
     * Fixed ten slots filled by setLabelsWithScale, so every position and index passed in must be
     * 0 to 9.
     */
    private final String[] altitudes = new String[10];
    private final String[] starNames = new String[10];
    private final String[] distances = new String[10];
    private final String[] magnitudes = new String[10];
    /**
     * True when the truncated altitude parses above zero; it hides rows in drawPlanet's small mode
     * and in drawLabelRects' day mode.
     */
    private final boolean[] visible = new boolean[10];
    /**
     * Multiplying by 0xFFFF0000 with no added colour keeps the red channel and zeroes green and
     * blue, which gives the night tint.
     */
    private final LightingColorFilter redFilter = new LightingColorFilter(0xFFFF0000, 0);
    /**
     * One filter per row, taken from spectral type field 7.
     */
    private final LightingColorFilter[] filters = new LightingColorFilter[10];

    private Bitmap starBitmap;
    /**
     * Size of one cell in the 4 by 4 sprite sheet, set by setMode.
     */
    private int starHeight;
    private int starWidth;

    /**
     * sourceRect is the top-left cell and labelSourceRect the cell below it; starRect spans
     * columns 1 to 3 and rows 0 to 2, inset by one pixel.
     */
    private Rect sourceRect;
    private Rect labelSourceRect;
    private Rect destRect;
    private Rect starRect;
    private boolean nightMode;
    private int width;
    private int height;
    private BitmapDrawable upperIcon;
    private BitmapDrawable lowerIcon;

    private final static StringBuilder textBuilder = new StringBuilder(50);
    /** The shared builder under the name the compass screen reads when it builds a drawer. */
    public static final Object LOCK = textBuilder;

    /**
     * No bitmaps are loaded here, so setMode must be called before updateNames or any drawing.
     */
    public ClosestStarsPage(Context context, CompassPaints paints, int width, int height) {
        nightMode = false;
        this.context = context;
        this.paints = paints;
        this.width = width;
        this.height = height;
    }

    @Override
    public void drawLabels(Canvas canvas, int selection, boolean night) {
        // Scales the starRect part of the sheet into the centred destRect; both come from
        // showMessages.
        canvas.drawBitmap(starBitmap, starRect, destRect, paints.plainPaint);
    }

    @Override
    public void showMessages(float offset, String[] messages) {
        // Integer halving of the width is intended here
        double halfWidth = width / 2;
        sourceRect = new Rect(0, 0, starWidth, starHeight);
        labelSourceRect = new Rect(0, starHeight, starWidth, 2 * starHeight);
        // With 64 by 64 cells this gives (65, 1, 255, 191).
        starRect = new Rect(starWidth + 1, 1, 4 * starWidth - 1,3 * starHeight - 1);
        // For a width of 480: 240 * 0.7 = 168, times 0.9173333 is about 154.1, so a 480 by 800
        // view gets destRect (85, 245, 394, 554).
        float radius = (float) (halfWidth - 0.3 * halfWidth) * 0.9173333f;
        destRect = new Rect((int) (width / 2f - radius), (int) (height / 2f - radius),
                (int) (width / 2f + radius), (int) (height / 2f + radius));
    }

    @Override
    public void updateNames(int selected, boolean night, String[] labels) {
        rows = labels;
        nightMode = night;
        sourceRect = new Rect(0, 0, starWidth, starHeight);
        // Each label needs at least eight fields, and there can be no more than ten labels, or the
        // indexing throws.
        for(int i = 0; i < labels.length; i++) {
            filters[i] = CompassPaints.filterForSpectralType(labels[i].split(";")[7]);
        }
        // Both icons get the same bounds, moved down 3 pixels per selected row. With width 480 and
        // selected 2: 3*480/16 = 90, top = 59.4 + 6 → 65, right = 90, bottom = 118.8 + 6 → 124.
        // The icons exist only after setMode(3).
        upperIcon.setBounds(0, (int) ((3 * width / 16) * 0.66 + selected * 3), 6 * width / 32,
                (int) ((3 * width / 16) * 2 * 0.66 + selected * 3));
        lowerIcon.setBounds(0, (int) ((3 * width / 16) * 0.66 + selected * 3), 6 * width / 32,
                (int) ((3 * width / 16) * 2 * 0.66 + selected * 3));
        if(night) {
            upperIcon.setColorFilter(paints.redFilter);
            lowerIcon.setColorFilter(paints.redFilter);
        } else {
            upperIcon.setColorFilter(null);
            lowerIcon.setColorFilter(null);
        }
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void setLabelsWithScale(int position, String[] details, float scale) {
        // details uses the same field layout as a split row.
        filters[position] = CompassPaints.filterForSpectralType(details[7]);
        // Altitude is cut to five characters before parsing: "-12.3456" becomes "-12.3", which is
        // not visible, and "0.0" is not visible either.
        if (details[2].length() > 5) {
            altitudes[position] = details[2].substring(0, 5);
        } else {
            altitudes[position] = details[2];
        }
        if (Float.parseFloat(altitudes[position]) > 0) {
            visible[position] = true;
        } else {
            visible[position] = false;
        }
        starNames[position] = details[0];
        // Only values longer than five characters are cut, and to four: "10.474" becomes "10.4",
        // while "8.611" stays whole.
        if (details[6].length() > 5) {
            distances[position] = details[6].substring(0, 4);
        } else {
            distances[position] = details[6];
        }
        if (details[5].length() > 5) {
            magnitudes[position] = details[5].substring(0, 4);
        } else {
            magnitudes[position] = details[5];
        }
    }

    @Override
    public void drawPlanet(Canvas canvas, boolean small, boolean night, 
                    int index, int offset, float scale) {
        StringBuilder s = textBuilder;
        // delete clamps its end to the current length, so this empties the builder whenever it
        // holds 50 characters or fewer.
        s.delete(0, 50);

        String[] mag = magnitudes;
        String[] dis = distances;
        String[] alt = altitudes;
        String[] names = starNames;

        CompassPaints paint = paints;

        // Small mode skips rows with altitude at or below zero; large mode draws them all. With
        // offset 20 and scale 1, the night lines sit at y 68 and 98 and the day lines at 60 and
        // 90.
        if (small) {
            if (visible[index]) {
                if (night) {
                    canvas.drawText(names[index], width / 2, (int) (48 * scale) + offset,
                            paint.titleCenterPaint);
                    // The builder holds "(Alt: 12.3° Dist: 4.24LY Mag: " before the magnitude and
                    // ")" are passed to TextFormat.concat.
                    canvas.drawText(TextFormat.concat(s.append("(Alt: ").append(alt[index]).
                            append("° Dist: ").append(dis[index]).append("LY Mag: "),
                            mag[index], ")"), width / 2, 2.5f * offset + 48 * scale,
                            paint.titleRightPaint);
                } else {
                    canvas.drawText(names[index], width / 2, offset * 3, paint.titleCenterPaint);
                    canvas.drawText(TextFormat.concat(s.append("(Alt: ").append(alt[index]).
                            append("° Dist: ").append(dis[index]).append("LY Mag: "),
                            mag[index], ")"), width / 2, 4.5f * offset,
                            paint.titleRightPaint);
                }
            }
        } else {
            if (night) {
                canvas.drawText(names[index], width / 2, (int) (48 * scale) + offset,
                        paint.titleCenterPaint);
                canvas.drawText(TextFormat.concat(s.append("(Alt: ").append(alt[index]).
                        append("° Dist: ").append(dis[index]).append("LY Mag: "),
                        mag[index], ")"), width / 2, 2.5f * offset + 48 * scale,
                        paint.titleRightPaint);
            } else {
                canvas.drawText(names[index], width / 2, offset * 3, paint.titleCenterPaint);
                canvas.drawText(TextFormat.concat(s.append("(Alt: ").append(alt[index]).
                        append("° Dist: ").append(dis[index]).append("LY Mag: "),
                        mag[index], ")"), width / 2, 4.5f * offset,
                        paint.titleRightPaint);
            }
        }
    }

    @Override
    public void setNames(String[] names) {
        // Only the rows change; the filters keep the values built from earlier labels.
        rows = names;
    }

    @Override
    public void setSelection(int mode) {
        // Android refuses to draw a recycled bitmap, so setMode must run again before this page is
        // drawn.
        starBitmap.recycle();
        if(mode == 3) {
            upperIcon.getBitmap().recycle();
            lowerIcon.getBitmap().recycle();
        }
    }

    @Override
    public void drawRects(Canvas canvas, Rect[] boxes, int selected, int officer,
                          boolean daySky) {
        // Reads the stored nightMode; daySky and officer play no part.
        if (nightMode) {
            paints.plainPaintAlt.setColorFilter(redFilter);
        } else {
            paints.plainPaintAlt.setColorFilter(filters[selected]);
        }
        canvas.drawBitmap(starBitmap, sourceRect, boxes[selected], paints.plainPaintAlt);
    }

    @Override
    public void drawOrbits(Canvas canvas, boolean nightMode, boolean colorMode) {

    }

    @Override
    public void drawGrid(Canvas canvas, boolean kalik, boolean mimeTime) {
        // Fills the page with opaque black before anything else is drawn.
        canvas.drawRGB(0, 0, 0);
    }

    @Override
    public void drawHighlights(Canvas canvas, Rect[] boxes, Rect[] labelRects, int selected,
                               boolean multidraw, boolean nightMode, int counter) {
        // The nightMode parameter is ignored in favour of the field; multidraw picks the lower
        // icon, otherwise the upper one.
        if (this.nightMode) {
            paints.plainPaintAlt.setColorFilter(redFilter);
        } else {
            paints.plainPaintAlt.setColorFilter(filters[selected]);
        }
        canvas.drawBitmap(starBitmap, sourceRect, boxes[selected], paints.plainPaintAlt);
        if (multidraw) {
            lowerIcon.draw(canvas);
        } else {
            upperIcon.draw(canvas);
        }
    }

    @Override
    public void drawSky(Canvas canvas, boolean large, int index, double paddingFactor, int charWidth) {

        StringBuilder sb = textBuilder; 
        sb.delete(0, 50);

        // Each row is split again on every draw rather than cached.
        String[] data = rows[index].split(";");

        String name = data[0];
        String dist = data[6];
        // 57.295776 is 180/π, so field 1 is turned from radians into degrees.
        float az = Float.valueOf(data[1]) * 57.295776f;
        float alt = Float.valueOf(data[2]);

        //Format azimuth
        float newConvert;
        // Negative azimuths wrap into 0 to 360: -0.5 rad is -28.65°, which becomes 331.35°.
        if(az < 0) {
            newConvert = 360 + az;
        } else { 
            newConvert = az;
        }

        CompassPaints paint = paints;

        // The two branches differ only in paint. With index 2, paddingFactor 1 and charWidth 20,
        // the name is drawn at y 128 and the detail line at y 140, both at x 26.
        if (large) {
            sb.append(name);
            canvas.drawText(sb.toString(), (int) (charWidth * 1.33),
                    (float) (index + paddingFactor + 3.4) * charWidth, paint.leftLabelPaint);
            sb.delete(0, 50);

            // The second line is built in the cleared builder from the wrapped azimuth, the raw
            // azimuth and the altitude by the Utils helpers; the altitude label and distance are
            // added last.
            Utils.appendSubstring(newConvert, 6, Float.toString(newConvert), 0, sb);

            Utils.appendSubstring(alt, 6, Utils.appendFormatted(sb, "° ",
                    az, "  ", alt), 0, sb);

            canvas.drawText(TextFormat.concat(sb, "° Alt  ", dist, " LY")
                    , (int) (charWidth * 1.33)
                    , charWidth * (float) (index + paddingFactor + 4), paint.leftLabelPaint);
        } else {
            sb.append(name);
            canvas.drawText(sb.toString(), (int) (charWidth * 1.33)
                    , (float) (index + paddingFactor + 3.4) * charWidth, paint.titleWhitePaint);
            sb.delete(0, 50);

            Utils.appendSubstring(newConvert, 6, Float.toString(newConvert), 0, sb);

            Utils.appendSubstring(alt, 6, Utils.appendFormatted(sb, "° ",
                    az, "  ", alt), 0, sb);

            canvas.drawText(TextFormat.concat(sb, "° Alt  ", dist, " LY")
                    , (int) (charWidth * 1.33)
                    , charWidth * (float) (index + paddingFactor + 4), paint.titleWhitePaint);
        }
    }

    @Override
    public String getLabel(int index) {
        String result;
        // Index 0 and any index outside 1 to 9 fall through to the default.
        switch (index) {
            case 1:
                result = "Alpha_Centauri";
                break;
            case 2:
                result = "Barnard%27s_Star";
                break;
            case 3:
                result = "Luhman_16";
                break;
            case 4:
                result = "WISE_0855\u22120714";
                break;
            case 5:
                result = "Wolf_359";
                break;
            case 6:
                result = "Lalande_21185";
                break;
            case 7:
                result = "Sirius";
                break;
            case 8:
                result = "Luyten_726-8";
                break;
            case 9:
                result = "Ross_154";
                break;
            default:
                result = "Proxima_Centauri";
        }
        return result;
    }

    @Override
    public void setMode(int mode) {
        // The sheet is read as a 4 by 4 grid, so a 256 by 256 sheet gives 64 by 64 cells.
        starBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.stars);
        starHeight = starBitmap.getHeight() / 4;
        starWidth = starBitmap.getWidth() / 4;

        // Only mode 3 loads the icons that updateNames and drawHighlights use.
        if(mode == 3) {
            upperIcon = (BitmapDrawable) Utils.createDrawable(context,
                    R.raw.rtsevents, context.getResources().
                            openRawResource(R.raw.rtsevents));
            lowerIcon = (BitmapDrawable) Utils.createDrawable(context,
                    R.raw.rtseventt, context.getResources().
                            openRawResource(R.raw.rtseventt));
        }
    }

    @Override
    public String getTitle() {
        return "Closest stars";
    }

    @Override
    public void setConfiguration(Configuration configuration) {
        // Night mode follows configuration.compassEnabled.
        nightMode = configuration.compassEnabled;
    }

    @Override
    public void showItems(int counter, boolean nightMode, String[] labels) {
        rows = labels;
        this.nightMode = nightMode;
        sourceRect = new Rect(0, 0, starWidth, starHeight);
        // The loop runs a fixed ten times, so labels must hold at least ten rows.
        for(int i = 0; i < 10; i++) {
            filters[i] = CompassPaints.filterForSpectralType(labels[i].split(";")[7]);
        }
    }

    @Override
    public void drawLabelRects(Canvas canvas, boolean day, boolean fast,
            int mode, Rect[] boxes, Rect[] labelRects) {

        // In day mode only rows above the horizon get a sprite; otherwise all ten are drawn. Each
        // sprite is red in night mode or tinted by its own filter.
        for(int i = 0; i < 10; i++) {
            if (day) {
                if (visible[i]) {
                    if (nightMode) {
                        paints.plainPaintAlt.setColorFilter(redFilter);
                    } else {
                        paints.plainPaintAlt.setColorFilter(filters[i]);
                    }
                    canvas.drawBitmap(starBitmap, sourceRect, boxes[i], paints.plainPaintAlt);
                }
            } else {
                if (nightMode) {
                    paints.plainPaintAlt.setColorFilter(redFilter);
                } else {
                    paints.plainPaintAlt.setColorFilter(filters[i]);
                }
                canvas.drawBitmap(starBitmap, sourceRect, boxes[i], paints.plainPaintAlt);
            }
        }
        // A mode of -1 means no row is labelled; otherwise the label cell is drawn into
        // labelRects[mode] unless fast is set, and in day mode only when that row is visible.
        if(mode != -1) {
            if(day) {
                if(visible[mode]) {
                    if (!fast) {
                        canvas.drawBitmap(starBitmap, labelSourceRect,
                                labelRects[mode], paints.bluePaint);
                    }
                }
            } else {
                if (!fast) {
                    canvas.drawBitmap(starBitmap, labelSourceRect,
                            labelRects[mode], paints.bluePaint);
                }
            }
        }
    }

    @Override
    public void drawText(Canvas canvas, int counter, String[] labels) {
        // Both texts share y = width * 0.5625 + counter * 5.7, so width 480 and counter 10 give
        // 327. The spectral type from labels[7] is anchored at x = width.
        canvas.drawText("Spectral type:", 0, (int) (width * 0.5625 +
                counter * 5.7), paints.titleWhitePaint);
        canvas.drawText(labels[7], width, (int) (width * 0.5625 +
                counter * 5.7), paints.leftLabelShadowPaint);
    }
}
