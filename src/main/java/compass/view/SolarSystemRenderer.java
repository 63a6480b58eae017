/*
 * Draws a solar-system compass screen through the SkyRenderer callbacks, taking every sprite from
 * one bitmap sheet split into an 8 by 8 grid of cells. setMode decodes the sheet and, for mode 2
 * or 3, either the list icons or the event-row icons. showItems, updateNames and showMessages cut
 * source rectangles from the sheet and place icons, and setLabelsWithScale fills the per-item
 * text, visibility flags and sky state. The draw methods then paint from that shared state, so
 * setMode has to run before the layout calls, and setSelection recycles the bitmaps that setMode
 * loaded. All text is built in the static textBuilder, which is cleared before each use.
 */
package compass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.planet2.Utils;
import app.settings.Configuration;
import app.ui.TextFormat;
import chartapi.SkyRenderer;
import mobile.PlanetFinder.com.R;

/**
 * Class SolarSystemRenderer provides routines to draw solar system view items
 * such as icons, labels, magnitudes, phases, etc.
 */
public final class SolarSystemRenderer implements SkyRenderer {
    public final Context context;
    public final CompassPaints style;

    /**
     * Screen size, set by the constructor and by setSize; it is used to centre text and to scale
     * every layout computed here.
     */
    public int width, height;
    /**
     * One eighth of the sheet's width and height, computed in setMode; every source rectangle is a
     * whole-cell multiple of these, for example 128 for a 1024-pixel sheet.
     */
    public int cellWidth, cellHeight;

    /**
     * Decoded again on every setMode call and recycled in setSelection; every draw method reads
     * from it.
     */
    public Bitmap planetSheet;
    /**
     * Indexed by item position 0 to 9 and rebuilt by updateNames, showItems and showMessages;
     * setLabelsWithScale can overwrite single entries by item name.
     */
    public Rect[] sourceRects;
    /**
     * sunSrc, ringSrc, moonSrc and moonDst are set in showMessages and ringDst in
     * setLabelsWithScale, so the draw calls that use them need those methods to run first.
     */
    public Rect sunSrc, ringSrc, ringDst, moonSrc, moonDst;
    /**
     * The A arrays are the normal icons and the B arrays the variant that drawRects uses in night
     * mode for the current row; each moon array has three slots, used for rows 5, 6 and 0 in that
     * order.
     */
    public BitmapDrawable[] planetDrawablesA, planetDrawablesB, moonDrawablesA, moonDrawablesB;
    /**
     * Shared by every instance and every method that builds text; delete(0, 70) empties it only
     * while its length stays at most 70, because StringBuilder clamps the end index to the current
     * length.
     */
    @SuppressWarnings("StringBufferField")
    public static final StringBuilder textBuilder = new StringBuilder(70);
    /** The shared builder under the name the compass screen reads when it builds a drawer. */
    public static final Object LOCK = textBuilder;

    /**
     * Each entry is a semicolon-separated record; drawSky reads field 0 as the name, 1 as azimuth
     * in radians, 2 as altitude and 4 as phase.
     */
    public String[] lines = new String[10];
    /**
     * These five arrays hold the display strings per item index, filled and shortened in
     * setLabelsWithScale and read by drawPlanet.
     */
    public final String[] phases = new String[10];
    public final String[] altitudes = new String[10];
    public final String[] planetNames = new String[10];
    public final String[] distances = new String[10];
    public final String[] magnitudes = new String[10];
    /**
     * True when the shortened altitude string parses above zero; it decides whether icons and text
     * are hidden or dimmed.
     */
    public final boolean[] visible = new boolean[10];

    /**
     * Sky background chosen by drawGrid: 1 sun at 5 degrees or higher, 3 below -5, and 0 or 2 in
     * between depending on the sign of the second value; see setLabelsWithScale.
     */
    public int state = 0;

    /**
     * Loaded only in mode 3, given bounds and a colour filter by updateNames, and drawn by
     * drawHighlights.
     */
    public BitmapDrawable eventsDrawableA, eventsDrawableB, rowDrawableA, rowDrawableB, rowDrawableC, rowDrawableD;

    /**
     * Per-item switches read from the configuration; entries beyond the parsed list stay false, so
     * those items are never drawn.
     */
    public final boolean[] enabled = new boolean[10];

    /**
     * Only stores its arguments; no bitmap exists until setMode runs.
     */
    public SolarSystemRenderer(Context context, CompassPaints style, int width, int height) {
        this.context = context;
        this.style = style;

        this.width = width;
        this.height = height;
    }

    @Override
    public void setConfiguration(Configuration configuration) {
        // skyName is a comma list of booleans by item index, so "true,false,true" enables items 0
        // and 2; Boolean.parseBoolean turns anything but a case-insensitive "true", including "
        // true" with a space, into false, and more than ten entries would index past the array.
        String[] split = configuration.skyName.split(",");
        for (int i = 0; i < split.length; i++) enabled[i] = Boolean.parseBoolean(split[i]);
    }

    /**
     * Draw gradient sky based on sun altitude
     */
    @Override
    public void drawGrid(Canvas canvas, boolean nightMode, boolean noSensor) {

        // A missing sensor overrides the sun state and always gives a black background.
        if (noSensor) {
            canvas.drawRGB(0, 0, 0);
        } else if (state == 1) {
            // State 1 draws RGB (33, 120, 250); night mode removes the green and blue and leaves
            // (33, 0, 0).
            int dawnColor = 120;
            int[] colors = new int[]{33, 0, 250};
            if (nightMode) {
                colors = new int[]{33, 0, 0};
                dawnColor = 0;
            }

            canvas.drawRGB(colors[0], dawnColor, colors[2]);
        } else if (state == 3) {
            canvas.drawRGB(0, 0, 0);
        } else if (state == 2) {
            // States 2 and 0 fill with the top and bottom gradient paints; a state other than 0 to
            // 3 draws nothing and leaves the canvas as it was.
            canvas.drawPaint(style.gradientTopPaint);
        } else if (state == 0) {
            canvas.drawPaint(style.gradientBottomPaint);
        }
    }

    /**
     * Draw the central solar system image
     */
    @Override
    public void drawLabels(Canvas canvas, int position, boolean nightMode) {
        // Copies the sheet block chosen by showMessages into the centred square moonDst, so
        // showMessages must have run before this.
        canvas.drawBitmap(planetSheet, moonSrc, moonDst, style.plainPaint);
    }

    @Override
    public void drawLabelRects(Canvas canvas, boolean active, boolean altMode, int row, Rect[] rects, Rect[] altRects) {
        // Draws every item icon in a fixed order; where rectangles overlap, later icons cover
        // earlier ones, so this order sets the stacking.
        drawPlanetIcon(0, active, canvas, rects[0]);
        drawPlanetIcon(3, active, canvas, rects[3]);
        drawPlanetIcon(5, active, canvas, rects[5]);
        drawPlanetIcon(6, active, canvas, rects[6]);
        drawPlanetIcon(7, active, canvas, rects[7]);
        drawPlanetIcon(8, active, canvas, rects[8]);
        drawPlanetIcon(2, active, canvas, rects[2]);
        drawPlanetIcon(4, active, canvas, rects[4]);
        drawPlanetIcon(1, active, canvas, rects[1]);
        drawPlanetIcon(9, active, canvas, rects[9]);

        // drawPlanetIcon may have left the shared paint at alpha 120, so it is restored before the
        // marker is drawn.
        style.plainPaint.setAlpha(255);
        // Row -1 means no selection; the marker is the sun sprite tinted by bluePaint in
        // altRects[row], shown only outside altMode and, when active, only for an item above the
        // horizon.
        if (row != -1 && enabled[row]) {
            if (active) {
                if (visible[row]) {
                    if (!altMode) canvas.drawBitmap(planetSheet, sunSrc, altRects[row], style.bluePaint);
                }
            } else {
                if (!altMode) canvas.drawBitmap(planetSheet, sunSrc, altRects[row], style.bluePaint);
            }
        }
    }

    /**
     * Skips disabled items; active mode hides items below the horizon, while inactive mode draws
     * all of them and dims those below the horizon to alpha 120 of 255, leaving that alpha set on
     * the shared paint.
     */
    public void drawPlanetIcon(int id, boolean active, Canvas canvas, Rect rect) {
        if (enabled[id]) {
            if (active) {
                if (visible[id]) canvas.drawBitmap(planetSheet, sourceRects[id], rect, style.plainPaint);
            } else {
                if (!visible[id]) {
                    style.plainPaint.setAlpha(120);
                } else {
                    style.plainPaint.setAlpha(255);
                }

                canvas.drawBitmap(planetSheet, sourceRects[id], rect, style.plainPaint);
            }
        }
    }

    @Override
    public void drawPlanet(Canvas canvas, boolean active, boolean altMode, int index, int textSize, float factor) {
        // draw planetData
        textBuilder.delete(0, 70);
        // Local aliases of the per-item arrays filled by setLabelsWithScale for the same index.
        String[] alts = altitudes;
        String[] namesPlanet = planetNames;
        String[] phasesPlanet = phases;
        String[] distancesPlanet = distances;
        String[] magnitudesPlanet = magnitudes;
        // In active mode an item below the horizon gets no text at all; otherwise two centred
        // lines are drawn, the name and then "(Alt: a° Phase: p% Dist: dAU Mag: m)".
        if (active) {
            if (visible[index]) {
                if (altMode) {
                    // In altMode the lines sit at textSize + 48*factor and 2.5*textSize +
                    // 48*factor; with textSize 20 and factor 1 that is y 68 and 98, against 60 and
                    // 90 for the 3x and 4.5x spacing used otherwise.
                    canvas.drawText(namesPlanet[index], width / 2, (textSize + (int)(48.f*factor)), style.titleCenterPaint);
                    String aa = TextFormat.concat(textBuilder.append("(Alt: ").append(alts[index]).append("° Phase: ").append(phasesPlanet[index]).append("% Dist: ").append(distancesPlanet[index]).append("AU Mag: "), magnitudesPlanet[index], ")");
                    canvas.drawText(aa, width / 2, textSize*5f/2f + 48f*factor, style.titleRightPaint);
                } else {
                    canvas.drawText(namesPlanet[index], width / 2, textSize * 3, style.titleCenterPaint);
                    String aa = TextFormat.concat(textBuilder.append("(Alt: ").append(alts[index]).append("° Phase: ").append(phasesPlanet[index]).append("% Dist: ").append(distancesPlanet[index]).append("AU Mag: "), magnitudesPlanet[index], ")");
                    canvas.drawText(aa, width / 2, textSize * 4.5f, style.titleRightPaint);
                }
            }
        } else {
            if (altMode) {
                canvas.drawText(namesPlanet[index], width / 2, (textSize + (int)(48.f*factor)), style.titleCenterPaint);
                String aa = TextFormat.concat(textBuilder.append("(Alt: ").append(alts[index]).append("° Phase: ").append(phasesPlanet[index]).append("% Dist: ").append(distancesPlanet[index]).append("AU Mag: "), magnitudesPlanet[index], ")");
                canvas.drawText(aa, width / 2, textSize*5f/2f + 48f*factor, style.titleRightPaint);
            } else {
                canvas.drawText(namesPlanet[index], width / 2, textSize * 3, style.titleCenterPaint);
                String aa = TextFormat.concat(textBuilder.append("(Alt: ").append(alts[index]).append("° Phase: ").append(phasesPlanet[index]).append("% Dist: ").append(distancesPlanet[index]).append("AU Mag: "), magnitudesPlanet[index], ")");
                canvas.drawText(aa, width / 2, textSize * 4.5f, style.titleRightPaint);
            }
        }
    }

    /**
     * Draw highlight graphics for rectangles argument
     *
     * @param canvas       Screen canvas
     * @param rects        Scaled planet position rectangles
     * @param altRects     Second set of planet position rectangles
     * @param row          Index of the item
     * @param active       Selects the events icon to draw
     * @param expanded     Flag for expanded state
     * @param index        Offset in y direction
     */
    @Override
    public void drawHighlights(Canvas canvas, Rect[] rects, Rect[] altRects, int row, boolean active, boolean expanded, int index) {
        // Draws the icon in its main rectangle, then the events icon, whose variant is picked by
        // active and which was placed by updateNames.
        canvas.drawBitmap(planetSheet, sourceRects[row], rects[row], style.plainPaint);
        if (active) {
            eventsDrawableB.draw(canvas);
        } else {
            eventsDrawableA.draw(canvas);
        }
        if (expanded) {
            // The band's bounds use integer division first, so with width 1080 and index 0,
            // width*3/16 is 202 and the band spans y 266 to 399 and x 0 to 202, the same column as
            // the event-row drawables.
            canvas.drawRect(0, (int) ((double) index * 3 + width * 3 / 16 * 2 * 0.66), width * 6 / 32, (int) ((double) index * 3 + width * 3 / 16 * 3 * 0.66), style.bottomRightPaint);
            canvas.drawBitmap(planetSheet, sourceRects[row], altRects[row], style.plainPaint);
            // Rows 0, 5 and 6 use the drawables loaded from the moon-style resources (D when
            // expanded, C otherwise); every other row uses B or A.
            if (row == 0 || row == 5 || row == 6) {
                rowDrawableD.draw(canvas);
            } else {
                rowDrawableB.draw(canvas);
            }
        } else {
            // The collapsed state uses the same band with bottomLeftPaint instead of
            // bottomRightPaint.
            canvas.drawRect(0, (int) ((double) index * 3 + width * 3 / 16 * 2 * 0.66), width * 6 / 32, (int) ((double) index * 3 + width * 3 / 16 * 3 * 0.66), style.bottomLeftPaint);
            canvas.drawBitmap(planetSheet, sourceRects[row], altRects[row], style.plainPaint);
            if (row == 0 || row == 5 || row == 6) {
                rowDrawableC.draw(canvas);
            } else {
                rowDrawableA.draw(canvas);
            }
        }
    }

    @Override
    public void drawRects(Canvas canvas, Rect[] rects, int row, int position, boolean nightMode) {

        // The sprite comes first so the list drawable drawn next lies on top of it.
        canvas.drawBitmap(planetSheet, sourceRects[row], rects[row], style.plainPaint);

        // Only the current row in night mode uses the B drawables; every other case uses A.
        if (row == position) {
            if (nightMode) {
                // Rows 5 and 6 map to moon slots 0 and 1 through row - 5, and row 0 to slot 2,
                // matching the bounds set in showItems.
                if (row != 5 && row != 6 && row != 0) {
                    planetDrawablesB[row].draw(canvas);
                } else if (row == 0)
                    moonDrawablesB[2].draw(canvas);
                else
                    moonDrawablesB[row - 5].draw(canvas);
            } else {
                if (row != 5 && row != 6 && row != 0) {
                    planetDrawablesA[row].draw(canvas);
                } else if (row == 0)
                    moonDrawablesA[2].draw(canvas);
                else
                    moonDrawablesA[row - 5].draw(canvas);
            }
        } else {

            if (row != 5 && row != 6 && row != 0) {
                planetDrawablesA[row].draw(canvas);
            } else if (row == 0)
                moonDrawablesA[2].draw(canvas);
            else
                moonDrawablesA[row - 5].draw(canvas);
        }
    }

    @Override
    public void drawOrbits(Canvas canvas, boolean altMode, boolean expanded) {
        // draw orbits to scale
        if (altMode) {
            if (expanded) {
                // The ring is drawn rotated 5 degrees about the screen centre in either expanded
                // state, and the opposite rotation restores the canvas matrix for later drawing.
                canvas.rotate(5, width / 2, height / 2);
                canvas.drawBitmap(planetSheet, ringSrc, ringDst, style.plainPaint);
                canvas.rotate(-5, width / 2, height / 2);
            } else {
                canvas.rotate(5, width / 2, height / 2);
                canvas.drawBitmap(planetSheet, ringSrc, ringDst, style.plainPaint);
                canvas.rotate(-5, width / 2, height / 2);
            }
        }
    }

    /**
     * Load the planet sprite sheet and the drawables needed by the given mode
     *
     * @param mode    View mode
     */
    @Override
    public void setMode(int mode) {
        Context ctx = this.context;
        // The sheet is decoded on every call; recycling it is left to setSelection.
        planetSheet = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.planets);
        // The sheet is treated as an 8 by 8 grid, so a 1024 by 1024 sheet gives 128-pixel cells.
        cellHeight = planetSheet.getHeight() / 8;
        cellWidth = planetSheet.getWidth() / 8;

        // Mode 2 loads three moon icons and ten list icons in two variants each, and showItems and
        // drawRects need them; mode 3 loads the event and row icons that updateNames and
        // drawHighlights need; other modes load only the sheet.
        if (mode == 2) {
            moonDrawablesA = new BitmapDrawable[3];
            moonDrawablesA[0] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3drorly, ctx.getResources().openRawResource(R.raw.m3drorly));
            moonDrawablesA[1] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3drorly, ctx.getResources().openRawResource(R.raw.m3drorly));
            moonDrawablesA[2] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3drorly, ctx.getResources().openRawResource(R.raw.m3drorly));
            moonDrawablesB = new BitmapDrawable[3];
            moonDrawablesB[0] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3drorld, ctx.getResources().openRawResource(R.raw.m3drorld));
            moonDrawablesB[1] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3drorld, ctx.getResources().openRawResource(R.raw.m3drorld));
            moonDrawablesB[2] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3drorld, ctx.getResources().openRawResource(R.raw.m3drorld));
            planetDrawablesA = new BitmapDrawable[10];
            planetDrawablesA[0] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorly, ctx.getResources().openRawResource(R.raw.m3dorly));
            planetDrawablesA[1] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorly, ctx.getResources().openRawResource(R.raw.m3dorly));
            planetDrawablesA[2] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorly, ctx.getResources().openRawResource(R.raw.m3dorly));
            planetDrawablesA[3] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorly, ctx.getResources().openRawResource(R.raw.m3dorly));
            planetDrawablesA[4] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorly, ctx.getResources().openRawResource(R.raw.m3dorly));
            planetDrawablesA[5] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorly, ctx.getResources().openRawResource(R.raw.m3dorly));
            planetDrawablesA[6] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorly, ctx.getResources().openRawResource(R.raw.m3dorly));
            planetDrawablesA[7] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorly, ctx.getResources().openRawResource(R.raw.m3dorly));
            planetDrawablesA[8] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorly, ctx.getResources().openRawResource(R.raw.m3dorly));
            planetDrawablesA[9] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorly, ctx.getResources().openRawResource(R.raw.m3dorly));
            planetDrawablesB = new BitmapDrawable[10];
            planetDrawablesB[0] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorlyd, ctx.getResources().openRawResource(R.raw.m3dorlyd));
            planetDrawablesB[1] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorlyd, ctx.getResources().openRawResource(R.raw.m3dorlyd));
            planetDrawablesB[2] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorlyd, ctx.getResources().openRawResource(R.raw.m3dorlyd));
            planetDrawablesB[3] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorlyd, ctx.getResources().openRawResource(R.raw.m3dorlyd));
            planetDrawablesB[4] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorlyd, ctx.getResources().openRawResource(R.raw.m3dorlyd));
            planetDrawablesB[5] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorlyd, ctx.getResources().openRawResource(R.raw.m3dorlyd));
            planetDrawablesB[6] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorlyd, ctx.getResources().openRawResource(R.raw.m3dorlyd));
            planetDrawablesB[7] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorlyd, ctx.getResources().openRawResource(R.raw.m3dorlyd));
            planetDrawablesB[8] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorlyd, ctx.getResources().openRawResource(R.raw.m3dorlyd));
            planetDrawablesB[9] = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorlyd, ctx.getResources().openRawResource(R.raw.m3dorlyd));

        } else if (mode == 3) {
            // The events icon has one variant per resource, and the four row drawables use the
            // same four resources as the mode-2 arrays.
            eventsDrawableA = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.rtsevents, ctx.getResources().openRawResource(R.raw.rtsevents));
            eventsDrawableB = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.rtseventt, ctx.getResources().openRawResource(R.raw.rtseventt));
            rowDrawableA = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorly, ctx.getResources().openRawResource(R.raw.m3dorly));
            rowDrawableB = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3dorlyd, ctx.getResources().openRawResource(R.raw.m3dorlyd));
            rowDrawableC = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3drorly, ctx.getResources().openRawResource(R.raw.m3drorly));
            rowDrawableD = (BitmapDrawable) Utils.createDrawable(ctx, R.raw.m3drorld, ctx.getResources().openRawResource(R.raw.m3drorld));
        }
    }

    /**
     * Set up sprite source rectangles and the bounds of the event row icons
     *
     * @param i             Offset in y direction
     * @param nightMode     Apply the red filter if true
     * @param list          Item lines
     */
    @Override
    public void updateNames(int i, boolean nightMode, String[] list) {
        // Index 0 is cell (0,0), 1 is (1,0), 2 is (7,0), 3 is (5,1), 4 is (3,2), 5 to 8 are
        // columns 1 to 4 of row 3, and 9 is (0,3); showItems builds the same table.
        sourceRects = new Rect[10];
        sourceRects[0] = new Rect(0, 0, cellWidth, cellHeight);
        sourceRects[1] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
        sourceRects[2] = new Rect(cellWidth * 7, 0, cellWidth  * 8, cellHeight);
        sourceRects[3] = new Rect(cellWidth * 5, cellHeight, cellWidth * 6, cellHeight * 2);
        sourceRects[4] = new Rect(cellWidth * 3, cellHeight * 2, cellWidth * 4, cellHeight * 3);
        sourceRects[5] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2, cellHeight * 4);
        sourceRects[6] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3, cellHeight * 4);
        sourceRects[7] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4, cellHeight * 4);
        sourceRects[8] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5, cellHeight * 4);
        sourceRects[9] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);

        // With width 1080 and i 0, the events icon spans y 133 to 266 and the row drawables y 279
        // to 399, both 202 pixels wide, directly above and inside the band drawHighlights draws.
        eventsDrawableA.setBounds(0, (int) ((double) i * 3 + width * 3 / 16 * 0.66), width * 6 / 32, (int) ((double) i * 3 + width * 3 / 16 * 2 * 0.66));
        eventsDrawableB.setBounds(0, (int) ((double) i * 3 + width * 3 / 16 * 0.66), width * 6 / 32, (int) ((double) i * 3 + width * 3 / 16 * 2 * 0.66));
        rowDrawableA.setBounds(0, (int) ((double) i * 3 + width * 3 / 16 * 2.1 * 0.66), width * 6 / 32, (int) ((double) i * 3 + width * 3 / 16 * 3 * 0.66));
        rowDrawableB.setBounds(0, (int) ((double) i * 3 + width * 3 / 16 * 2.1 * 0.66), width * 6 / 32, (int) ((double) i * 3 + width * 3 / 16 * 3 * 0.66));
        rowDrawableC.setBounds(0, (int) ((double) i * 3 + width * 3 / 16 * 2.1 * 0.66), width * 6 / 32, (int) ((double) i * 3 + width * 3 / 16 * 3 * 0.66));
        rowDrawableD.setBounds(0, (int) ((double) i * 3 + width * 3 / 16 * 2.1 * 0.66), width * 6 / 32, (int) ((double) i * 3 + width * 3 / 16 * 3 * 0.66));

        // Night mode puts the red filter on all six mode-3 drawables and day mode clears it, so
        // this method requires mode 3 to have been loaded.
        if (nightMode) {
            eventsDrawableA.setColorFilter(style.redFilter);
            eventsDrawableB.setColorFilter(style.redFilter);

            rowDrawableA.setColorFilter(style.redFilter);
            rowDrawableB.setColorFilter(style.redFilter);
            rowDrawableC.setColorFilter(style.redFilter);
            rowDrawableD.setColorFilter(style.redFilter);

        } else {

            eventsDrawableA.setColorFilter(null);
            eventsDrawableB.setColorFilter(null);

            rowDrawableA.setColorFilter(null);
            rowDrawableB.setColorFilter(null);
            rowDrawableC.setColorFilter(null);
            rowDrawableD.setColorFilter(null);
        }
    }

    @Override
    public void setSize(int width, int height) {
        // Only stores the size; rectangles already computed from the old width keep their values
        // until their layout methods run again.
        this.width = width;
        this.height = height;
    }

    @Override
    public void setNames(String[] list) {
        // Keeps a reference to the caller's array, so later changes to that array show up in
        // drawSky.
        this.lines = list;
    }

    /**
     * Release the bitmaps loaded for the given mode.
     *
     * @param selection Mode the drawables were loaded for
     */
    @Override
    public void setSelection(int selection) {
        // The isRecycled check lets this run more than once for the sheet; after it, setMode has
        // to run again before any sprite is drawn.
        if (planetSheet != null && !planetSheet.isRecycled()) planetSheet.recycle();
        if (selection == 2) {
            // The same index covers both planet arrays, which holds because setMode gives both a
            // length of ten.
            for (int i = 0; i < planetDrawablesA.length; i++) {
                planetDrawablesA[i].getBitmap().recycle();
                planetDrawablesB[i].getBitmap().recycle();
            }
            for (int i = 0; i < moonDrawablesA.length; i++) {
                moonDrawablesA[i].getBitmap().recycle();
                moonDrawablesB[i].getBitmap().recycle();
            }
        } else if (selection == 3) {
            // Mode 3 releases the six event and row bitmaps; other selection values release only
            // the sheet.
            eventsDrawableA.getBitmap().recycle();
            eventsDrawableB.getBitmap().recycle();
            rowDrawableA.getBitmap().recycle();
            rowDrawableB.getBitmap().recycle();
            rowDrawableC.getBitmap().recycle();
            rowDrawableD.getBitmap().recycle();
        }
    }

    /**
     * Draw azimuth, altitude and phase text of the item at the given position
     */
    @Override
    public void drawSky(Canvas canvas, boolean nightMode, int position, double textYPos, int textYSpace) {

        // A record with fewer than five fields or a malformed number throws before anything is
        // drawn.
        textBuilder.delete(0, 70);
        String[] split = lines[position].split(";");
        String name = split[0];
        // radians to degrees
        float rawAzimuth = Float.valueOf(split[1]) * 57.295776F;
        float altitude = Float.valueOf(split[2]);
        float phase = Float.valueOf(split[4]);
        // Negative angles wrap into 0 to 360, so -0.5 radians gives -28.65 degrees and then
        // 331.35.
        float azimuth = rawAzimuth >= 0 ? rawAzimuth : 360 + rawAzimuth;

        // Both branches build the same two lines and differ only in paint: leftLabelPaint at
        // night, titleWhitePaint by day.
        if (nightMode) {
            textBuilder.append(name).append(", ");
            Utils.appendSubstring(azimuth, 6, Float.toString(azimuth), 0, textBuilder);
            Utils.appendSubstring(altitude, 6, Utils.appendFormatted(textBuilder, "° ", rawAzimuth, " ", altitude), 0, textBuilder);
            textBuilder.append("° Alt");

            // Lines are placed in multiples of textYSpace; with textYSpace 40, position 2 and
            // textYPos 0, the two lines sit at y 136 and 160 and x 53.
            canvas.drawText(textBuilder.toString(), (int) ((double) textYSpace * 1.33), (float) (position + textYPos + 3.4) * textYSpace, style.leftLabelPaint);

            // The builder is emptied between the two lines so the phase line does not repeat the
            // first.
            textBuilder.delete(0, 70);
            textBuilder.append("Phase: ");

            Utils.appendSubstring(phase, 5, Float.toString(phase), 0, textBuilder);

            canvas.drawText(textBuilder.append("%").toString(), (int) ((double) textYSpace * 1.33), textYSpace * (float) (position + textYPos + 4), style.leftLabelPaint);
        } else {
            textBuilder.append(name).append(", ");
            Utils.appendSubstring(azimuth, 6, Float.toString(azimuth), 0, textBuilder);
            Utils.appendSubstring(altitude, 6, Utils.appendFormatted(textBuilder, "° ", rawAzimuth, " ", altitude), 0, textBuilder);
            textBuilder.append("° Alt");

            canvas.drawText(textBuilder.toString(), (int) ((double) textYSpace * 1.33), (float) (position + textYPos + 3.4) * textYSpace, style.titleWhitePaint);
            textBuilder.delete(0, 70);

            textBuilder.append("Phase: ");

            Utils.appendSubstring(phase, 5, Float.toString(phase), 0, textBuilder);

            canvas.drawText(textBuilder.append("%").toString(), (int) ((double) textYSpace * 1.33), textYSpace * (float) (position + textYPos + 4), style.titleWhitePaint);
        }
    }

    @Override
    public void showItems(int space, boolean nightMode, String[] list) {
        // store the item lines and lay out the list icons
        this.lines = list;

        // Same cell table as updateNames, rebuilt here because showMessages leaves entries 1 to 4
        // empty.
        sourceRects = new Rect[10];
        sourceRects[0] = new Rect(0, 0, cellWidth, cellHeight);
        sourceRects[1] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
        sourceRects[2] = new Rect(cellWidth * 7, 0, cellWidth * 8, cellHeight);
        sourceRects[3] = new Rect(cellWidth * 5, cellHeight, cellWidth * 6, cellHeight * 2);
        sourceRects[4] = new Rect(cellWidth * 3, cellHeight * 2, cellWidth * 4, cellHeight * 3);
        sourceRects[5] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2, cellHeight * 4);
        sourceRects[6] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3, cellHeight * 4);
        sourceRects[7] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4, cellHeight * 4);
        sourceRects[8] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5, cellHeight * 4);
        sourceRects[9] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);

        double px = 0;

        // px gains 0.22 each step, so py = i + 0.22*(i+1); each icon is one space tall with a
        // 0.22-space gap, and with space 100, item 0 spans y 322 to 422 and item 1 spans 444 to
        // 544.
        for (int i = 0; i < 10; i++) {
            px += 0.22;
            Drawable drawable = planetDrawablesA[i];
            double py = i + px;
            int top = (int) ((3.0 + py) * space);
            int bottom = (int) ((py + 4.0) * space);
            drawable.setBounds(0, top, space, bottom);
            planetDrawablesB[i].setBounds(0, top, space, bottom);
            // Moon slots 0, 1 and 2 take the bounds of rows 5, 6 and 0, matching the slot chosen
            // in drawRects.
            if (i == 5) {
                moonDrawablesA[0].setBounds(0, top, space, bottom);
                moonDrawablesB[0].setBounds(0, top, space, bottom);
            }
            if (i == 6) {
                moonDrawablesA[1].setBounds(0, top, space, bottom);
                moonDrawablesB[1].setBounds(0, top, space, bottom);
            }
            if (i == 0) {
                moonDrawablesA[2].setBounds(0, top, space, bottom);
                moonDrawablesB[2].setBounds(0, top, space, bottom);
            }

            // Every icon in both variants gets the red filter in night mode or has it cleared by
            // day, so a mode switch shows on the next showItems call.
            if (nightMode) {
                if (i == 5) {
                    moonDrawablesA[0].setColorFilter(style.redFilter);
                    moonDrawablesB[0].setColorFilter(style.redFilter);
                }
                if (i == 6) {
                    moonDrawablesA[1].setColorFilter(style.redFilter);
                    moonDrawablesB[1].setColorFilter(style.redFilter);
                }
                if (i == 0) {
                    moonDrawablesA[2].setColorFilter(style.redFilter);
                    moonDrawablesB[2].setColorFilter(style.redFilter);
                }
                planetDrawablesA[i].setColorFilter(style.redFilter);
                planetDrawablesB[i].setColorFilter(style.redFilter);
            } else {
                planetDrawablesA[i].setColorFilter(null);
                planetDrawablesB[i].setColorFilter(null);
                if (i == 5) {
                    moonDrawablesA[0].setColorFilter(null);
                    moonDrawablesB[0].setColorFilter(null);
                }
                if (i == 6) {
                    moonDrawablesA[1].setColorFilter(null);
                    moonDrawablesB[1].setColorFilter(null);
                }
                if (i == 0) {
                    moonDrawablesA[2].setColorFilter(null);
                    moonDrawablesB[2].setColorFilter(null);
                }
            }
        }
    }

    @Override
    public void showMessages(float angle, String[] msgs) {
        // set up sprite source rectangles and the central image
        double pwd = width / 2;
        // pwd comes from integer division, and icSize is 70 percent of it; with width 1080, icSize
        // is 378.
        float icSize = (float) ((double) pwd - (double) pwd * 0.3);
        // Only entries 0 and 5 to 9 are set; 1 to 4 stay null until setLabelsWithScale assigns
        // them by name or another layout method rebuilds the array.
        sourceRects = new Rect[10];
        sourceRects[0] = new Rect(0, 0, cellWidth, cellHeight);
        sourceRects[5] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2, cellHeight * 4);
        sourceRects[6] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3, cellHeight * 4);
        sourceRects[7] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4, cellHeight * 4);
        sourceRects[8] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5, cellHeight * 4);
        sourceRects[9] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);

        // The angle picks one of three 3 by 3 cell blocks: -160 to -40 uses columns 2 to 4 of rows
        // 5 to 7, above -40 up to 80 uses columns 5 to 7 of rows 2 to 4, and anything else uses
        // columns 5 to 7 of rows 5 to 7, each inset by one pixel on every side.
        if (angle <= -40.0F && angle >= -160.0F) {
            moonSrc = new Rect(cellWidth * 2 + 1, cellHeight * 5 + 1, cellWidth * 5 - 1, cellHeight * 8 - 1);
        } else if (angle > -40.0F && angle <= 80.0F) {
            moonSrc = new Rect(cellWidth * 5 + 1, cellHeight * 2 + 1, cellWidth * 8 - 1, cellHeight * 5 - 1);
        } else {
            moonSrc = new Rect(cellWidth * 5 + 1, cellHeight * 5 + 1, cellWidth * 8 - 1, cellHeight * 8 - 1);
        }
        // A square centred on the screen; with width 1080 and height 1920 its half-side is 346.75,
        // giving (193, 613, 886, 1306).
        moonDst = new Rect((int) (width / 2f - icSize * 0.9173333f), (int) (height / 2f - icSize * 0.9173333f), (int) (width / 2f + icSize * 0.9173333f), (int) (height / 2f + icSize * 0.9173333f));

        // The sun sprite is the single cell (0,4), and the ring is column 0 of rows 6 and 7, two
        // cells tall.
        sunSrc = new Rect(0, cellHeight * 4, cellWidth, cellHeight * 5);
        ringSrc = new Rect(0, cellHeight * 6, cellWidth, cellHeight * 8);
    }

    @Override
    public String getTitle() {
        return "Solar system";
    }

    @Override
    public String getLabel(int position) {
        // Positions 1 to 9 map to fixed titles; 0 and any other value fall through to "Sun".
        switch (position) {
            case 1:
                return "Mercury_(planet)";
            case 2:
                return "Venus";
            case 3:
                return "Moon";
            case 4:
                return "Mars";
            case 5:
                return "Jupiter";
            case 6:
                return "Saturn";
            case 7:
                return "Uranus";
            case 8:
                return "Neptune";
            case 9:
                return "Pluto";
        }
        return "Sun";
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setLabelsWithScale(int index, String[] values, float scale) {
        // values[0] is the name, values[1] is read only for its sign in the sun state, values[2]
        // is the altitude, and 4, 5 and 6 are phase, magnitude and distance.
        float altd = Float.valueOf(values[2]);
        float alt = Float.valueOf(values[1]);
        String name = values[0];
        // Names must match exactly in upper case; only these four replace the cell at this index,
        // and every other name keeps the cell the layout methods set, so sourceRects must already
        // exist.
        if (name.equals("MOON")) {
            sourceRects[index] = new Rect(cellWidth * 5, cellHeight, cellWidth * 6, cellHeight * 2);
        }

        if (name.equals("MERCURY")) {
            sourceRects[index] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
        }
        if (name.equals("VENUS")) {
            sourceRects[index] = new Rect(cellWidth * 7, 0, cellWidth * 8, cellHeight);
        }
        if (name.equals("MARS")) {
            sourceRects[index] = new Rect(cellWidth * 3, cellHeight * 2, cellWidth * 4, cellHeight * 3);
        }
        if (name.equals("SUN")) {
            // The (int) cast truncates toward zero, so 5.9 gives 5 and state 1, -4.9 gives -4 and
            // the sign of values[1] picks state 0 or 2, and -5.5 gives -5, which is neither below
            // -5 nor above it and so falls to state 3.
            if ((int) altd >= 5) state = 1;
            else if ((int) altd < -5) {
                state = 3;
            } else if ((int) altd < 5 && (int) altd > -5 && alt >= 0) {
                state = 0;
            } else if ((int) altd < 5 && (int) altd > -5 && alt < 0) {
                state = 2;
            } else {
                state = 3;
            }
        }
        // store the values shown for this item
        altitudes[index] = values[2].length() > 5 ? values[2].substring(0, 5) : values[2];
        // The altitude keeps up to five characters, so "12.3456" becomes "12.34", and only a value
        // above zero counts as visible, so "-0.00" does not.
        if (Float.parseFloat(altitudes[index]) > 0) visible[index] = true;
        else visible[index] = false;
        // Strings longer than five characters are cut to four, so "99.8765" becomes "99.8", while
        // a five-character string stays whole.
        phases[index] = values[4].length() > 5 ? values[4].substring(0, 4) : values[4];
        planetNames[index] = name;
        distances[index] = values[6].length() > 5 ? values[6].substring(0, 4) : values[6];
        magnitudes[index] = values[5].length() > 5 ? values[5].substring(0, 4) : values[5];
        int w = (width / 2);
        int h = (height / 2);
        // delta is a tenth of the width divided by scale; the ring box is 2*delta + oo/scale wide
        // and 2*delta + 2*oo/scale tall.
        float delta = (float) (width / 10) / scale;

        int oo = width / 10;
        // With width 1080, height 1920 and scale 2, oo is 108 and delta 54, giving ringDst (459,
        // 852, 621, 1068), 162 by 216 pixels around the screen centre.
        ringDst = new Rect((int) ((int) (w - delta) - (float) (oo) / (2 * scale)), (int) ((int) (h - delta) - (float) (oo) / scale), (int) ((float) (oo) / (2 * scale) + (int) (w + delta)), (int) ((float) (oo) / scale + (int) (delta + h)));
    }

    @Override
    public void drawText(Canvas canvas, int textSize, String[] values) {
        // phase, apparent diameter and elongation of the selected item
        double size = textSize;
        // The three rows start at width*0.5625 and are stepped by 5.7, 6.9 and 8.1 textSize; with
        // width 1080 and textSize 30 they fall at y 778, 814 and 850.
        double phaseOffset = 5.7 * size;
        Paint labelPaint = style.titleWhitePaint;
        float elongation = 0.0F;
        // Labels sit at x 0 and values at x width, drawn with leftLabelShadowPaint.
        canvas.drawText("Phase:", 0.0F, (int) (width * 0.5625 + phaseOffset), labelPaint);
        String phase = values[4];
        canvas.drawText(phase.substring(0, Math.min(phase.length(), 5)) + "%", width, (int) (width * 0.5625 + phaseOffset), style.leftLabelShadowPaint);
        double diameterOffset = 6.9 * size;
        canvas.drawText("AppDiameter:", 0.0F, (int) (width * 0.5625 + diameterOffset), labelPaint);
        canvas.drawText(TextFormat.concat(new StringBuilder(), values[9], " arcsecs"), width, (int) (width * 0.5625 + diameterOffset), style.leftLabelShadowPaint);
        double elongationOffset = size * 8.1;
        canvas.drawText("Elongation:", 0.0F, (int) (width * 0.5625 + elongationOffset), labelPaint);
        // value in degrees, minutes and seconds
        if (values[8].contains("d")) {
            // An elongation such as 12d 34' 56" becomes 12 + 34/60 + 56/3600 = 12.5822 degrees; a
            // value without "d" leaves elongation at 0 and shows 0°.
            float degrees = Float.parseFloat(values[8].split("d")[0]);
            float minutes = Float.parseFloat(values[8].split("d")[1].split("'")[0].trim());
            elongation = Float.parseFloat(values[8].split("d")[1].split("'")[1].split("\"")[0].trim()) / 3600.0F
                    + (minutes / 60.0F + degrees);
        }
        // A new builder is used here instead of the shared textBuilder.
        StringBuilder builder = new StringBuilder();
        Utils.appendSubstring(elongation, 6, Float.toString(elongation), 0, builder);
        canvas.drawText(builder.append("°").toString(), width, (int) (width * 0.5625 + elongationOffset), style.leftLabelShadowPaint);
    }
}
