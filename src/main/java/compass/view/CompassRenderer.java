/*
 * Draws a compass-style sky chart on an Android Canvas, places ten body icons on it by azimuth and
 * altitude, and animates zoom transitions and a sliding toolbar. loadBitmaps has to run before
 * initLayout, because initLayout cuts sprite rectangles from the cell sizes that loadBitmaps
 * measures on the two bitmap sheets. initLayout then builds the ring paths, the label arc offsets
 * and the screen rectangles. Each frame, drawScene recomputes icon positions through updateSlots
 * when needsLabelRefresh is set. It paints the zoomed and rotated chart, then the unzoomed
 * markers, toolbar and text, and finally steps advanceSlide and animateStep, whose static zoom and
 * offset values the next frame reads. Most view settings live in public static fields, so every
 * instance shares them.
 */
package compass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Log;

import app.compass.MapTouchListener;
import app.util.BitFlags;
import app.settings.SkyLayer;
import app.settings.Configuration;
import app.settings.Defaults;
import app.planet2.BackgroundTask;
import app.planet2.Utils;
import app.text.CalendarText;
import chartapi.CompassActions;
import chartapi.SkyRenderer;

import java.util.Calendar;

import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;
import mobile.PlanetFinder.com.R;

/**
 * The instance fields hold geometry that comes from one view size and one pair of bitmaps. A new
 * size or new bitmaps needs loadBitmaps and initLayout run again, because most rectangles and
 * every label offset are computed only there. layoutSlots, finishSlide, setTimeTravel, drawScene
 * and animateStep later move only a few toolbar, marker and corner rectangles.
 */
public final class CompassRenderer
{

  /**
   * Each marker flag makes drawScene use goldPaint instead of plainPaint for one sprite, and the
   * drawing code fixes which sprite. For example, showJupiterMarker highlights the menu sprite on
   * page 0 and showPlutoMarker highlights the corner sprite. showMoonMarker instead switches the
   * bodyRectL sprite between two source cells and adds the two side icons.
   */
  public static boolean showMoonMarker;
  public static boolean showSunMarker;
  public static boolean showMercuryMarker;
  public static boolean showVenusMarker;
  public static boolean showSouthMarker;
  public static boolean showNorthMarker;
  public static boolean showJupiterMarker;
  public static boolean showMarsMarker;
  public static boolean showNeptuneMarker;
  public static boolean showSaturnMarker;
  public static boolean showStarMarker;
  public static boolean showCometMarker;
  public static boolean showEarthMarker;
  public static boolean showUranusMarker;
  public static boolean showPlutoMarker;
  /**
   * Raised by startZoomAnimation and at the end of every animateStep so that icons are resized to
   * the new zoom. drawScene consumes it by calling updateSlots once and clearing it, but leaves it
   * set while the chart is closing.
   */
  public static boolean needsLabelRefresh;
  /**
   * Screen translation in pixels, applied before the zoom scale. drawScene copies it from
   * viewTransform and clamps it when no zoom animation is loaded; animateStep writes it while one
   * runs.
   */
  public static float offsetX;
  public static float offsetY;
  /**
   * When true the chart is drawn with no rotation; otherwise drawScene turns it by -verticalOffset
   * degrees.
   */
  public static boolean isCentered;
  /**
   * Chooses the dark or light paints in initLayout and keeps both side icons on the red filter.
   */
  public static boolean isNightMode;
  public static boolean showHorizonLine;
  public static boolean showAltitudeLabels;
  /**
   * Toolbar page: 0 shows the menu and corner sprites, 1 shows the slot4 sprite in the fourth
   * place, and any other value shows the slot4Alt sprite there.
   */
  public static int selectedPage;
  /**
   * While true, the bottom shows the progress strip and the start, end and current dates, and the
   * bottom markers sit higher (see setTimeTravel). updateSlots may also track rising and setting
   * while it is true.
   */
  public static boolean isTimeTravel;
  public static boolean showGridLines;
  /**
   * Half the view width. It is the radius of the outer circle of circlePaths[0], which carries the
   * "Alt: 90°" labels, and the outer edge of the direction sprites.
   */
  public static int radius;
  /**
   * Radius of the degree label ring, about 0.995 of dialRadius.
   */
  public static int innerRadius;
  /**
   * Text offset unit for the ring labels, 3.2% of dialRadius.
   */
  public static int textSize;
  /**
   * 0.7 of radius: the inner edge of the direction sprites and the base for both ring paths.
   */
  public static float dialRadius;
  /**
   * Base icon edge in pixels before each body's size factor. updateSlots divides it by iconScale,
   * so icons grow more slowly than the canvas zoom.
   */
  public static int tickSpacing;
  /**
   * Arc-length offsets along circlePaths[0] for the altitude labels, set once by initLayout as
   * multiples of radius.
   */
  public static float angleLabelX90;
  public static float angleLabelX60;
  public static float angleLabelX30;
  public static float angleLabelX120;
  public static float buttonRotation60B;
  public static float buttonRotation60C;
  public static float buttonRotation60D;
  public static float angleLabel60D;
  public static float buttonRotation30A;
  public static float buttonRotation30B;
  public static float buttonRotation30C;
  public static float angleLabel30D;
  public static float buttonRotation15A;
  public static float buttonRotation15B;
  public static float buttonRotation15C;
  public static float angleLabel15D;
  /**
   * Arc-length offsets along circlePaths[2] for the degree labels, set by initLayout from
   * innerRadius.
   */
  public static float angleLabel0A;
  public static float angleLabel30E;
  public static float angleLabel60E;
  public static float angleLabel90A;
  public static float angleLabel0B;
  public static float angleLabel120B;
  public static float angleLabel150A;
  public static float angleLabel180A;
  public static float angleLabel210A;
  public static float angleLabel240A;
  public static float angleLabel300A;
  public static float angleLabel330A;
  /**
   * Canvas scale of the chart. 1 is the resting scale and 1.5 is the resting scale of the milky
   * way layer; animateStep carries it down to 0.01 and back up during a transition.
   */
  public static float zoomScale = 1.0F;
  /**
   * Reset to 0.75 when a shrink reaches 0.01, then grown back toward 1 at a quarter of the zoom
   * speed while an opening transition regrows. It places bodyRectX during that phase.
   */
  public static float zoomScaleSecond = 1.0F;
  /**
   * Time-travel clock. drawScene draws it, and updateSlots compares crossing records against it
   * and stamps them with it, so it must be set whenever isTimeTravel is true.
   */
  public static Calendar currentTime;
  /**
   * Denominator of the progress bar: the bar width is |currentTime - startTimeMillis| scaled by
   * viewWidth / timeSpanMillis.
   */
  public static long timeSpanMillis;
  public static long startTimeMillis;
  /**
   * One record per body index, in the form altitude;state;stamp. state is 0 after the first
   * sample, 1 after a rise and -1 after a fall. updateSlots reads and rewrites entries 0 to 9, so
   * the array needs at least ten entries.
   */
  public static String[] crossingStates;
  /**
   * Set after a pass of updateSlots that wrote any first record; until then every tracked body
   * gets a fresh state-0 record.
   */
  public static boolean crossingsInitialized;
  /**
   * Index of the selected body, or -1 for none. drawScene uses it to index slotVisible and passes
   * it to the drawer.
   */
  public static int selectedBodyIndex = -1;
  public static final Object renderLock = new Object();
  /** renderLock under the name that the compass view takes it by. */
  public static final Object renderModeLock = renderLock;
  /**
   * Reused for the live clock text on each frame. Its capacity of 50 exceeds the 19-character
   * stamp, and delete(0, 50) clears it because delete clamps the end to the current length.
   */
  public static final StringBuilder timeBuilder = new StringBuilder(50);

  /**
   * Each Src rectangle is a cell of compassBitmap and each Dst rectangle is that cell's place on
   * screen. layoutSlots and finishSlide move the slot Dst rectangles during a toolbar slide.
   */
  public Rect slot6Src;
  public Rect slot6Dst;
  public Rect menuSrc;
  public Rect menuDst;
  public Rect slot4Src;
  public Rect slot4Dst;
  public Rect slot4AltSrc;
  public Rect slot4AltDst;
  public Rect slot3Src;
  public Rect slot3Dst;
  public Rect slot5Src;
  public Rect slot5Dst;
  public Rect slot2Src;
  public Rect slot2Dst;
  public Rect slot1Src;
  public Rect slot1Dst;
  public Rect cornerSrc;
  public Rect cornerDst;
  /**
   * Toolbar button edge in pixels, at most 150. buttonSpacing is a fixed 5-pixel gap, and
   * toolbarInset centres the row once buttons reach 150.
   */
  public int buttonSize;
  public int buttonSpacing;
  public int toolbarInset;
  public Bitmap compassImage;
  /**
   * directionRects are the four source cells in compassImage. directionRectsSecond are their four
   * places around the dial, in the order top, right, left, bottom.
   */
  public Rect[] directionRects;
  public Rect[] directionRectsSecond;
  public int directionCellWidth;
  public int directionCellHeight;
  public Context context;
  public SkyRenderer drawer;
  /**
   * [0] holds the four altitude circles, [1] the two circles bounding the ring band, and [2] the
   * single circle that the degree labels follow.
   */
  public Path[] circlePaths;
  /**
   * Icon bounds of the ten bodies, rebuilt by updateSlots. slotTouchRects are the same rectangles
   * padded by 30% of their size on each side.
   */
  public Rect[] slotRects;
  public Bitmap compassBitmap;
  /**
   * Copied from settings.showMagneticCompass. On the planets layer it moves the body circles into
   * the heading-rotated frame.
   */
  public boolean isPlanetMode;
  /**
   * Width of one cell of compassBitmap, an eighth of its width; cellHeight is a quarter of its
   * height.
   */
  public int cellWidth;
  /**
   * True unless the SUN entry has an altitude of 5° or more. On the planets layer it makes
   * drawScene draw the seven star sprites.
   */
  public boolean hasSunBelowHorizon;
  public int cellHeight;
  /**
   * Nonzero while the toolbar slides; its sign is the direction handed to advanceSlide.
   * finishSlide sets it back to 0.
   */
  public int pendingSlideSteps;
  public Rect centerRect;
  /**
   * Wall-clock time of the previous advanceSlide step. lastFlingTime plays the same role for
   * animateStep.
   */
  public long lastSlideTime;
  /**
   * Seven star sprite places at fixed fractions of the view, sized from CompassPaints.starSize.
   */
  public Rect[] tickRects;
  public boolean isSliding;
  public Rect bodyRectH;
  /**
   * Horizontal toolbar offset in pixels, from -viewWidth (fully off to the left) to 0 (in place).
   */
  public int slideOffset;
  public Rect bodyRectI;
  /**
   * viewWidth / 900, so a full slide lasts about 900 ms whatever the screen width.
   */
  public float slidePixelsPerMs;
  public Rect bodyRectJ;
  public Rect[] slotTouchRects;
  public Rect bodyRectK;
  /**
   * Once set, drawScene skips the grid, the chart circles and sprites, the ring labels and the
   * title, and it stops triggering updateSlots.
   */
  public boolean isClosing;
  public Rect bodyRectL;
  /**
   * One-shot guard so that activity.onTransition fires only once per transition.
   */
  public boolean hasClosed;
  public Rect bodyRectM;
  /**
   * Direction handed to animateStep: -1 first, then negated at the turning point to 1.
   */
  public int animationStepDirection;
  public Rect bodyRectN;
  public boolean isOpening;
  public Rect bodyRectO;
  public long lastFlingTime;
  public Rect bodyRectP;
  /**
   * Set when an opening transition finishes growing. About 700 ms later drawScene moves bodyRectW
   * back to its row-2 cell and clears both flags.
   */
  public boolean isPendingSwipe;
  public Rect bodyRectQ;
  public boolean hasSwipeStarted;
  public Rect bodyRectR;
  public long swipeStartTime;
  public Rect topCenterRect;
  /**
   * Accumulated shift of the non-opening transition; each step moves the chart 4 pixels right and
   * 1 pixel down.
   */
  public int animationStep;
  public Rect bodyRectT;
  /**
   * Zoom change per millisecond: 0.002475 in the fast phases and a tenth of that in the slow ones.
   */
  public float zoomSpeed;
  public Rect bodyRectU;
  /**
   * Steps per millisecond for animationStep. It starts at viewWidth / 4000 and rises to viewWidth
   * / 1500 once the chart passes a third of the width.
   */
  public float zoomRate;
  public Rect bodyRectV;
  public boolean hasReachedFastZoom;
  public Rect bodyRectW;
  /**
   * viewWidth / 300, the unit for marker sizes and margins; for example 3.6 pixels on a 1080-pixel
   * view.
   */
  public float unitSize;
  public Rect bodyRectX;
  public int viewHeight;
  public Rect bodyRectY;
  public int viewWidth;
  public Rect bodyRectZ;
  /**
   * viewHeight / viewWidth. Below 1.66 the side icons sit lower and further in from the edges.
   */
  public float aspectRatio;
  /**
   * Twenty floats, one x and y pair per body: the icon centre x and an anchor point below the
   * icon.
   */
  public float[] slotCenters;
  /**
   * Per-body visibility parsed from settings.skyName. On the planets layer it gates the selection
   * label and crossing tracking.
   */
  public boolean[] slotVisible;
  /**
   * Chart heading in the range 0 to 360 for display. previousBearing keeps the signed value from
   * before wrapping, and that value is what getCompassPoint receives.
   */
  public float currentBearing;
  public float previousBearing;
  /**
   * Degrees of chart rotation for this frame: 0 when centred, otherwise -verticalOffset.
   */
  public float rotationOffset;
  /**
   * Extra rotation applied only to the degree labels.
   */
  public float labelRotation;
  /**
   * Body description strings handed to updateSlots, whose fields are split on ";".
   */
  public String[] slotNames;
  /**
   * Degrees the milky way layer is turned, taken from the azimuth field of bodies[6]; 0 for every
   * other layer.
   */
  public float headingOffset;
  public CompassPaints paints;
  public SelectionState renderState;
  public int verticalOffset;
  public MapTouchListener viewTransform;
  public CompassActions controller;
  public CompassActivity activity;
  public float sizeFactor;
  public boolean isBodyHidden;
  /**
   * Copied from settings.shipType. BitFlags.isSet on bits 2 and 1 chooses which cells bodyRectW
   * and bodyRectY read.
   */
  public int closeDirection;

  /**
   * Maps a heading in degrees to one of eight 45°-wide sectors centred on the compass points. One
   * bound of each pair is strict and the other inclusive, so no two sectors overlap: 30 gives NE,
   * -30 gives NW, 22.5 gives NE and -22.5 gives NW. drawScene passes the signed previousBearing,
   * so westward headings arrive negative. Input that matches no test, such as NaN, returns the
   * initial empty string.
   */
  public static String getCompassPoint(float heading)
  {
    String sl = "";
    if(heading < 22.5D && heading > -22.5D)
    {
      sl = "N";
    }
    else if(heading > 157.5D || heading < -157.5D)
    {
      sl = "S";
    }
    else if(heading >= 22.5D && heading < 67.5D)
    {
      sl = "NE";
    }
    else if(heading >= 67.5D && heading < 112.5D)
    {
      sl = "E";
    }
    else if(heading >= 112.5D && heading < 157.5D)
    {
      sl = "SE";
    }
    else if(heading > -67.5D && heading <= -22.5D)
    {
      sl = "NW";
    }
    else if(heading > -112.5D && heading <= -67.5D)
    {
      sl = "W";
    }
    else if (heading <= -112.5D && heading >= -157.5D)
    {
      sl = "SW";
    }
    return sl;
  }

  /**
   * Pads with one leading zero below 10, so 7 gives "07" and 12 gives "12". The clock, date and
   * crossing stamps all use it.
   */
  public static String twoDigits(int number)
  {
    return number < 10 ? "0" + String.valueOf(number) : String.valueOf(number);
  }

  /**
   * Moves the toolbar one step of a slide. The first call only records the time and the start
   * offset; later calls advance slideOffset by the time elapsed since the previous call, so the
   * speed holds at slidePixelsPerMs whatever the frame rate. direction 1 slides in (offset
   * -viewWidth to 0) and -1 slides out (0 to -viewWidth).
   */
  public final void advanceSlide(int direction)
  {
    long timeNow = Calendar.getInstance().getTimeInMillis();
    if (!this.isSliding)
    {
      this.lastSlideTime = timeNow;
      // A slide in starts fully off to the left; a slide out starts from the resting position.
      this.slideOffset = direction == 1 ? -this.viewWidth : 0;
      this.isSliding = true;
    }
    else
    {
      long timeDelta = timeNow - this.lastSlideTime;
      this.lastSlideTime = timeNow;
      // For example, viewWidth 1080 gives 1.2 pixels per ms, so a 16 ms frame moves the toolbar 19
      // pixels. The product is a float truncated to int.
      this.slideOffset += (int) ((long) direction * timeDelta * this.slidePixelsPerMs);
        // Overshoot past the end is not kept: finishSlide lays the slots out at the exact end
        // offset and stops the slide.
        if (this.slideOffset >= 0 && direction == 1 || this.slideOffset <= -this.viewWidth && direction == -1)
        {
          this.finishSlide(direction);
        }
        else
        {
          // Otherwise the toolbar rectangles are rebuilt at the new offset for this frame.
          this.layoutSlots(this.slideOffset, direction);
        }
    }
  }

  /**
   * Renders one frame in four layers. First the background grid and star sprites, unzoomed; then
   * the chart under a saved translate, scale and rotate; then, after the restore, the screen-fixed
   * markers, toolbar, clock and titles; and last the state steps for sliding, zoom animation and
   * the swipe delay. Any exception inside is caught and logged with its message, so a malformed
   * body string or a null rectangle ends that frame early without throwing to the caller.
   */
  public final void drawScene(Canvas canvas)
  {
    MapTouchListener viewTransform = this.viewTransform;

    // error is set only on the catch paths, which break out of or fall off the labeled block. The
    // normal path returns before the log line.
    Throwable error;
    drawing:
    {
      boolean closing;
      try
      {
        // isClosing is read once here for the grid; every later check reads the field itself.
        closing = this.isClosing;
      }
      catch (Exception ex)
      {
        error = ex;
        break drawing;
      }

      SkyLayer planets = SkyLayer.PLANETS;
      SelectionState renderState = this.renderState;
      CompassPaints paints = this.paints;
      boolean planetMode;
      int layerCount;

      try
      {
        if(!closing)
        {
          // The background grid is drawn before any transform, so it neither zooms nor rotates.
          this.drawer.drawGrid(canvas, isNightMode, closing);
          // Star sprites appear only on the planets layer with the sun under 5° altitude. Each one
          // copies the same centerRect cell.
          if(renderState.currentItem == planets && this.hasSunBelowHorizon)
          {
            canvas.drawBitmap(this.compassBitmap, this.centerRect, this.tickRects[0], paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.centerRect, this.tickRects[1], paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.centerRect, this.tickRects[2], paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.centerRect, this.tickRects[3], paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.centerRect, this.tickRects[4], paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.centerRect, this.tickRects[5], paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.centerRect, this.tickRects[6], paints.plainPaint);
          }
        }

        // Icon positions depend on zoomScale, so they are recomputed here, before the canvas
        // transform, whenever a zoom step or a zoom start has flagged it.
        if(needsLabelRefresh && !this.isClosing)
        {
          String[] mSlotNames = this.slotNames;
          this.updateSlots(zoomScale, mSlotNames);
          needsLabelRefresh = false;
        }

        if(isCentered)
        {
          this.rotationOffset = 0.0F;
        }
        else
        {
          this.rotationOffset = (float) (-this.verticalOffset);
        }

        // While a zoom animation owns the transform (isLoaded), animateStep's offsets are used as
        // they are. Otherwise the user's pan is read from viewTransform and clamped.
        if(!renderState.isLoaded)
        {
          offsetX = viewTransform.getOffsetX();
          offsetY = viewTransform.getOffsetY();
          // keep the zoomed map inside the view
          if(zoomScale >= 1.0F)
          {
            // Zoomed in, the offset ranges from (1 - zoom) × size up to 0. Zoom 2 on a 1000-pixel
            // width allows -1000 to 0, so the chart edge never enters the view.
            offsetX = Math.max((1.0F - zoomScale) * (float) this.viewWidth, Math.min(offsetX, 0.0F));
            offsetY = Math.max((1.0F - zoomScale) * (float) this.viewHeight, Math.min(offsetY, 0.0F));
          }
          else
          {
            // Zoomed out, the range flips to 0 up to (1 - zoom) × size. Zoom 0.5 on 1000 pixels
            // allows 0 to 500, which keeps the smaller chart inside the view.
            offsetX = Math.min((1.0F - zoomScale) * (float) this.viewWidth, Math.max(offsetX, 0.0F));
            offsetY = Math.min((1.0F - zoomScale) * (float) this.viewHeight, Math.max(offsetY, 0.0F));
          }
        }

        // Translating before scaling means offsetX and offsetY are in screen pixels. layerCount
        // keeps the save count for the restore after the chart.
        layerCount = canvas.save();
        canvas.translate(offsetX, offsetY);
        canvas.scale(zoomScale, zoomScale);
        planetMode = this.isPlanetMode;

      }
      catch(Exception ex)
      {
        error = ex;
        break drawing;
      }

      SkyLayer milkyWay = SkyLayer.MILKYWAY;

      try
      {
        // Outside the planet-mode planets layer and the milky way layer, the body circles are
        // drawn before the rotation, so they stay fixed while the rings turn.
        if((!planetMode || renderState.currentItem != planets) && !this.isClosing && renderState.currentItem != milkyWay)
        {
          this.drawer.drawCircles(canvas, selectedBodyIndex, renderState.showCelestial);
        }

        // Both rotations pivot on the view centre in zoomed space. headingOffset is added here and
        // removed two steps later, so only the circles drawn in between are affected by it.
        canvas.rotate(this.rotationOffset + this.headingOffset, (float) (this.viewWidth / 2), (float) (this.viewHeight / 2));
        if((this.isPlanetMode && renderState.currentItem == planets || renderState.currentItem == milkyWay) && !this.isClosing)
        {
          this.drawer.drawCircles(canvas, selectedBodyIndex, renderState.showCelestial);
        }

        canvas.rotate(-this.headingOffset, (float) (this.viewWidth / 2), (float) (this.viewHeight / 2));
        // All three altitude label sets share the same four arc offsets. Vertical offsets of 1.6,
        // 5 and 7.8 text sizes separate the 60°, 30° and 15° sets.
        if(showAltitudeLabels && !this.isClosing && renderState.currentItem != milkyWay)
        {
          canvas.drawPath(this.circlePaths[0], paints.smallStrokePaint);
          canvas.drawTextOnPath("Alt: 90°", this.circlePaths[0], 0.0F, 0.0F, paints.smallCenterPaint);
          canvas.drawTextOnPath("Alt: 90°", this.circlePaths[0], angleLabelX90, 0.0F, paints.smallCenterPaint);
          canvas.drawTextOnPath("Alt: 90°", this.circlePaths[0], angleLabelX60, 0.0F, paints.smallCenterPaint);
          canvas.drawTextOnPath(" 90°", this.circlePaths[0], angleLabelX30, 0.0F, paints.smallCenterPaint);
          canvas.drawTextOnPath("Alt:", this.circlePaths[0], angleLabelX120, 0.0F, paints.smallCenterPaint);
          canvas.drawTextOnPath("60°", this.circlePaths[0], buttonRotation60B, (float) textSize * 1.6F, paints.smallCenterPaint);
          canvas.drawTextOnPath("60°", this.circlePaths[0], buttonRotation60C, (float) textSize * 1.6F, paints.smallCenterPaint);
          canvas.drawTextOnPath("60°", this.circlePaths[0], buttonRotation60D, (float) textSize * 1.6F, paints.smallCenterPaint);
          canvas.drawTextOnPath("60°", this.circlePaths[0], angleLabel60D, (float) textSize * 1.6F, paints.smallCenterPaint);
          canvas.drawTextOnPath("30°", this.circlePaths[0], buttonRotation30A, (float) (textSize * 5), paints.smallCenterPaint);
          canvas.drawTextOnPath("30°", this.circlePaths[0], buttonRotation30B, (float) (textSize * 5), paints.smallCenterPaint);
          canvas.drawTextOnPath("30°", this.circlePaths[0], buttonRotation30C, (float) (textSize * 5), paints.smallCenterPaint);
          canvas.drawTextOnPath("30°", this.circlePaths[0], angleLabel30D, (float) (textSize * 5), paints.smallCenterPaint);
          canvas.drawTextOnPath("15°", this.circlePaths[0], buttonRotation15A, (float) textSize * 7.8F, paints.smallCenterPaint);
          canvas.drawTextOnPath("15°", this.circlePaths[0], buttonRotation15B, (float) textSize * 7.8F, paints.smallCenterPaint);
          canvas.drawTextOnPath("15°", this.circlePaths[0], buttonRotation15C, (float) textSize * 7.8F, paints.smallCenterPaint);
          canvas.drawTextOnPath("15°", this.circlePaths[0], angleLabel15D, (float) textSize * 7.8F, paints.smallCenterPaint);
        }

        // The four direction sprites fill the band between dialRadius and radius and rotate with
        // the chart.
        if(!this.isClosing && renderState.currentItem != milkyWay)
        {
          canvas.drawBitmap(this.compassImage, this.directionRects[0], this.directionRectsSecond[0], paints.plainPaint);
          canvas.drawBitmap(this.compassImage, this.directionRects[1], this.directionRectsSecond[1], paints.plainPaint);
          canvas.drawBitmap(this.compassImage, this.directionRects[2], this.directionRectsSecond[2], paints.plainPaint);
          canvas.drawBitmap(this.compassImage, this.directionRects[3], this.directionRectsSecond[3], paints.plainPaint);
        }

        // The bearing is the opposite of the chart rotation: a chart turned by -30° reads 30°.
        this.currentBearing = -this.rotationOffset;
        if(!this.isClosing && renderState.currentItem != milkyWay)
        {
          canvas.drawPath(this.circlePaths[1], paints.ringStrokePaint);
          canvas.drawPath(this.circlePaths[2], paints.ringAccentPaint);
          // The degree labels get their own extra rotation, which is undone right after so that
          // later drawing keeps only the chart rotation.
          canvas.rotate(this.labelRotation, (float) (this.viewWidth / 2), (float) (this.viewHeight / 2));
          canvas.drawTextOnPath("0°", this.circlePaths[2], angleLabel0A, (float) textSize, paints.degreePaint);
          canvas.drawTextOnPath("30°", this.circlePaths[2], angleLabel30E, (float) textSize, paints.degreePaint);
          canvas.drawTextOnPath("60°", this.circlePaths[2], angleLabel60E, (float) textSize, paints.degreePaint);
          // 90° is drawn as two pieces, "9" and "0°", each shifted by half its own width from the
          // half-circumference position ±π × innerRadius.
          canvas.drawTextOnPath("9", this.circlePaths[2], angleLabel90A, (float) textSize, paints.degreePaint);
          canvas.drawTextOnPath("0°", this.circlePaths[2], angleLabel0B, (float) textSize, paints.degreePaint);
          canvas.drawTextOnPath("120°", this.circlePaths[2], angleLabel120B, (float) textSize, paints.degreePaint);
          canvas.drawTextOnPath("150°", this.circlePaths[2], angleLabel150A, (float) textSize, paints.degreePaint);
          canvas.drawTextOnPath("180°", this.circlePaths[2], angleLabel180A, (float) textSize, paints.degreePaint);
          canvas.drawTextOnPath("210°", this.circlePaths[2], angleLabel210A, (float) textSize, paints.degreePaint);
          canvas.drawTextOnPath("240°", this.circlePaths[2], angleLabel240A, (float) textSize, paints.degreePaint);
          // The 270° label sits at arc offset 0, the start of the ring path.
          canvas.drawTextOnPath("270°", this.circlePaths[2], 0.0F, (float) textSize, paints.degreePaint);
          canvas.drawTextOnPath("300°", this.circlePaths[2], angleLabel300A, (float) textSize, paints.degreePaint);
          canvas.drawTextOnPath("330°", this.circlePaths[2], angleLabel330A, (float) textSize, paints.degreePaint);
          canvas.rotate(-this.labelRotation, (float) (this.viewWidth / 2), (float) (this.viewHeight / 2));
        }

        // Body icons, touch rectangles and the planet overlay are still drawn inside the
        // transform, so they zoom and rotate with the chart.
        if(!this.isClosing)
        {
          this.drawer.drawLabelRects(canvas, showGridLines, renderState.showCelestial, selectedBodyIndex, this.slotRects, this.slotTouchRects);
          if(renderState.currentItem == planets)
          {
            this.drawer.drawPlanetOverlay(canvas, showHorizonLine, this.isPlanetMode);
          }
        }

        // Everything after this point is in plain screen coordinates and ignores zoom, pan and
        // rotation.
        canvas.restoreToCount(layerCount);
        // Bottom markers: each has a fixed source cell and screen place, and is drawn in gold when
        // its flag is set.
        if(showSunMarker)
        {
          canvas.drawBitmap(this.compassBitmap, this.bodyRectH, this.bodyRectI, paints.goldPaint);
        }
        else
        {
          canvas.drawBitmap(this.compassBitmap, this.bodyRectH, this.bodyRectI, paints.plainPaint);
        }

        if(showMercuryMarker)
        {
          canvas.drawBitmap(this.compassBitmap, this.bodyRectM, this.bodyRectN, paints.goldPaint);
        }
        else
        {
          canvas.drawBitmap(this.compassBitmap, this.bodyRectM, this.bodyRectN, paints.plainPaint);
        }

        if(showVenusMarker)
        {
          canvas.drawBitmap(this.compassBitmap, this.bodyRectO, this.bodyRectP, paints.goldPaint);
        }
        else
        {
          canvas.drawBitmap(this.compassBitmap, this.bodyRectO, this.bodyRectP, paints.plainPaint);
        }

        // bodyRectQ is drawn only while isBodyHidden is false, and always in gold.
        if(!this.isBodyHidden)
        {
          canvas.drawBitmap(this.compassBitmap, this.bodyRectQ, this.bodyRectR, paints.goldPaint);
        }

        // With the moon flag set, the bodyRectK cell fills the bodyRectL place and the two side
        // icons are added; their paints are tinted by setLeftIconPressed and setRightIconPressed.
        // Otherwise the bodyRectJ cell goes there.
        if(showMoonMarker)
        {
          if(showNorthMarker)
          {
            canvas.drawBitmap(this.compassBitmap, this.bodyRectK, this.bodyRectL, paints.goldPaint);
          }
          else
          {
            canvas.drawBitmap(this.compassBitmap, this.bodyRectK, this.bodyRectL, paints.plainPaint);
          }

          canvas.drawBitmap(this.compassBitmap, this.topCenterRect, this.bodyRectT, paints.grayAltPaint);
          canvas.drawBitmap(this.compassBitmap, this.bodyRectU, this.bodyRectV, paints.grayPaint);
        }
        else
        {
          if(showSouthMarker)
          {
            canvas.drawBitmap(this.compassBitmap, this.bodyRectJ, this.bodyRectL, paints.goldPaint);
          }
          else
          {
            canvas.drawBitmap(this.compassBitmap, this.bodyRectJ, this.bodyRectL, paints.plainPaint);
          }
        }

        // The two corner sprites, which animateStep moves during transitions, are hidden while
        // time travel is on.
        if(!isTimeTravel)
        {
          canvas.drawBitmap(this.compassBitmap, this.bodyRectW, this.bodyRectX, paints.plainPaint);
          canvas.drawBitmap(this.compassBitmap, this.bodyRectY, this.bodyRectZ, paints.plainPaint);
        }

        // The width of "H" stands in as a line height for the clock and the selection label.
        int mTextHeight = (int) paints.titleCenterPaint.measureText("H");
        // Live clock centred at the top: a four-digit year, then two-digit fields, 19 characters
        // in all. MONTH is zero-based, so 1 is added.
        if(!renderState.hasHeading)
        {
          Calendar now = Calendar.getInstance();
          StringBuilder builder = timeBuilder;
          builder.delete(0, 50);
          canvas.drawText(builder.
                                  append(Integer.toString(now.get(Calendar.YEAR))).
                                  append("-").
                                  append(twoDigits(now.get(Calendar.MONTH) + 1)).
                                  append("-").
                                  append(twoDigits(now.get(Calendar.DAY_OF_MONTH))).
                                  append(" ").
                                  append(twoDigits(now.get(Calendar.HOUR_OF_DAY))).
                                  append(":").
                                  append(twoDigits(now.get(Calendar.MINUTE))).
                                  append(":").
                                  append(twoDigits(now.get(Calendar.SECOND))).toString(), (float) (this.viewWidth / 2), (float) mTextHeight * 1.5F, paints.titleCenterPaint);
        }

        // The selection label shows only when a body is selected and showCelestial is off; on the
        // planets layer that body must also be visible.
        int selectedType = selectedBodyIndex;
        if(selectedType != -1 && !renderState.showCelestial)
        {
          SkyLayer currentBody = renderState.currentItem;
          if((currentBody == planets && this.slotVisible[selectedType] || currentBody != planets) && !this.isClosing)
          {
            boolean showLines = renderState.hasHeading;
            this.drawer.showSlideLabel(canvas, showGridLines, showLines, selectedType, (int) (1.2F * (float) mTextHeight), this.unitSize);
          }
        }

        // previousBearing keeps the signed bearing for the compass point, while currentBearing is
        // wrapped into 0 to 360. A bearing of -30 becomes 330 and reads "NW".
        float bearing = this.currentBearing;
        this.previousBearing = bearing;
        if(bearing < 0.0F)
        {
          this.currentBearing = bearing + 360.0F;
        }

        // While a slide runs, the toolbar is drawn with plain paint and no highlights. When
        // advanceSlide finishes the slide in this call, pendingSlideSteps is already 0, so the
        // second set is drawn for this frame.
        int pendingSteps = this.pendingSlideSteps;
        if(pendingSteps != 0)
        {
          this.advanceSlide(pendingSteps);
          if(this.pendingSlideSteps == 1)
          {
            canvas.drawBitmap(this.compassBitmap, this.menuSrc, this.menuDst, paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.slot2Src, this.slot2Dst, paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.slot3Src, this.slot3Dst, paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.slot4Src, this.slot4Dst, paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.slot5Src, this.slot5Dst, paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.slot1Src, this.slot1Dst, paints.plainPaint);
          }
          else
          {
            canvas.drawBitmap(this.compassBitmap, this.slot6Src, this.slot6Dst, paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.slot2Src, this.slot2Dst, paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.slot3Src, this.slot3Dst, paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.slot4Src, this.slot4Dst, paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.slot5Src, this.slot5Dst, paints.plainPaint);
            canvas.drawBitmap(this.compassBitmap, this.slot1Src, this.slot1Dst, paints.plainPaint);
          }
        }
        else
        {
          // At rest, page 0 shows the menu and corner sprites. Other pages show six slot sprites,
          // with page 1 using slot4 and the rest using slot4Alt for the fourth place.
          if(selectedPage == 0)
          {
            if(showJupiterMarker)
            {
              canvas.drawBitmap(this.compassBitmap, this.menuSrc, this.menuDst, paints.goldPaint);
            }
            else
            {
              canvas.drawBitmap(this.compassBitmap, this.menuSrc, this.menuDst, paints.plainPaint);
            }

            if(showPlutoMarker)
            {
              canvas.drawBitmap(this.compassBitmap, this.cornerSrc, this.cornerDst, paints.goldPaint);
            }
            else
            {
              canvas.drawBitmap(this.compassBitmap, this.cornerSrc, this.cornerDst, paints.plainPaint);
            }
          }
          else
          {
            if(showMarsMarker)
            {
              canvas.drawBitmap(this.compassBitmap, this.slot6Src, this.slot6Dst, paints.goldPaint);
            }
            else
            {
              canvas.drawBitmap(this.compassBitmap, this.slot6Src, this.slot6Dst, paints.plainPaint);
            }

            if(showNeptuneMarker)
            {
              canvas.drawBitmap(this.compassBitmap, this.slot2Src, this.slot2Dst, paints.goldPaint);
            }
            else
            {
              canvas.drawBitmap(this.compassBitmap, this.slot2Src, this.slot2Dst, paints.plainPaint);
            }

            if(showCometMarker)
            {
              canvas.drawBitmap(this.compassBitmap, this.slot3Src, this.slot3Dst, paints.goldPaint);
            }
            else
            {
              canvas.drawBitmap(this.compassBitmap, this.slot3Src, this.slot3Dst, paints.plainPaint);
            }

            if(selectedPage == 1)
            {
              if(showEarthMarker)
              {
                canvas.drawBitmap(this.compassBitmap, this.slot4Src, this.slot4Dst, paints.goldPaint);
              }
              else
              {
                canvas.drawBitmap(this.compassBitmap, this.slot4Src, this.slot4Dst, paints.plainPaint);
              }
            }
            else
            {
              if(showSaturnMarker)
              {
                canvas.drawBitmap(this.compassBitmap, this.slot4AltSrc, this.slot4AltDst, paints.goldPaint);
              }
              else
              {
                canvas.drawBitmap(this.compassBitmap, this.slot4AltSrc, this.slot4AltDst, paints.plainPaint);
              }
            }

            if(showStarMarker)
            {
              canvas.drawBitmap(this.compassBitmap, this.slot5Src, this.slot5Dst, paints.goldPaint);
            }
            else
            {
              canvas.drawBitmap(this.compassBitmap, this.slot5Src, this.slot5Dst, paints.plainPaint);
            }

            if(showUranusMarker)
            {
              canvas.drawBitmap(this.compassBitmap, this.slot1Src, this.slot1Dst, paints.goldPaint);
            }
            else
            {
              canvas.drawBitmap(this.compassBitmap, this.slot1Src, this.slot1Dst, paints.plainPaint);
            }
          }
        }

        // From here layerCount is reused as a text height, the width of "YY:", for spacing the
        // bottom lines.
        layerCount = (int) paints.titleRightPaint.measureText("YY:");
        if(isTimeTravel)
        {
          // progress bar of the current time within the time-travel range
          long progress = Math.abs(currentTime.getTimeInMillis() - startTimeMillis) * (long) this.viewWidth / timeSpanMillis;
          int height = this.viewHeight;
          // The strip is 3/44 of the view high and grows with elapsed travel. For example, a
          // 10-day span, 2.5 days in, on a 1080-pixel width gives 270 pixels. A zero
          // timeSpanMillis throws ArithmeticException, which the catch below logs.
          canvas.drawRect(0.0F, (float) (height - height * 3 / 44), (float) progress, (float) height, paints.bottomCenterTopPaint);
          // The start date and time sit half a date width from the left edge, the end date and
          // time the same distance from the right, and the current time in the centre. Each is a
          // date line above a time line.
          int dateWidth = (int) paints.titleRightPaint.measureText("YYYY-MM-DD");
          canvas.drawText(Integer.toString(Defaults.startCalendar.get(Calendar.YEAR)) + "-" + twoDigits(Defaults.startCalendar.get(Calendar.MONTH) + 1) + "-" + twoDigits(Defaults.startCalendar.get(Calendar.DAY_OF_MONTH)), (float) (dateWidth / 2), (float) (this.viewHeight - layerCount), paints.titleRightPaint);
          canvas.drawText(twoDigits(Defaults.startCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(Defaults.startCalendar.get(Calendar.MINUTE)), (float) (dateWidth / 2), (float) this.viewHeight - (float) layerCount / 6.0F, paints.titleRightPaint);
          canvas.drawText(Integer.toString(Defaults.endCalendar.get(Calendar.YEAR)) + "-" + twoDigits(Defaults.endCalendar.get(Calendar.MONTH) + 1) + "-" + twoDigits(Defaults.endCalendar.get(Calendar.DAY_OF_MONTH)), (float) (this.viewWidth - dateWidth / 2), (float) (this.viewHeight - layerCount), paints.titleRightPaint);
          canvas.drawText(twoDigits(Defaults.endCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(Defaults.endCalendar.get(Calendar.MINUTE)), (float) (this.viewWidth - dateWidth / 2), (float) this.viewHeight - (float) layerCount / 6.0F, paints.titleRightPaint);
          canvas.drawText(Integer.toString(currentTime.get(Calendar.YEAR)) + "-" + twoDigits(currentTime.get(Calendar.MONTH) + 1) + "-" + twoDigits(currentTime.get(Calendar.DAY_OF_MONTH)), (float) (this.viewWidth / 2), (float) (this.viewHeight - layerCount), paints.titleRightPaint);
          canvas.drawText(twoDigits(currentTime.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(currentTime.get(Calendar.MINUTE)), (float) (this.viewWidth / 2), (float) this.viewHeight - (float) layerCount / 6.0F, paints.titleRightPaint);
          if(!this.isClosing)
          {
            // The title sits higher in time travel (4 text heights instead of 3.7) to clear the
            // date lines.
            canvas.drawText(this.drawer.getTitle(), (float) (this.viewWidth / 2), (float) this.viewHeight - (float) layerCount * 4.0F, paints.titleCenterPaint);
          }
        }
        else
        {
          if(!this.isClosing)
          {
            canvas.drawText(this.drawer.getTitle(), (float) (this.viewWidth / 2), (float) this.viewHeight - (float) layerCount * 3.7F, paints.titleCenterPaint);
          }
          // The bearing text is a rounded float, so 123.4 prints as "123.0° " followed by the
          // compass point.
          String bearingText = Float.toString((float) Math.round(this.currentBearing));
          canvas.drawText(bearingText + "° " + getCompassPoint(this.previousBearing), (float) (this.viewWidth / 2), (float) this.viewHeight - (float) layerCount / 6.0F, paints.titleCenterPaint);
        }

        // renderState.isEnabled is true while a zoom transition runs; each frame advances it by
        // the real time elapsed.
        if(renderState.isEnabled)
        {
          this.animateStep(this.animationStepDirection, this.isOpening);
        }

        // The first frame that sees a pending swipe records its start time. After 700 ms,
        // bodyRectW returns to its row-2 cell (columns 1 to 3 when bit 2 of closeDirection is set,
        // otherwise 5 to 7) and both flags clear.
        if(this.isPendingSwipe)
        {
          if(!this.hasSwipeStarted)
          {
            this.swipeStartTime = Calendar.getInstance().getTimeInMillis();
            this.hasSwipeStarted = true;
          }

          if(Calendar.getInstance().getTimeInMillis() - this.swipeStartTime > 700L)
          {
            if(BitFlags.isSet(this.closeDirection, 2))
            {
              this.bodyRectW.set(this.cellWidth, this.cellHeight * 2 + 1, this.cellWidth * 3, this.cellHeight * 3);
            }
            else if(BitFlags.isSet(this.closeDirection, 1))
            {
              this.bodyRectW.set(this.cellWidth * 5, this.cellHeight * 2 + 1, this.cellWidth * 7, this.cellHeight * 3);
            }
            else
            {
              this.bodyRectW.set(this.cellWidth * 5, this.cellHeight * 2 + 1, this.cellWidth * 7, this.cellHeight * 3);
            }

            this.hasSwipeStarted = false;
            this.isPendingSwipe = false;
          }
        }
        return;
      }
      catch(Exception ex)
      {
        error = ex;
      }
    }

    // Reached only after an exception, leaving the frame partly drawn.
    Log.i("CompassGraRenderer", "Exception happened in draw, error is: " + error.getMessage());
  }

  /**
   * Ends a slide at its exact final offset. Sliding in (1) leaves slots 1 to 5 in place and puts
   * slot6 in the sixth place, while the menu stays one view width to the right. Sliding out leaves
   * the slots a view width to the left and puts the menu back at the left edge.
   */
  public final void finishSlide(int direction)
  {
    this.pendingSlideSteps = 0;
    if(direction == 1)
    {
      this.layoutSlots(0, direction);
      // Sixth button place: after five buttons and six gaps plus the inset. With 150-pixel buttons
      // and an inset of 60, that is 840 to 990.
      this.slot6Dst = new Rect(this.buttonSize * 5 + (this.buttonSpacing * 6 + this.toolbarInset), this.buttonSpacing, this.buttonSize * 6 + (this.buttonSpacing * 6 + this.toolbarInset), this.buttonSize + this.buttonSpacing);
    }
    else
    {
      this.layoutSlots(-this.viewWidth, direction);
      this.menuDst = new Rect(0, this.buttonSpacing, this.buttonSize, this.buttonSpacing + this.buttonSize);
    }
    this.isSliding = false;
    this.renderState.useNight = false;
  }

  /**
   * Sets every size-dependent value from the view size, the body strings and the settings.
   * cellWidth, cellHeight, directionCellWidth and directionCellHeight must already come from
   * loadBitmaps, and drawer, paints and slotVisible must already exist, because they are used here
   * without being created.
   */
  public final void initLayout(int width, int height, String[] names, Configuration settings, float sizeFactor)
  {
    this.viewHeight = height;
    this.viewWidth = width;
    this.sizeFactor = sizeFactor;
    this.drawer.setSize(width, height);
    float widthF = (float) width;
    // Height over width; for example 1920 / 1080 = 1.78, which selects the second side-icon layout
    // below.
    this.aspectRatio = (float) height / (1.0F * widthF);
    // Per-millisecond slide speed, 1.2 for a 1080-pixel width.
    this.slidePixelsPerMs = widthF / 900.0F;
    this.slotNames = names;
    this.sizeFactor = sizeFactor;
    showAltitudeLabels = settings.altitudeLinesCompass;
    // One comma-separated entry per body. Boolean.parseBoolean yields true only for "true" in any
    // case, and more entries than slotVisible holds would throw.
    String[] visibility = settings.skyName.split(",");
    for(int index = 0; index < visibility.length; index++)
    {
      this.slotVisible[index] = Boolean.parseBoolean(visibility[index]);
    }

    this.drawer.applySettings(settings);
    // Dark or light paints are chosen once, here, from settings.compassEnabled.
    isNightMode = settings.compassEnabled;
    CompassPaints paints = this.paints;
    if(isNightMode)
    {
      paints.initDarkPaints();
    }
    else
    {
      paints.initLightPaints();
    }

    showHorizonLine = settings.altitudeLinesCompass;
    showGridLines = settings.displayAboveHorizon;
    this.closeDirection = settings.shipType;
    this.isPlanetMode = settings.showMagneticCompass;
    radius = this.viewWidth / 2;
    double radiusD = (double) radius;
    // dialRadius is 0.7 of radius, e.g. 350 for a 1000-pixel width.
    dialRadius = (float) (radiusD - 0.3 * radiusD);

    this.circlePaths = new Path[3];
    this.circlePaths[0] = new Path();
    Path.Direction direction = Path.Direction.CW;
    // horizon circle plus the 60°, 30° and 15° altitude circles on a logarithmic scale
    this.circlePaths[0].addCircle((float) (this.viewWidth / 2), (float) (this.viewHeight / 2), (float) radius, direction);
    // These rings use the altitude formula of updateSlots at 60°, 30° and 15° (60 × 10 / 90 + 1 =
    // 7.67, and so on), so icons at those altitudes sit on them. For a 1000-pixel width the 60°
    // ring is at 500 - (1 - 0.885) × 150 = 482, the 30° ring at 445 and the 15° ring at 413.
    int ring60 = (int) ((double) radius - (1.0 - Math.log10(7.666666507720947)) * (this.viewWidth * 0.15));
    this.circlePaths[0].addCircle((float) (this.viewWidth / 2), (float) (this.viewHeight / 2), (float) ring60, direction);
    int ring30 = (int) ((double) radius - (1.0 - Math.log10(4.3333330154418945)) * (this.viewWidth * 0.15));
    this.circlePaths[0].addCircle((float) (this.viewWidth / 2), (float) (this.viewHeight / 2), (float) ring30, direction);
    int ring15 = (int) ((double) radius - (1.0 - Math.log10(2.6666665077209473)) * (this.viewWidth * 0.15));
    this.circlePaths[0].addCircle((float) (this.viewWidth / 2), (float) (this.viewHeight / 2), (float) ring15, direction);
    this.circlePaths[0].close();

    double labelRadius = (double) radius;
    // Offsets are arc lengths, radius × angle in radians. 1.5707963 is π/2, so with radius 500 the
    // label sits 785 pixels along the path.
    angleLabelX90 = (float) (labelRadius * 1.5707963267948966);
    angleLabelX60 = (float) (-1.5707963267948966 * labelRadius);
    angleLabelX30 = (float) (-3.083415011856649 * labelRadius);
    angleLabelX120 = (float) (3.0925052683774528 * labelRadius);
    // π × radius / 14.4, which is 109 pixels for radius 500.
    float firstOffset = (float) (labelRadius * 3.141592653589793 / 14.399999618530273);
    buttonRotation60B = firstOffset;
    float secondOffset = (float) (1.7889624890736173 * labelRadius);
    buttonRotation60C = secondOffset;
    float thirdOffset = (float) (-1.3526301645161758 * labelRadius);
    buttonRotation60D = thirdOffset;
    float fourthOffset = (float) (labelRadius * -2.9234264913110724);
    angleLabel60D = fourthOffset;
    // The 30° and 15° sets reuse the 60° offsets; drawScene tells them apart only by vertical
    // offset.
    buttonRotation30A = firstOffset;
    buttonRotation30B = secondOffset;
    buttonRotation30C = thirdOffset;
    angleLabel30D = fourthOffset;
    buttonRotation15A = firstOffset;
    buttonRotation15B = secondOffset;
    buttonRotation15C = thirdOffset;
    angleLabel15D = fourthOffset;

    this.circlePaths[1] = new Path();
    float dial = dialRadius;
    // Two circles bound the ring band at 1.056 and 0.931 of dialRadius, which is 369 and 325
    // pixels for a 350 dial.
    this.circlePaths[1].addCircle((float) (this.viewWidth / 2), (float) (this.viewHeight / 2), (float) ((int) (1.0666667F * dial - dial * 0.010666667F)), direction);
    int innerRing = (int) (dialRadius * 0.9306667F);
    this.circlePaths[1].addCircle((float) (this.viewWidth / 2), (float) (this.viewHeight / 2), (float) innerRing, direction);
    this.circlePaths[1].close();

    this.circlePaths[2] = new Path();
    float degreeDial = dialRadius;
    // The degree ring sits at 0.9947 of dialRadius, 348 for a 350 dial. textSize below is 3.2% of
    // dialRadius, 11 for the same dial.
    innerRadius = (int) (1.0453334F * degreeDial - degreeDial * 0.050666668F);
    this.circlePaths[2].addCircle((float) (this.viewWidth / 2), (float) (this.viewHeight / 2), (float) innerRadius, direction);
    this.circlePaths[2].close();
    textSize = (int) (dialRadius * 0.032F);

    double ringRadius = (double) innerRadius;
    // Degree label offsets are innerRadius times multiples of π/6, positive or negative; 2.0944 is
    // 2π/3 and 2.618 is 5π/6.
    angleLabel0A = (float) (ringRadius * 1.5707963267948966);
    angleLabel30E = (float) (ringRadius * 2.0943951023931953);
    angleLabel60E = (float) (ringRadius * 2.617993877991494);
    float nineWidth = paints.degreePaint.measureText("9");
    float zeroWidth = paints.degreePaint.measureText("0°");
    int degreeRadius = innerRadius;
    double positiveRadius = (double) degreeRadius;
    angleLabel90A = (float) (positiveRadius * 3.141592653589793 - (double) (nineWidth / 2.0F));
    double negativeRadius = (double) (-degreeRadius);
    angleLabel0B = (float) (3.141592653589793 * negativeRadius + (double) (zeroWidth / 2.0F));
    angleLabel120B = (float) (2.617993877991494 * negativeRadius);
    angleLabel150A = (float) (negativeRadius * 2.0943951023931953);
    angleLabel180A = (float) (1.5707963267948966 * negativeRadius);
    angleLabel210A = (float) (negativeRadius * 1.0471975511965976);
    angleLabel240A = (float) (negativeRadius * 0.5235987755982988);
    angleLabel300A = (float) (0.5235987755982988 * positiveRadius);
    angleLabel330A = (float) (positiveRadius * 1.0471975511965976);

    // With slotRects allocated here, the drawer loads the bodies; updateSlots fills slotRects and
    // slotTouchRects later.
    this.unitSize = (float) this.viewWidth / 300.0F;
    this.slotRects = new Rect[10];
    this.drawer.loadBodies(this.sizeFactor, this.slotNames);

    // Each star rectangle starts at a fixed fraction of the view and is starSize scaled by its own
    // factor, from 0.8 to 1.6.
    this.tickRects = new Rect[7];
    this.tickRects[0] = new Rect(this.viewWidth / 4, this.viewHeight / 5, this.viewWidth / 4 + CompassPaints.starSize, CompassPaints.starSize + this.viewHeight / 5);
    this.tickRects[1] = new Rect(this.viewWidth / 3, this.viewHeight / 6, (int) (this.viewWidth / 3 + CompassPaints.starSize * 1.2), (int) (CompassPaints.starSize * 1.2 + this.viewHeight / 6));
    this.tickRects[2] = new Rect(this.viewWidth / 2, this.viewHeight / 7, (int) (this.viewWidth / 2 + CompassPaints.starSize * 0.9), (int) (CompassPaints.starSize * 0.9 + this.viewHeight / 7));
    this.tickRects[3] = new Rect(this.viewWidth * 9 / 10, this.viewHeight / 4, (int) (this.viewWidth * 9 / 10 + CompassPaints.starSize * 1.4), (int) (CompassPaints.starSize * 1.4 + this.viewHeight / 4));
    this.tickRects[4] = new Rect(this.viewWidth / 20, this.viewHeight * 3 / 4, (int) (this.viewWidth / 20 + CompassPaints.starSize * 0.8), (int) (CompassPaints.starSize * 0.8 + this.viewHeight * 3 / 4));
    this.tickRects[5] = new Rect(this.viewWidth / 3, this.viewHeight * 4 / 5, (int) (this.viewWidth / 3 + CompassPaints.starSize * 1.6), (int) (CompassPaints.starSize * 1.6 + this.viewHeight * 4 / 5));
    this.tickRects[6] = new Rect(this.viewWidth * 3 / 4, this.viewHeight * 5 / 6, (int) (this.viewWidth * 3 / 4 + CompassPaints.starSize * 1.3), (int) (CompassPaints.starSize * 1.3 + this.viewHeight * 5 / 6));
    // centerRect is the cell in column 0, row 2 of compassBitmap, the star sprite that tickRects
    // receive.
    this.centerRect = new Rect(0, this.cellHeight * 2, this.cellWidth, this.cellHeight * 3);
    this.slotTouchRects = new Rect[10];

    // directionRects split compassImage into quadrants: [0] top-left, [1] top-right, [2]
    // bottom-right, [3] bottom-left.
    this.directionRects = new Rect[4];
    this.directionRectsSecond = new Rect[4];
    this.directionRects[0] = new Rect(0, 0, this.directionCellWidth, this.directionCellHeight);
    this.directionRects[1] = new Rect(this.directionCellWidth, 0, this.directionCellWidth * 2, this.directionCellHeight);
    this.directionRects[2] = new Rect(this.directionCellWidth, this.directionCellHeight, this.directionCellWidth * 2, this.directionCellHeight * 2);
    this.directionRects[3] = new Rect(0, this.directionCellHeight, this.directionCellWidth, this.directionCellHeight * 2);
    float centerX = (float) this.viewWidth / 2.0F;
    int centerY = this.viewHeight / 2;
    // ringWidth is half the band between dialRadius and radius, so each destination is 2 ×
    // ringWidth across. For radius 500 and dial 350 that is 150 pixels, spanning 350 to 500 from
    // the centre.
    float ringWidth = ((float) radius - dialRadius) * 0.5F;
    this.directionRectsSecond[0] = new Rect((int) (centerX - ringWidth), centerY - radius, (int) (ringWidth + centerX), (int) ((float) centerY - dialRadius));
    this.directionRectsSecond[1] = new Rect((int) (centerX + dialRadius), (int) ((float) centerY - ringWidth), (int) (centerX + (float) radius), (int) (ringWidth + (float) centerY));
    this.directionRectsSecond[2] = new Rect((int) (centerX - (float) radius), (int) ((float) centerY - ringWidth), (int) (centerX - dialRadius), (int) (ringWidth + (float) centerY));
    this.directionRectsSecond[3] = new Rect((int) (centerX - ringWidth), (int) ((float) centerY + dialRadius), (int) (ringWidth + centerX), centerY + radius);

    // Cells are counted in cellWidth and cellHeight units of the 8-by-4 sheet; bodyRectH, for
    // example, is column 2, row 1.
    this.bodyRectH = new Rect(this.cellWidth * 2, this.cellHeight, this.cellWidth * 3, this.cellHeight * 2);
    this.bodyRectM = new Rect(this.cellWidth * 3, this.cellHeight, this.cellWidth * 4, this.cellHeight * 2);
    this.bodyRectO = new Rect(0, this.cellHeight * 3, this.cellWidth, this.cellHeight * 4);
    this.bodyRectQ = new Rect(this.cellWidth * 7, this.cellHeight, this.cellWidth * 8, this.cellHeight * 2);
    this.bodyRectJ = new Rect(this.cellWidth * 4, this.cellHeight, this.cellWidth * 5, this.cellHeight * 2);
    this.bodyRectK = new Rect(this.cellWidth * 5, this.cellHeight, this.cellWidth * 6, this.cellHeight * 2);
    this.topCenterRect = new Rect(this.cellWidth * 6 + 1, 0, this.cellWidth * 7, this.cellHeight);
    this.bodyRectU = new Rect(this.cellWidth * 6 + 1, this.cellHeight, this.cellWidth * 7, this.cellHeight * 2);
    // bodyRectW and bodyRectY take different columns and rows depending on the closeDirection
    // bits. The +1 starts each row one pixel below the cell edge.
    if(BitFlags.isSet(this.closeDirection, 2))
    {
      this.bodyRectW = new Rect(this.cellWidth, this.cellHeight * 2 + 1, this.cellWidth * 3, this.cellHeight * 3);
      this.bodyRectY = new Rect(this.cellWidth * 3, this.cellHeight * 2 + 1, this.cellWidth * 5, this.cellHeight * 3);
    }
    else if(BitFlags.isSet(this.closeDirection, 1))
    {
      this.bodyRectW = new Rect(this.cellWidth * 5, this.cellHeight * 2 + 1, this.cellWidth * 7, this.cellHeight * 3);
      this.bodyRectY = new Rect(this.cellWidth * 3, this.cellHeight * 3 + 1, this.cellWidth * 5, this.cellHeight * 4);
    }
    else
    {
      this.bodyRectW = new Rect(this.cellWidth * 5, this.cellHeight * 2 + 1, this.cellWidth * 7, this.cellHeight * 3);
      this.bodyRectY = new Rect(this.cellWidth * 3, this.cellHeight * 3 + 1, this.cellWidth * 5, this.cellHeight * 4);
    }

    // The menu, slot6 and slot4 cells are inset by one pixel on every side.
    this.menuSrc = new Rect(1, 1, this.cellWidth - 1, this.cellHeight - 1);
    this.slot6Src = new Rect(1, this.cellHeight + 1, this.cellWidth - 1, this.cellHeight * 2 - 1);
    this.slot4Src = new Rect(this.cellWidth + 1, 1, this.cellWidth * 2 - 1, this.cellHeight - 1);
    this.slot4AltSrc = new Rect(this.cellWidth * 2, 0, this.cellWidth * 3, this.cellHeight);
    this.slot3Src = new Rect(this.cellWidth * 4, 0, this.cellWidth * 5, this.cellHeight);
    this.slot5Src = new Rect(this.cellWidth * 5, 0, this.cellWidth * 6, this.cellHeight);
    this.slot2Src = new Rect(this.cellWidth * 3, 0, this.cellWidth * 4, this.cellHeight);
    this.slot1Src = new Rect(this.cellWidth, this.cellHeight, this.cellWidth * 2, this.cellHeight * 2);
    this.cornerSrc = new Rect(this.cellWidth * 7, this.cellHeight * 2, this.cellWidth * 8, this.cellHeight * 3);
    // The corner sprite's left edge is 48 units in from the right, and it ends 8 units in from the
    // top and right edges.
    float cornerSize = this.unitSize * 48.0F;
    int cornerMargin = (int) (this.unitSize * 8.0F);
    this.cornerDst = new Rect((int) ((float) this.viewWidth - cornerSize), cornerMargin, this.viewWidth - cornerMargin, (int) cornerSize);

    // Six buttons plus 60 pixels of gaps fill the width until buttons reach 150: a 720-pixel width
    // gives 110, and 1080 gives 170, capped at 150.
    this.buttonSize = (int) Math.min((float) (this.viewWidth - 60) / 6.0F, 150.0F);
    this.buttonSpacing = 5;
    this.toolbarInset = 0;
    // center the toolbar once the buttons reach their maximum size
    if(this.buttonSize == 150)
    {
      // Six capped buttons plus gaps take 960 pixels, so a 1080-pixel view gets an inset of (1080
      // - 960) / 2 = 60.
      this.toolbarInset = (int) ((float) (this.viewWidth - 960) / 2.0F);
    }
    this.menuDst = new Rect(0, this.buttonSpacing, this.buttonSize, this.buttonSpacing + this.buttonSize);

    float unit = this.unitSize;
    // These are the same two layouts as in setTimeTravel. In time travel the markers are 40 units
    // high and end a fourteenth of the view height above the bottom, clear of the progress strip;
    // otherwise they are 40 units high and end 8 units above the bottom.
    if(isTimeTravel)
    {
      int bottom = this.viewHeight - this.viewHeight / 14;
      this.bodyRectI = new Rect((int) (unit * 8.0F), (int) ((float) bottom - unit * 40.0F), (int) (unit * 48.0F), bottom);
      this.bodyRectL = new Rect((int) (unit * 52.0F), (int) ((float) bottom - unit * 40.0F), (int) (unit * 92.0F), bottom);
      this.bodyRectN = new Rect((int) ((float) this.viewWidth - 48.0F * unit), (int) ((float) bottom - unit * 40.0F), this.viewWidth - (int) (unit * 8.0F), bottom);
      this.bodyRectP = new Rect((int) ((float) this.viewWidth - unit * 92.0F), (int) ((float) bottom - unit * 40.0F), this.viewWidth - (int) (unit * 52.0F), bottom);
      this.bodyRectR = new Rect((int) ((float) this.viewWidth - 92.0F * unit), (int) ((float) bottom - 40.0F * unit), this.viewWidth - (int) (unit * 52.0F), bottom);
    }
    else
    {
      float bottom = (float) this.viewHeight;
      this.bodyRectI = new Rect((int) (unit * 8.0F), (int) (bottom - unit * 48.0F), (int) (unit * 48.0F), (int) (bottom - unit * 8.0F));
      this.bodyRectL = new Rect((int) (unit * 52.0F), (int) (bottom - unit * 48.0F), (int) (unit * 92.0F), (int) (bottom - unit * 8.0F));
      this.bodyRectN = new Rect((int) ((float) this.viewWidth - unit * 48.0F), (int) (bottom - unit * 48.0F), this.viewWidth - (int) (unit * 8.0F), (int) (bottom - unit * 8.0F));
      this.bodyRectP = new Rect((int) ((float) this.viewWidth - unit * 92.0F), (int) (bottom - unit * 48.0F), this.viewWidth - (int) (unit * 52.0F), (int) (bottom - unit * 8.0F));
      this.bodyRectR = new Rect((int) ((float) this.viewWidth - 92.0F * unit), (int) (bottom - 48.0F * unit), this.viewWidth - (int) (52.0F * unit), (int) (bottom - unit * 8.0F));
    }

    // Tall screens (ratio 1.66 or more) put the side icons 8 gaps from the edges, just under the
    // first button row. Squarer screens push them 14 gaps in and 18 gaps down.
    if(this.aspectRatio < 1.66F)
    {
      int left = this.buttonSpacing * 14;
      int top = this.buttonSpacing * 18 + this.buttonSize;
      this.bodyRectT = new Rect(left, top, left + this.buttonSize, this.buttonSize * 2 + this.buttonSpacing * 18);
      this.bodyRectV = new Rect(this.viewWidth - (left + this.buttonSize), top, this.viewWidth - left, this.buttonSize * 2 + this.buttonSpacing * 18);
    }
    else
    {
      int margin = this.buttonSpacing * 8;
      int top = margin + this.buttonSize;
      this.bodyRectT = new Rect(margin, top, top, this.buttonSize * 2 + margin);
      this.bodyRectV = new Rect(this.viewWidth - top, top, this.viewWidth - margin, this.buttonSize * 2 + margin);
    }

    // bodyRectX and bodyRectZ rest at the bottom corners, 88 units wide and overlapping each side
    // edge by 2 units. animateStep returns them to exactly these rectangles.
    float screenWidth = (float) this.viewWidth;
    float screenHeight = (float) this.viewHeight;
    this.bodyRectX = new Rect((int) (-2.0F * unit), (int) (screenHeight - unit * 96.0F), (int) (unit * 86.0F), (int) (screenHeight - unit * 56.0F));
    this.bodyRectZ = new Rect((int) (screenWidth - 86.0F * unit), (int) (screenHeight - 96.0F * unit), (int) (2.0F * unit + screenWidth), (int) (screenHeight - unit * 56.0F));
  }

  /**
   * Loads compassBitmap as an 8-column, 4-row sprite sheet and compassImage as a 2-by-2 sheet, and
   * stores the cell sizes that initLayout depends on. Integer division drops any remainder pixels.
   */
  public final void loadBitmaps()
  {
    this.drawer.loadBitmaps(1);
    Context context = this.context;
    this.compassBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.compgui);
    this.cellHeight = this.compassBitmap.getHeight() / 4;
    this.cellWidth = this.compassBitmap.getWidth() / 8;
    this.compassImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.compdirec);
    this.directionCellHeight = this.compassImage.getHeight() / 2;
    this.directionCellWidth = this.compassImage.getWidth() / 2;
  }

  /**
   * Recycles each sheet that is present and not already recycled, then the drawer's bitmaps.
   * Drawing afterwards needs loadBitmaps again.
   */
  public final void recycleBitmaps()
  {
    Bitmap bitmap = this.compassBitmap;
    if(bitmap != null && !bitmap.isRecycled())
    {
      this.compassBitmap.recycle();
    }

    Bitmap image = this.compassImage;
    if(image != null && !image.isRecycled())
    {
      this.compassImage.recycle();
    }

    this.drawer.recycleBitmaps(1);
  }

  /**
   * Switches the five bottom markers between the two layouts that initLayout also builds, and
   * stores the static flag. unitSize and the view size must already be set.
   */
  public final void setTimeTravel(boolean enabled)
  {
    isTimeTravel = enabled;
    if(enabled)
    {
      float unit = this.unitSize;
      int bottom = this.viewHeight - this.viewHeight / 14;
      this.bodyRectI = new Rect((int) (unit * 8.0F), (int) ((float) bottom - unit * 40.0F), (int) (unit * 48.0F), bottom);
      this.bodyRectL = new Rect((int) (unit * 52.0F), (int) ((float) bottom - unit * 40.0F), (int) (unit * 92.0F), bottom);
      this.bodyRectN = new Rect((int) ((float) this.viewWidth - 48.0F * unit), (int) ((float) bottom - unit * 40.0F), this.viewWidth - (int) (unit * 8.0F), bottom);
      this.bodyRectP = new Rect((int) ((float) this.viewWidth - unit * 92.0F), (int) ((float) bottom - unit * 40.0F), this.viewWidth - (int) (unit * 52.0F), bottom);
      this.bodyRectR = new Rect((int) ((float) this.viewWidth - 92.0F * unit), (int) ((float) bottom - 40.0F * unit), this.viewWidth - (int) (unit * 52.0F), bottom);
    }
    else
    {
      float unit = this.unitSize;
      int bottom = this.viewHeight;
      this.bodyRectI = new Rect((int) (unit * 8.0F), (int) ((float) bottom - unit * 48.0F), (int) (unit * 48.0F), (int) ((float) bottom - unit * 8.0F));
      this.bodyRectL = new Rect((int) (unit * 52.0F), (int) ((float) bottom - unit * 48.0F), (int) (unit * 92.0F), (int) ((float) bottom - unit * 8.0F));
      this.bodyRectN = new Rect((int) ((float) this.viewWidth - unit * 48.0F), (int) ((float) bottom - unit * 48.0F), this.viewWidth - (int) (unit * 8.0F), (int) ((float) bottom - unit * 8.0F));
      this.bodyRectP = new Rect((int) ((float) this.viewWidth - unit * 92.0F), (int) ((float) bottom - unit * 48.0F), this.viewWidth - (int) (unit * 52.0F), (int) ((float) bottom - unit * 8.0F));
      this.bodyRectR = new Rect((int) ((float) this.viewWidth - 92.0F * unit), (int) ((float) bottom - 48.0F * unit), this.viewWidth - (int) (52.0F * unit), (int) ((float) bottom - unit * 8.0F));
    }
  }

  /**
   * Tints the left side icon. In night mode it stays red whether pressed or released; in day mode
   * it is gold when pressed and light gray when released.
   */
  public final void setLeftIconPressed(boolean pressed)
  {
    CompassPaints paints = this.paints;
    if(pressed)
    {
      if(isNightMode)
      {
        paints.grayAltPaint.setColorFilter(paints.redFilter);
      }
      else
      {
        paints.grayAltPaint.setColorFilter(paints.goldFilter);
      }
    }
    else if(isNightMode)
    {
      paints.grayAltPaint.setColorFilter(paints.redFilter);
    }
    else
    {
      paints.grayAltPaint.setColorFilter(paints.grayLightFilter);
    }
  }

  /**
   * Same rule for the right side icon, whose paint draws the bodyRectU cell into bodyRectV.
   */
  public final void setRightIconPressed(boolean pressed)
  {
    CompassPaints paints = this.paints;
    if(pressed)
    {
      if(isNightMode)
      {
        paints.grayPaint.setColorFilter(paints.redFilter);
      }
      else
      {
        paints.grayPaint.setColorFilter(paints.goldFilter);
      }
    }
    else if(isNightMode)
    {
      paints.grayPaint.setColorFilter(paints.redFilter);
    }
    else
    {
      paints.grayPaint.setColorFilter(paints.grayLightFilter);
    }
  }

  /**
   * Places the five slot buttons, shifted by offset, with slot4 and slot4Alt sharing the fourth
   * place. Button n starts at inset + n × spacing + (n - 1) × size. With inset 60, spacing 5, size
   * 150 and offset 0, slot1 covers 65 to 215 and slot2 covers 220 to 370.
   */
  public final void layoutSlots(int offset, int direction)
  {
    int inset = this.toolbarInset;
    int spacing = this.buttonSpacing;
    int size = this.buttonSize;
    this.slot1Dst = new Rect(inset + spacing + offset, spacing, inset + spacing + size + offset, size + spacing);
    this.slot2Dst = new Rect(spacing * 2 + inset + size + offset, spacing, size * 2 + (spacing * 2 + inset) + offset, size + spacing);
    this.slot3Dst = new Rect(size * 2 + (spacing * 3 + inset) + offset, spacing, size * 3 + (spacing * 3 + inset) + offset, size + spacing);
    this.slot4Dst = new Rect(size * 3 + (spacing * 4 + inset) + offset, spacing, size * 4 + (spacing * 4 + inset) + offset, size + spacing);
    this.slot4AltDst = new Rect(size * 3 + (spacing * 4 + inset) + offset, spacing, size * 4 + (spacing * 4 + inset) + offset, size + spacing);
    this.slot5Dst = new Rect(size * 4 + (spacing * 5 + inset) + offset, spacing, size * 5 + (spacing * 5 + inset) + offset, size + spacing);
    // Sliding in, the menu rides one view width to the right of the slots: at offset -viewWidth it
    // sits at the left edge and it leaves to the right as the slots enter. Sliding out, slot6
    // moves with the other slots instead, and the menu stays where it is.
    if(direction == 1)
    {
      this.menuDst = new Rect(this.viewWidth + offset, spacing, this.viewWidth + size + offset, size + spacing);
    }
    else
    {
      this.slot6Dst = new Rect(size * 5 + (spacing * 6 + inset) + offset, spacing, size * 6 + (spacing * 6 + inset) + offset, size + spacing);
    }
  }

  /**
   * Starts a zoom transition. It resets the animation flags, picks a speed and start scale, zeroes
   * the pan, and sets isLoaded and isEnabled so that drawScene hands control to animateStep from
   * the next frame.
   */
  public final void startZoomAnimation(boolean opening)
  {
    SelectionState renderState = this.renderState;
    if(opening)
    {
      renderState.isReady = true;
    }
    else
    {
      renderState.isVisible = true;
    }

    // Both kinds start at -1. An opening shrinks the chart toward 0.01, while the other kind
    // enters animateStep's first branch, which grows the chart and shifts it off to the right.
    this.animationStepDirection = -1;
    this.isOpening = opening;
    this.hasClosed = false;
    this.hasReachedFastZoom = false;
    if(opening)
    {
      this.hasSwipeStarted = false;
      this.isPendingSwipe = false;
      // An opening starts at the fast speed from scale 1 and moves bodyRectW down to row 3. It
      // stays there until the swipe delay in drawScene moves it back.
      this.zoomSpeed = 0.002475F;
      if(BitFlags.isSet(this.closeDirection, 2))
      {
        this.bodyRectW.set(this.cellWidth, this.cellHeight * 3 + 1, this.cellWidth * 3, this.cellHeight * 4);
      }
      else if(BitFlags.isSet(this.closeDirection, 1))
      {
        this.bodyRectW.set(this.cellWidth * 5, this.cellHeight * 3 + 1, this.cellWidth * 7, this.cellHeight * 4);
      }
      else
      {
        this.bodyRectW.set(this.cellWidth * 5, this.cellHeight * 3 + 1, this.cellWidth * 7, this.cellHeight * 4);
      }
      zoomScale = 1.0F;
    }
    else
    {
      // A non-opening transition starts slow, at 0.0002475 per ms, with a shift rate of viewWidth
      // / 4000; the milky way layer begins at its resting scale of 1.5.
      this.zoomSpeed = 0.0002475F;
      this.zoomRate = (float) this.viewWidth / 4000.0F;
      if(renderState.currentItem == SkyLayer.MILKYWAY)
      {
        zoomScale = 1.5F;
      }
      else
      {
        zoomScale = 1.0F;
      }
    }

    // The first animateStep measures its elapsed time from here.
    this.lastFlingTime = Calendar.getInstance().getTimeInMillis();
    renderState.isLoaded = true;
    this.animationStep = 0;
    offsetX = 0.0F;
    offsetY = 0.0F;
    needsLabelRefresh = true;
    renderState.isEnabled = true;
  }

  /**
   * Recomputes each body's icon rectangle, touch rectangle and label anchor from the body strings
   * at the given zoom. It also updates the sun flag, the milky way heading and, during time
   * travel, the crossing records. bodies needs at least ten entries, each split on ";" into name,
   * azimuth in radians, altitude in degrees and a size factor, plus fields 7 and 8 on the milky
   * way layer. A malformed field throws.
   */
  public final void updateSlots(float scale, String[] bodies)
  {
    float iconScale;
    if(scale > 1.0F)
    {
      // Zoom above 1 enlarges icons at half the rate: zoom 3 gives 2 and zoom 1.5 gives 1.25.
      iconScale = scale / 2.0F + 0.5F;
    }
    else
    {
      iconScale = 1.0F;
    }

    // Base icon size from the half-width. For a 1000-pixel view, (75 - 1) × 1.5 = 111 at iconScale
    // 1 and 55 at iconScale 2.
    tickSpacing = (int) (((double) (this.viewWidth / 2) * 0.15 - 1.0) * 1.5 / (double) iconScale);
    SelectionState renderState = this.renderState;
    SkyLayer milkyWay = SkyLayer.MILKYWAY;
    if(renderState.currentItem == milkyWay)
    {
      // Field 1 of bodies[6] is read as radians and stored as degrees for the canvas rotate.
      this.headingOffset = (float) Math.toDegrees(Float.valueOf(bodies[6].split(";")[1]).floatValue());
    }
    else
    {
      this.headingOffset = 0.0F;
    }

    // Starts true on each pass, so without a SUN entry the star sprites stay on. The SUN entry
    // then sets it from its altitude: true below 5°.
    this.hasSunBelowHorizon = true;
    boolean resetCrossings = false;
    for(int index = 0; index < 10; index++)
    {
      int centerIndex = index * 2;
      String[] fields = bodies[index].split(";");
      String name = fields[0];
      float azimuth = Float.valueOf(fields[1]);
      float magnitudeScale = Float.valueOf(fields[3]);
      float altitude = Float.valueOf(fields[2]);
      if(name.equals("SUN"))
      {
        if(altitude < 5.0F)
        {
          this.hasSunBelowHorizon = true;
        }
        else
        {
          this.hasSunBelowHorizon = false;
        }
      }

      // track rising and setting of visible bodies while travelling in time
      if(Defaults.verbose && isTimeTravel && !renderState.showLabels)
      {
        SkyLayer currentBody = renderState.currentItem;
        SkyLayer planets = SkyLayer.PLANETS;
        // Tracking covers only the visible bodies on the planets layer, and every body on other
        // layers.
        if(currentBody == planets && this.slotVisible[index] || currentBody != planets)
        {
          // When records exist, the stored altitude, state and stamp are compared with the new
          // sample; otherwise a fresh state-0 record is written.
          if(crossingsInitialized && renderState.showCelestial)
          {
            float previousAltitude = Float.valueOf(crossingStates[index].split(";")[0]);
            float previousState = Float.valueOf(crossingStates[index].split(";")[1]);
            String stamp = crossingStates[index].split(";")[2];
            Calendar stampTime = Calendar.getInstance();
            // The stamp is split back into its fields for Calendar.set. A stamp not in
            // year-month-day hour:minute:second form throws.
            stampTime.set(Integer.parseInt(stamp.split("-")[0]),
                          Integer.parseInt(stamp.split("-")[1]),
                          Integer.parseInt(stamp.split("-")[2].split(" ")[0]),
                          Integer.parseInt(stamp.split(" ")[1].split(":")[0]),
                          Integer.parseInt(stamp.split(" ")[1].split(":")[1]),
                          Integer.parseInt(stamp.split(" ")[1].split(":")[2]));
            boolean isLater;
            // Only a sample later than the stored stamp changes the record, so stepping back in
            // time leaves it alone.
            if(currentTime.compareTo(stampTime) > 0)
            {
              isLater = true;
            }
            else
            {
              isLater = false;
            }

            // Each state branch writes 1 when the altitude rose since the stored sample and -1
            // otherwise, together with the new altitude and the current time.
            if(previousState == 0.0F && isLater)
            {
              if(previousAltitude < altitude)
              {
                StringBuilder builder = new StringBuilder();
                builder.append(fields[2]);
                builder.append(";1;");
                builder.append(currentTime.get(Calendar.YEAR));
                builder.append("-");
                CalendarText.appendField(currentTime, Calendar.MONTH, builder, "-");
                CalendarText.appendField(currentTime, Calendar.DAY_OF_MONTH, builder, " ");
                CalendarText.appendField(currentTime, Calendar.HOUR_OF_DAY, builder, ":");
                CalendarText.appendField(currentTime, Calendar.MINUTE, builder, ":");
                crossingStates[index] = builder.append(twoDigits(currentTime.get(Calendar.SECOND))).toString();
              }
              else
              {
                StringBuilder builder = new StringBuilder();
                builder.append(fields[2]);
                builder.append(";-1;");
                builder.append(currentTime.get(Calendar.YEAR));
                builder.append("-");
                CalendarText.appendField(currentTime, Calendar.MONTH, builder, "-");
                CalendarText.appendField(currentTime, Calendar.DAY_OF_MONTH, builder, " ");
                CalendarText.appendField(currentTime, Calendar.HOUR_OF_DAY, builder, ":");
                CalendarText.appendField(currentTime, Calendar.MINUTE, builder, ":");
                crossingStates[index] = builder.append(twoDigits(currentTime.get(Calendar.SECOND))).toString();
              }
            }
            else if(previousState == 1.0F && isLater)
            {
              if(previousAltitude < altitude)
              {
                StringBuilder builder = new StringBuilder();
                builder.append(fields[2]);
                builder.append(";1;");
                builder.append(currentTime.get(Calendar.YEAR));
                builder.append("-");
                CalendarText.appendField(currentTime, Calendar.MONTH, builder, "-");
                CalendarText.appendField(currentTime, Calendar.DAY_OF_MONTH, builder, " ");
                CalendarText.appendField(currentTime, Calendar.HOUR_OF_DAY, builder, ":");
                CalendarText.appendField(currentTime, Calendar.MINUTE, builder, ":");
                crossingStates[index] = builder.append(twoDigits(currentTime.get(Calendar.SECOND))).toString();
              }
              else
              {
                StringBuilder builder = new StringBuilder();
                builder.append(fields[2]);
                builder.append(";-1;");
                builder.append(currentTime.get(Calendar.YEAR));
                builder.append("-");
                CalendarText.appendField(currentTime, Calendar.MONTH, builder, "-");
                CalendarText.appendField(currentTime, Calendar.DAY_OF_MONTH, builder, " ");
                CalendarText.appendField(currentTime, Calendar.HOUR_OF_DAY, builder, ":");
                CalendarText.appendField(currentTime, Calendar.MINUTE, builder, ":");
                crossingStates[index] = builder.append(twoDigits(currentTime.get(Calendar.SECOND))).toString();
                // A rise followed by a fall is the one change that is reported. A BackgroundTask
                // carrying the old and new altitudes, the name and the old stamp is posted to the
                // UI thread, and the controller is asked to redraw.
                BackgroundTask notifier = new BackgroundTask(this, previousAltitude, altitude, name, stamp);
                this.activity.runOnUiThread(notifier);
                ((CompassRenderer2) this.controller).postInvalidate();
              }
            }
            else if(previousState == -1.0F && isLater)
            {
              if(previousAltitude < altitude)
              {
                StringBuilder builder = new StringBuilder();
                builder.append(fields[2]);
                builder.append(";1;");
                builder.append(currentTime.get(Calendar.YEAR));
                builder.append("-");
                CalendarText.appendField(currentTime, Calendar.MONTH, builder, "-");
                CalendarText.appendField(currentTime, Calendar.DAY_OF_MONTH, builder, " ");
                CalendarText.appendField(currentTime, Calendar.HOUR_OF_DAY, builder, ":");
                CalendarText.appendField(currentTime, Calendar.MINUTE, builder, ":");
                crossingStates[index] = builder.append(twoDigits(currentTime.get(Calendar.SECOND))).toString();
              }
              else
              {
                StringBuilder builder = new StringBuilder();
                builder.append(fields[2]);
                builder.append(";-1;");
                builder.append(currentTime.get(Calendar.YEAR));
                builder.append("-");
                CalendarText.appendField(currentTime, Calendar.MONTH, builder, "-");
                CalendarText.appendField(currentTime, Calendar.DAY_OF_MONTH, builder, " ");
                CalendarText.appendField(currentTime, Calendar.HOUR_OF_DAY, builder, ":");
                CalendarText.appendField(currentTime, Calendar.MINUTE, builder, ":");
                crossingStates[index] = builder.append(twoDigits(currentTime.get(Calendar.SECOND))).toString();
              }
            }
          }
          else
          {
            // First sample for this body: state 0 and no comparison yet. resetCrossings marks
            // tracking as started once the loop ends.
            StringBuilder builder = new StringBuilder();
            builder.append(fields[2]);
            builder.append(";0;");
            builder.append(currentTime.get(Calendar.YEAR));
            builder.append("-");
            CalendarText.appendField(currentTime, Calendar.MONTH, builder, "-");
            CalendarText.appendField(currentTime, Calendar.DAY_OF_MONTH, builder, " ");
            CalendarText.appendField(currentTime, Calendar.HOUR_OF_DAY, builder, ":");
            CalendarText.appendField(currentTime, Calendar.MINUTE, builder, ":");
            crossingStates[index] = builder.append(twoDigits(currentTime.get(Calendar.SECOND))).toString();
            resetCrossings = true;
          }
        }
      }

      int distance;
      if(renderState.currentItem != milkyWay)
      {
        // logarithmic altitude scale measured from the horizon circle
        double radiusD = (double) radius;
        double scaleD = (double) this.viewWidth * 0.15;
        double sign = Math.signum(altitude);
        // Negative altitudes flip the sign of the log term, so bodies below the horizon fall
        // further inside. For a 1000-pixel width, 90° gives 506, 30° gives 445, 0° gives 350 and
        // -30° gives 254.
        distance = (int) (radiusD - (1.0 - Math.log10(Math.abs(altitude) * 10.0F / 90.0F + 1.0F) * sign) * scaleD);
      }
      else
      {
        // The milky way layer uses its own distance as a fraction of radius (field 7) and its own
        // azimuth (field 8), plus the layer heading in radians.
        float relativeDistance = Float.parseFloat(fields[7]);
        distance = (int) ((float) radius * relativeDistance);
        float headingRadians = (float) Math.toRadians(this.headingOffset);
        azimuth = Float.valueOf(fields[8]) + headingRadians;
      }

      // The icon edge is the base tickSpacing times the body's size factor.
      float iconSize = (float) tickSpacing * magnitudeScale;
      this.drawer.updateBody(index, fields, iconScale);
      double half;
      int left;
      int top;
      int right;
      double centerY;
      // Both branches use the angle π/2 - azimuth, so azimuth 0 points straight up and π/2 points
      // right. For distance 445 and azimuth π/2 on a 1000-by-1600 view, the centre is (945, 800).
      if(azimuth < 0.0F)
      {
        double centerX = (double) this.viewWidth / 2.0;
        double angle = -((double) azimuth - 1.5707963267948966);
        double cos = Math.cos(angle);
        double dist = (double) distance;
        double x = cos * dist + centerX;
        double y = (double) this.viewHeight / 2.0 - Math.sin(angle) * dist;
        half = (double) iconSize / 2.0;
        left = (int) (x - half);
        top = (int) (y - half);
        right = (int) (x + half);
        centerY = y;
      }
      else
      {
        double centerX = (double) this.viewWidth / 2.0;
        double angle = 1.5707963267948966 - (double) azimuth;
        double cos = Math.cos(angle);
        double dist = (double) distance;
        double x = cos * dist + centerX;
        double y = (double) this.viewHeight / 2.0 - Math.sin(angle) * dist;
        half = (double) iconSize / 2.0;
        left = (int) (x - half);
        top = (int) (y - half);
        right = (int) (x + half);
        centerY = y;
      }

      // Edges are truncated to ints, so an icon may come out a pixel smaller than iconSize.
      int bottom = (int) (centerY + half);
      this.slotRects[index] = new Rect(left, top, right, bottom);
      // Touch rectangles add 30% of the icon size on every side: a 60-pixel icon gets 18 pixels of
      // padding and becomes 96 pixels across.
      int padX = (int) ((float) (right - left) * 0.3F);
      int slotHeight = bottom - top;
      int padY = (int) ((float) slotHeight * 0.3F);
      this.slotTouchRects[index] = new Rect(left - padX, top - padY, padX + right, padY + bottom);
      // slotCenters receives the integer centre x and a y that lies a third of the icon height,
      // scaled by iconScale, below the icon's bottom.
      float middleX = (float) ((left + right) / 2);
      float[] centers = this.slotCenters;
      centers[centerIndex] = middleX;
      centerIndex++;
      centers[centerIndex] = (float) (slotHeight / 3) * iconScale + (float) bottom;
    }

    // Tracking counts as started only after a full pass that wrote any first record, so every
    // tracked body gets its first record before comparisons begin.
    if(resetCrossings)
    {
      crossingsInitialized = true;
    }
  }

  /**
   * Advances a zoom transition by the real time since the last call. The non-opening call with
   * direction -1 grows the chart and shifts it right and down until it leaves the view; every
   * other call scales it about the centre in the sign of direction. At each turning point it fires
   * activity.onTransition once, negates animationStepDirection and clears isEnabled. At the end it
   * resets the scale, the flags and the corner sprites, and clears isLoaded.
   */
  public final void animateStep(int direction, boolean opening)
  {
    long timeNow = Calendar.getInstance().getTimeInMillis();
    long elapsed = timeNow - this.lastFlingTime;
    this.lastFlingTime = timeNow;
    CompassActivity activity = this.activity;
    SkyLayer milkyWay = SkyLayer.MILKYWAY;
    SelectionState renderState = this.renderState;
    if(!opening && direction != 1)
    {
      float scale = zoomScale;
      if(scale <= 3.0F)
      {
        // The scale grows by elapsed × zoomSpeed, e.g. 0.0002475 × 16 = 0.004 per frame, and stops
        // growing once it passes 3.
        zoomScale = (float) elapsed * this.zoomSpeed + scale;
      }

      float stepF = (float) this.animationStep;
      // animationStep accumulates elapsed × zoomRate, truncated to int each frame; with a zoomRate
      // of 0.3, a 16 ms frame adds 4.
      int step = (int) ((float) elapsed * this.zoomRate + stepF);
      this.animationStep = step;
      float newScale = zoomScale;
      float shrink = 1.0F - newScale;
      float width = (float) this.viewWidth;
      // The offsets keep the zoom centred at (1 - scale) × size / 2, plus a shift of 4 pixels
      // right and 1 pixel down per step.
      float shiftX = (float) (step * 4);
      float translateX = shrink * width / 2.0F + shiftX;
      offsetX = translateX;
      float height = (float) this.viewHeight;
      float shiftY = (float) step;
      float translateY = shrink * height / 2.0F + shiftY;
      offsetY = translateY;
      // The milky way layer starts at 1.5, so its corner sprite follows scale - 0.5 rather than
      // the full scale.
      if(renderState.currentItem == milkyWay)
      {
        float adjusted = newScale - 0.5F;
        float adjustedShrink = 1.0F - adjusted;
        float adjustedX = adjustedShrink * width / 2.0F + shiftX;
        float adjustedY = adjustedShrink * height / 2.0F + shiftY;
        Rect zoomRect = this.bodyRectZ;
        float unit = this.unitSize;
        zoomRect.set((int) ((width - unit * 86.0F) * adjusted + adjustedX), (int) ((height - 96.0F * unit) * adjusted + adjustedY),
                     (int) Utils.polynomial(unit, 2.0F, width, adjusted, adjustedX), (int) ((height - unit * 56.0F) * adjusted + adjustedY));
      }
      else
      {
        Rect zoomRect = this.bodyRectZ;
        float unit = this.unitSize;
        zoomRect.set((int) ((width - 86.0F * unit) * newScale + translateX), (int) ((height - 96.0F * unit) * newScale + translateY),
                     (int) Utils.polynomial(unit, 2.0F, width, newScale, translateX), (int) ((height - unit * 56.0F) * newScale + translateY));
      }

      // Once past a third of the width, the shift speeds up to viewWidth / 1500 per ms.
      float currentX = offsetX;
      int viewWidth = this.viewWidth;
      if(currentX > (float) (viewWidth / 3))
      {
        this.zoomRate = (float) viewWidth / 1500.0F;
      }

      // Once the chart has moved 1.2 view widths right, the transition fires once, the scale jumps
      // to 0.01 and the direction turns to 1. The next phase then grows the new chart from almost
      // nothing through the other branch.
      if(currentX > (float) viewWidth * 1.2F && !this.hasClosed)
      {
        this.hasClosed = true;
        this.isClosing = true;
        activity.onTransition(renderState.buildTransition(renderState.currentItem.toString(), opening));
        zoomScale = 0.01F;
        this.zoomSpeed = 0.0002475F;
        this.animationStepDirection = -direction;
        renderState.isEnabled = false;
      }
    }
    else
    {
      // Here the scale moves by elapsed × zoomSpeed in the sign of direction, and the offsets keep
      // it centred: at scale 0.5 on 1000 pixels, offsetX is 250.
      float scale = zoomScale;
      float delta = (float) elapsed * this.zoomSpeed;
      float directionF = (float) direction;
      float newScale = delta * directionF + scale;
      zoomScale = newScale;
      float shrink = 1.0F - newScale;
      float width = (float) this.viewWidth;
      float translateX = shrink * width / 2.0F;
      offsetX = translateX;
      float height = (float) this.viewHeight;
      float translateY = shrink * height / 2.0F;
      offsetY = translateY;
      // While shrinking, the left corner sprite moves with the chart by the same scale and offset.
      if(direction == -1)
      {
        Rect zoomRect = this.bodyRectX;
        float unit = this.unitSize;
        zoomRect.set((int) (translateX - unit * 2.0F * newScale), (int) ((height - unit * 96.0F) * newScale + translateY),
                     (int) (unit * 86.0F * newScale + translateX), (int) ((height - unit * 56.0F) * newScale + translateY));
      }
      else if(opening)
      {
        // In the growing phase of an opening, zoomScaleSecond climbs from 0.75 at a quarter of the
        // rate and places the left corner sprite by its inverse. At 0.8 the sprite is drawn 1.25
        // times larger and shifted 0.23 widths to the left.
        float secondScale = zoomScaleSecond;
        if(secondScale < 1.0F)
        {
          float nextScale = delta / 4.0F * directionF + secondScale;
          zoomScaleSecond = nextScale;
          float remaining = 1.0F - nextScale;
          float inverse = 1.0F / nextScale;
          Rect zoomRect = this.bodyRectX;
          float left = -(1.15F * remaining * width);
          float unit = this.unitSize;
          float top = -(remaining * height / 8.0F);
          zoomRect.set((int) (left - unit * 2.0F * inverse), (int) ((height - unit * 96.0F) * inverse + top),
                       (int) (unit * 86.0F * inverse + left), (int) ((height - unit * 56.0F) * inverse + top));
        }
      }
      else if(newScale < 1.0F)
      {
        // A non-opening growth scales the right corner sprite with the chart until the scale
        // reaches 1.
        Rect zoomRect = this.bodyRectZ;
        float unit = this.unitSize;
        zoomRect.set((int) ((width - unit * 86.0F) * newScale + translateX), (int) ((height - unit * 96.0F) * newScale + translateY),
                     (int) Utils.polynomial(unit, 2.0F, width, newScale, translateX), (int) ((height - unit * 56.0F) * newScale + translateY));
      }

      // The shrink is done at 0.01: the left corner sprite is emptied, zoomScaleSecond is reset
      // for the regrowth, the transition fires once and the direction turns to 1.
      if(direction == -1 && zoomScale <= 0.01F && !this.hasClosed)
      {
        this.bodyRectX.set(0, 0, 0, 0);
        zoomScaleSecond = 0.75F;
        this.hasClosed = true;
        this.isClosing = true;
        activity.onTransition(renderState.buildTransition(renderState.currentItem.toString(), opening));
        this.animationStepDirection = -direction;
        renderState.isEnabled = false;
      }
      else if(direction == -1 && zoomScale <= 0.1F)
      {
        // Below 0.1 the shrink slows to a tenth of its speed. Growth speeds up again above 0.1,
        // once per transition, guarded by hasReachedFastZoom.
        this.zoomSpeed = 0.0002475F;
      }
      else if(direction == 1 && zoomScale > 0.1F && !this.hasReachedFastZoom)
      {
        this.zoomSpeed = 0.002475F;
        this.hasReachedFastZoom = true;
      }
      else if(direction == 1 && zoomScale >= 1.0F && renderState.currentItem != milkyWay)
      {
        // Growth ends at 1, or at 1.5 for the milky way. The corner sprite goes back to its rest
        // place and the ready or visible flag is cleared. isLoaded and isEnabled are cleared too,
        // so drawScene stops calling here and reads the pan from viewTransform again.
        if(opening)
        {
          this.isPendingSwipe = true;
          Rect zoomRect = this.bodyRectX;
          float unit = this.unitSize;
          float screenHeight = (float) this.viewHeight;
          zoomRect.set((int) (-2.0F * unit), (int) (screenHeight - unit * 96.0F), (int) (unit * 86.0F), (int) (screenHeight - unit * 56.0F));
          renderState.isReady = false;
        }
        else
        {
          Rect zoomRect = this.bodyRectZ;
          float screenWidth = (float) this.viewWidth;
          float unit = this.unitSize;
          float screenHeight = (float) this.viewHeight;
          zoomRect.set((int) (screenWidth - unit * 86.0F), (int) (screenHeight - unit * 96.0F), (int) (2.0F * unit + screenWidth), (int) (screenHeight - unit * 56.0F));
          renderState.isVisible = false;
        }

        zoomScale = 1.0F;
        renderState.isEnabled = false;
        renderState.isLoaded = false;
      }
      else if(direction == 1 && zoomScale >= 1.5F && renderState.currentItem == milkyWay)
      {
        if(opening)
        {
          this.isPendingSwipe = true;
          Rect zoomRect = this.bodyRectX;
          float unit = this.unitSize;
          float screenHeight = (float) this.viewHeight;
          zoomRect.set((int) (-2.0F * unit), (int) (screenHeight - unit * 96.0F), (int) (unit * 86.0F), (int) (screenHeight - unit * 56.0F));
          renderState.isReady = false;
        }
        else
        {
          Rect zoomRect = this.bodyRectZ;
          float screenWidth = (float) this.viewWidth;
          float unit = this.unitSize;
          float screenHeight = (float) this.viewHeight;
          zoomRect.set((int) (screenWidth - unit * 86.0F), (int) (screenHeight - unit * 96.0F), (int) (unit * 2.0F + screenWidth), (int) (screenHeight - unit * 56.0F));
          renderState.isVisible = false;
        }

        zoomScale = 1.5F;
        // The milky way finish also sets viewTransform so that its pan matches a centred 1.5 zoom:
        // an offset of -viewWidth / 4, e.g. -250 for 1000 pixels, which the drawScene clamp
        // allows.
        float shiftX = (float) this.viewWidth * -0.5F / 2.0F;
        MapTouchListener transform = this.viewTransform;
        transform.offsetX = shiftX;
        transform.offsetY = -0.5F * (float) this.viewHeight / 2.0F;
        transform.scale = 1.5F;
        renderState.isEnabled = false;
        renderState.isLoaded = false;
      }
    }

    // Every step flags an icon refresh so that the next drawScene resizes the icons for the new
    // zoom.
    needsLabelRefresh = true;
  }
}
