/*
 * Draws the supercluster layer of the sky chart from a 5x4 sprite sheet plus rows of name,
 * altitude and distance text. setMode decodes the sheet, and in mode 3 also the two arrow
 * drawables. showItems or updateNames then cuts ten source tiles from the sheet and picks a colour
 * filter for each entry from field 6 of its semicolon-separated record. The draw callbacks blit
 * those tiles and print text from parallel ten-slot arrays filled by setLabelsWithScale. setMode
 * must run first, because every tile rectangle derives from tileWidth and tileHeight, which stay
 * zero until then.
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

import app.planet2.Utils;
import app.settings.Configuration;
import app.ui.TextFormat;
import chartapi.SkyRenderer;
import mobile.PlanetFinder.com.R;

public final class SuperclusterLayer implements SkyRenderer {

  public final Context context;
  public final CompassPaints settings;
  /**
   * Static, so every instance shares it. Each text method clears it with delete(0, 50), which only
   * empties it fully while it holds at most 50 characters.
   */
  public static final StringBuilder textBuilder = new StringBuilder(50);
  /** The shared builder under the name the compass screen reads when it builds a drawer. */
  public static final Object LOCK = textBuilder;

  /**
   * Raw records split on ';'. Field 0 is the name, 1 is the azimuth, 2 is the altitude and 6 is an
   * integer distance. Until a setter runs, all ten slots are null.
   */
  public String[] entries = new String[10];
  // Source tiles of the 5x4 supercluster sprite sheet
  public Rect[] tileRects;

  /**
   * Set by setMode as the sheet's width / 5 and height / 4 (integer division). For example, a
   * 1000x800 sheet gives 200x200 tiles.
   */
  public int tileWidth;
  public int tileHeight;
  public int width;
  public int height;

  public Bitmap bitmap;
  public Rect destRect;
  public Rect sourceRect;
  public Rect highlightRect;
  /**
   * When true, the per-entry filters are not applied, so plainPaintAlt keeps whatever filter it
   * already has, such as redFilter from setConfiguration.
   */
  public boolean highlighted = false;
  public BitmapDrawable leftArrow;
  public BitmapDrawable rightArrow;
  /**
   * Slots 0 to 9 of these parallel arrays describe the same entry. setLabelsWithScale fills them
   * one slot at a time.
   */
  public final String[] altitudes = new String[10];
  public final String[] names = new String[10];
  public final String[] distances = new String[10];
  public final String[] extras = new String[10];
  public final boolean[] visible = new boolean[10];
  public final LightingColorFilter[] filters = new LightingColorFilter[10];
  /**
   * LightingColorFilter multiplies RGB by Color.RED and adds 0, so green and blue drop to zero and
   * only the red channel remains.
   */
  public final LightingColorFilter redFilter = new LightingColorFilter(Color.RED, 0);

  public SuperclusterLayer(Context context, CompassPaints settings, int width, int height) {
    this.context = context;
    this.settings = settings;
    this.width = width;
    this.height = height;
  }

  @Override public void drawLabels(Canvas canvas, int save, boolean isScreenRotated) {
    canvas.drawBitmap(bitmap, sourceRect, destRect, settings.plainPaint);
  }

  @Override public void showMessages(float multiplier, String[] messages) {
    // Gives 70% of half the width, with width / 2 done as integer division. For example, a width
    // of 1001 gives 500 * 0.7 = 350.
    final float size = (float) (width / 2 - 0.3 * (width / 2));
    tileRects = new Rect[10];
    // Tiles come from the sheet in a fixed order: column 0 rows 0, 2 and 3, then column 1 rows 0
    // to 3, then row 3 columns 2 to 4. For example, with 100x80 tiles, tile 7 is (200, 240, 300,
    // 320).
    tileRects[0] = new Rect(0, 0, (tileWidth), (tileHeight));
    tileRects[1] = new Rect(0, (tileHeight * 2), (tileWidth), (tileHeight * 3));
    tileRects[2] = new Rect(0, (tileHeight * 3), (tileWidth), (tileHeight * 4));
    tileRects[3] = new Rect(tileWidth, 0, (tileWidth * 2), (tileHeight));
    tileRects[4] = new Rect(tileWidth, tileHeight, (tileWidth * 2), (tileHeight * 2));
    tileRects[5] = new Rect(tileWidth, (tileHeight * 2), (tileWidth * 2), (tileHeight * 3));
    tileRects[6] = new Rect(tileWidth, (tileHeight * 3), (tileWidth * 2), (tileHeight * 4));
    tileRects[7] = new Rect((tileWidth * 2), (tileHeight * 3), (tileWidth * 3), (tileHeight * 4));
    tileRects[8] = new Rect((tileWidth * 3), (tileHeight * 3), (tileWidth * 4), (tileHeight * 4));
    tileRects[9] = new Rect((tileWidth * 4), (tileHeight * 3), (tileWidth * 5), (tileHeight * 4));
    // Column 0, row 1 is kept out of the tile list and used as the selection overlay in
    // drawLabelRects.
    highlightRect = new Rect(0, tileHeight, tileWidth, (tileHeight * 2));
    // Covers columns 2 to 4 and rows 0 to 2, inset by 1 px on every side. For example, 100x80
    // tiles give (201, 1, 499, 239).
    sourceRect = new Rect((2 * tileWidth) + 1, 1, (5 * tileWidth) - 1,
        (3 * tileHeight) - 1);
    // A square centred on the view with half-side size * 0.9173333. For example, width 1000 and
    // height 1600 give size 350, a half-side of about 321.07, and the rect (178, 478, 821, 1121).
    destRect =
        new Rect((int) ((width / 2.0f) - (size * 0.9173333F)), (int) ((height / 2.0f) - (size * 0.9173333F)), (int) ((width / 2.0f) +
            (size * 0.9173333F)), (int) ((height / 2.0f) + (size * 0.9173333F)));
  }

  @Override public void updateNames(int save, boolean state, String[] names) {
    entries = names;
    highlighted = state;
    tileRects = new Rect[10];
    tileRects[0] = new Rect(0, 0, (tileWidth), (tileHeight));
    tileRects[1] = new Rect(0, (tileHeight * 2), (tileWidth), (tileHeight * 3));
    tileRects[2] = new Rect(0, (tileHeight * 3), (tileWidth), (tileHeight * 4));
    tileRects[3] = new Rect(tileWidth, 0, (tileWidth * 2), (tileHeight));
    tileRects[4] = new Rect(tileWidth, tileHeight, (tileWidth * 2), (tileHeight * 2));
    tileRects[5] = new Rect(tileWidth, (tileHeight * 2), (tileWidth * 2), (tileHeight * 3));
    tileRects[6] = new Rect(tileWidth, (tileHeight * 3), (tileWidth * 2), (tileHeight * 4));
    tileRects[7] = new Rect((tileWidth * 2), (tileHeight * 3), (tileWidth * 3), (tileHeight * 4));
    tileRects[8] = new Rect((tileWidth * 3), (tileHeight * 3), (tileWidth * 4), (tileHeight * 4));
    tileRects[9] = new Rect((tileWidth * 4), (tileHeight * 3), (tileWidth * 5), (tileHeight * 4));
    // Every record needs an integer in field 6, or parsing throws. Looping over names.length means
    // more than ten names would overrun the ten-slot filters array.
    for (int i = 0; i < names.length; i++) {
      filters[i] = CompassPaints.filterForRange(Integer.parseInt(names[i].split(";")[6]));
    }
    // Both arrows get the same bounds. For example, width 1024 and save 10 give width * 3 / 16 =
    // 192, so top = 30 + 126.72 → 156, bottom = 30 + 253.44 → 283, and right = 192. The arrows
    // exist only after setMode(3).
    leftArrow.setBounds(0, (int) (save * 3 + 0.66 * ((width * 3) / 16)), (width * 6) / 32, (int) (save * 3 + ((width * 3) / 16) * 2 * 0.66)

    );
    rightArrow.setBounds(0, (int) (save * 3 + 0.66 * ((width * 3) / 16)), (width * 6) / 32, (int) (save * 3 + ((width * 3) / 16) * 2 * 0.66)

    );
    // A true state tints both arrows with the shared red filter, and false removes any tint.
    if (state) {
      leftArrow.setColorFilter(settings.redFilter);
      rightArrow.setColorFilter(settings.redFilter);
    } else {
      leftArrow.setColorFilter(null);
      rightArrow.setColorFilter(null);
    }
  }

  @Override public boolean isReady() {
    return false;
  }

  @Override public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /**
   * Here names is one record already split, and save is its slot index.
   */
  @Override public void setLabelsWithScale(int save, String[] names, float multiplier) {
    filters[save] = CompassPaints.filterForRange(Integer.parseInt(names[6]));
    // Keeps at most five characters, and the truncated text must still parse as a float. For
    // example, "-3.2145" becomes "-3.21", which leaves the slot invisible because it is not above
    // 0.
    altitudes[save] = (names[2].length() > 5) ? names[2].substring(0, 5) : names[2];
    visible[save] = (Float.parseFloat(altitudes[save]) > 0) ? true : false;
    this.names[save] = names[0];
    // A value longer than five characters is cut to four, while one of exactly five is kept. For
    // example, "12.3456" becomes "12.3".
    distances[save] = (names[6].length() > 5) ? names[6].substring(0, 4) : names[6];
    extras[save] = (names[5].length() > 5) ? names[5].substring(0, 4) : names[5];
  }

  @Override public void drawPlanet(Canvas canvas, boolean showFillerText, boolean isWorker, int save, int save1, float multiplier) {
    textBuilder.delete(0, 50);
    // With showFillerText set, text is drawn only for a slot whose altitude is above zero.
    // Otherwise it is drawn for every slot.
    if (showFillerText) {
      if (visible[save]) {
        // The worker layout offsets from 48 * multiplier. For example, multiplier 2 and save1 20
        // put the name at 96 + 20 = 116 and the detail line at 146. The other layout uses 3 *
        // save1 and 4.5 * save1.
        if (isWorker) {
          canvas.drawText(names[save], (width / 2), (int) (48 * multiplier) + save1, settings.titleCenterPaint);
          // The builder holds "(Alt: <altitude>° Dist: " (0x00B0 is the degree sign) before
          // TextFormat.concat adds the distance, "MLY" and ")".
          canvas.drawText(
              TextFormat.concat(textBuilder.append("(Alt: ").append(altitudes[save]).append((char) 0x00B0).append(" Dist: "), distances[save],
                  "MLY", ")"), (width / 2), 48 * multiplier + save1 * 2.5F, settings.titleRightPaint);
        } else {
          canvas.drawText(names[save], (width / 2), save1 * 3, settings.titleCenterPaint);
          canvas.drawText(
              TextFormat.concat(textBuilder.append("(Alt: ").append(altitudes[save]).append((char) 0x00B0).append(" Dist: "), distances[save],
                  "MLY", ")"), (width / 2), save1 * 4.5F, settings.titleRightPaint);
        }
      }
    } else {
      if (isWorker) {
        canvas.drawText(names[save], (width / 2), (int) (48 * multiplier) + save1, settings.titleCenterPaint);
        canvas.drawText(
            TextFormat.concat(textBuilder.append("(Alt: ").append(altitudes[save]).append((char) 0x00B0).append(" Dist: "), distances[save],
                "MLY", ")"), (width / 2), 48 * multiplier + save1 * 2.5F, settings.titleRightPaint);
      } else {
        canvas.drawText(names[save], (width / 2), save1 * 3, settings.titleCenterPaint);
        canvas.drawText(
            TextFormat.concat(textBuilder.append("(Alt: ").append(altitudes[save]).append((char) 0x00B0).append(" Dist: "), distances[save],
                "MLY", ")"), (width / 2), save1 * 4.5F, settings.titleRightPaint);
      }
    }
  }

  @Override public void setNames(String[] names) {
    this.entries = names;
  }

  @Override public void setSelection(int save) {
    // Frees the sheet, plus the arrows in mode 3 to match what setMode(3) loaded. Drawing a
    // recycled bitmap throws, so setMode must run again before the next draw.
    bitmap.recycle();
    if (save == 3) {
      leftArrow.getBitmap().recycle();
      rightArrow.getBitmap().recycle();
    }
  }

  @Override public void drawRects(Canvas canvas, Rect[] rects, int save, int save1, boolean isWorker) {
    // When highlighted, the filter left on the shared paint, red or the last entry's, tints this
    // tile.
    if (!highlighted) {
      settings.plainPaintAlt.setColorFilter(filters[save]);
    }
    canvas.drawBitmap(bitmap, tileRects[save], rects[save], settings.plainPaintAlt);
  }

  @Override public void drawOrbits(Canvas canvas, boolean save, boolean isWorker) {
  }

  @Override public void drawGrid(Canvas canvas, boolean save, boolean isWorker) {
    // Clears the whole canvas to opaque black.
    canvas.drawRGB(0, 0, 0);
  }

  @Override public void drawHighlights(Canvas canvas, Rect[] rects, Rect[] rects1, int save, boolean isWorker, boolean isWorkerAlso, int save1) {
    if (!highlighted) {
      settings.plainPaintAlt.setColorFilter(filters[save]);
    }
    canvas.drawBitmap(bitmap, tileRects[save], rects[save], settings.plainPaintAlt);
    // Only one arrow is drawn: the right one in worker mode, the left one otherwise.
    if (isWorker) {
      rightArrow.draw(canvas);
    } else {
      leftArrow.draw(canvas);
    }
  }

  @Override public void drawSky(Canvas canvas, boolean worker, int save, double x, int save1) {
    textBuilder.delete(0, 50);
    String[] names = entries[save].split(";");
    String name = names[0];
    String dist = names[6];
    // Azimuth is stored in radians
    float azi = Float.valueOf(names[1]) * 57.295776F;
    float alt = Float.valueOf(names[2]);
    // Adds a single 360 to fold a negative angle into 0 to 360. For example, -90 becomes 270.
    float aziPositive = azi < 0 ? (360 + azi) : azi;
    // The two branches differ only in paint. For example, save 2, x 0.5 and save1 20 place text at
    // x = 26, with the name at y = 5.9 * 20 = 118 and the coordinates at y = 6.5 * 20 = 130.
    if (!worker) {
      canvas.drawText(
          textBuilder.append(name).toString(),
          (int) (1.33 * save1),
          (float) (save + x + 3.4) * save1, settings.titleWhitePaint);
      // Clears the name so the same builder can hold the azimuth and altitude line.
      textBuilder.delete(0, 50);
      Utils.appendSubstring(aziPositive, 6, Float.toString(aziPositive), 0, textBuilder);
      Utils.appendSubstring(alt, 6,
          Utils.appendFormatted(textBuilder, (char) 0x00B0 + " ", azi, "  ", alt), 0, textBuilder);

      canvas.drawText(
          TextFormat.concat(textBuilder, (char) 0x00B0 + " Alt  ", dist, " MLY"),
          (int) (1.33 * save1),
          save1 * (float) (save + x + 4.0), settings.titleWhitePaint);
    } else {
      canvas.drawText(
          textBuilder.append(name).toString(),
          (int) (1.33 * save1),
          (float) (save + x + 3.4) * save1, settings.leftLabelPaint);
      textBuilder.delete(0, 50);
      Utils.appendSubstring(aziPositive, 6, Float.toString(aziPositive), 0, textBuilder);
      Utils.appendSubstring(alt, 6,
          Utils.appendFormatted(textBuilder, (char) 0x00B0 + " ", azi, "  ", alt), 0, textBuilder);

      canvas.drawText(
          TextFormat.concat(textBuilder, (char) 0x00B0 + " Alt  ", dist, " MLY"),
          (int) (1.33 * save1),
          save1 * (float) (save + x + 4.0), settings.leftLabelPaint);
    }
  }

  @Override public String getLabel(int save) {
    String title = "";
    // Index 0 and any index outside 1 to 9 fall to the default title. Indices 5 and 8 return the
    // same string.
    switch (save) {
      case 1:
        title = "Perseus-Pisces_Supercluster";
        break;
      case 2:
        title = "Pavo-Indus_Supercluster";
        break;
      case 3:
        title = "Coma_Supercluster";
        break;
      case 4:
        title = "Phoenix_Supercluster";
        break;
      case 5:
        title = "Hercules_Superclusters";
        break;
      case 6:
        title = "Leo_Superclusters";
        break;
      case 7:
        title = "Shapley_Supercluster";
        break;
      case 8:
        title = "Hercules_Superclusters";
        break;
      case 9:
        title = "Col_Supercluster";
        break;
      default:
        title = "Hydra-Centaurus_Supercluster";
        break;
    }
    return title;
  }

  @Override public void setMode(int save) {
    // Decodes a fresh bitmap on every call.
    bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.superclusters);
    tileHeight = bitmap.getHeight() / 4;
    tileWidth = bitmap.getWidth() / 5;
    // Only mode 3 loads the arrows. Other modes leave them as they were, yet updateNames and
    // drawHighlights dereference them.
    if (save == 3) {
      leftArrow =
          (BitmapDrawable) Utils.createDrawable(context, R.raw.rtsevents, context.getResources().openRawResource(R.raw.rtsevents));
      rightArrow =
          (BitmapDrawable) Utils.createDrawable(context, R.raw.rtseventt, context.getResources().openRawResource(R.raw.rtseventt));
    }
  }

  @Override public String getTitle() {
    return "Closest superclusters";
  }

  @Override public void setConfiguration(Configuration config) {
    // Setting highlighted keeps later tile draws from replacing this red filter. When the flag is
    // off, the paint keeps red until a draw applies an entry filter.
    if (config.compassEnabled) {
      settings.plainPaintAlt.setColorFilter(redFilter);
    }
    highlighted = config.compassEnabled;
  }

  @Override public void showItems(int save, boolean state, String[] names) {
    entries = names;
    highlighted = state;
    tileRects = new Rect[10];
    tileRects[0] = new Rect(0, 0, (tileWidth), (tileHeight));
    tileRects[1] = new Rect(0, (tileHeight * 2), (tileWidth), (tileHeight * 3));
    tileRects[2] = new Rect(0, (tileHeight * 3), (tileWidth), (tileHeight * 4));
    tileRects[3] = new Rect(tileWidth, 0, (tileWidth * 2), (tileHeight));
    tileRects[4] = new Rect(tileWidth, tileHeight, (tileWidth * 2), (tileHeight * 2));
    tileRects[5] = new Rect(tileWidth, (tileHeight * 2), (tileWidth * 2), (tileHeight * 3));
    tileRects[6] = new Rect(tileWidth, (tileHeight * 3), (tileWidth * 2), (tileHeight * 4));
    tileRects[7] = new Rect((tileWidth * 2), (tileHeight * 3), (tileWidth * 3), (tileHeight * 4));
    tileRects[8] = new Rect((tileWidth * 3), (tileHeight * 3), (tileWidth * 4), (tileHeight * 4));
    tileRects[9] = new Rect((tileWidth * 4), (tileHeight * 3), (tileWidth * 5), (tileHeight * 4));
    // Unlike updateNames, this always reads exactly ten records, so names must hold at least ten,
    // each with an integer in field 6. It does not touch the arrows.
    for (int i = 0; i < 10; i++) {
      filters[i] = CompassPaints.filterForRange(Integer.parseInt(names[i].split(";")[6]));
    }
  }

  @Override public void drawLabelRects(Canvas canvas, boolean isWorker, boolean isCompassEnabled, int save, Rect[] items, Rect[] rects) {

    for (int i = 0; i < 10; i++) {
      final LightingColorFilter[] colorFilters = this.filters;
      // Worker mode skips slots whose altitude is not above zero, while the other mode draws all
      // ten tiles.
      if (isWorker) {
        if (visible[i]) {
          if (!highlighted) {
            settings.plainPaintAlt.setColorFilter(colorFilters[i]);
          }
          canvas.drawBitmap(bitmap, tileRects[i], items[i], settings.plainPaintAlt);
        }
      } else {
        if (!highlighted) {
          settings.plainPaintAlt.setColorFilter(colorFilters[i]);
        }
        canvas.drawBitmap(bitmap, tileRects[i], items[i], settings.plainPaintAlt);
      }
    }
    // A save of -1 means nothing is selected. Otherwise the overlay tile is drawn with bluePaint
    // over rects[save], unless compass mode is on.
    if (save != -1) {
      if (isWorker) {
        if (visible[save]) {
          if (!isCompassEnabled) {
            canvas.drawBitmap(bitmap, highlightRect, rects[save], settings.bluePaint);
          }
        }
      } else {
        if (!isCompassEnabled) {
          canvas.drawBitmap(bitmap, (highlightRect), rects[save], settings.bluePaint);
        }
      }
    }
  }

  @Override public void drawText(Canvas canvas, int save, String[] names) {
    // For example, width 1024 and save 10 give y = 576 + 57 = 633. The label starts at x = 0,
    // while names[7] is anchored at x = width, with its alignment left to leftLabelShadowPaint.
    canvas.drawText("Constellations:", 0, (int) (width * 0.5625 + save * 5.7), settings.titleWhitePaint);
    canvas.drawText(names[7], width, (int) (width * 0.5625 + save * 5.7), settings.leftLabelShadowPaint);
  }
}
