/*
 * Draws a ten-slot sky view from a sprite sheet. setMode decodes the sheet and, in mode 3, two
 * event icons; updateNames, showItems and showMessages cut the sheet into source rectangles and
 * build per-slot colour filters from ';'-separated records. setLabelsWithScale fills per-slot
 * name, altitude, distance and visibility text, and the draw methods then blit tiles and text onto
 * a Canvas. Calls share state through fields and through the CompassPaints paints, whose
 * plainPaintAlt keeps whatever colour filter was last set on it. Tile sizes stay zero until
 * setMode runs, and setSelection recycles the bitmaps that every blit uses.
 */
package compass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.planet2.Utils;
import app.settings.Configuration;
import app.ui.TextFormat;
import chartapi.SkyRenderer;
import mobile.PlanetFinder.com.R;

public final class UniverseEdgeRenderer implements SkyRenderer {
    /**
     * Raw ';'-separated records, one per slot. drawSky reads field 0 as the name, 1 as longitude
     * in radians, 2 as altitude and 6 as the shift text, while the filter loops parse field 7 as a
     * float.
     */
    public String[] infoLines = new String[10];
    /**
     * Static, so every instance writes the same builder. Each text method first deletes up to the
     * first 50 characters, which empties it only when no more than 50 characters were left in it.
     */
    public static final StringBuilder sharedBuilder = new StringBuilder(50);
    /** The shared builder under the name the compass screen reads when it builds a drawer. */
    public static final Object LOCK = sharedBuilder;
    public final Context context;
    public int screenWidth;
    public int screenHeight;
    /**
     * Per-slot display strings filled by setLabelsWithScale and read by drawPlanet; every
     * ten-element array here is indexed by the same slot number, 0 to 9.
     */
    public final String[] altitudes = new String[10];
    public final String[] names = new String[10];
    public final String[] distances = new String[10];
    public final String[] values = new String[10];
    /**
     * True when the slot's altitude text parses above zero; drawLabelRects with showAll and
     * drawPlanet with labels skip slots that are false.
     */
    public final boolean[] visible = new boolean[10];
    /**
     * One filter per slot, derived from field 7 of its record through
     * CompassPaints.filterForMagnitude.
     */
    public final LightingColorFilter[] colorFilters = new LightingColorFilter[10];
    public Bitmap bitmap;
    public Rect[] sourceRects;
    public Rect edgeRect, srcRect, dstRect;
    public BitmapDrawable eventDrawableOne;
    public BitmapDrawable eventDrawableTwo;
    public final CompassPaints settings;
    /**
     * Size of one cell when the sheet is split into a 4x4 grid; zero until setMode runs.
     */
    public int tileWidth, tileHeight;
    public final LightingColorFilter highlightFilter = new LightingColorFilter(Color.RED, 0);
    /**
     * When true, the draw methods leave plainPaintAlt's current filter in place instead of
     * applying the slot filter, so the red filter set in setConfiguration stays on every tile.
     */
    public boolean selected = false;

    public UniverseEdgeRenderer(final Context context, final CompassPaints settings,
                                final int width, final int height) {
        this.context = context;
        this.settings = settings;
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public boolean isReady() {
        // Always reports not ready; no method here returns anything else.
        return false;
    }

    @Override
    public void setSize(final int width, final int height) {
        screenWidth = width;
        screenHeight = height;
    }

    @Override
    public void setSelection(final int mode) {
        // Frees the sheet, and in mode 3 both event bitmaps; any later blit needs setMode to
        // decode them again first.
        bitmap.recycle();
        if (mode == 3) {
            eventDrawableOne.getBitmap().recycle();
            eventDrawableTwo.getBitmap().recycle();
        }
    }

    @Override
    public String getTitle() {
        return "Universe edge";
    }

    @Override
    public void setMode(final int mode) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.universeedge);
        // A 400x400 sheet gives 100x100 tiles; the rectangle-building methods read these sizes, so
        // they must run after this.
        tileHeight = bitmap.getHeight() / 4;
        tileWidth = bitmap.getWidth() / 4;
        // Only mode 3 loads the event icons that updateNames and drawHighlights dereference; in
        // other modes those fields stay null.
        if (mode == 3) {
            eventDrawableOne = (BitmapDrawable) Utils.createDrawable(context, R.raw.rtsevents, context.getResources().openRawResource(R.raw.rtsevents));
            eventDrawableTwo = (BitmapDrawable) Utils.createDrawable(context, R.raw.rtseventt, context.getResources().openRawResource(R.raw.rtseventt));
        }
    }

    @Override
    public void setConfiguration(final Configuration prefs) {
        // Enabling puts the red filter on the shared paint. Disabling leaves it attached here, but
        // later draws overwrite it per slot because selected becomes false.
        if (prefs.compassEnabled) {
            settings.plainPaintAlt.setColorFilter(highlightFilter);
        }
        selected = prefs.compassEnabled;
    }

    @Override
    public void drawHighlights(final Canvas canvas, final Rect[] targets,
                               final Rect[] edgeRects, final int selection, final boolean pos,
                               final boolean dir, final int counter) {
        final CompassPaints settings = this.settings;
        if (!selected) {
            settings.plainPaintAlt.setColorFilter(colorFilters[selection]);
        }
        // Draws the selected slot's tile, then one event icon at the bounds set by updateNames:
        // the second icon when pos is true, otherwise the first.
        canvas.drawBitmap(bitmap, sourceRects[selection], targets[selection], settings.plainPaintAlt);
        if (pos) {
            eventDrawableTwo.draw(canvas);
        } else {
            eventDrawableOne.draw(canvas);
        }
    }

    @Override
    public void drawLabels(final Canvas canvas, final int index, final boolean single) {
        // srcRect and dstRect are built by showMessages, so that method must run before this one.
        canvas.drawBitmap(bitmap, srcRect,
                dstRect, settings.plainPaint);

    }

    @Override
    public void drawGrid(final Canvas canvas, final boolean daytime, final boolean dynamic) {
        // Clears the whole canvas to opaque black.
        canvas.drawRGB(0, 0, 0);
    }

    @Override
    public void drawLabelRects(final Canvas canvas, final boolean showAll,
                               final boolean blueOnly, final int selection,
                               final Rect[] targets, final Rect[] edgeRects) {
        final boolean[] visible = this.visible;
        final CompassPaints settings = this.settings;
        for (int i = 0; i < 10; i++) {
            final LightingColorFilter[] filters = colorFilters;
            // With showAll, only slots marked visible are drawn; otherwise all ten tiles are
            // drawn.
            if (showAll) {
                if (visible[i]) {
                    if (!selected) {
                        settings.plainPaintAlt.setColorFilter(filters[i]);
                    }
                    canvas.drawBitmap(bitmap,
                            sourceRects[i],
                            targets[i], settings.plainPaintAlt);
                }
            } else {
                if (!selected) {
                    settings.plainPaintAlt.setColorFilter(filters[i]);
                }
                canvas.drawBitmap(bitmap,
                        sourceRects[i],
                        targets[i], settings.plainPaintAlt);
            }
        }
        // A selection of -1 means no edge overlay. Otherwise the edge tile is drawn in blue at the
        // slot's edge rectangle unless blueOnly is set, and with showAll only when that slot is
        // visible.
        if (selection != -1) {
            if (showAll) {
                if (visible[selection] && !blueOnly) {
                    canvas.drawBitmap(bitmap, edgeRect, edgeRects[selection],
                            settings.bluePaint);
                }
            } else if (!blueOnly) {
                canvas.drawBitmap(bitmap, edgeRect, edgeRects[selection],
                        settings.bluePaint);
            }
        }
    }

    @Override
    public void drawPlanet(final Canvas canvas, final boolean labels,
                           final boolean local, final int index,
                           final int fontSize,
                           final float baseline) {
        final StringBuilder sharedBuilder = UniverseEdgeRenderer.sharedBuilder;
        sharedBuilder.delete(0, 50);
        final String[] distances = this.distances;
        final String[] altitudes = this.altitudes;
        final String[] names = this.names;
        final CompassPaints settings = this.settings;
        // With labels on, text is drawn only for visible slots; with labels off it is drawn for
        // any slot.
        if (labels) {
            if (visible[index]) {
                // Local layout places the lines relative to baseline. With fontSize 20 and
                // baseline 1, the name sits at y 68 and the detail line at y 98; the other layout
                // uses y 60 and 90.
                if (local) {
                    canvas.drawText(names[index],
                            screenWidth / 2, fontSize + (int) (48.0f * baseline),
                            settings.titleCenterPaint);
                    // The builder already holds "(Alt: ", the altitude and "° Dist: " when
                    // TextFormat.concat receives it along with the distance and the closing parts.
                    canvas.drawText(TextFormat.concat(sharedBuilder.append("(Alt: ").append(altitudes[index]).append("° Dist: "), distances[index], "GLY", ")"),
                            screenWidth / 2, fontSize * 2.5f + (48.0f * baseline),
                            settings.titleRightPaint);

                } else {
                    canvas.drawText(names[index], screenWidth / 2, fontSize * 3,
                            settings.titleCenterPaint);
                    canvas.drawText(TextFormat.concat(sharedBuilder.append("(Alt: ").append(altitudes[index]).append("° Dist: "), distances[index], "GLY", ")"),
                            screenWidth / 2, fontSize * 4.5f,
                            settings.titleRightPaint);

                }
            }
        } else {
            if (local) {
                canvas.drawText(names[index],
                        screenWidth / 2, fontSize + (int) (48.0f * baseline),
                        settings.titleCenterPaint);
                canvas.drawText(TextFormat.concat(sharedBuilder.append("(Alt: ").append(altitudes[index]).append("° Dist: "), distances[index], "GLY", ")"), screenWidth / 2, fontSize * 2.5f + (48.0f * baseline),
                        settings.titleRightPaint);

            } else {
                canvas.drawText(names[index], screenWidth / 2, fontSize * 3,
                        settings.titleCenterPaint);
                canvas.drawText(TextFormat.concat(sharedBuilder.append("(Alt: ").append(altitudes[index]).append("° Dist: "), distances[index], "GLY", ")"), screenWidth / 2, fontSize * 4.5f,
                        settings.titleRightPaint);

            }
        }
    }

    @Override
    public void drawText(final Canvas canvas, final int type, final String[] info) {
        final CompassPaints settings = this.settings;
        // Rows are placed just below 0.5625 of the screen width. With screenWidth 480 and type 10,
        // the label row is at y (int)(57 + 270) = 327 and the type row at y 339.
        canvas.drawText("Red shift:", 0,
                (int) ((5.7 * type) + (0.5625 * screenWidth)),
                settings.titleWhitePaint);
        // Field 7 of info is drawn beside "Red shift:" and field 4 beside "Type:", both anchored
        // at x screenWidth.
        canvas.drawText(info[7], screenWidth,
                (int) ((5.7 * type) + (0.5625 * screenWidth)),
                settings.leftLabelShadowPaint);
        canvas.drawText("Type:", 0,
                (int) (type * (6.9) + (0.5625 * screenWidth)),
                settings.titleWhitePaint);
        canvas.drawText(info[4], screenWidth,
                (int) (type * (6.9) + (0.5625 * screenWidth)),
                settings.leftLabelShadowPaint);
    }

    @Override
    public void updateNames(final int index, final boolean selected,
                            final String[] names) {
        infoLines = names;
        this.selected = selected;
        // Rebuilt on each call from the current tile size, so a tile change from setMode takes
        // effect here.
        sourceRects = new Rect[10];
        sourceRects[0] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[1] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[2] = new Rect(0, 0, tileWidth, tileHeight);
        // Slots 3 and 6 use the third grid row (y from 2 to 3 tile heights); every other slot uses
        // the top-left tile.
        sourceRects[3] = new Rect(0, tileHeight * 2, tileWidth, tileHeight * 3);
        sourceRects[4] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[5] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[6] = new Rect(0, tileHeight * 2, tileWidth, tileHeight * 3);
        sourceRects[7] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[8] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[9] = new Rect(0, 0, tileWidth, tileHeight);

        // Each record needs at least eight fields, and names must hold no more than ten entries
        // because colorFilters has ten slots.
        for (int i = 0; i < names.length; i++) {
            final String[] current = names[i].split(";");
            final LightingColorFilter filter = CompassPaints.filterForMagnitude(Float.parseFloat(current[7]));
            colorFilters[i] = filter;
        }
        final Drawable drawableOne = eventDrawableOne;
        final int position = index;
        // Both icons share the same bounds in the left column. With screenWidth 480 and index 2,
        // screenWidth*3/16 is 90, giving x 0..90 and y (int)65.4 = 65 to (int)124.8 = 124.
        drawableOne.setBounds(0, (int) (position * 3 + screenWidth * 3 / 16 * 0.66), screenWidth * 6 / 32, (int) (position * 3 + screenWidth * 3 / 16 * 2 * 0.66));
        final Drawable drawableTwo = eventDrawableTwo;
        drawableTwo.setBounds(0, (int) (position * 3 + screenWidth * 3 / 16 * 0.66), screenWidth * 6 / 32,
                (int) (position * 3 + screenWidth * 3 / 16 * 2 * 0.66));
        // Selected tints both event icons red; otherwise their filter is cleared.
        if (selected) {
            final CompassPaints settings = this.settings;
            eventDrawableOne.setColorFilter(settings.redFilter);
            eventDrawableTwo.setColorFilter(settings.redFilter);
        } else {
            eventDrawableOne.setColorFilter(null);
            eventDrawableTwo.setColorFilter(null);
        }
    }

    @Override
    public void drawOrbits(final Canvas canvas, final boolean dashed, final boolean square) {
    }

    @Override
    public void drawSky(final Canvas canvas, final boolean highlight, final int count,
                        final double gap, final int spacing) {
        sharedBuilder.delete(0, 50);
        // count selects the record in infoLines, so setNames, updateNames or showItems must have
        // stored at least count+1 records.
        final String[] values = this.infoLines[count].split(";");
        final String name = values[0];
        final String shift = values[6];
        // radians to degrees
        final float longitude = Float.valueOf(values[1]) * 57.295776f;
        final float altitude = Float.valueOf(values[2]);
        // Folds negative angles into 0..360: a longitude of -1 rad becomes -57.3 degrees, and the
        // azimuth becomes 302.7.
        final float azimuth = longitude < 0 ? 360 + longitude : longitude;

        final CompassPaints settings = this.settings;
        // Highlight only switches the paint; both branches lay out the same text.
        if (!highlight) {
            // The name is drawn at x 1.33*spacing; the detail line sits 0.6 spacing lower, at
            // count + gap + 4.0 spacings.
            canvas.drawText(sharedBuilder.append(name).toString(), (int) (1.33 * spacing),
                    spacing * (float) (count + gap + 3.4),
                    settings.titleWhitePaint);
            sharedBuilder.delete(0, 50);
            // The detail text is rebuilt in the emptied builder by the Utils helpers from azimuth,
            // longitude and altitude before TextFormat.concat adds the "° Alt" and GLY parts.
            Utils.appendSubstring(azimuth, 6, Float.toString(azimuth), 0, sharedBuilder);
            Utils.appendSubstring(altitude, 6,
                    Utils.appendFormatted(sharedBuilder, "° ", longitude, "  ", altitude), 0, sharedBuilder);
            canvas.drawText(TextFormat.concat(sharedBuilder, "° Alt  ", shift, " GLY"), (int) (1.33 * spacing),
                    spacing * (float) (count + gap + 4.0),
                    settings.titleWhitePaint);

        } else {
            canvas.drawText(sharedBuilder.append(name).toString(),
                    (int) (1.33 * spacing), spacing * (float) (count + gap + 3.4),
                    settings.leftLabelPaint);
            sharedBuilder.delete(0, 50);
            Utils.appendSubstring(azimuth, 6, Float.toString(azimuth), 0, sharedBuilder);
            Utils.appendSubstring(altitude, 6,
                    Utils.appendFormatted(sharedBuilder, "° ", longitude, "  ", altitude), 0, sharedBuilder);
            canvas.drawText(TextFormat.concat(sharedBuilder, "° Alt  ", shift, " GLY"),
                    (int) (1.33 * spacing),
                    spacing * (float) (count + gap + 4.0),
                    settings.leftLabelPaint);

        }
    }

    @Override
    public void setNames(final String[] names) {
        // Only replaces the records; the filters and rectangles keep their earlier values until
        // updateNames or showItems runs.
        infoLines = names;
    }

    @Override
    public void showItems(final int selection, final boolean local, final String[] names) {
        infoLines = names;
        selected = local;
        sourceRects = new Rect[10];
        sourceRects[0] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[1] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[2] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[3] = new Rect(0, tileHeight * 2, tileWidth, tileHeight * 3);
        sourceRects[4] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[5] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[6] = new Rect(0, tileHeight * 2, tileWidth, tileHeight * 3);
        sourceRects[7] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[8] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[9] = new Rect(0, 0, tileWidth, tileHeight);
        // Unlike updateNames, this loop always reads ten records, so names must hold at least ten
        // entries.
        for (int i = 0; i < 10; i++) {
            final String[] current = names[i].split(";");
            final LightingColorFilter filter = CompassPaints.filterForMagnitude(Float.parseFloat(current[7]));
            colorFilters[i] = filter;
        }
    }

    @Override
    public void drawRects(final Canvas canvas, final Rect[] source, final int counter,
                          final int ellipsis, final boolean scaleToggle) {
        if (!selected) {
            settings.plainPaintAlt.setColorFilter(colorFilters[counter]);
        }
        canvas.drawBitmap(bitmap, sourceRects[counter], source[counter], settings.plainPaintAlt);
    }

    @Override
    public String getLabel(final int position) {
        // Position 2 and every value outside 0..9 return the default label.
        switch (position) {
            case 0: return "HCM-6A";
            case 1: return "LAE J095950.99+021219.1";
            case 3: return "ULAS_J1120%2B0641";
            case 4: return "z8_GND_5296";
            case 5: return "A1689-zD1";
            case 6: return "GRB_090423";
            case 7: return "UDFy-38135539";
            case 8: return "MACS0647-JD";
            case 9: return "UDFj-39546284";
            default: return "IOK-1";
        }
    }

    @Override
    public void setLabelsWithScale(final int index, final String[] data, final float fontScale) {
        final String[] set = data;
        final LightingColorFilter filter = CompassPaints.filterForMagnitude(Float.parseFloat(data[7]));
        final int point = index;
        colorFilters[point] = filter;
        // Altitude text longer than five characters is cut to its first five.
        if (set[2].length() > 5) {
            altitudes[point] = set[2].substring(0, 5);
        } else {
            altitudes[point] = set[2];
        }
        // The slot is visible only for an altitude above zero; text that does not parse as a float
        // makes Float.parseFloat throw NumberFormatException.
        if (Float.parseFloat(altitudes[point]) > 0) {
            visible[point] = true;
        } else {
            visible[point] = false;
        }
        names[point] = set[0];
        // Only text longer than five characters is cut, and it is cut to four: "12.345" becomes
        // "12.3", while the five-character "1.234" is kept whole.
        if (set[6].length() > 5) {
            distances[point] = set[6].substring(0, 4);
        } else {
            distances[point] = set[6];
        }
        if (set[5].length() > 5) {
            values[point] = set[5].substring(0, 4);
        } else {
            values[point] = set[5];
        }
    }

    @Override
    public void showMessages(final float fontSize, final String[] messages) {
        // Both halves use integer division first. With screenWidth 480 this gives 240 - 72 = 168,
        // and edgeVal is about 154.1.
        final float baseline = (float) ((double) (screenWidth / 2)
                - ((double) (screenWidth / 2) * 0.30));
        final float edgeVal = (float) (baseline * 0.9173333f);
        sourceRects = new Rect[10];
        sourceRects[0] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[1] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[2] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[3] = new Rect(0, tileHeight * 2, tileWidth, tileHeight * 3);
        sourceRects[4] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[5] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[6] = new Rect(0, tileHeight * 2, tileWidth, tileHeight * 3);
        sourceRects[7] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[8] = new Rect(0, 0, tileWidth, tileHeight);
        sourceRects[9] = new Rect(0, 0, tileWidth, tileHeight);
        // The edge tile is the second grid row. srcRect takes the right three columns and top
        // three rows, inset by one pixel on each side: with 100-pixel tiles, x 101..399 and y
        // 1..299.
        edgeRect = new Rect(0, tileHeight, tileWidth, tileHeight * 2);
        srcRect = new Rect(tileWidth + 1, 1, tileWidth * 4 - 1, tileHeight * 3 - 1);
        // A square of side 2*edgeVal centred on the screen; with a 480x800 screen it spans x
        // 85..394 and y 245..554.
        dstRect = new Rect((int) (screenWidth / 2f - edgeVal),
                (int) (screenHeight / 2f - edgeVal), (int) (screenWidth / 2f + edgeVal),
                (int) (screenHeight / 2f + edgeVal));
    }
}
