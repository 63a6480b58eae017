/*
 * Draws a compass-screen layer for up to ten galaxy groups, using icons from a sprite sheet cut
 * into a 4x4 grid of tiles and text built from per-group strings. setMode must run before any
 * drawing method, because it decodes the sheet and computes the tile sizes; showMessages,
 * showItems and updateNames then build the source and destination rectangles that later draw calls
 * reuse. setLabelsWithScale fills the parallel altitude, name, distance and magnitude arrays at
 * one index and sets that index's visibility, and drawPlanet reads them back, while drawSky parses
 * raw semicolon-separated records from entries. One static StringBuilder is cleared and reused by
 * the text methods, so that buffer is shared by every instance.
 */
package compass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import app.planet2.Utils;
import app.settings.Configuration;
import app.ui.TextFormat;
import chartapi.SkyRenderer;
import mobile.PlanetFinder.com.R;

/**
 * Renderer for the closest galaxy groups.
 */
public final class GalaxyGroupsLayer implements SkyRenderer
{
   // Our graphics
   public BitmapDrawable eventIconA;
   /**
    * Both event icons are loaded only when setMode receives mode 3; drawHighlights draws this one
    * when night is true and the other one otherwise.
    */
   public BitmapDrawable eventIconB;
   /**
    * Sprite sheet decoded by setMode; setSelection recycles it, after which it cannot be drawn
    * until setMode decodes it again.
    */
   public Bitmap bitmap;
   /**
    * Square centred in the view, built by showMessages; drawLabels scales the dstRect region of
    * the sheet onto it.
    */
   public Rect destRect;
   /**
    * The top-left tile, (0,0)-(tileWidth,tileHeight), rebuilt by showItems, showMessages and
    * updateNames.
    */
   public Rect srcRect;
   /**
    * Covers columns 1 to 3 and rows 0 to 2 of the sheet, inset by one pixel, and is the source
    * region in drawLabels.
    */
   public Rect dstRect;
   /**
    * Tile in column 0, row 1, drawn over the selected entry in drawLabelRects.
    */
   public Rect markerRect;
   // Individual tile sizes
   public int tileWidth;
   /**
    * A quarter of the sheet's width and height with integer division, so a 250-pixel-wide sheet
    * gives 62-pixel tiles.
    */
   public int tileHeight;
   // Draw context
   public final Context context;
   // Renderer properties
   public int viewWidth;
   public int viewHeight;
   // Group information
   public final String[] altitudes = new String[10];
   public final String[] names = new String[10];
   /**
    * Raw per-group records parsed by drawSky; the array is replaced as a whole by setNames,
    * showItems and updateNames.
    */
   public String[] entries = new String[10];
   // Distances
   public final String[] distances = new String[10];
   // Magnitudes
   public final String[] magnitudes = new String[10];
   // Visibility
   public final boolean[] visible = new boolean[10];
   // StringBuilder helper
   public static final StringBuilder sharedBuilder = new StringBuilder(50);
   /** The shared builder under the name the compass screen reads when it builds a drawer. */
   public static final Object LOCK = sharedBuilder;
   // Shared paints
   public final CompassPaints paints;

   /**
    * Only stores references and the view size; nothing is decoded until setMode.
    */
   public GalaxyGroupsLayer(final Context context, final CompassPaints paints, final int width, final int height)
   {
      this.context = context;
      this.paints = paints;
      viewWidth = width;
      viewHeight = height;
   }
   
   @Override
   public void setMode(int mode)
   {
      // Decoded on every call, so calling setMode twice replaces the previous bitmap reference.
      this.bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.galaxygroup);
      tileWidth = bitmap.getWidth() / 4;
      tileHeight = bitmap.getHeight() / 4;
      // The event icons are only loaded in mode 3
      if (mode == 3)
      {
         this.eventIconA = (BitmapDrawable) Utils.createDrawable(context, R.raw.rtsevents, context.getResources().openRawResource(R.raw.rtsevents));
         this.eventIconB = (BitmapDrawable) Utils.createDrawable(context, R.raw.rtseventt, context.getResources().openRawResource(R.raw.rtseventt));
      }
   }

   @Override
   public boolean isReady()
   {
      return false;
   }

   @Override
   public String getTitle()
   {
      return "Closest galaxy groups";
   }
   
   @Override
   public void setSize(int width, int height)
   {
      viewWidth = width;
      viewHeight = height;
   }

   /**
    * Indexes 1 to 9 map to their own names; any other value, including 0, falls through to the
    * default group.
    */
   @Override
   public String getLabel(int selected)
   {
      switch (selected)
      {
         case 1:
            return "M81_Group";
         case 2:
            return "Centaurus_A/M83_Group";
         case 3:
            return "Sculptor_Group";
         case 4:
            return "M94_Group";
         case 5:
            return "NGC_1023_Group";
         case 6:
            return "M101_Group";
         case 7:
            return "NGC_2997_Group";
         case 8:
            return "Canes_II_Group";
         case 9:
            return "M51_Group";
         default:
            return "IC_342/Maffei_Group";
      }
   }

   /**
    * Keeps the given record array and resets the tile source; the selected and left arguments are
    * not read.
    */
   @Override
   public void showItems(int selected, boolean left, String[] names)
   {
      this.entries = names;
      srcRect = new Rect(0, 0, tileWidth, tileHeight);
   }

   /**
    * With a 480x800 view, width is 240, radius is (240 - 72) * 0.9173333 ≈ 154.11 around the
    * centre (240, 400), giving destRect (85, 245, 394, 554).
    */
   @Override
   public void showMessages(float dim, String[] messages)
   {
      int width = viewWidth / 2;
      srcRect = new Rect(0, 0, tileWidth, tileHeight);
      markerRect = new Rect(0, tileHeight, tileWidth, tileHeight * 2);
      // With 64-pixel tiles this is (65, 1, 255, 191).
      dstRect = new Rect(tileWidth + 1, 1, tileWidth * 4 - 1, tileHeight * 3 - 1);
      float x0 = viewWidth / 2f;
      float y0 = viewHeight / 2f;
      float radius = (float)(width - (width * 0.3)) * 0.9173333f;
      this.destRect = new Rect((int)(x0 - radius),
                               (int)(y0 - radius),
                               (int)(x0 + radius),
                               (int)(y0 + radius));
   }

   @Override
   public void setConfiguration(Configuration configuration)
   {
   }

   /**
    * The baseline moves down 5.7 pixels per selected step; for a 480-wide view and selected 2 it
    * is 270 + 11.4, truncated to 281. messages must hold at least eight entries.
    */
   @Override
   public void drawText(Canvas canvas, int selected, String[] messages)
   {
      double im = selected * 5.7;
      canvas.drawText("Constellations:", 0, (int)(viewWidth * 0.5625 + im), paints.titleWhitePaint);
      canvas.drawText(messages[7], viewWidth, (int)(viewWidth * 0.5625 + im), paints.leftLabelShadowPaint);
   }

   @Override
   public void drawLabels(Canvas canvas, int scroll, boolean ever)
   {
      // showMessages must run first so that both rectangles exist.
      canvas.drawBitmap(bitmap, dstRect, destRect, paints.plainPaint);
   }

   @Override
   public void drawRects(Canvas canvas, Rect[] rects, int index, int limiter, boolean flat)
   {
      // Draws the top-left tile into rects[index]; the limiter and flat arguments are not read.
      canvas.drawBitmap(bitmap, srcRect, rects[index], paints.plainPaint);
   }

   @Override
   public void drawLabelRects(Canvas canvas, boolean list, boolean sky, int selected, Rect[] rects, Rect[] markers)
   {
      // rects needs at least ten entries; in list mode only groups marked visible get an icon,
      // otherwise all ten are drawn.
      for (int i = 0; i < 10; i++)
      {
         if (list)
         {
            if (visible[i])
            {
               canvas.drawBitmap(bitmap, srcRect, rects[i], paints.plainPaint);
            }
         }
         else
         {
            canvas.drawBitmap(bitmap, srcRect, rects[i], paints.plainPaint);
         }
      }
      // A selected value of -1 draws no marker; otherwise the marker appears only when sky is
      // false, and in list mode only for a visible group.
      if (selected != -1)
      {
         if (list)
         {
            if ((visible[selected]) && (!sky))
            {
               canvas.drawBitmap(bitmap, markerRect, markers[selected], paints.bluePaint);
            }
         }
         else
         {
            if (!sky)
            {
               canvas.drawBitmap(bitmap, markerRect, markers[selected], paints.bluePaint);
            }
         }
      }
   }

   /**
    * Example with viewWidth 480 and bottom 20: iconHeight is 60 and iconWidth 90, so both icons
    * get bounds (0, 119, 90, 178). A true selected applies the red filter and false clears it.
    */
   @Override
   public void updateNames(int bottom, boolean selected, String[] names)
   {
      this.entries = names;
      srcRect = new Rect(0, 0, tileWidth, tileHeight);
      final int iconHeight = (int)(bottom * 3);
      final int iconWidth = viewWidth * 3 / 16;
      eventIconA.setBounds(0, (int)((iconWidth * 0.66) + iconHeight), viewWidth * 6 / 32, (int)((iconWidth * 2 * 0.66) + iconHeight));
      eventIconB.setBounds(0, (int)((iconWidth * 0.66) + iconHeight), viewWidth * 6 / 32, (int)((iconWidth * 2 * 0.66) + iconHeight));
      if (selected)
      {
         eventIconA.setColorFilter(paints.redFilter);
         eventIconB.setColorFilter(paints.redFilter);
      }
      else
      {
         eventIconA.setColorFilter(null);
         eventIconB.setColorFilter(null);
      }
   }
   /**
    * Draws the group name centred and then an "(Alt: … Dist: …MLY Mag: …)" line. With sky true
    * nothing is drawn unless visible[index] is set; with sky false it is drawn regardless. For
    * offset 20 and factor 1, round puts the lines at 68 and 98, otherwise at 60 and 90.
    */
   @Override
   public void drawPlanet(Canvas canvas, boolean sky, boolean round, int index, int offset, float factor)
   {
      // Clears up to 50 characters left in the shared builder by a previous call so they do not
      // prefix this text.
      sharedBuilder.delete(0, 50);
      final String[] temp_magnitudes = magnitudes;
      final String[] temp_distances = distances;
      final String[] temp_altitudes = altitudes;
      final String[] temp_names = names;
      final CompassPaints curPaints = paints;
      if (sky)
      {
         if (visible[index])
         {
            if (round)
            {
               canvas.drawText(temp_names[index], viewWidth / 2, (int)(48 * factor) + offset, curPaints.titleCenterPaint);
               canvas.drawText(TextFormat.concat(sharedBuilder.append("(Alt: ")
                                                           .append(temp_altitudes[index])
                                                           .append("° Dist: ")
                                                           .append(temp_distances[index])
                                                           .append("MLY Mag: "), 
                                                           temp_magnitudes[index], ")"), viewWidth / 2, offset * 2.5f + 48 * factor, curPaints.titleRightPaint);
            }
            else
            {
               canvas.drawText(temp_names[index], viewWidth / 2, offset * 3, curPaints.titleCenterPaint);
               canvas.drawText(TextFormat.concat(sharedBuilder.append("(Alt: ")
                                                           .append(temp_altitudes[index])
                                                           .append("° Dist: ")
                                                           .append(temp_distances[index])
                                                           .append("MLY Mag: "), 
                                                           temp_magnitudes[index], ")"), viewWidth / 2, offset * 4.5f, curPaints.titleRightPaint);
            }
         }
      }
      else
      {
         if (round)
         {
            canvas.drawText(temp_names[index], viewWidth / 2, (int)(48 * factor) + offset, curPaints.titleCenterPaint);
            canvas.drawText(TextFormat.concat(sharedBuilder.append("(Alt: ")
                                                           .append(temp_altitudes[index])
                                                           .append("° Dist: ")
                                                           .append(temp_distances[index])
                                                           .append("MLY Mag: "), 
                                                           temp_magnitudes[index], ")"), viewWidth / 2, offset * 2.5f + 48 * factor, curPaints.titleRightPaint);
         }
         else
         {
            canvas.drawText(temp_names[index], viewWidth / 2, offset * 3, curPaints.titleCenterPaint);
            canvas.drawText(TextFormat.concat(sharedBuilder.append("(Alt: ")
                                                        .append(temp_altitudes[index])
                                                        .append("° Dist: ")
                                                        .append(temp_distances[index])
                                                        .append("MLY Mag: "), 
                                                        temp_magnitudes[index], ")"), viewWidth / 2, offset * 4.5f, curPaints.titleRightPaint);
         }
      }
   }
   
   @Override
   public void setNames(String[] names)
   {
      this.entries = names;
   }
   
   /**
    * Reads messages[0] as the name, [2] as altitude, [5] as magnitude and [6] as distance; factor
    * is not read.
    */
   @Override
   public void setLabelsWithScale(int index, String[] messages, float factor)
   {
      // Altitude is cut to five characters, e.g. "12.3456" becomes "12.34".
      if (messages[2].length() > 5)
      {
         this.altitudes[index] = messages[2].substring(0, 5);
      }
      else
      {
         this.altitudes[index] = messages[2];
      }
      // Objects below the horizon are marked as not visible
      if (Float.parseFloat(altitudes[index]) > 0)
      {
         this.visible[index] = true;
      }
      else
      {
         this.visible[index] = false;
      }
      this.names[index] = messages[0];
      // Distance and magnitude are cut to four characters only when longer than five, so "3.21234"
      // becomes "3.21" while a five-character "12.34" is kept whole.
      if (messages[6].length() > 5)
      {
         this.distances[index] = messages[6].substring(0,4);
      }
      else
      {
         this.distances[index] = messages[6];
      }
      if (messages[5].length() > 5)
      {
         this.magnitudes[index] = messages[5].substring(0, 4);
      }
      else
      {
         this.magnitudes[index] = messages[5];
      }
   }

   /**
    * Draws the top-left tile into info[pos], then one event icon at the bounds set by updateNames,
    * which requires the mode 3 icons.
    */
   @Override
   public void drawHighlights(Canvas canvas, Rect[] info, Rect[] highlights, int pos, boolean night, boolean off, int width)
   {
      canvas.drawBitmap(bitmap, srcRect, info[pos], paints.plainPaint);
      if (night)
      {
         eventIconB.draw(canvas);
      }
      else
      {
         eventIconA.draw(canvas);
      }
   }
   
   /**
    * Frees the bitmap memory; with selection 3 the event icon bitmaps are freed too.
    */
   @Override
   public void setSelection(int selected)
   {
      bitmap.recycle();
      if (selected == 3)
      {
         eventIconA.getBitmap().recycle();
         eventIconB.getBitmap().recycle();
      }
   }

   @Override
   public void drawOrbits(Canvas canvas, boolean sky, boolean round)
   {
   }

   @Override
   public void drawGrid(Canvas canvas, boolean sky, boolean round)
   {
      // Fills the whole canvas with black.
      canvas.drawRGB(0, 0, 0);
   }

   /**
    * Each record is split on ';': field 0 is the name, field 1 the azimuth in radians (converted
    * to degrees), field 2 the altitude and field 6 the distance. For theight 30, index 2 and
    * offset 0, the name is drawn at x 39, y 162 and the coordinate line at y 180.
    */
   @Override
   public void drawSky(Canvas canvas, boolean sky, int index, double offset, int theight)
   {
      // Reset string builder
      sharedBuilder.delete(0, 50);
      // Extract
      final String[] worldInfo = entries[index].split(";");
      final String objectName = worldInfo[0];
      final String objectDistance = worldInfo[6];
      final float azimuth = Float.valueOf(worldInfo[1]) * (float)(180 / Math.PI);
      final float altitude = Float.valueOf(worldInfo[2]);
      final float finalAzimuth;
      // Negative azimuths are wrapped into 0 to 360, e.g. -0.5 rad gives -28.65° and then 331.35°.
      if (azimuth < 0)
      {
         finalAzimuth = 360 + azimuth;
      }
      else
      {
         finalAzimuth = azimuth;
      }
      final CompassPaints curPaints = paints;
      // sky only chooses the paint, leftLabelPaint or titleWhitePaint; the positions and text are
      // the same in both branches.
      if (sky)
      {
         // Add name
         canvas.drawText(sharedBuilder.append(objectName).toString(), 
                         (int)(theight * 1.33), (float)((index + offset) + 3.4) * theight, curPaints.leftLabelPaint);
         // Add azimuth, altitude line
         sharedBuilder.delete(0, 50);
         // The builder was emptied just above because it still held the name; the Utils helpers
         // then write the azimuth and altitude text into it before it is combined with the
         // distance.
         Utils.appendSubstring(finalAzimuth, 6, Float.toString(finalAzimuth), 0, sharedBuilder);
         Utils.appendSubstring(altitude, 6, Utils.appendFormatted(sharedBuilder, "° ", azimuth, "  ", altitude), 0, sharedBuilder);
         // Add distance
         canvas.drawText(TextFormat.concat(sharedBuilder, "° Alt  ", objectDistance, " MLY"), 
                         (int)(theight * 1.33), (float)((index + offset) + 4) * theight, curPaints.leftLabelPaint);
      }
      else
      {
         // Add name
         canvas.drawText(sharedBuilder.append(objectName).toString(), 
                                      (int)(theight * 1.33), (float)((index + offset) + 3.4) * theight, curPaints.titleWhitePaint);
         // Add azimuth, altitude line
         sharedBuilder.delete(0, 50);
         Utils.appendSubstring(finalAzimuth, 6, Float.toString(finalAzimuth), 0, sharedBuilder);
         Utils.appendSubstring(altitude, 6, Utils.appendFormatted(sharedBuilder, "° ", azimuth, "  ", altitude), 0, sharedBuilder);
         // Add distance
         canvas.drawText(TextFormat.concat(sharedBuilder, "° Alt  ", objectDistance, " MLY"), 
                                      (int)(theight * 1.33), (float)((index + offset) + 4) * theight, curPaints.titleWhitePaint);
      }
   }
}
