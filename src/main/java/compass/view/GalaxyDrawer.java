/*
 * Draws the "Brightest galaxies" list for the compass screen: ten items, each shown as a thumbnail
 * cut from one sprite sheet laid out in a grid of 5 columns by 4 rows, with text rows for name,
 * altitude, distance and magnitude. Calls must come in order. setMode decodes the sheet and sets
 * the cell size, then showItems, updateNames or showMessages build the source rectangles from that
 * size, and only then can the draw methods run. setSelection recycles the bitmaps, so nothing may
 * draw after it. The type table and text buffer are static and shared by every instance.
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

public final class GalaxyDrawer implements SkyRenderer {
   /**
    * Maps each list item 0 to 9 to a slot of cellRects, for example item 2 to slot 5. It is static
    * and each constructor refills it.
    */
   public static final int[] galaxyTypeIndex = new int[10];
   /**
    * Scratch buffer shared by drawPlanet and drawSky across all instances. Each of them clears it
    * with delete(0, 50) before appending.
    */
   public static final StringBuilder sharedText = new StringBuilder(50);
   /** The shared builder under the name the compass screen reads when it builds a drawer. */
   public static final Object LOCK = sharedText;
   public Bitmap bitmap;
   /**
    * Source rectangles in the sprite sheet. Slot n covers column*cellWidth to (column+1)*cellWidth
    * and row*cellHeight to (row+1)*cellHeight, so slot 5 is column 1, row 2.
    */
   public final Rect[] cellRects = new Rect[10];
   /**
    * Cell size, set by setMode as the sheet width divided by 5 and the height divided by 4.
    */
   public int cellWidth;
   public int cellHeight;
   public final Context context;
   public int height;
   /**
    * Semicolon-separated rows, one per item, read by drawSky.
    */
   public String[] infoLines = new String[10];
   /**
    * Per-item altitude, label, distance and magnitude strings, all filled by setLabelsWithScale.
    */
   public final String[] altitudes = new String[10];
   public final String[] labels = new String[10];
   public final String[] distances = new String[10];
   public final String[] magnitudes = new String[10];
   /**
    * Set only by showMessages, and drawLabels needs them.
    */
   public Rect sourceRect;
   public Rect destRect;
   /**
    * The cell at column 0, row 1, drawn with the blue paint as the selection marker. Only
    * showMessages sets it.
    */
   public Rect trimRect;
   /**
    * Loaded only when setMode gets mode 3. updateNames and drawHighlights use them, so those need
    * that mode.
    */
   public BitmapDrawable rtsEventsDrawable;
   public BitmapDrawable rtsEventtDrawable;
   /**
    * True only when the item's parsed altitude is strictly above zero.
    */
   public final boolean[] visible = new boolean[10];
   public int width;
   public final CompassPaints paints;

   public GalaxyDrawer(Context context, CompassPaints paints, int width, int height) {
      this.context = context;
      this.paints = paints;
      this.width = width;
      this.height = height;
      galaxyTypeIndex[0] = 1;
      galaxyTypeIndex[1] = 1;
      galaxyTypeIndex[2] = 5;
      galaxyTypeIndex[3] = 6;
      galaxyTypeIndex[4] = 3;
      galaxyTypeIndex[5] = 6;
      galaxyTypeIndex[6] = 4;
      galaxyTypeIndex[7] = 2;
      galaxyTypeIndex[8] = 1;
      galaxyTypeIndex[9] = 2;
   }

   @Override
   public void drawLabels(Canvas canvas, int index, boolean highlighted) {
      canvas.drawBitmap(this.bitmap, this.sourceRect, this.destRect, this.paints.plainPaint);
   }

   @Override
   public void showMessages(float scale, String[] values) {
      // The image radius is 70% of half the width, scaled by 0.9173333. With width 1000: halfWidth
      // is 500, radius 350 and imageRadius about 321.07, so destRect runs from 178 to 821 on each
      // axis around the centre.
      double halfWidth = (double)(this.width / 2);
      float radius = (float)(halfWidth - 0.3D * halfWidth);
      this.cellRects[0] = new Rect(0, 0, this.cellWidth, this.cellHeight);
      Rect[] rects = this.cellRects;
      rects[1] = new Rect(0, this.cellHeight * 2, this.cellWidth, this.cellHeight * 3);
      this.cellRects[2] = new Rect(0, this.cellHeight * 3, this.cellWidth, this.cellHeight * 4);
      this.cellRects[3] = new Rect(this.cellWidth, 0, this.cellWidth * 2, this.cellHeight);
      this.cellRects[4] = new Rect(this.cellWidth, this.cellHeight, this.cellWidth * 2, this.cellHeight * 2);
      this.cellRects[5] = new Rect(this.cellWidth, this.cellHeight * 2, this.cellWidth * 2, this.cellHeight * 3);
      this.cellRects[6] = new Rect(this.cellWidth, this.cellHeight * 3, this.cellWidth * 2, this.cellHeight * 4);
      this.cellRects[7] = new Rect(this.cellWidth * 2, this.cellHeight * 3, this.cellWidth * 3, this.cellHeight * 4);
      this.cellRects[8] = new Rect(this.cellWidth * 3, this.cellHeight * 3, this.cellWidth * 4, this.cellHeight * 4);
      this.cellRects[9] = new Rect(this.cellWidth * 4, this.cellHeight * 3, this.cellWidth * 5, this.cellHeight * 4);
      this.trimRect = new Rect(0, this.cellHeight, this.cellWidth, this.cellHeight * 2);
      // Covers columns 2 to 4 and rows 0 to 2, inset by one pixel on every side. drawLabels scales
      // it into the centred destRect.
      this.sourceRect = new Rect(this.cellWidth * 2 + 1, 1, this.cellWidth * 5 - 1, this.cellHeight * 3 - 1);
      float imageRadius = radius * 0.9173333F;
      Rect dest = new Rect((int)((float)this.width / 2.0F - imageRadius), (int)((float)this.height / 2.0F - imageRadius), (int)((float)this.width / 2.0F + imageRadius), (int)((float)this.height / 2.0F + imageRadius));
      this.destRect = dest;
   }

   @Override
   public void updateNames(int offset, boolean nightMode, String[] names) {
      int viewWidth = this.width;
      this.infoLines = names;
      this.cellRects[0] = new Rect(0, 0, this.cellWidth, this.cellHeight);
      Rect[] rects = this.cellRects;
      rects[1] = new Rect(0, this.cellHeight * 2, this.cellWidth, this.cellHeight * 3);
      this.cellRects[2] = new Rect(0, this.cellHeight * 3, this.cellWidth, this.cellHeight * 4);
      this.cellRects[3] = new Rect(this.cellWidth, 0, this.cellWidth * 2, this.cellHeight);
      this.cellRects[4] = new Rect(this.cellWidth, this.cellHeight, this.cellWidth * 2, this.cellHeight * 2);
      this.cellRects[5] = new Rect(this.cellWidth, this.cellHeight * 2, this.cellWidth * 2, this.cellHeight * 3);
      this.cellRects[6] = new Rect(this.cellWidth, this.cellHeight * 3, this.cellWidth * 2, this.cellHeight * 4);
      this.cellRects[7] = new Rect(this.cellWidth * 2, this.cellHeight * 3, this.cellWidth * 3, this.cellHeight * 4);
      this.cellRects[8] = new Rect(this.cellWidth * 3, this.cellHeight * 3, this.cellWidth * 4, this.cellHeight * 4);
      this.cellRects[9] = new Rect(this.cellWidth * 4, this.cellHeight * 3, this.cellWidth * 5, this.cellHeight * 4);
      // Both drawables get the same bounds. The base is width*3/16, the top is 0.66*base+3*offset
      // and the bottom is 1.32*base+3*offset. With width 320 and offset 10: base 60, top 69,
      // bottom 109, right 60.
      double top = 0.66D * (double)(viewWidth * 3 / 16) + (double)(offset * 3);
      this.rtsEventsDrawable.setBounds(0, (int)top, viewWidth * 6 / 32, (int)((double)(viewWidth * 3 / 16) * 2.0D * 0.66D + (double)(offset * 3)));
      top = (double)(viewWidth * 3 / 16) * 0.66D + (double)(offset * 3);
      this.rtsEventtDrawable.setBounds(0, (int)top, viewWidth * 6 / 32, (int)((double)(viewWidth * 3 / 16) * 2.0D * 0.66D + (double)(offset * 3)));
      // Night mode tints both drawables with the red filter. Otherwise the filter is cleared, so
      // the tint does not stay after a switch back.
      if(nightMode) {
         this.rtsEventsDrawable.setColorFilter(this.paints.redFilter);
         this.rtsEventtDrawable.setColorFilter(this.paints.redFilter);
      } else {
         this.rtsEventsDrawable.setColorFilter(null);
         this.rtsEventtDrawable.setColorFilter(null);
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
   public void setLabelsWithScale(int index, String[] values, float scale) {
      // values[2] is the altitude and keeps at most 5 characters, so "12.3456" becomes "12.34".
      // Float.parseFloat throws on text that is not a number. Zero or a negative altitude marks
      // the item hidden.
      if(values[2].length() > 5) {
         this.altitudes[index] = values[2].substring(0, 5);
      } else {
         this.altitudes[index] = values[2];
      }

      if(Float.parseFloat(this.altitudes[index]) > 0.0F) {
         this.visible[index] = true;
      } else {
         this.visible[index] = false;
      }

      this.labels[index] = values[0];
      // Distance (values[6]) and magnitude (values[5]) are cut to 4 characters only when longer
      // than 5. A 5-character value is kept whole.
      if(values[6].length() > 5) {
         this.distances[index] = values[6].substring(0, 4);
      } else {
         this.distances[index] = values[6];
      }

      if(values[5].length() > 5) {
         this.magnitudes[index] = values[5].substring(0, 4);
      } else {
         this.magnitudes[index] = values[5];
      }
   }

   @Override
   public void drawPlanet(Canvas canvas, boolean onlyVisible, boolean useScale, int index, int lineHeight, float scale) {
      StringBuilder text = sharedText;
      // Clears the shared buffer, since a previous drawPlanet or drawSky call leaves text in it.
      text.delete(0, 50);
      String[] magnitudes = this.magnitudes;
      String[] distances = this.distances;
      String[] altitudes = this.altitudes;
      String[] labels = this.labels;
      CompassPaints paints = this.paints;
      if(onlyVisible) {
         if(this.visible[index]) {
            if(useScale) {
               canvas.drawText(labels[index], (float)(this.width / 2), (float)((int)(scale * 48.0F) + lineHeight), paints.titleCenterPaint);
               text.append("(Alt: ");
               text.append(altitudes[index]);
               text.append("° Dist: ");
               text.append(distances[index]);
               text.append("MLY Mag: ");
               String details = TextFormat.concat(text, magnitudes[index], ")");
               float x = (float)(this.width / 2);
               float offsetY = (float)lineHeight * 2.5F;
               canvas.drawText(details, x, scale * 48.0F + offsetY, paints.titleRightPaint);
            } else {
               String label = labels[index];
               int viewWidth = this.width;
               canvas.drawText(label, (float)(viewWidth / 2), (float)lineHeight * 3.0F, paints.titleCenterPaint);
               text.append("(Alt: ");
               text.append(altitudes[index]);
               text.append("° Dist: ");
               text.append(distances[index]);
               text.append("MLY Mag: ");
               String details = TextFormat.concat(text, magnitudes[index], ")");
               float y = (float)lineHeight * 4.5F;
               canvas.drawText(details, (float)(this.width / 2), y, paints.titleRightPaint);
            }
         }
      } else if(useScale) {
         canvas.drawText(labels[index], (float)(this.width / 2), (float)((int)(48.0F * scale) + lineHeight), paints.titleCenterPaint);
         text.append("(Alt: ");
         text.append(altitudes[index]);
         text.append("° Dist: ");
         text.append(distances[index]);
         text.append("MLY Mag: ");
         String details = TextFormat.concat(text, magnitudes[index], ")");
         float x = (float)(this.width / 2);
         float offsetY = (float)lineHeight * 2.5F;
         canvas.drawText(details, x, 48.0F * scale + offsetY, paints.titleRightPaint);
      } else {
         String label = labels[index];
         int viewWidth = this.width;
         canvas.drawText(label, (float)(viewWidth / 2), (float)lineHeight * 3.0F, paints.titleCenterPaint);
         text.append("(Alt: ");
         text.append(altitudes[index]);
         text.append("° Dist: ");
         text.append(distances[index]);
         text.append("MLY Mag: ");
         String details = TextFormat.concat(text, magnitudes[index], ")");
         float y = (float)lineHeight * 4.5F;
         canvas.drawText(details, (float)(this.width / 2), y, paints.titleRightPaint);
      }

   }

   @Override
   public void setNames(String[] names) {
      this.infoLines = names;
   }

   @Override
   public void setSelection(int mode) {
      // Releases the sheet, after which it can no longer be drawn. The event drawables are
      // recycled only in mode 3, since only that mode loads them.
      this.bitmap.recycle();
      if(mode == 3) {
         this.rtsEventsDrawable.getBitmap().recycle();
         this.rtsEventtDrawable.getBitmap().recycle();
      }

   }

   @Override
   public void drawRects(Canvas canvas, Rect[] targets, int index, int position, boolean highlighted) {
      Bitmap image = this.bitmap;
      Rect[] rects = this.cellRects;
      int[] typeIndex = galaxyTypeIndex;
      // Chooses the thumbnail through the type table: item 3 maps to slot 6, which is column 1,
      // row 3 of the sheet. The result is drawn into targets[index].
      canvas.drawBitmap(image, rects[typeIndex[index]], targets[index], this.paints.plainPaint);
   }

   @Override
   public void drawOrbits(Canvas canvas, boolean onlyVisible, boolean highlighted) {
   }

   @Override
   public void drawGrid(Canvas canvas, boolean onlyVisible, boolean highlighted) {
      // Fills the whole canvas with black.
      canvas.drawRGB(0, 0, 0);
   }

   @Override
   public void drawHighlights(Canvas canvas, Rect[] targets, Rect[] labelTargets, int index, boolean alternate, boolean highlighted, int position) {
      Bitmap image = this.bitmap;
      Rect[] rects = this.cellRects;
      int[] typeIndex = galaxyTypeIndex;
      canvas.drawBitmap(image, rects[typeIndex[index]], targets[index], this.paints.plainPaint);
      // alternate chooses the rtsEventt drawable, otherwise rtsEvents is drawn.
      if(alternate) {
         this.rtsEventtDrawable.draw(canvas);
      } else {
         this.rtsEventsDrawable.draw(canvas);
      }
   }

   @Override
   public void drawSky(Canvas canvas, boolean highlighted, int index, double offset, int lineHeight) {
      StringBuilder text = sharedText;
      text.delete(0, 50);
      // Field 0 is the name, 1 the azimuth, 2 the altitude and 5 the magnitude. A row with fewer
      // than six fields throws.
      String[] fields = this.infoLines[index].split(";");
      String name = fields[0];
      String magnitude = fields[5];
      // radians to degrees
      float azimuth = java.lang.Float.valueOf(fields[1]).floatValue() * 57.295776F;
      float altitude = java.lang.Float.valueOf(fields[2]).floatValue();
      float shownAzimuth;
      // Moves negative angles into 0 to 360: -1 rad gives -57.3°, which is shown as 302.7°.
      if(azimuth < 0.0F) {
         shownAzimuth = azimuth + 360.0F;
      } else {
         shownAzimuth = azimuth;
      }

      CompassPaints paints = this.paints;
      // Both branches draw the same two rows, the name at (index+offset+3.4)*lineHeight and the
      // position at (index+offset+4.0)*lineHeight, at x = int(1.33*lineHeight). They differ only
      // in paint.
      if(!highlighted) {
         text.append(name);
         String nameText = text.toString();
         float x = (float)((int)((double)lineHeight * 1.33D));
         canvas.drawText(nameText, x, (float)((double)index + offset + 3.4D) * (float)lineHeight, paints.titleWhitePaint);
         // Empties the buffer after the name is drawn, so the position row starts fresh.
         text.delete(0, 50);
         String azimuthText = Float.toString(shownAzimuth);
         Utils.appendSubstring(shownAzimuth, 6, azimuthText, 0, text);
         String altitudeText = Utils.appendFormatted(text, "° ", azimuth, "  ", altitude);
         Utils.appendSubstring(altitude, 6, altitudeText, 0, text);
         String positionText = TextFormat.concat(text, "° Alt  ", magnitude, " Mag");
         canvas.drawText(positionText, x, (float)((double)index + offset + 4.0D) * (float)lineHeight, paints.titleWhitePaint);
      } else {
         text.append(name);
         String nameText = text.toString();
         float x = (float)((int)((double)lineHeight * 1.33D));
         canvas.drawText(nameText, x, (float)((double)index + offset + 3.4D) * (float)lineHeight, paints.leftLabelPaint);
         text.delete(0, 50);
         String azimuthText = Float.toString(shownAzimuth);
         Utils.appendSubstring(shownAzimuth, 6, azimuthText, 0, text);
         String altitudeText = Utils.appendFormatted(text, "° ", azimuth, "  ", altitude);
         Utils.appendSubstring(altitude, 6, altitudeText, 0, text);
         String positionText = TextFormat.concat(text, "° Alt  ", magnitude, " Mag");
         canvas.drawText(positionText, x, (float)((double)index + offset + 4.0D) * (float)lineHeight, paints.leftLabelPaint);
      }

   }

   @Override
   public String getLabel(int index) {
      // Indices 1 to 9 have their own names. Index 0 and any out-of-range index fall to the
      // default.
      switch(index) {
      case 1:
         return "Small_Magellanic_Cloud";
      case 2:
         return "Andromeda_Galaxy";
      case 3:
         return "Triangulum_Galaxy";
      case 4:
         return "Centaurus_A";
      case 5:
         return "Sculptor_Galaxy";
      case 6:
         return "Messier_81";
      case 7:
         return "Messier_110";
      case 8:
         return "Messier_82";
      case 9:
         return "Messier_32";
      default:
         return "Large_Magellanic_Cloud";
      }
   }

   @Override
   public void setMode(int mode) {
      Context context = this.context;
      // Cell size comes from whole-number division of the sheet, for example a 500x400 sheet gives
      // cellWidth 100 and cellHeight 100.
      this.bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.galaxies);
      this.cellHeight = this.bitmap.getHeight() / 4;
      this.cellWidth = this.bitmap.getWidth() / 5;
      // Only mode 3 loads the two event drawables, which updateNames, drawHighlights and
      // setSelection later depend on.
      if(mode == 3) {
         this.rtsEventsDrawable = (BitmapDrawable)Utils.createDrawable(context, R.raw.rtsevents, context.getResources().openRawResource(R.raw.rtsevents));
         this.rtsEventtDrawable = (BitmapDrawable)Utils.createDrawable(context, R.raw.rtseventt, context.getResources().openRawResource(R.raw.rtseventt));
      }

   }

   @Override
   public String getTitle() {
      return "Brightest galaxies";
   }

   @Override
   public void setConfiguration(Configuration configuration) {
   }

   @Override
   public void showItems(int offset, boolean nightMode, String[] names) {
      // Stores the rows for drawSky and rebuilds only the ten cell rectangles. The trim, source
      // and destination rectangles are left unchanged.
      this.infoLines = names;
      this.cellRects[0] = new Rect(0, 0, this.cellWidth, this.cellHeight);
      Rect[] rects = this.cellRects;
      rects[1] = new Rect(0, this.cellHeight * 2, this.cellWidth, this.cellHeight * 3);
      this.cellRects[2] = new Rect(0, this.cellHeight * 3, this.cellWidth, this.cellHeight * 4);
      this.cellRects[3] = new Rect(this.cellWidth, 0, this.cellWidth * 2, this.cellHeight);
      this.cellRects[4] = new Rect(this.cellWidth, this.cellHeight, this.cellWidth * 2, this.cellHeight * 2);
      this.cellRects[5] = new Rect(this.cellWidth, this.cellHeight * 2, this.cellWidth * 2, this.cellHeight * 3);
      this.cellRects[6] = new Rect(this.cellWidth, this.cellHeight * 3, this.cellWidth * 2, this.cellHeight * 4);
      this.cellRects[7] = new Rect(this.cellWidth * 2, this.cellHeight * 3, this.cellWidth * 3, this.cellHeight * 4);
      this.cellRects[8] = new Rect(this.cellWidth * 3, this.cellHeight * 3, this.cellWidth * 4, this.cellHeight * 4);
      this.cellRects[9] = new Rect(this.cellWidth * 4, this.cellHeight * 3, this.cellWidth * 5, this.cellHeight * 4);
   }

   @Override
   public void drawLabelRects(Canvas canvas, boolean onlyVisible, boolean hideSelection, int selected, Rect[] targets, Rect[] selectionTargets) {
      // Draws every item's thumbnail into targets, or only the visible ones when onlyVisible is
      // set.
      for(int item = 0; item < 10; ++item) {
         boolean[] shown = this.visible;
         CompassPaints paints = this.paints;
         Bitmap image;
         Rect[] rects;
         int[] typeIndex;
         if(onlyVisible) {
            if(shown[item]) {
               image = this.bitmap;
               rects = this.cellRects;
               typeIndex = galaxyTypeIndex;
               canvas.drawBitmap(image, rects[typeIndex[item]], targets[item], paints.plainPaint);
            }
         } else {
            image = this.bitmap;
            rects = this.cellRects;
            typeIndex = galaxyTypeIndex;
            canvas.drawBitmap(image, rects[typeIndex[item]], targets[item], paints.plainPaint);
         }
      }

      // A selection of -1 means none. Otherwise the trim cell is drawn over
      // selectionTargets[selected], unless hideSelection is set or, in visible-only mode, the
      // selected item is hidden.
      if(selected != -1) {
         boolean[] shown;
         CompassPaints paints;
         if(onlyVisible) {
            shown = this.visible;
            if(shown[selected]) {
               if(hideSelection) {
                  return;
               }

               paints = this.paints;
               canvas.drawBitmap(this.bitmap, this.trimRect, selectionTargets[selected], paints.bluePaint);
            }
         } else {
            if(hideSelection) {
               return;
            }

            paints = this.paints;
            canvas.drawBitmap(this.bitmap, this.trimRect, selectionTargets[selected], paints.bluePaint);
         }

      }
   }

   @Override
   public void drawText(Canvas canvas, int lineHeight, String[] values) {
      double line = (double)lineHeight;
      double viewWidth = (double)this.width;
      // The row sits at int(5.7*lineHeight + 0.5625*width). With lineHeight 40 and width 320 that
      // is 228 + 180 = 408. The label is drawn at x 0 and values[7] at x = width.
      float y = (float)((int)(line * 5.7D + viewWidth * 0.5625D));
      CompassPaints paints = this.paints;
      canvas.drawText("Galaxy type:", 0.0F, y, paints.titleWhitePaint);
      String galaxyType = values[7];
      int width = this.width;
      int typeY = (int)(line * 5.7D + (double)width * 0.5625D);
      canvas.drawText(galaxyType, (float)width, (float)typeY, paints.leftLabelShadowPaint);
   }
}
