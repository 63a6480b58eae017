/*
 * Draws a sky screen for the chart interface from one sprite sheet cut into an 8×8 grid of tiles,
 * plus separately decoded icon drawables. Each of ten slots holds a semicolon-separated record;
 * buildRects parses these into parallel per-slot arrays of names, types, sheet tiles and star
 * colour filters, which every draw method reads by slot index. setMode must run first to load
 * bitmaps and tile sizes; showMessages, updateNames and showItems then compute rects and icon
 * bounds; setSelection recycles what setMode loaded. setLabelsWithScale fills per-slot caption
 * text and, from the Sun's record, sets skyState, which drawGrid turns into the background.
 */
package compass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import chartapi.SkyRenderer;
import app.common.AppUtils;
import mobile.PlanetFinder.com.R;
import app.settings.Configuration;
import app.ui.TextFormat;
import app.planet2.Utils;

/**
 * Renders the "My Sky" view: the sky background, the object icons and their labels.
 */
public final class SkyView implements SkyRenderer {

    /**
     * Used only to reach resources in setMode; no bitmap is loaded when the view is built.
     */
    public final Context context;
    /**
     * Shared paint set; plainPaint and plainPaintAlt are changed here (alpha, colour filter) while
     * drawing, so their state carries into later calls.
     */
    public final CompassPaints paints;
    /**
     * Canvas width in pixels; almost every layout value below is derived from it, including
     * vertical ones.
     */
    public int width;
    public int height;
    /**
     * Sprite sheet decoded in setMode and recycled in setSelection; drawing after setSelection and
     * before the next setMode uses a recycled bitmap.
     */
    public Bitmap skyBitmap;
    /**
     * Ten drawables per icon set, one per slot, so each slot can hold its own bounds from
     * showItems; filled by setMode(2).
     */
    public BitmapDrawable[] planetIcons;
    public BitmapDrawable[] planetIconsSelected;
    public BitmapDrawable[] planetIconsAlt;
    public BitmapDrawable[] planetIconsAltSelected;
    /**
     * Side icons loaded by setMode(3); their bounds and colour filter are set in updateNames.
     */
    public BitmapDrawable eventsIcon;
    public BitmapDrawable eventsTextIcon;
    public BitmapDrawable galaxyIcon;
    public BitmapDrawable galaxyIconSelected;
    public BitmapDrawable starIcon;
    public BitmapDrawable starIconSelected;
    /**
     * Size of one sheet tile, the sheet's width and height divided by 8; zero until setMode runs,
     * which makes every rect from buildRects empty.
     */
    public int tileWidth;
    public int tileHeight;
    /**
     * Source rect on the sheet for each slot, filled by buildRects; callers allocate a fresh
     * ten-slot array before each build.
     */
    public Rect[] objectRects;
    /**
     * Destination of the ring tile, sized in setLabelsWithScale and drawn by drawOrbits.
     */
    public Rect ringDestRect;
    /**
     * Sheet region and centred square used by drawLabels, both set in showMessages.
     */
    public Rect imageSourceRect;
    public Rect imageDestRect;
    /**
     * Column 0, rows 6–7 of the sheet: one tile wide and two tiles tall.
     */
    public Rect ringSrcRect;
    /**
     * Column 0, row 5 of the sheet, drawn behind the selected label in drawLabelRects.
     */
    public Rect selectorSrcRect;
    /**
     * Raw records, one per slot; drawSky splits field 0 as name, 1 as azimuth in radians, 2 as
     * altitude and 5 as magnitude.
     */
    public String[] entries = new String[10];
    /**
     * Name and type per slot, filled by buildRects from record fields 0 and 4; most draw methods
     * compare these against fixed upper-case strings.
     */
    public final String[] objectNames = new String[10];
    public final String[] objectTypes = new String[10];
    /**
     * Caption strings per slot, written by setLabelsWithScale and read by drawPlanet.
     */
    public final String[] altitudes = new String[10];
    public final String[] displayNames = new String[10];
    public final String[] distances = new String[10];
    public final String[] magnitudes = new String[10];
    public final String[] subtitles = new String[10];
    /**
     * Set from the shortened altitude string being above zero; an altitude string of "-0.00" or
     * "0" leaves a slot below the horizon.
     */
    public final boolean[] aboveHorizon = new boolean[10];
    /**
     * Static, so every instance and every text-drawing method writes into the same builder; each
     * user clears it before appending.
     */
    public static final StringBuilder textBuilder = new StringBuilder(70);
    /** The shared builder under the name the compass screen reads when it builds a drawer. */
    public static final Object LOCK = textBuilder;
    /**
     * Background mode read by drawGrid: 1 daylight colour, 0 and 2 gradients, 3 black; starts at
     * 3.
     */
    public int skyState = 3;
    /**
     * A LightingColorFilter multiplies each channel by the matching byte of its first argument, so
     * this keeps red and zeroes green and blue.
     */
    public final LightingColorFilter starFilter = new LightingColorFilter(0xFFFF0000, 0);
    /**
     * Per-slot filters from the spectral field of star records, set at the end of buildRects;
     * slots that are not stars keep whatever was there before.
     */
    public final LightingColorFilter[] starFilters = new LightingColorFilter[10];
    /**
     * Chooses the single red filter over the per-slot filters for every star; set from the
     * configuration in setConfiguration.
     */
    public boolean useStarFilter = false;

    /**
     * Stores the context, paints and size only; setMode must run before any method that draws or
     * sets icon bounds.
     */
    public SkyView(Context context, CompassPaints paintSet, int width, int height) {
        this.context = context;
        this.paints = paintSet;
        this.width = width;
        this.height = height;
    }

    /**
     * Copies the 3×3 tile block chosen in showMessages into the centred square; needs showMessages
     * and setMode to have run first.
     */
    @Override
    public final void drawLabels(Canvas canvas, int size, boolean isDaylight) {
        canvas.drawBitmap(skyBitmap, imageSourceRect, imageDestRect, paints.plainPaint);
    }

    /**
     * Rebuilds the slot rects and fixes the sheet regions and the centred square for drawLabels;
     * scale is not used here.
     */
    @Override
    public final void showMessages(float scale, String[] list) {
        // width / 2 is integer division before widening, so an odd width of 1001 gives radius 500.
        double radius = width / 2;
        objectRects = new Rect[10];
        // The list must hold exactly ten records, as buildRects reads list[0] to list[9].
        buildRects(list);
        // Columns 5–7 and rows 2–4 of the sheet, inset by one pixel on each side so neighbouring
        // tiles do not bleed in when scaled.
        imageSourceRect = new Rect(tileWidth * 5 + 1, tileHeight * 2 + 1,
            tileWidth * 8 - 1, tileHeight * 5 - 1);
        // Half-side is radius × 0.7 × 0.9173333; with width 1000 that is 350 × 0.9173333 ≈ 321.07,
        // giving x from 178 to 821 after truncation. The same half-side is used vertically, so the
        // area is square and centred on the canvas.
        imageDestRect = new Rect((int) ((width / 2.0f) - ((float) (radius - 0.3 * radius) * 0.9173333f)),
            (int) ((height / 2.0f) - ((float) (radius - 0.3 * radius) * 0.9173333f)),
            (int) ((width / 2.0f) + ((float) (radius - 0.3 * radius) * 0.9173333f)),
            (int) ((height / 2.0f) + ((float) (radius - 0.3 * radius) * 0.9173333f)));
        selectorSrcRect = new Rect(0, tileHeight * 5, tileWidth, tileHeight * 6);
        ringSrcRect = new Rect(0, tileHeight * 6, tileWidth, tileHeight * 8);
    }

    /**
     * Stores the new records, rebuilds slot rects, then places and tints the six side icons; needs
     * setMode(3) first, since those drawables are null until then.
     */
    @Override
    public final void updateNames(int h, boolean nightMode, String[] list) {
        objectRects = new Rect[10];
        entries = list;
        buildRects(list);
        // width * 3 / 16 is integer arithmetic before the double multiply: width 320 and h 10 give
        // 60, so the events icons span y 69 to 109 and x 0 to 60.
        eventsIcon.setBounds(0, (int) (width * 3 / 16 * 0.66 + 3 * h), width * 6 / 32,
            (int) (width * 3 / 16 * 2 * 0.66 + 3 * h));
        eventsTextIcon.setBounds(0, (int) (width * 3 / 16 * 0.66 + 3 * h), width * 6 / 32,
            (int) (width * 3 / 16 * 2 * 0.66 + 3 * h));
        // Same example: 60 × 2.1 × 0.66 + 30 ≈ 113.16 and 60 × 3 × 0.66 + 30 = 148.8, so the
        // galaxy and star icons span y 113 to 148 in one shared row.
        galaxyIcon.setBounds(0, (int) (width * 3 / 16 * 2.1 * 0.66 + 3 * h),
            width * 6 / 32, (int) (width * 3 / 16 * 3 * 0.66 + 3 * h));
        galaxyIconSelected.setBounds(0, (int) (width * 3 / 16 * 2.1 * 0.66 + 3 * h),
            width * 6 / 32, (int) (width * 3 / 16 * 3 * 0.66 + 3 * h));
        starIcon.setBounds(0, (int) (width * 3 / 16 * 2.1 * 0.66 + 3 * h),
            width * 6 / 32, (int) (width * 3 / 16 * 3 * 0.66 + 3 * h));
        starIconSelected.setBounds(0, (int) (width * 3 / 16 * 2.1 * 0.66 + 3 * h),
            width * 6 / 32, (int) (width * 3 / 16 * 3 * 0.66 + 3 * h));
        // The filter must be cleared in the other branch because a drawable keeps its last filter;
        // leaving out the null calls would keep icons red after night mode ends.
        if (nightMode) {
            eventsIcon.setColorFilter(paints.redFilter);
            eventsTextIcon.setColorFilter(paints.redFilter);
            galaxyIcon.setColorFilter(paints.redFilter);
            galaxyIconSelected.setColorFilter(paints.redFilter);
            starIcon.setColorFilter(paints.redFilter);
            starIconSelected.setColorFilter(paints.redFilter);
        }
        else {
            eventsIcon.setColorFilter(null);
            eventsTextIcon.setColorFilter(null);
            galaxyIcon.setColorFilter(null);
            galaxyIconSelected.setColorFilter(null);
            starIcon.setColorFilter(null);
            starIconSelected.setColorFilter(null);
        }
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    /**
     * Only stores the size; rects already built keep the old geometry until showMessages,
     * updateNames or setLabelsWithScale runs again.
     */
    @Override
    public final void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    /**
     * Reads one slot's record: field 0 is the name, 1 and 2 are parsed as numbers, 5 magnitude, 6
     * distance, 7 subtitle; a field that does not parse throws NumberFormatException.
     */
    @Override
    public final void setLabelsWithScale(int index, String[] labels, float scale) {
        float altInt = Float.valueOf(labels[2]);
        float alt = Float.valueOf(labels[1]);
        String label = labels[0];
        // sun logical tests
        if (label.equals("SUN")) {
            // The casts truncate toward zero, so 4.9 counts as 4 and -5.9 as -5. The Sun at 10
            // gives state 1, at -8 state 3, at 2 with labels[1] at 0.5 state 0, at 2 with
            // labels[1] at -0.5 state 2. Exactly -5 matches none of the bands and falls to the
            // last branch, state 3.
            if ((int) altInt >= 5) {
                skyState = 1;
            }
            else if ((int) altInt < -5) {
                skyState = 3;
            }
            else if ((int) altInt < 5 && (int) altInt > -5 && alt >= 0) {
                skyState = 0;
            }
            else if ((int) altInt < 5 && (int) altInt > -5 && alt < 0) {
                skyState = 2;
            }
            else {
                skyState = 3;
            }
        }
        // A longer altitude is cut to five characters, so "12.3456" becomes "12.34"; the cut
        // string is what the next line parses.
        if (labels[2].length() > 5) {
            altitudes[index] = labels[2].substring(0, 5);
        }
        else { altitudes[index] = labels[2]; }
        if (Float.parseFloat(altitudes[index]) > 0) {
            aboveHorizon[index] = true;
        }
        else { aboveHorizon[index] = false; }
        subtitles[index] = labels[7];
        displayNames[index] = label;
        if (labels[6].length() > 5) {
            distances[index] = labels[6].substring(0, 4);
        }
        else { distances[index] = labels[6]; }
        if (labels[5].length() > 5) {
            magnitudes[index] = labels[5].substring(0, 4);
        }
        else { magnitudes[index] = labels[5]; }
        // width / 2 and width / 10 are integer divisions before dividing by scale. Width 1000,
        // height 800 and scale 1 give a half-step of 100, so the rect runs x 350 to 650 and y 200
        // to 600. The horizontal margin adds half a step and the vertical one a full step.
        ringDestRect = new Rect((int) ((int) (width / 2 - width / 10 / scale) - width / 10 / (2
            * scale)), (int) ((int) (height / 2 - width / 10 / scale) - width / 10 / scale),
            (int) ((int) (width / 2 + width / 10 / scale) + width / 10 / (2 * scale)),
            (int) ((int) (height / 2 + width / 10 / scale) + width / 10 / scale));
    }

    /**
     * Draws the selected slot's name and a detail line "(Alt: a° Dist: d<subtitle> Mag: m)"; when
     * show is true a slot below the horizon draws nothing.
     */
    @Override
    public final void drawPlanet(Canvas canvas, boolean show, boolean smallScreen, int selectedIx,
                                 int gap, float scale) {
        // Clears the shared builder so text left by another method or instance does not prefix the
        // detail line.
        textBuilder.delete(0, 70);
        final String[] subtitle = subtitles;
        final String[] distancesText = distances;
        final String[] altText = altitudes;
        final String[] magnitudeText = magnitudes;
        final String[] labels = displayNames;
        final CompassPaints paintSet = paints;
        if (show) {
            if (!aboveHorizon[selectedIx]) { return; }
            // Small screens place the title at 48 × scale + gap and the detail line at 2.5 × gap
            // below that offset; otherwise the lines sit at 3 × gap and 4.5 × gap.
            if (smallScreen) {
                canvas.drawText(labels[selectedIx], width / 2, (int) (48 * scale) + gap,
                    paintSet.titleCenterPaint);
                canvas.drawText(TextFormat.concat(textBuilder.append("(Alt: ").append(altText[selectedIx])
                    .append("\u00b0 Dist: ").append(distancesText[selectedIx]).append(
                    subtitle[selectedIx]).append(" Mag: "), magnitudeText[selectedIx], ")"),
                    width / 2, (gap * 2.5f) + 48 * scale, paintSet.titleRightPaint);
            }
            else {
                canvas.drawText(labels[selectedIx], width / 2, gap * 3,
                    paintSet.titleCenterPaint);
                canvas.drawText(TextFormat.concat(textBuilder.append("(Alt: ").append(altText[selectedIx])
                    .append("\u00b0 Dist: ").append(distancesText[selectedIx]).append(
                    subtitle[selectedIx]).append(" Mag: "), magnitudeText[selectedIx], ")"),
                    width / 2, gap * 4.5f, paintSet.titleRightPaint);
            }
        }
        else {
            if (smallScreen) {
                canvas.drawText(labels[selectedIx], width / 2, (int) (48 * scale) + gap,
                    paintSet.titleCenterPaint);
                canvas.drawText(TextFormat.concat(textBuilder.append("(Alt: ").append(altText[selectedIx])
                    .append("\u00b0 Dist: ").append(distancesText[selectedIx]).append(
                    subtitle[selectedIx]).append(" Mag: "), magnitudeText[selectedIx], ")"),
                    width / 2, (gap * 2.5f) + 48 * scale, paintSet.titleRightPaint);
            }
            else {
                canvas.drawText(labels[selectedIx], width / 2, gap * 3,
                    paintSet.titleCenterPaint);
                canvas.drawText(TextFormat.concat(textBuilder.append("(Alt: ").append(altText[selectedIx])
                    .append("\u00b0 Dist: ").append(distancesText[selectedIx]).append(
                    subtitle[selectedIx]).append(" Mag: "), magnitudeText[selectedIx], ")"),
                    width / 2, gap * 4.5f, paintSet.titleRightPaint);
            }
        }
    }

    /**
     * Replaces the records without rebuilding rects, names or types, so drawSky sees the new
     * records while the icon methods keep the old slots until a rebuild.
     */
    @Override
    public final void setNames(String[] list) {
        entries = list;
    }

    /**
     * Frees the bitmaps that setMode loaded for the same mode value; a recycled bitmap cannot be
     * drawn again until setMode reloads it.
     */
    @Override
    public final void setSelection(int mode) {
        skyBitmap.recycle();
        if (mode == 2) {
            // Both loops index two arrays with one counter, relying on setMode having made each
            // pair the same length (ten each).
            for (int i = 0; i < planetIcons.length; i++) {
                planetIcons[i].getBitmap().recycle();
                planetIconsSelected[i].getBitmap().recycle();
            }
            for (int i = 0; i < planetIconsAlt.length; i++) {
                planetIconsAlt[i].getBitmap().recycle();
                planetIconsAltSelected[i].getBitmap().recycle();
            }
        }
        else if (mode == 3) {
            eventsIcon.getBitmap().recycle();
            eventsTextIcon.getBitmap().recycle();
            galaxyIcon.getBitmap().recycle();
            galaxyIconSelected.getBitmap().recycle();
            starIcon.getBitmap().recycle();
            starIconSelected.getBitmap().recycle();
        }
    }

    /**
     * Draws slot z's sheet tile into dest[z] and, for planets, the overlay icon whose bounds
     * showItems set for that slot.
     */
    @Override
    public final void drawRects(Canvas canvas, Rect[] dest, int z, int index, boolean nightMode) {
        final Rect[] objects = objectRects;
        // Stars go through plainPaintAlt so the colour filter never touches plainPaint, which
        // non-star tiles use unfiltered.
        if (objectTypes[z].equals("STAR")) {
            if (useStarFilter) {
                paints.plainPaintAlt.setColorFilter(starFilter);
            }
            else { paints.plainPaintAlt.setColorFilter(starFilters[z]); }
            canvas.drawBitmap(skyBitmap, objects[z], dest[z], paints.plainPaintAlt);
        }
        else {
            canvas.drawBitmap(skyBitmap, objects[z], dest[z], paints.plainPaint);
        }
        if (AppUtils.isPlanetName(objectNames[z])) {
            // Only the selected slot in night mode uses the selected icon variants; in day mode
            // the selected slot draws the ordinary icon.
            if (z == index) {
                if (nightMode) {
                    // Jupiter, Saturn and the Sun use the alternate icon sets, every other planet
                    // name the regular ones.
                    if (!objectNames[z].equals("JUPITER") && !objectNames[z].equals("SATURN")
                        && !objectNames[z].equals("SUN")) {
                        planetIconsSelected[z].draw(canvas);
                    }
                    else {
                        planetIconsAltSelected[z].draw(canvas);
                    }
                }
                else {
                    if (!objectNames[z].equals("JUPITER") && !objectNames[z].equals("SATURN")
                        && !objectNames[z].equals("SUN")) {
                        planetIcons[z].draw(canvas);
                    }
                    else {
                        planetIconsAlt[z].draw(canvas);
                    }
                }
            }
            else {
                if (!objectNames[z].equals("JUPITER") && !objectNames[z].equals("SATURN")
                    && !objectNames[z].equals("SUN")) {
                    planetIcons[z].draw(canvas);
                }
                else {
                    planetIconsAlt[z].draw(canvas);
                }
            }
        }
    }

    /**
     * Draws the ring tile rotated five degrees about the canvas centre, on small screens only.
     */
    @Override
    public final void drawOrbits(Canvas canvas, boolean smallScreen, boolean nightMode) {
        if (!smallScreen) { return; }
        if (!nightMode) {
            // The opposite rotation after drawing puts the canvas matrix back, so later draws on
            // this canvas are not tilted.
            canvas.rotate(5, width / 2, height / 2);
            canvas.drawBitmap(skyBitmap, ringSrcRect, ringDestRect, paints.plainPaint);
            canvas.rotate(-5, width / 2, height / 2);
        }
        else {
            canvas.rotate(5, width / 2, height / 2);
            canvas.drawBitmap(skyBitmap, ringSrcRect, ringDestRect, paints.plainPaint);
            canvas.rotate(-5, width / 2, height / 2);
        }
    }

    /**
     * Fills the whole canvas from skyState; night mode always paints black. Any skyState other
     * than 0 to 3 leaves the canvas unpainted.
     */
    @Override
    public final void drawGrid(Canvas canvas, boolean smallScreen, boolean nightMode) {
        if (!nightMode) {
            if (skyState == 1) {
                if (smallScreen) {
                    canvas.drawRGB(33, 0, 0);
                }
                else { canvas.drawRGB(33, 120, 250); }
            }
            else if (skyState == 3) {
                canvas.drawRGB(0, 0, 0);
            }
            else if (skyState == 2) {
                canvas.drawPaint(paints.gradientTopPaint);
            }
            else if (skyState == 0) {
                canvas.drawPaint(paints.gradientBottomPaint);
            }
        }
        else {
            canvas.drawRGB(0, 0, 0);
        }
    }

    /**
     * Draws slot z's tile into space[z], the events icon (text variant when show is true) and, for
     * planets, a filled band with the tile again in dest[z] and a galaxy or star icon.
     */
    @Override
    public final void drawHighlights(Canvas canvas, Rect[] space, Rect[] dest, int z,
        boolean show, boolean smallScreen, int gap) {
        if (objectTypes[z].equals("STAR")) {
            if (useStarFilter) {
                paints.plainPaintAlt.setColorFilter(starFilter);
            }
            else { paints.plainPaintAlt.setColorFilter(starFilters[z]); }
            canvas.drawBitmap(skyBitmap, objectRects[z], space[z], paints.plainPaintAlt);
        }
        else {
            canvas.drawBitmap(skyBitmap, objectRects[z], space[z], paints.plainPaint);
        }
        if (show) {
            eventsTextIcon.draw(canvas);
        }
        else { eventsIcon.draw(canvas); }
        if (objectTypes[z].equals("PLANET")) {
            if (smallScreen) {
                // The band covers the same vertical span as updateNames uses, width × 3/16 × 2 ×
                // 0.66 to × 3 × 0.66 plus 3 × gap; width 320 and gap 10 give y 109 to 148, x 0 to
                // 60.
                canvas.drawRect(0, (int) (width * 3 / 16 * 2 * 0.66 + 3 * gap),
                    width * 6 / 32, (int) (width * 3 / 16 * 3 * 0.66 + 3 * gap),
                    paints.bottomRightPaint);
                canvas.drawBitmap(skyBitmap, objectRects[z], dest[z], paints.plainPaint);
                // As in drawRects, Jupiter, Saturn and the Sun take the star icons and other
                // planets the galaxy icons; small screens use the selected variants.
                if (!objectNames[z].equals("JUPITER") && !objectNames[z].equals("SATURN")
                    && !objectNames[z].equals("SUN")) {
                    galaxyIconSelected.draw(canvas);
                }
                else { starIconSelected.draw(canvas); }
            }
            else {
                canvas.drawRect(0, (int) (width * 3 / 16 * 2 * 0.66 + 3 * gap),
                    width * 6 / 32, (int) (width * 3 / 16 * 3 * 0.66 + 3 * gap),
                    paints.bottomLeftPaint);
                canvas.drawBitmap(skyBitmap, objectRects[z], dest[z], paints.plainPaint);
                if (!objectNames[z].equals("JUPITER") && !objectNames[z].equals("SATURN")
                    && !objectNames[z].equals("SUN")) {
                    galaxyIcon.draw(canvas);
                }
                else { starIcon.draw(canvas); }
            }
        }
    }

    /**
     * Draws two text rows for slot z, the name and then azimuth, altitude and magnitude, at rows
     * offset by start and spaced by gap.
     */
    @Override
    public final void drawSky(Canvas canvas, boolean smallScreen, int z, double start,
                              int gap) {
        textBuilder.delete(0, 70);
        // The record needs at least six fields; a shorter one throws
        // ArrayIndexOutOfBoundsException at data[5].
        String[] data = entries[z].split(";");
        String nameText = data[0];
        String magnitudeText = data[5];
        // radians to degrees
        float rawAzimuth = Float.valueOf(data[1]) * 57.295776f;
        float altitude = Float.valueOf(data[2]);
        float azimuth;
        // Negative azimuths are moved into 0–360: -0.5 rad is about -28.65°, which becomes about
        // 331.35°.
        if (rawAzimuth < 0) { azimuth = 360 + rawAzimuth; }
        else { azimuth = rawAzimuth; }
        final CompassPaints paintSet = paints;
        if (!smallScreen) {
            // The name is turned into a String before the builder is cleared for the coordinate
            // row, since the builder is then reused.
            textBuilder.append(nameText);
            String names = textBuilder.toString();
            // With gap 30, z 0 and start 0, text starts at x 39 (30 × 1.33 = 39.9 truncated), the
            // name row at y 102 and the detail row at y 120.
            int xl3 = (int) (gap * 1.33);
            canvas.drawText(names, xl3, (float) (z + start + 3.4) * gap,
                paintSet.titleWhitePaint);
            textBuilder.delete(0, 70);
            String altitudeString = Float.toString(azimuth);
            Utils.appendSubstring(azimuth, 6, altitudeString, 0, textBuilder);
            Utils.appendSubstring(altitude, 6, Utils.appendFormatted(textBuilder, "\u00b0 ",
                rawAzimuth, "  ", altitude), 0, textBuilder);
            canvas.drawText(TextFormat.concat(textBuilder, "\u00b0 Alt  ", magnitudeText,
                " Mag"), xl3, gap * (float) (z + start + 4.0), paintSet.titleWhitePaint);
        }
        else {
            textBuilder.append(nameText);
            String names = textBuilder.toString();
            int xl3 = (int) (gap * 1.33);
            canvas.drawText(names, xl3, (float) (z + start + 3.4) * gap,
                paintSet.leftLabelPaint);
            textBuilder.delete(0, 70);
            String altitudeString = Float.toString(azimuth);
            Utils.appendSubstring(azimuth, 6, altitudeString, 0, textBuilder);
            Utils.appendSubstring(altitude, 6, Utils.appendFormatted(textBuilder, "\u00b0 ",
                rawAzimuth, "  ", altitude), 0, textBuilder);
            canvas.drawText(TextFormat.concat(textBuilder, "\u00b0 Alt  ", magnitudeText,
                " Mag"), xl3, gap * (float) (z + start + 4.0), paintSet.leftLabelPaint);
        }
    }

    /**
     * Maps slot z's display name to a title with underscores; names or types not listed are
     * returned unchanged.
     */
    @Override
    public final String getLabel(int z) {
        String nameLabel = objectNames[z];
        if (objectTypes[z].equals("PLANET")) {
            if (nameLabel.equals("SUN")) { nameLabel = "Sun"; }
            else if (nameLabel.equals("MERCURY")) { nameLabel = "Mercury_(planet)"; }
            else if (nameLabel.equals("VENUS")) { nameLabel = "Venus"; }
            else if (nameLabel.equals("MOON")) { nameLabel = "Moon"; }
            else if (nameLabel.equals("MARS")) { nameLabel = "Mars"; }
            else if (nameLabel.equals("JUPITER")) { nameLabel = "Jupiter"; }
            else if (nameLabel.equals("SATURN")) { nameLabel = "Saturn"; }
            else if (nameLabel.equals("URANUS")) { nameLabel = "Uranus"; }
            else if (nameLabel.equals("NEPTUNE")) { nameLabel = "Neptune"; }
            else if (nameLabel.equals("PLUTO")) { nameLabel = "Pluto"; }
        }
        else if (objectTypes[z].equals("STAR")) {
            // Both "Rigil Kentaurus" and "alpha Centauri A" map to the same title.
            if (nameLabel.equals("Rigil Kentaurus")) { nameLabel = "Alpha_Centauri"; }
            else if (nameLabel.equals("Proxima Centauri")) { nameLabel = "Proxima_Centauri"; }
            else if (nameLabel.equals("alpha Centauri A")) { nameLabel = "Alpha_Centauri"; }
            else if (nameLabel.equals("Barnard's Star")) { nameLabel = "Barnard%27s_Star"; }
            else if (nameLabel.equals("Luhman")) { nameLabel = "Luhman_16"; }
            else if (nameLabel.equals("WISE")) { nameLabel = "WISE_0855\u22120714"; }
            else if (nameLabel.equals("Wolf")) { nameLabel = "Wolf_359"; }
            else if (nameLabel.equals("Lalande")) { nameLabel = "Lalande_21185"; }
            else if (nameLabel.equals("Luyten")) { nameLabel = "Luyten_726-8"; }
            else if (nameLabel.equals("Ross")) { nameLabel = "Ross_154"; }
        }
        else if (objectTypes[z].equals("GALAXY")) {
            if (nameLabel.equals("Large Magellanic Cloud")) {
                nameLabel = "Large_Magellanic_Cloud";
            }
            else if (nameLabel.equals("Small Magellanic Cloud")) {
                nameLabel = "Small_Magellanic_Cloud";
            }
            else if (nameLabel.equals("Andromeda Galaxy")) { nameLabel = "Andromeda_Galaxy"; }
            else if (nameLabel.equals("Triangulum Galaxy")) { nameLabel = "Triangulum_Galaxy"; }
            else if (nameLabel.equals("Centaurus A")) { nameLabel = "Centaurus_A"; }
            else if (nameLabel.equals("Sculptor Galaxy")) { nameLabel = "Sculptor_Galaxy"; }
            else if (nameLabel.equals("Bodes Galaxy")) { nameLabel = "Messier_81"; }
            else if (nameLabel.equals("M110")) { nameLabel = "Messier_110"; }
            else if (nameLabel.equals("Cigar Galaxy")) { nameLabel = "Messier_82"; }
            else if (nameLabel.equals("M32 (Le Gentil)")) { nameLabel = "Messier_32"; }
            else if (nameLabel.equals("Canis Major Dwarf")) {
                nameLabel = "Canis_Major_Overdensity";
            }
            else if (nameLabel.equals("Sagittarius Dwarf Sphr")) {
                nameLabel = "Sagittarius_Dwarf_Spheroidal_Galaxy";
            }
            else if (nameLabel.equals("Ursa Major II Dwarf")) {
                nameLabel = "Ursa_Major_II_Dwarf";
            }
            else if (nameLabel.equals("Bootes I")) { nameLabel = "Bo\u00f6tes_I_(dwarf_galaxy)"; }
            else if (nameLabel.equals("Ursa Minor Dwarf")) { nameLabel = "Ursa_Minor_Dwarf"; }
            else if (nameLabel.equals("Draco Dwarf")) { nameLabel = "Draco_Dwarf"; }
            else if (nameLabel.equals("Sextans Dwarf Sph")) {
                nameLabel = "Sextans_Dwarf_Spheroidal";
            }
            else if (nameLabel.equals("Sculptor Dwarf Galaxy")) {
                nameLabel = "Sculptor_Dwarf_Galaxy";
            }
        }
        return nameLabel;
    }

    /**
     * Decodes the sprite sheet and tile size on every call, then loads the icon drawables for mode
     * 2 (planet sets) or mode 3 (side icons); other modes load only the sheet.
     */
    @Override
    public final void setMode(int mode) {
        skyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mysky);
        // The sheet is read as an 8×8 grid: a 512×512 sheet gives 64×64 tiles, and any remainder
        // pixels on the right or bottom go unused.
        tileHeight = skyBitmap.getHeight() / 8;
        tileWidth = skyBitmap.getWidth() / 8;
        if (mode == 2) {
            // Ten separate drawables per set, rather than one shared, because showItems gives
            // every slot its own bounds and a drawable holds only one set of bounds.
            planetIconsAlt = new BitmapDrawable[10];
            planetIconsAlt[0] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorly,
                context.getResources().openRawResource(R.raw.m3drorly));
            planetIconsAlt[1] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorly,
                context.getResources().openRawResource(R.raw.m3drorly));
            planetIconsAlt[2] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorly,
                context.getResources().openRawResource(R.raw.m3drorly));
            planetIconsAlt[3] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorly,
                context.getResources().openRawResource(R.raw.m3drorly));
            planetIconsAlt[4] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorly,
                context.getResources().openRawResource(R.raw.m3drorly));
            planetIconsAlt[5] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorly,
                context.getResources().openRawResource(R.raw.m3drorly));
            planetIconsAlt[6] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorly,
                context.getResources().openRawResource(R.raw.m3drorly));
            planetIconsAlt[7] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorly,
                context.getResources().openRawResource(R.raw.m3drorly));
            planetIconsAlt[8] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorly,
                context.getResources().openRawResource(R.raw.m3drorly));
            planetIconsAlt[9] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorly,
                context.getResources().openRawResource(R.raw.m3drorly));
            planetIconsAltSelected = new BitmapDrawable[10];
            planetIconsAltSelected[0] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorld,
                context.getResources().openRawResource(R.raw.m3drorld));
            planetIconsAltSelected[1] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorld,
                context.getResources().openRawResource(R.raw.m3drorld));
            planetIconsAltSelected[2] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorld,
                context.getResources().openRawResource(R.raw.m3drorld));
            planetIconsAltSelected[3] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorld,
                context.getResources().openRawResource(R.raw.m3drorld));
            planetIconsAltSelected[4] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorld,
                context.getResources().openRawResource(R.raw.m3drorld));
            planetIconsAltSelected[5] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorld,
                context.getResources().openRawResource(R.raw.m3drorld));
            planetIconsAltSelected[6] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorld,
                context.getResources().openRawResource(R.raw.m3drorld));
            planetIconsAltSelected[7] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorld,
                context.getResources().openRawResource(R.raw.m3drorld));
            planetIconsAltSelected[8] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorld,
                context.getResources().openRawResource(R.raw.m3drorld));
            planetIconsAltSelected[9] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorld,
                context.getResources().openRawResource(R.raw.m3drorld));
            planetIcons = new BitmapDrawable[10];
            planetIcons[0] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorly,
                context.getResources().openRawResource(R.raw.m3dorly));
            planetIcons[1] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorly,
                context.getResources().openRawResource(R.raw.m3dorly));
            planetIcons[2] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorly,
                context.getResources().openRawResource(R.raw.m3dorly));
            planetIcons[3] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorly,
                context.getResources().openRawResource(R.raw.m3dorly));
            planetIcons[4] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorly,
                context.getResources().openRawResource(R.raw.m3dorly));
            planetIcons[5] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorly,
                context.getResources().openRawResource(R.raw.m3dorly));
            planetIcons[6] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorly,
                context.getResources().openRawResource(R.raw.m3dorly));
            planetIcons[7] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorly,
                context.getResources().openRawResource(R.raw.m3dorly));
            planetIcons[8] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorly,
                context.getResources().openRawResource(R.raw.m3dorly));
            planetIcons[9] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorly,
                context.getResources().openRawResource(R.raw.m3dorly));
            planetIconsSelected = new BitmapDrawable[10];
            planetIconsSelected[0] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorlyd,
                context.getResources().openRawResource(R.raw.m3dorlyd));
            planetIconsSelected[1] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorlyd,
                context.getResources().openRawResource(R.raw.m3dorlyd));
            planetIconsSelected[2] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorlyd,
                context.getResources().openRawResource(R.raw.m3dorlyd));
            planetIconsSelected[3] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorlyd,
                context.getResources().openRawResource(R.raw.m3dorlyd));
            planetIconsSelected[4] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorlyd,
                context.getResources().openRawResource(R.raw.m3dorlyd));
            planetIconsSelected[5] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorlyd,
                context.getResources().openRawResource(R.raw.m3dorlyd));
            planetIconsSelected[6] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorlyd,
                context.getResources().openRawResource(R.raw.m3dorlyd));
            planetIconsSelected[7] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorlyd,
                context.getResources().openRawResource(R.raw.m3dorlyd));
            planetIconsSelected[8] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorlyd,
                context.getResources().openRawResource(R.raw.m3dorlyd));
            planetIconsSelected[9] = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorlyd,
                context.getResources().openRawResource(R.raw.m3dorlyd));
        }
        else if (mode == 3) {
            // The galaxy and star icons reuse the raw images of the regular and alternate planet
            // sets.
            eventsIcon = (BitmapDrawable) Utils.createDrawable(context, R.raw.rtsevents,
                context.getResources().openRawResource(R.raw.rtsevents));
            eventsTextIcon = (BitmapDrawable) Utils.createDrawable(context, R.raw.rtseventt,
                context.getResources().openRawResource(R.raw.rtseventt));
            galaxyIcon = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorly,
                context.getResources().openRawResource(R.raw.m3dorly));
            galaxyIconSelected = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3dorlyd,
                context.getResources().openRawResource(R.raw.m3dorlyd));
            starIcon = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorly,
                context.getResources().openRawResource(R.raw.m3drorly));
            starIconSelected = (BitmapDrawable) Utils.createDrawable(context, R.raw.m3drorld,
                context.getResources().openRawResource(R.raw.m3drorld));
        }
    }

    @Override
    public final String getTitle() {
        return "My Sky";
    }

    /**
     * Stores the configuration flag that decides in the star-drawing methods whether stars use the
     * red filter or their own spectral filter.
     */
    @Override
    public final void setConfiguration(Configuration configuration) {
        useStarFilter = configuration.compassEnabled;
    }

    /**
     * Stores and parses the records, then stacks the four planet icon sets in ten rows of height
     * n; needs setMode(2) first or the arrays are null.
     */
    @Override
    public final void showItems(int n, boolean nightMode, String[] list) {
        entries = list;
        objectRects = new Rect[10];
        buildRects(list);
        double start = 0;
        for (int h = 0; h < 10; h++) {
            // start grows by 0.22 per row, so each row is n tall with 1.22 × n between row tops; n
            // = 50 puts row 0 near y 161–211 and row 1 near 222–272.
            start = start + 0.22;
            planetIcons[h].setBounds(0, (int) (n * (3 + (h + start))), n,
                (int) (n * (h + start + 4)));
            planetIconsSelected[h].setBounds(0, (int) (n * (3 + (h + start))), n,
                (int) (n * (h + start + 4)));
            planetIconsAlt[h].setBounds(0, (int) (n * (3 + (h + start))), n,
                (int) (n * (h + start + 4)));
            planetIconsAltSelected[h].setBounds(0, (int) (n * (3 + (h + start))), n,
                (int) (n * (h + start + 4)));
            // Each branch sets every drawable, so a row never keeps a tint from the previous
            // night-mode state.
            if (nightMode) {
                planetIconsAlt[h].setColorFilter(paints.redFilter);
                planetIconsAltSelected[h].setColorFilter(paints.redFilter);
                planetIcons[h].setColorFilter(paints.redFilter);
                planetIconsSelected[h].setColorFilter(paints.redFilter);
            }
            else {
                planetIcons[h].setColorFilter(null);
                planetIconsSelected[h].setColorFilter(null);
                planetIconsAlt[h].setColorFilter(null);
                planetIconsAltSelected[h].setColorFilter(null);
            }
        }
    }

    /**
     * Draws each slot's tile into objRects and then, unless hidden, the selector tile behind
     * labelRects[index]; index -1 means no selection.
     */
    @Override
    public final void drawLabelRects(Canvas canvas, boolean nightMode, boolean smallScreen,
        int index, Rect[] objRects, Rect[] labelRects) {
        for (int z = 0; z < 10; z++) {
            // In night mode slots below the horizon are skipped entirely; in day mode they are
            // drawn dimmed instead.
            if (nightMode) {
                if (aboveHorizon[z]) {
                    if (objectTypes[z].equals("STAR")) {
                        if (useStarFilter) {
                            paints.plainPaintAlt.setColorFilter(starFilter);
                        }
                        else { paints.plainPaintAlt.setColorFilter(starFilters[z]); }
                        canvas.drawBitmap(skyBitmap, objectRects[z], objRects[z],
                            paints.plainPaintAlt);
                    }
                    else { canvas.drawBitmap(skyBitmap, objectRects[z], objRects[z],
                            paints.plainPaint); }
                }
            }
            else {
                // Alpha 120 of 255 dims a below-horizon tile to a little under half opacity.
                if (!aboveHorizon[z]) { paints.plainPaint.setAlpha(120); }
                else { paints.plainPaint.setAlpha(255); }
                if (objectTypes[z].equals("STAR")) {
                    if (useStarFilter) {
                        paints.plainPaintAlt.setColorFilter(starFilter);
                    }
                    else { paints.plainPaintAlt.setColorFilter(starFilters[z]); }
                    canvas.drawBitmap(skyBitmap, objectRects[z], objRects[z],
                        paints.plainPaintAlt);
                }
                else { canvas.drawBitmap(skyBitmap, objectRects[z], objRects[z],
                        paints.plainPaint); }
            }
        }
        // plainPaint is shared, so its alpha is restored here; otherwise the last slot's dimming
        // would carry into later draws.
        paints.plainPaint.setAlpha(255);
        if (index != -1) {
            if (nightMode) {
                // Night mode hides the selector for a slot below the horizon; both modes hide it
                // on small screens.
                if (!aboveHorizon[index] || smallScreen) { return; }
            }
            else if (smallScreen) { return; }
            canvas.drawBitmap(skyBitmap, selectorSrcRect, labelRects[index], paints.bluePaint);
        }
    }

    /**
     * Writes a "Celestial type:" caption and the type from the given record, which shadows the
     * entries field; the Moon shows "SATELLITE" instead of field 4.
     */
    @Override
    public final void drawText(Canvas canvas, int h, String[] entries) {
        if (entries[0].equals("MOON")) {
            // Both texts share y = h × 5.7 + width × 0.5625; h 20 and width 320 give 114 + 180 =
            // 294.
            canvas.drawText("Celestial type:", 0, (int) ((h * 5.7) + width * 0.5625),
                paints.titleWhitePaint);
            canvas.drawText("SATELLITE", width, (int) ((h * 5.7) + width * 0.5625),
                paints.leftLabelShadowPaint);
        }
        else {
            canvas.drawText("Celestial type:", 0, (int) ((h * 5.7) + width * 0.5625),
                paints.titleWhitePaint);
            canvas.drawText(entries[4], width, (int) ((h * 5.7) + width * 0.5625),
                paints.leftLabelShadowPaint);
        }
    }

    /**
     * Parses each record into name, type and sheet tile for its slot, then sets star filters. The
     * list must hold exactly ten records: more overruns the ten-slot arrays, fewer makes the
     * second loop read past the list. objectRects must already be allocated, and records that are
     * not planets need at least nine fields.
     */
    public final void buildRects(String[] list) {
        int z = 0;
        for (String entry : list) {
            String typeLabel = entry.split(";")[4];
            String nameLabel = entry.split(";")[0];
            objectNames[z] = nameLabel;
            objectTypes[z] = typeLabel;
            // Planets sit in row 0 columns 0–7 (Sun to Uranus), with Neptune at row 1 column 0;
            // any other planet name, such as Pluto, takes row 1 column 1.
            if (typeLabel.equals("PLANET")) {
                if (nameLabel.equals("SUN")) {
                    objectRects[z] = new Rect(0, 0, tileWidth, tileHeight);
                }
                else if (nameLabel.equals("MERCURY")) {
                    objectRects[z] = new Rect(tileWidth, 0, tileWidth * 2, tileHeight);
                }
                else if (nameLabel.equals("VENUS")) {
                    objectRects[z] = new Rect((tileWidth * 2), 0, (tileWidth * 3), tileHeight);
                }
                else if (nameLabel.equals("MOON")) {
                    objectRects[z] = new Rect((tileWidth * 3), 0, (tileWidth * 4), tileHeight);
                }
                else if (nameLabel.equals("MARS")) {
                    objectRects[z] = new Rect((tileWidth * 4), 0, (tileWidth * 5), tileHeight);
                }
                else if (nameLabel.equals("JUPITER")) {
                    objectRects[z] = new Rect((tileWidth * 5), 0, (tileWidth * 6), tileHeight);
                }
                else if (nameLabel.equals("SATURN")) {
                    objectRects[z] = new Rect((tileWidth * 6), 0, (tileWidth * 7), tileHeight);
                }
                else if (nameLabel.equals("URANUS")) {
                    objectRects[z] = new Rect((tileWidth * 7), 0, (tileWidth * 8), tileHeight);
                }
                else if (nameLabel.equals("NEPTUNE")) {
                    objectRects[z] = new Rect(0, tileHeight, tileWidth, tileHeight * 2);
                }
                else {
                    objectRects[z] = new Rect(tileWidth, tileHeight, tileWidth * 2,
                        tileHeight * 2);
                }
            }
            else {
                // Field 8 is the subtype; for galaxies it picks a tile in rows 3–4, so "SB" gives
                // column 1 row 4 and an unlisted subtype falls back to column 0 row 3, the same
                // tile as "E0" and "E".
                String type = entry.split(";")[8];
                // Row 2 holds the other object kinds: stars column 0, nebulae 2, star clusters 3,
                // exoplanets 4, and any other type column 1.
                if (typeLabel.equals("STAR")) {
                    objectRects[z] = new Rect(0, tileHeight * 2, tileWidth, tileHeight * 3);
                }
                else if (typeLabel.equals("GALAXY")) {
                    if (type.equals("IRR") || type.equals("I0") || type.equals("SPH")
                        || type.equals("E3")) {
                        objectRects[z] = new Rect(tileWidth, tileHeight * 3, tileWidth * 2,
                            tileHeight * 4);
                    }
                    else if (type.equals("SAB") || type.equals("SB")) {
                        objectRects[z] = new Rect(tileWidth, tileHeight * 4, tileWidth * 2,
                            tileHeight * 5);
                    }
                    else if (type.equals("SAC") || type.equals("SC")) {
                        objectRects[z] = new Rect(tileWidth * 2, tileHeight * 4, tileWidth * 3,
                            tileHeight * 5);
                    }
                    else if (type.equals("E5") || type.equals("CE2") || type.equals("E7")) {
                        objectRects[z] = new Rect(tileWidth * 2, tileHeight * 3, tileWidth * 3,
                            tileHeight * 4);
                    }
                    else if (type.equals("S0")) {
                        objectRects[z] = new Rect(tileWidth * 3, tileHeight * 3, tileWidth * 4,
                            tileHeight * 4);
                    }
                    else if (type.equals("SA")) {
                        objectRects[z] = new Rect((tileWidth * 4), tileHeight * 3, tileWidth * 5,
                            tileHeight * 4);
                    }
                    else if (type.equals("E0") || type.equals("E")) {
                        objectRects[z] = new Rect(0, tileHeight * 3, tileWidth, tileHeight * 4);
                    }
                    else {
                        objectRects[z] = new Rect(0, tileHeight * 3, tileWidth, tileHeight * 4);
                    }
                }
                else if (typeLabel.equals("EXOPLANET")) {
                    objectRects[z] = new Rect(tileWidth * 4, tileHeight * 2, tileWidth * 5,
                        tileHeight * 3);
                }
                else if (typeLabel.equals("STARCLUSTER")) {
                    objectRects[z] = new Rect(tileWidth * 3, tileHeight * 2, tileWidth * 4,
                        tileHeight * 3);
                }
                else if (typeLabel.equals("NEBULA")) {
                    objectRects[z] = new Rect(tileWidth * 2, tileHeight * 2, tileWidth * 3,
                        tileHeight * 3);
                }
                else {
                    objectRects[z] = new Rect(tileWidth, tileHeight * 2, tileWidth * 2,
                        tileHeight * 3);
                }
            }
            z++;
        }
        // Runs as a separate pass after all slots are filled; only star slots get a new filter, as
        // only stars are drawn with plainPaintAlt.
        for (z = 0; z < 10; z++) {
            String[] altSource = list[z].split(";");
            if (altSource[4].equals("STAR")) {
                starFilters[z] = CompassPaints.filterForSpectralType(altSource[8]);
            }
        }
    }
}
