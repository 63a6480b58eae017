/*
 * Draws a list of ten galaxies for a sky view, using one sprite sheet cut into a 5-by-4 grid of
 * cells and text taken from semicolon-separated records. setMode must run first: it decodes the
 * sheet and sets the cell size, and with mode 3 it also loads the two event icons. showMessages,
 * updateNames or showItems then build the cell rectangles that the draw calls read.
 * setLabelsWithScale parses one record per item into the text and above-horizon arrays read by
 * drawPlanet and drawLabelRects, while setNames, updateNames and showItems store the rows that
 * drawSky splits. setSelection recycles the decoded bitmaps, so setMode has to run again before
 * anything is drawn.
 */
package compass.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

import chartapi.SkyRenderer;
import mobile.PlanetFinder.com.R;
import app.settings.Configuration;
import app.ui.TextFormat;
import app.planet2.Utils;

public final class GalaxyPanel implements SkyRenderer {

    public final Context context;

    public final CompassPaints paints;

    /**
     * View size in pixels, set by the constructor and by setSize; showMessages, updateNames,
     * drawPlanet and drawText lay out from it.
     */
    public int viewWidth;

    public int viewHeight;

    /**
     * The galaxies sprite sheet, decoded in setMode and recycled in setSelection; every sprite
     * drawn here is cut from it.
     */
    public Bitmap bitmap;

    /**
     * Size of one sheet cell: a fifth of the sheet width and a quarter of its height, zero until
     * setMode runs.
     */
    public int cellWidth;

    public int cellHeight;

    /**
     * Cell rectangles in the galaxies sprite sheet.
     */
    public final Rect[] cellRects = new Rect[10];

    /**
     * Three columns by three rows of cells starting at column 2, inset by one pixel on each side;
     * drawLabels scales it into destRect.
     */
    public Rect sourceRect;

    /**
     * Square centred in the view, built by showMessages from viewWidth and viewHeight.
     */
    public Rect destRect;

    /**
     * The cell at column 0, row 1, drawn with the blue paint over the selected item.
     */
    public Rect hightLightRect;

    /**
     * Per-item colour filters built from field 7 of each record.
     */
    public final LightingColorFilter[] filters = new LightingColorFilter[10];

    /**
     * One semicolon-separated record per item; drawSky reads field 0 as the name, 1 as an angle in
     * radians, 2 as altitude and 6 as distance.
     */
    public String[] rowData = new String[10];

    /**
     * Loaded only when setMode gets mode 3; updateNames sets their bounds and filter and
     * drawHighlights draws one of them, so both calls need that mode to have been set.
     */
    public BitmapDrawable eventIcon;

    public BitmapDrawable eventIconAlt;

    /**
     * Per-item display strings filled by setLabelsWithScale and read by drawPlanet.
     */
    public final String[] altitudes = new String[10];

    public final String[] names = new String[10];

    public final String[] distances = new String[10];

    public final String[] magnitudes = new String[10];

    /**
     * True when the item's parsed altitude is above zero; when the view is reversed, items with
     * false here are not drawn.
     */
    public final boolean[] aboveHorizon = new boolean[10];

    /**
     * Maps an item index to the cellRects entry drawn for it. Each constructor refills it, so all
     * instances share one table, and its values are only 0 to 2.
     */
    public final static int[] spriteIndex = new int[10];

    /**
     * Scratch text reused by drawPlanet and drawSky; as a static field it is one object for every
     * instance, and LOCK names that same object.
     */
    public final static StringBuilder textBuffer = new StringBuilder(50);
    /** The shared builder under the name the compass screen reads when it builds a drawer. */
    public static final Object LOCK = textBuffer;

    /**
     * Stores the view size and fills spriteIndex; no bitmap is decoded here.
     */
    public GalaxyPanel(final Context context, final CompassPaints paints,
      final int width, final int height) {
        this.context = context;
        this.paints = paints;
        viewWidth = width;
        viewHeight = height;
        spriteIndex[0] = 1;
        spriteIndex[1] = 2;
        spriteIndex[2] = 1;
        spriteIndex[3] = 1;
        spriteIndex[4] = 1;
        spriteIndex[5] = 1;
        spriteIndex[6] = 0;
        spriteIndex[7] = 0;
        spriteIndex[8] = 1;
        spriteIndex[9] = 0;
    }

    @Override
    public void drawGrid(final Canvas canvas, boolean reversed,
      final boolean landscape) {
        // Clears the whole canvas to black before the other layers are drawn.
        canvas.drawRGB(0, 0, 0);
    }

    @Override
    public void drawRects(final Canvas canvas, final Rect[] bounds,
      final int i, int labelDrawIndex, boolean primaryActiveLanguage) {
        // Item i draws its sprite cell into bounds[i]; with the constructor's table, item 1 gets
        // cellRects[2], which is column 0, row 3.
        final int sprite = spriteIndex[i];
        canvas.drawBitmap(bitmap, cellRects[sprite], bounds[i],
          paints.plainPaint);
    }

    @Override
    public void drawLabels(Canvas canvas,
      int labelDrawIndex, boolean primaryActiveLanguage) {
        // Scales the multi-cell block of the sheet into the square centred in the view.
        canvas.drawBitmap(bitmap, sourceRect, destRect, paints.plainPaint);
    }

    @Override
    public void drawLabelRects(final Canvas canvas, boolean reversed,
      boolean landscape, int selectedIndex, final Rect[] layout,
      final Rect[] layoutBounds) {
        // All ten items are drawn into layout; when reversed, items at or below the horizon are
        // left out.
        for (int i = 0; i < aboveHorizon.length; i++) {
            final int index = ((int[])spriteIndex)[i];
            final Rect[] rects = cellRects;
            if (reversed) {
                if (!aboveHorizon[i]) {
                    continue;
                }
                canvas.drawBitmap(bitmap, rects[index], layout[i],
                  paints.plainPaint);
            } else {
                canvas.drawBitmap(bitmap, rects[index], layout[i],
                  paints.plainPaint);
            }
        }
        // -1 means no selection. The highlight is skipped in landscape and, when reversed, for a
        // selected item below the horizon.
        if (selectedIndex != -1) {
            if (!reversed || aboveHorizon[selectedIndex]) {
                if (!landscape) {
                    canvas.drawBitmap(bitmap, hightLightRect,
                      layoutBounds[selectedIndex], paints.bluePaint);
                }
            }
        }
    }

    @Override
    public void drawOrbits(final Canvas cv, boolean rev,
      final boolean landscape) {
    }

    @Override
    public void drawHighlights(final Canvas canvas,
      final Rect[] layoutBounds, final Rect[] layout, final int index,
      boolean reversed, boolean primaryActiveLanguage,
      final int currentSelection) {
        // Draws the item's sprite into its bounds, then one event icon at the bounds updateNames
        // gave it; reversed picks the alternate icon.
        int select = spriteIndex[index];
        final Rect[] rects = cellRects;
        final CompassPaints p = paints;
        canvas.drawBitmap(bitmap, rects[select], layoutBounds[index],
          p.plainPaint);
        if (reversed) {
            eventIconAlt.draw(canvas);
        } else {
            eventIcon.draw(canvas);
        }
    }

    @Override
    public void setSize(final int width, final int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public String getLabel(final int index) {
        // Any index outside 0 to 9 falls back to the label of item 0.
        switch (index) {
            case 0:
                return "Canis_Major_Overdensity";
            case 1:
                return "Sagittarius_Dwarf_Spheroidal_Galaxy";
            case 2:
                return "Ursa_Major_II_Dwarf";
            case 3:
                return "Large_Magellanic_Cloud";
            case 4:
                return "Boötes_I_(dwarf_galaxy)";
            case 5:
                return "Small_Magellanic_Cloud";
            case 6:
                return "Ursa_Minor_Dwarf";
            case 7:
                return "Draco_Dwarf";
            case 8:
                return "Sextans_Dwarf_Spheroidal";
            case 9:
                return "Sculptor_Dwarf_Galaxy";
        }
        return "Canis_Major_Overdensity";
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setMode(final int mode) {
        final Context context = this.context;
        final Resources resources = context.getResources();
        // Cells are one fifth of the sheet's width and one quarter of its height, using integer
        // division. A 500x400 sheet gives 100x100 cells. The rects built in showMessages,
        // updateNames and showItems read these sizes, so they are empty until this has run.
        bitmap = BitmapFactory.decodeResource(resources, R.drawable.galaxies);
        cellHeight = bitmap.getHeight() / 4;
        cellWidth = bitmap.getWidth() / 5;
        // Only mode 3 loads the event icons from raw resources; other modes leave both fields as
        // they were.
        if (mode == 3) {
            final InputStream s1 = resources.openRawResource(
              R.raw.rtsevents);
            eventIcon = (BitmapDrawable) Utils.createDrawable(context,
              R.raw.rtsevents, s1);
            final InputStream s2 = context.getResources().openRawResource(
              R.raw.rtseventt);
            eventIconAlt = (BitmapDrawable) Utils.createDrawable(context,
              R.raw.rtseventt, s2);
        }
    }

    @Override
    public void setLabelsWithScale(final int index, final String[] parts,
      final float scale) {
        filters[index] = CompassPaints.filterForSpectralType(parts[7]);
        // Altitude keeps at most five characters before parsing, so "-12.345" becomes "-12.3"; a
        // non-numeric value makes parseFloat throw.
        if (parts[2].length() > 5) {
            altitudes[index] = parts[2].substring(0, 5);
        } else {
            altitudes[index] = parts[2];
        }
        float a = Float.parseFloat(altitudes[index]);
        // Zero counts as below the horizon.
        if (a > 0) {
            aboveHorizon[index] = true;
        } else {
            aboveHorizon[index] = false;
        }
        names[index] = parts[0];
        // Distance and magnitude values longer than five characters keep only their first four, so
        // "2.0456" becomes "2.04".
        if (parts[6].length() > 5) {
            distances[index] = parts[6].substring(0, 4);
        } else {
            distances[index] = parts[6];
        }
        if (parts[5].length() > 5) {
            magnitudes[index] = parts[5].substring(0, 4);
        } else {
            magnitudes[index] = parts[5];
        }
    }

    @Override
    public void showMessages(final float scale, final String[] messages) {
        final int width = viewWidth;
        // Half the width uses integer division, and the radius is 70% of it: width 480 gives d =
        // 240 and rad = 168.
        double d = width / 2;
        final float rad = (float)(d - d * 0.3);
        // Cells are given as (column, row): entries 0 to 2 are column 0 rows 0, 2 and 3; entries 3
        // to 6 are column 1 rows 0 to 3; entries 7 to 9 are columns 2 to 4 of row 3.
        cellRects[0] = new Rect(0, 0, cellWidth, cellHeight);
        cellRects[1] = new Rect(0, cellHeight * 2, cellWidth, cellHeight * 3);
        cellRects[2] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);
        cellRects[3] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
        cellRects[4] = new Rect(cellWidth, cellHeight, cellWidth * 2,
          cellHeight * 2);
        cellRects[5] = new Rect(cellWidth, cellHeight * 2, cellWidth * 2,
          cellHeight * 3);
        cellRects[6] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2,
          cellHeight * 4);
        cellRects[7] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3,
          cellHeight * 4);
        cellRects[8] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4,
          cellHeight * 4);
        cellRects[9] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5,
          cellHeight * 4);
        hightLightRect = new Rect(0, cellHeight, cellWidth, cellHeight * 2);
        // With 100x100 cells this is (201, 1, 499, 299).
        sourceRect = new Rect(cellWidth * 2 + 1, 1, cellWidth * 5 - 1,
          cellHeight * 3 - 1);
        final int hh = viewHeight;
        // The half side is rad * 0.9173333; for a 480x800 view that is about 154.1, giving (85,
        // 245, 394, 554) after truncation.
        destRect = new Rect((int)(width / 2.0f - rad * 0.9173333f),
          (int)(hh / 2.0f - rad * 0.9173333f),
          (int)(width / 2.0f + rad * 0.9173333f),
          (int)(hh / 2.0f + rad * 0.9173333f));
    }

    @Override
    public void updateNames(final int index, final boolean reverse,
      final String[] items) {
        // Rebuilds the same cells as showMessages, so drawing works after either call once setMode
        // has set the cell size.
        rowData = items;
        cellRects[0] = new Rect(0, 0, cellWidth, cellHeight);
        cellRects[1] = new Rect(0, cellHeight * 2, cellWidth, cellHeight * 3);
        cellRects[2] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);
        cellRects[3] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
        cellRects[4] = new Rect(cellWidth, cellHeight, cellWidth * 2,
          cellHeight * 2);
        cellRects[5] = new Rect(cellWidth, cellHeight * 2, cellWidth * 2,
          cellHeight * 3);
        cellRects[6] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2,
          cellHeight * 4);
        cellRects[7] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3,
          cellHeight * 4);
        cellRects[8] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4,
          cellHeight * 4);
        cellRects[9] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5,
          cellHeight * 4);
        // Each record needs at least eight fields; the loop follows items.length, which must not
        // exceed the ten filter slots.
        for (int i = 0; i < items.length; i++) {
            final String[] p = items[i].split(";");
            filters[i] = CompassPaints.filterForSpectralType(p[7]);
        }
        // Icons sit at the left edge, one icon width wide; for viewWidth 480 and index 10, w = 90
        // and top = 30, so the bounds are (0, 89, 90, 148).
        final double top = index * 3.0;
        final int w = viewWidth * 3 / 16;
        eventIcon.setBounds(0, (int)(top + w * 0.66), viewWidth * 6 / 32,
          (int)(top + w * 2 * 0.66));
        eventIconAlt.setBounds(0, (int)(top + w * 0.66), viewWidth * 6 / 32,
          (int)(top + w * 2 * 0.66));
        // Reverse tints both icons with the red filter; otherwise any earlier tint is cleared.
        if (reverse) {
            eventIcon.setColorFilter(paints.redFilter);
            eventIconAlt.setColorFilter(paints.redFilter);
        } else {
            eventIcon.setColorFilter(null);
            eventIconAlt.setColorFilter(null);
        }
    }

    @Override
    public void showItems(final int index, final boolean reverse,
      final String[] items) {
        rowData = items;
        cellRects[0] = new Rect(0, 0, cellWidth, cellHeight);
        cellRects[1] = new Rect(0, cellHeight * 2, cellWidth, cellHeight * 3);
        cellRects[2] = new Rect(0, cellHeight * 3, cellWidth, cellHeight * 4);
        cellRects[3] = new Rect(cellWidth, 0, cellWidth * 2, cellHeight);
        cellRects[4] = new Rect(cellWidth, cellHeight, cellWidth * 2,
          cellHeight * 2);
        cellRects[5] = new Rect(cellWidth, cellHeight * 2, cellWidth * 2,
          cellHeight * 3);
        cellRects[6] = new Rect(cellWidth, cellHeight * 3, cellWidth * 2,
          cellHeight * 4);
        cellRects[7] = new Rect(cellWidth * 2, cellHeight * 3, cellWidth * 3,
          cellHeight * 4);
        cellRects[8] = new Rect(cellWidth * 3, cellHeight * 3, cellWidth * 4,
          cellHeight * 4);
        cellRects[9] = new Rect(cellWidth * 4, cellHeight * 3, cellWidth * 5,
          cellHeight * 4);
        // Unlike updateNames, this always reads exactly ten records, so items must have at least
        // ten.
        for (int i = 0; i < 10; i++) {
            filters[i] = CompassPaints.filterForSpectralType(
              items[i].split(";")[7]);
        }
    }

    @Override
    public String getTitle() {
        return "Closest galaxies";
    }

    @Override
    public void setNames(final String[] items) {
        rowData = items;
    }

    @Override
    public void setSelection(int result) {
        // After this the sheet cannot be drawn; setMode must decode it again. With result 3 the
        // icon bitmaps are recycled too, so that branch needs the icons from mode 3.
        bitmap.recycle();
        if (result == 3) {
            ((BitmapDrawable) eventIcon).getBitmap().recycle();
            ((BitmapDrawable) eventIconAlt).getBitmap().recycle();
        }
    }

    @Override
    public void setConfiguration(final Configuration o) {
    }

    @Override
    public void drawPlanet(final Canvas canvas, boolean reversed,
      final boolean landscape, final int index, final int x,
      final float scaling) {
        // StringBuilder.delete clamps the end to the current length, so a shorter buffer is simply
        // emptied.
        textBuffer.delete(0, 50);
        final String[] a = altitudes;
        final String[] n = names;
        final String[] d = distances;
        final String[] m = magnitudes;
        final CompassPaints p =  paints;
        // When reversed, items below the horizon get no text; otherwise both branches draw the
        // same two lines.
        if (reversed) {
            if (!aboveHorizon[index]) {
                return;
            }
            // Portrait puts the name at x * 3 and the details at x * 4.5; landscape uses 48 *
            // scaling + x and x * 2.5 + 48 * scaling, so x = 20 and scaling 1.5 give 92 and 122.
            if (!landscape) {
                canvas.drawText(n[index], viewWidth / 2, x * 3,
                  p.titleCenterPaint);
                canvas.drawText(TextFormat.concat(textBuffer.append(
                  "(Alt: ").append(a[index]).append("° Dist: ").append(
                  d[index]).append("kLY Mag: "), m[index], ")"), viewWidth / 2,
                  x * 4.5f, p.titleRightPaint);
            } else if (landscape) {
                canvas.drawText(n[index], viewWidth / 2, (int)(48 * scaling)
                  + x, p.titleCenterPaint);
                canvas.drawText(TextFormat.concat(textBuffer.append(
                  "(Alt: ").append(a[index]).append("° Dist: ").append(
                  d[index]).append("kLY Mag: "), m[index],
                  ")"), viewWidth / 2, x * 2.5f + 48 * scaling,
                  p.titleRightPaint);
            }
        } else if (!landscape) {
            canvas.drawText(n[index], viewWidth / 2, x * 3, p.titleCenterPaint);
            canvas.drawText(TextFormat.concat(textBuffer.append(
              "(Alt: ").append(a[index]).append("° Dist: ").append(
              d[index]).append("kLY Mag: "), m[index], ")"), viewWidth / 2,
              x * 4.5f, p.titleRightPaint);
        } else if (landscape) {
            canvas.drawText(n[index], viewWidth / 2, (int)(48 * scaling) + x,
              p.titleCenterPaint);
            canvas.drawText(TextFormat.concat(textBuffer.append(
              "(Alt: ").append(a[index]).append("° Dist: ").append(
              d[index]).append("kLY Mag: "), m[index],
              ")"), viewWidth / 2, x * 2.5f + 48 * scaling,
              p.titleRightPaint);
        }
    }

    @Override
    public void drawSky(final Canvas c, final boolean reversed,
      final int i, final double d, final int scaling) {
        textBuffer.delete(0, 50);
        final String rowDatum = rowData[i];
        final String[] parts = rowDatum.split(";");
        final String name = parts[0];
        final String distance = parts[6];
        // 57.295776 is 180/π, turning radians into degrees: -0.5236 becomes about -30, which wraps
        // to 330.
        final float longitude = Float.valueOf(parts[1]) * 57.295776f;
        float lat = Float.valueOf(parts[2]);
        // Wrapped into 0..360; the formatted line still gets the raw value
        float wrappedLongitude;
        if (longitude < 0) {
            wrappedLongitude = 360.0f + longitude;
        } else {
            wrappedLongitude = longitude;
        }
        final CompassPaints p = this.paints;
        // The two branches differ only in paint: reversed uses the white title paint, otherwise
        // the left label paint.
        if (reversed) {
            textBuffer.append(name);
            // Text starts at x = (int)(scaling * 1.33); rows sit at (i + d + 3.4) and (i + d +
            // 4.0) times scaling, so i = 2, d = 0.5 and scaling 20 give x = 26 and y = 118 and
            // 130.
            c.drawText(textBuffer.toString(), (int)(scaling * 1.33),
              (float)(i + d + 3.4) * scaling,
              p.titleWhitePaint);
            textBuffer.delete(0, 50);
            Utils.appendSubstring(wrappedLongitude, 6,
              Float.toString(wrappedLongitude), 0, textBuffer);
            Utils.appendSubstring(lat, 6, Utils.appendFormatted(textBuffer, "° ",
              longitude, "  ", lat), 0, textBuffer);
            c.drawText(TextFormat.concat(textBuffer, "° Alt  ", distance,
              " kLY"), (int)(scaling * 1.33), (float)(i + d + 4.0) * scaling,
              p.titleWhitePaint);
        } else {
            textBuffer.append(name);
            c.drawText(textBuffer.toString(), (int)(scaling * 1.33),
              (float)(i + d + 3.4) * scaling,
              p.leftLabelPaint);
            textBuffer.delete(0, 50);
            Utils.appendSubstring(wrappedLongitude, 6,
              Float.toString(wrappedLongitude), 0, textBuffer);
            Utils.appendSubstring(lat, 6, Utils.appendFormatted(textBuffer, "° ",
              longitude, "  ", lat), 0, textBuffer);
            c.drawText(TextFormat.concat(textBuffer, "° Alt  ", distance,
              " kLY"), (int)(scaling * 1.33), (float)(i + d + 4.0) * scaling,
              p.leftLabelPaint);
        }
    }

    @Override
    public void drawText(final Canvas cv, final int index, final String[] items) {
        // Rows start at 0.5625 of the view width and step 5.7 pixels per index: width 480 and
        // index 10 give y = 327.
        double p = index * 5.7;
        cv.drawText("Galaxy type:", 0.0f, (int)(viewWidth * 0.5625 + p),
          paints.leftLabelPaint);
        cv.drawText(items[7], viewWidth, (int)(viewWidth * 0.5625 + p),
          paints.leftLabelShadowPaint);
    }
}
