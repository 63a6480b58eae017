/*
 * Draws a full-screen compass list view on a Canvas: a date and time line, a coordinate line, up
 * to ten list rows with bars and icons, two divider lines, a heading readout and a footer icon.
 * loadBitmap must run first, because it decodes the sprite bitmap and sets tickWidth and
 * tickHeight. setup then reads those, parses the row values, rebuilds the paint set for day or
 * night, and precomputes row height, rectangles and the divider path. draw uses that state each
 * frame and hands parts of every row to listDrawer. The pressed-state accessors at the end set the
 * selection and highlight fields that draw reads.
 */
package compass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import java.util.Calendar;

import app.common.AppUtils;
import app.settings.Configuration;
import chartapi.SkyRenderer;
import mobile.PlanetFinder.com.R;

public final class CompassTextRenderer {

    /**
     * renderModeLock below refers to this same object, so synchronising on either name excludes
     * holders of the other.
     */
    public static final Object renderLock = new Object();
    /** renderLock under the name that the compass view takes it by. */
    public static final Object renderModeLock = renderLock;

    public SelectionState listState;
    public CompassPaints compassPaints;
    public Context context;
    public SkyRenderer listDrawer;
    public StringBuilder textBuilder;
    /**
     * displayHeading is kept non-negative for the readout, while rawHeading keeps the sign for
     * AppUtils.compassPoint. Both are rewritten on every draw.
     */
    public float displayHeading;
    public float rawHeading;
    public float latitude;
    public float longitude;
    public Calendar time;
    /**
     * When true, the title shows the time field; otherwise it shows the device clock at draw time.
     */
    public boolean textMode;
    public String[] labels;
    /**
     * The third semicolon-separated field of each label, parsed in setup. A positive value gives
     * that row's title paint the blur glow.
     */
    public float[] values;
    public int viewWidth;
    public int viewHeight;
    public int tickWidth;
    public int tickHeight;
    /**
     * Matched against each row to draw its wide right-side bar in the pressed paint. It is set
     * through setRightPressedIndex.
     */
    public int selectionRow;
    public int rowHeight;
    public int rotationDeg;
    /**
     * The row whose left square is drawn in the pressed paint while highlightOn holds.
     */
    public int highlightIndex;
    public boolean highlightOn;
    /**
     * Recomputed per row in draw and passed to listDrawer.drawSky, so it reflects only the row
     * being drawn.
     */
    public boolean selectedHit;
    public boolean nightMode;
    public boolean useHighlightPaint;
    public Bitmap compassBitmap;
    public Path gridPath;
    public Rect bitmapClip;
    public Rect bitmapSrc;
    public Rect bitmapDst;
    public Rect[] itemRects;
    public Rect[] labelRects;

    /**
     * Adds one leading zero to values 0 to 9, e.g. 7 becomes 07 while 12 stays 12, so every date
     * and time field is two digits.
     */
    public static String padTwo(int value) {
        if (value >= 10) {
            return String.valueOf(value);
        }
        return "0" + String.valueOf(value);
    }

    public final void draw(Canvas canvas) {
        StringBuilder builder = textBuilder;
        try {
            canvas.drawRGB(0, 0, 0);
            // The double negation leaves heading equal to rotationDeg. A negative value gets 360
            // added once for display, so -90 shows as 270 while rawHeading stays -90.
            float heading = -(float) -rotationDeg;
            displayHeading = heading;
            rawHeading = heading;
            if (heading < 0.0f) {
                displayHeading = heading + 360;
            }
            // StringBuilder.delete clamps the end to the current length, so this empties the
            // builder as long as it holds at most 50 characters. The longest fixed-format line
            // built here, the coordinates, is about 37 characters.
            builder.delete(0, 50);
            CompassPaints paints = compassPaints;
            if (textMode) {
                builder.append(Integer.toString(time.get(Calendar.YEAR)));
                builder.append("-");
                // Calendar.MONTH counts from 0, hence the +1.
                builder.append(padTwo(time.get(Calendar.MONTH) + 1));
                builder.append("-");
                builder.append(padTwo(time.get(Calendar.DAY_OF_MONTH)));
                builder.append(" ");
                builder.append(padTwo(time.get(Calendar.HOUR_OF_DAY)));
                builder.append(":");
                builder.append(padTwo(time.get(Calendar.MINUTE)));
                builder.append(":");
                builder.append(padTwo(time.get(Calendar.SECOND)));
                canvas.drawText(builder.toString(), viewWidth / 2, rowHeight, paints.titleCenterPaint);
            } else {
                Calendar now = Calendar.getInstance();
                builder.append(Integer.toString(now.get(Calendar.YEAR)));
                builder.append("-");
                builder.append(padTwo(now.get(Calendar.MONTH) + 1));
                builder.append("-");
                builder.append(padTwo(now.get(Calendar.DAY_OF_MONTH)));
                builder.append(" ");
                builder.append(padTwo(now.get(Calendar.HOUR_OF_DAY)));
                builder.append(":");
                builder.append(padTwo(now.get(Calendar.MINUTE)));
                builder.append(":");
                builder.append(padTwo(now.get(Calendar.SECOND)));
                canvas.drawText(builder.toString(), viewWidth / 2, rowHeight, paints.titleCenterPaint);
            }
            builder.delete(0, 50);
            builder.append("Longitude: ");
            // The coordinate text is cut to at most six characters, so -122.4194 shows as -122.4,
            // and shorter strings such as 0.0 are kept whole. Char 176 is the degree sign.
            builder.append(Float.toString(longitude).substring(0, Math.min(Float.toString(longitude).length(), 6)));
            builder.append((char) 176);
            builder.append(", ");
            builder.append("Latitude: ");
            builder.append(Float.toString(latitude).substring(0, Math.min(Float.toString(latitude).length(), 6)));
            builder.append((char) 176);
            canvas.drawText(builder.toString(), viewWidth / 2, rowHeight * 2, paints.titleCenterPaint);
            // Grows by 0.22 per row after that row's rectangles are drawn, so row i's bars use an
            // offset of 0.22 × i. With rowHeight 120, row 2 spans about 665 to 809.
            double yOffset = 0.0;
            // labels must hold at most ten entries, the size of itemRects and labelRects from
            // setup, and values must have the same length.
            for (int i = 0; i < labels.length; i++) {
                // Odd rows always get a background bar on the right side
                if (i == 1 || i == 3 || i == 5 || i == 7 || i == 9) {
                    // On these rows the bar starts at 1.15 row heights. It uses the pressed paint
                    // only when the row is selected and highlightOn holds, and the left square is
                    // drawn only when pressed.
                    if (i == selectionRow) {
                        if (highlightOn) {
                            canvas.drawRect(rowHeight * 1.15f, (float) (rowHeight * (i + yOffset + 3.1)),
                                    viewWidth, (float) (rowHeight * (i + yOffset + 4.3)), paints.bottomRightPaint);
                            selectedHit = true;
                        } else {
                            canvas.drawRect(rowHeight * 1.15f, (float) (rowHeight * (i + yOffset + 3.1)),
                                    viewWidth, (float) (rowHeight * (i + yOffset + 4.3)), paints.bottomCenterPaint);
                            selectedHit = false;
                        }
                    } else {
                        canvas.drawRect(rowHeight * 1.15f, (float) (rowHeight * (i + yOffset + 3.1)),
                                viewWidth, (float) (rowHeight * (i + yOffset + 4.3)), paints.bottomCenterPaint);
                        selectedHit = false;
                    }
                    if (i == highlightIndex) {
                        if (highlightOn) {
                            canvas.drawRect(0, (float) (rowHeight * (i + yOffset + 3.1)),
                                    rowHeight * 1.15f, (float) (rowHeight * (i + yOffset + 4.3)), paints.bottomRightPaint);
                        }
                    }
                } else {
                    // These rows draw a bar, starting at 1.2 row heights, only while selected and
                    // highlighted. The left square is always drawn, except on highlightIndex,
                    // where it appears in the pressed paint only while highlightOn is set.
                    if (i == selectionRow) {
                        if (highlightOn) {
                            canvas.drawRect(rowHeight * 1.2f, (float) (rowHeight * (i + yOffset + 3.1)),
                                    viewWidth, (float) (rowHeight * (i + yOffset + 4.3)), paints.bottomRightPaint);
                            selectedHit = true;
                        } else {
                            selectedHit = false;
                        }
                    } else {
                        selectedHit = false;
                    }
                    if (i == highlightIndex) {
                        if (highlightOn) {
                            canvas.drawRect(0, (float) (rowHeight * (i + yOffset + 3.1)),
                                    rowHeight * 1.15f, (float) (rowHeight * (i + yOffset + 4.3)), paints.bottomRightPaint);
                        }
                    } else {
                        canvas.drawRect(0, (float) (rowHeight * (i + yOffset + 3.1)),
                                rowHeight * 1.15f, (float) (rowHeight * (i + yOffset + 4.3)), paints.bottomCenterPaint);
                    }
                }
                // titleWhitePaint is shared, and its mask and color filter stay as set here after
                // the row, so each row sets both. A positive value gets the blur, anything else
                // gets none, and night mode forces redFilter either way.
                if (values[i] > 0.0f) {
                    paints.titleWhitePaint.setMaskFilter(paints.blurMaskFilter);
                    if (nightMode) {
                        paints.titleWhitePaint.setColorFilter(paints.redFilter);
                    } else {
                        paints.titleWhitePaint.setColorFilter(paints.darkGreenFilter);
                    }
                } else {
                    paints.titleWhitePaint.setMaskFilter(null);
                    if (nightMode) {
                        paints.titleWhitePaint.setColorFilter(paints.redFilter);
                    } else {
                        paints.titleWhitePaint.setColorFilter(paints.grayFilter);
                    }
                }
                listDrawer.drawRects(canvas, itemRects, i, highlightIndex, highlightOn);
                yOffset += 0.22;
                // drawSky receives 0.22 × (i + 1), the same offset setup used for row i's
                // rectangles.
                listDrawer.drawSky(canvas, selectedHit, i, yOffset, rowHeight);
                // Skips the row icon once the bitmap has been recycled, since drawing a recycled
                // bitmap throws. bitmapClip selects the top-left sprite cell.
                if (!compassBitmap.isRecycled()) {
                    canvas.drawBitmap(compassBitmap, bitmapClip, labelRects[i], paints.plainPaint);
                }
            }
            canvas.drawPath(gridPath, paints.titleCenterPaint);
            builder.delete(0, 50);
            // Math.round yields an int that Float.toString widens back to float, so the readout
            // looks like 270.0, followed by the degree sign and the compass point of the signed
            // rawHeading.
            canvas.drawText(builder.append(Float.toString(Math.round(displayHeading))).append((char) 176).append(" ")
                    .append(AppUtils.compassPoint(rawHeading)).toString(), viewWidth / 2, viewHeight - 5, paints.titleCenterPaint);
            // The footer icon uses greenPaint while useHighlightPaint is set and plainPaint
            // otherwise; both carry redFilter in night mode.
            if (useHighlightPaint) {
                canvas.drawBitmap(compassBitmap, bitmapSrc, bitmapDst, paints.greenPaint);
            } else {
                canvas.drawBitmap(compassBitmap, bitmapSrc, bitmapDst, paints.plainPaint);
            }
        } catch (Exception e) {
            // Any exception ends the frame at that point and is only logged, leaving whatever was
            // already drawn on the canvas.
            Log.i("CompassTextListRenderer", "Exception happened in draw, error is: " + e.getMessage());
        }
    }

    /**
     * loadBitmap must already have set tickWidth and tickHeight, which the clip rectangles here
     * read. Each label needs at least three semicolon-separated fields with a numeric third field,
     * or parsing throws out of this method.
     */
    public final void setup(int width, int height, String[] data, Configuration config) {
        viewHeight = height;
        viewWidth = width;
        labels = data;
        float[] parsed = new float[data.length];
        for (int i = 0; i < data.length; i++) {
            String line = data[i];
            String[] parts = line.split(";");
            parsed[i] = Float.parseFloat(parts[2]);
        }
        values = parsed;
        // nightMode follows config.compassEnabled and picks which paint set to rebuild. draw reads
        // the paints from compassPaints every frame, so it picks up the newly assigned objects.
        nightMode = config.compassEnabled;
        if (nightMode) {
            compassPaints.initDarkPaints();
        } else {
            compassPaints.initLightPaints();
        }
        // Integer arithmetic, e.g. height 2000 with 10 labels gives (2000 - 200) / 15 = 120.
        rowHeight = (viewHeight - (viewHeight / 10)) / (data.length + 5);
        labelRects = new Rect[10];
        // The sprite is treated as a grid of 8 columns by 4 rows. bitmapClip is the first cell and
        // bitmapSrc the one below it, each inset by one pixel.
        bitmapClip = new Rect(1, 1, tickWidth - 1, tickHeight - 1);
        bitmapSrc = new Rect(1, tickHeight + 1, tickWidth - 1, (tickHeight * 2) - 1);
        // A square in the bottom-left corner, 7% of the height on each side, e.g. (0, 1860, 140,
        // 2000) for height 2000.
        bitmapDst = new Rect(0, (int) (viewHeight * 0.93f), (int) (viewHeight * 0.07f), viewHeight);
        itemRects = new Rect[10];
        listDrawer.showItems(rowHeight, nightMode, labels);

        double offset = 0.0;
        // Ten rects are built whatever the label count. The offset is advanced before use, so row
        // i gets 0.22 × (i + 1). With rowHeight 120, itemRects[0] spans y 386 to 506 and
        // labelRects[0] spans y 367 to 515.
        for (int i = 0; i < 10; i++) {
            offset += 0.22f;
            itemRects[i] = new Rect(0, (int) (rowHeight * (i + offset + 3.0)),
                    rowHeight, (int) (rowHeight * (i + offset + 4.0)));
            labelRects[i] = new Rect(viewWidth - rowHeight,
                    (int) (rowHeight * (i + offset + 2.8) + 5.0),
                    (int) (viewWidth + rowHeight * 0.2), (int) (rowHeight * (i + offset + 4.2) - 15.0));
        }

        // Two horizontal dividers across the full width at 2.5 and 15.5 row heights, e.g. y 300
        // and 1860 with rowHeight 120.
        gridPath = new Path();
        gridPath.moveTo(0.0f, (float) (rowHeight * 2.5));
        gridPath.lineTo(viewWidth, (float) (rowHeight * 2.5));
        gridPath.moveTo(0.0f, (float) (rowHeight * 15.5));
        gridPath.lineTo(viewWidth, (float) (rowHeight * 15.5));
    }

    /**
     * Must run before setup. The tick sizes are integer divisions of the bitmap into 8 columns and
     * 4 rows.
     */
    public final void loadBitmap() {
        listDrawer.setMode(2);
        compassBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.compgui);
        tickHeight = compassBitmap.getHeight() / 4;
        tickWidth = compassBitmap.getWidth() / 8;
    }

    // The press state of the list under the names that the touch handler uses.
    public boolean getFooterPressed() { return useHighlightPaint; }
    public void setFooterPressed(boolean pressed) { useHighlightPaint = pressed; }
    public int getLeftPressedIndex() { return highlightIndex; }
    public void setLeftPressedIndex(int index) { highlightIndex = index; }
    public int getRightPressedIndex() { return selectionRow; }
    public void setRightPressedIndex(int index) { selectionRow = index; }
    public boolean getDragging() { return highlightOn; }
    public void setDragging(boolean dragging) { highlightOn = dragging; }
}
