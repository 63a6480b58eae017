/*
 * Renders a single-object detail screen on an Android canvas. The screen shows a date-time header,
 * the observer's coordinates, a constellation picture, visibility and link icons, direction hints
 * toward the object, magnitude and distance strips, and a compass tile in the bottom-left corner.
 * loadIcons must run first, because it decodes the icons and the compass sheet whose tile size
 * setup reads. setup then places the icons from the view size, and parses the chosen
 * semicolon-separated row into details and the target bearing. draw2 reads that shared state on
 * each frame, together with deviceOrientation, and recycleIcons releases the icon bitmaps at the
 * end of use.
 */
package compass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import app.planet2.Utils;
import app.settings.Configuration;
import app.settings.SkyLayer;
import chartapi.SkyRenderer;

import java.io.InputStream;
import java.util.Calendar;

/**
 * Draws the compass view with the details of the selected object on the screen.
 */
public final class PlanetCompassRenderer {

	/** The Constant LOCK. */
	public static final Object LOCK = new Object();
	/** LOCK under the name that the compass view takes it by. */
	public static final Object renderModeLock = LOCK;

	/** The wiki icon shown when the alternative icon is not used. */
	public BitmapDrawable wikiMerIcon;

	/** The alternative wiki icon. */
	public BitmapDrawable wikiMetIcon;

	/**
	 * Height of one text row in pixels, computed in setup from the view height and the row count;
	 * most vertical positions in setup and draw2 are multiples of it.
	 */
	public int rowHeight;
	/**
	 * View size in pixels, stored by setup and used for every horizontal position.
	 */
	public int viewWidth;
	public int viewHeight;

	/** The magnetic to orientation heading. */
	public int heading;

	/** The compass image. It also has the icons drawn inside it. */
	public Bitmap compassBitmap;

	/** The source rectangle for the compass image. */
	public Rect srcRect;

	/** The desination rectangle for where the compass should be drawn. */
	public Rect dstRect;

	/**
	 * Source area of the arrow tile in compassBitmap: column 7, row 1 of the 8 by 4 tile grid.
	 */
	public Rect iconSrcRect;

	/**
	 * Screen area for the arrow tile, computed in setup from rowHeight and viewWidth.
	 */
	public Rect iconDstRect;

	/** The bearing. */
	public Float bearing;

	/**
	 * The object's bearing wrapped into 0 to 360 degrees; draw2 compares it with azimuthDeg to
	 * pick the direction hint.
	 */
	public Float targetBearing;

	/** The longitude. */
	public float longitude;

	/** The latitude. */
	public float latitude;

	/** The selected item details. */
	public String[] details;

	/** Device time at point in past rendering feature. */
	public Calendar time;

	/**
	 * When true, the header shows the time field instead of the current clock.
	 */
	public boolean useFixedTime;

	/** The compass paints. */
	public CompassPaints paints;

	/**
	 * One quarter of the compass sheet height, set by loadIcons.
	 */
	public int tileHeight;

	/**
	 * Copied from configuration.compassEnabled in setup; selects the dark paints and the color
	 * filter on each icon.
	 */
	public boolean nightMode;

	/**
	 * One eighth of the compass sheet width, set by loadIcons.
	 */
	public int tileWidth;

	/**
	 * Reused buffer for header text; draw2 clears it before each string it builds.
	 */
	public StringBuilder textBuilder;

	/**
	 * Passed to skyView.drawHighlights; toggled through the third press.
	 */
	public boolean showGrid;

	public SkyRenderer skyView;

	/**
	 * Ten rectangles built by setup; draw2 indexes them by count, so count must be below 10.
	 */
	public Rect[] rowRects;

	/**
	 * Ten detail areas built by setup and passed with rowRects to drawHighlights.
	 */
	public Rect[] detailRects;

	/**
	 * Second drawable of the up-arrow image, placed at the right while trackUpIcon sits at the
	 * left; a drawable has one set of bounds, so two are needed to show both.
	 */
	public BitmapDrawable trackUpArIcon;

	public BitmapDrawable trackUpIcon;

	public BitmapDrawable trackLeftIcon;

	public BitmapDrawable trackRightIcon;

	/**
	 * When true, the compass tile is drawn with greenPaint instead of plainPaint.
	 */
	public boolean highlighted;

	public Context context;

	/**
	 * Two horizontal lines built by setup, drawn only on narrow screens.
	 */
	public Path linePath;

	public BitmapDrawable constellationIcon;
	
	/**
	 * Set from configuration.showConstellations in setup; turns on the direction hints when
	 * skyView is ready.
	 */
	public boolean arEnabled;

	/**
	 * Eye, binoculars and telescope icons in that order, chosen by magnitude in draw2.
	 */
	public BitmapDrawable[] visibilityIcons;

	public boolean showLabels;

	/**
	 * Tint applied to every icon in night mode.
	 */
	public LightingColorFilter colorFilter;

	/**
	 * Device azimuth wrapped into 0 to 360, compared with targetBearing.
	 */
	public float azimuthDeg;

	/**
	 * Signed device azimuth, passed to compassPoint for the bottom label.
	 */
	public float azimuth;

	/**
	 * Selects wikiMetIcon over wikiMerIcon when drawing.
	 */
	public boolean useAltIcon;

	/**
	 * Set in setup when the configuration label matches a fixed value; hides the arrow tile.
	 */
	public boolean hasNoArrow;
	
	public BitmapDrawable legendIcon;

	/**
	 * Its currentItem picks the distance unit and whether the magnitude strip is shown.
	 */
	public SelectionState selection;

	/**
	 * Read at the start of each draw2 call.
	 */
	public int deviceOrientation;

	/**
	 * Convert compass azimuth to NSEW directions from bearing degrees.
	 * 
	 * @param bearing
	 *            the bearing in degrees
	 * @return the string
	 */
	public static String compassPoint(float bearing) {
		// Each point covers a 45° sector centred on its direction, with N from -22.5 to 22.5 and S
		// taking every value beyond ±157.5, so 200 gives S and -100 gives W. Input that matches no
		// branch, such as NaN, gives an empty string.
		if (bearing < 22.5 && bearing > -22.5)
			return "N";
		else if (bearing > 157.5 || bearing < -157.5)
			return "S";
		else if (bearing >= 22.5 && bearing < 67.5)
			return "NE";
		else if (bearing >= 67.5 && bearing < 112.5)
			return "E";
		else if (bearing >= 112.5 && bearing < 157.5)
			return "SE";
		else if (bearing > -67.5 && bearing <= -22.5)
			return "NW";
		else if (bearing > -112.5 && bearing <= -67.5)
			return "W";
		else if (bearing <= -112.5 && bearing >= -157.5)
			return "SW";
		else
			return "";
	}

	/**
	 * Format number as angle using two digits.
	 * 
	 * @param num
	 *            the num
	 * @return the string
	 */
	public static String twoDigits(int num) {
		// Pads single digits with a leading zero for date and time fields: 7 gives 07 and 12 stays
		// 12.
		return (num >= 10) ? String.valueOf(num) : ("0" + String.valueOf(num));
	}

	/**
	 * Draws the compass. The main method that draws the compass view on screen.
	 * 
	 * @param canvas the canvas
	 * @param count the index of the selected row
	 */
	public final void draw2(Canvas canvas, int count) {
		// Any exception in the frame is caught and logged at the end, so a failing step leaves the
		// rest of the frame undrawn rather than ending the view.
		try {
			// heading negates the orientation and azimuth negates it back, so both azimuth fields
			// equal deviceOrientation; an orientation of -30 gives azimuth -30 and, after the
			// single wrap below, azimuthDeg 330.
			heading = -this.deviceOrientation;

			canvas.drawRGB(0, 0, 0);

			azimuthDeg = -heading;
			azimuth = -heading;

			if (azimuthDeg < 0) {
				azimuthDeg += 360.0f;
			}

			// Removes up to 50 characters; the 19-character header and the coordinate line of at
			// most 37 characters both fit.
			textBuilder.delete(0, 50);

			if (useFixedTime) {
				// Show the time of when looking at the past time.
				textBuilder.append(Integer.toString(time.get(Calendar.YEAR)));
				textBuilder.append("-");
				// Calendar months are zero-based, so one is added; January prints as 01.
				textBuilder.append(twoDigits(time.get(Calendar.MONTH) + 1));
				textBuilder.append("-");
				textBuilder.append(twoDigits(time.get(Calendar.DAY_OF_MONTH)));
				textBuilder.append(" ");
				textBuilder.append(twoDigits(time.get(Calendar.HOUR_OF_DAY)));
				textBuilder.append(":");
				textBuilder.append(twoDigits(time.get(Calendar.MINUTE)));
				textBuilder.append(":");
				textBuilder.append(twoDigits(time.get(Calendar.SECOND)));
				canvas.drawText(textBuilder.toString(), viewWidth / 2, rowHeight, paints.titleCenterPaint);
			} else {
				// Show the current time.
				Calendar time = Calendar.getInstance();
				// The local Calendar declared above shadows the time field, so the fixed time is
				// not read in this branch.
				textBuilder.append(Integer.toString(time.get(Calendar.YEAR)));
				textBuilder.append("-");
				textBuilder.append(twoDigits(time.get(Calendar.MONTH) + 1));
				textBuilder.append("-");
				textBuilder.append(twoDigits(time.get(Calendar.DAY_OF_MONTH)));
				textBuilder.append(" ");
				textBuilder.append(twoDigits(time.get(Calendar.HOUR_OF_DAY)));
				textBuilder.append(":");
				textBuilder.append(twoDigits(time.get(Calendar.MINUTE)));
				textBuilder.append(":");
				textBuilder.append(twoDigits(time.get(Calendar.SECOND)));
				canvas.drawText(textBuilder.toString(), viewWidth / 2, rowHeight, paints.titleCenterPaint);
			}

			// Each coordinate below is cut to the first six characters of Float.toString, so
			// 12.345678 shows as 12.345 and -122.4194 as -122.4.
			textBuilder.delete(0, 50);

			// Draw longitude and latitude
			canvas.drawText(
					textBuilder.append("Longitude: ")
							.append(Float.toString(longitude).substring(0, Math.min(Float.toString(longitude).length(), 6)))
							.append("°, ").append("Latitude: ")
							.append(Float.toString(latitude).substring(0, Math.min(Float.toString(latitude).length(), 6)))
							.append("°")
							.toString(),
					viewWidth / 2,
					2 * rowHeight,
					paints.titleCenterPaint);

			//draw constellation
			constellationIcon.draw(canvas);

			//draw SELECTED ROW background
			canvas.drawRect(rowRects[count], paints.bottomLeftPaint);

			//draw highlights
			skyView.drawHighlights(canvas, rowRects, detailRects, count, showLabels, showGrid, rowHeight);

			// Names longer than 25 characters use titleRightPaint instead of the centred paint, at
			// the same x.
			if (details[0].length() > 25) {
				canvas.drawText(details[0], viewWidth / 2, (int) (3.5 * rowHeight), paints.titleRightPaint);
			} else {
				canvas.drawText(details[0], viewWidth / 2, (int) (3.5 * rowHeight), paints.titleCenterPaint);
			}

			// Stays 0 if parsing fails, so a row with bad numbers never counts as below the
			// horizon in the hints.
			float altitude = 0f;

			try {
				// Field 5 holds the magnitude and field 2 the altitude; a parse failure skips the
				// icon and is only logged.
				float magnitude = Float.parseFloat(details[5]);

				altitude = Float.parseFloat(details[2]);

				// An icon appears only above the horizon and for magnitudes up to 18.2; brighter
				// objects have lower numbers, so 3 shows the eye, 8 the binoculars, 15 the
				// telescope, and 20 nothing.
				if (altitude > 0) {
					//draw visibility icon based on magnitude value
					if (magnitude <= 5) {
						//draw eye
						visibilityIcons[0].draw(canvas);
					} else if (magnitude > 5 && magnitude <= 10) {
						//draw binoculars
						visibilityIcons[1].draw(canvas);
					} else if (magnitude > 10 && magnitude <= 18.2f) {
						//draw telescope
						visibilityIcons[2].draw(canvas);
					}
				}
			} catch (Exception e) {
				Log.d("CompassDetailRenderer: ", "Error occured while parsing / displaying visibility img");
			}

			//draw wiki icon
			if (useAltIcon) {
				// bottom left
				wikiMetIcon.draw(canvas);
			} else {
				// bottom left
				wikiMerIcon.draw(canvas);
			}

			//draw legend icon
			legendIcon.draw(canvas);
			
			// AR text on top of legend
			if (arEnabled && skyView.isReady()) {
				// The hint text sits 1.4 rows below the constellation image, which starts at row 3
				// and is 0.5625 of the width tall.
				if (altitude < 0) { // below horizon label
					canvas.drawText(details[0] + " is below the horizon", viewWidth / 2, (int) (4.4 * rowHeight + 0.5625 * viewWidth), paints.titleCenterPaint);
				} else {

					// Within 5° either way of the target, the user is told to point the device up
					// instead of rotating.
					if (azimuthDeg < targetBearing + 5 && azimuthDeg > targetBearing - 5) {

						canvas.drawText("Point up to enter AR mode", viewWidth / 2, (int) (4.4 * rowHeight + 0.5625 * viewWidth), paints.titleCenterPaint);
						trackUpIcon.draw(canvas);
						trackUpArIcon.draw(canvas);
					} else {

						// ret1 is the direct difference and ret2 the way around through 0°. The
						// smaller magnitude wins, and its sign gives the direction, negative
						// meaning left.
						float ret1 = 0, ret2 = 0, diff = 0;

						if (targetBearing < azimuthDeg) {

							// Target 10 with azimuth 350 gives ret1 -340 and ret2 20, so diff is
							// 20 and the hint reads Rotate right 20°.
							ret1 = targetBearing - azimuthDeg;
							ret2 = 360f - azimuthDeg + targetBearing;

							if (Math.abs(ret1) <= Math.abs(ret2)) {
								diff = ret1;
							} else {
								diff = ret2;
							}

						} else {
							// Target 350 with azimuth 10 gives ret1 340 and ret2 20, so diff
							// becomes -20 and the hint reads Rotate left 20°.
							ret1 = targetBearing - azimuthDeg;
							ret2 = 360f - targetBearing + azimuthDeg;

							if (Math.abs(ret1) <= Math.abs(ret2)) {
								diff = ret1;
							} else {
								diff = -ret2;
							}

						}

						if (diff < 0) {
							canvas.drawText("Rotate left " + (Math.abs(Math.round(diff))) + "°", viewWidth / 2, (int) (4.4 * rowHeight + 0.5625 * viewWidth), paints.titleCenterPaint);
							trackLeftIcon.draw(canvas);
						} else {
							canvas.drawText("Rotate right " + Math.abs(Math.round(diff)) + "°", viewWidth / 2, (int) (4.4 * rowHeight + 0.5625 * viewWidth), paints.titleCenterPaint);
							trackRightIcon.draw(canvas);
						}
					}
				}
			}
			
			// Shows the wrapped target bearing cut to six characters, the compass point of the
			// signed bearing, and the altitude field cut to six characters; a bearing of -90 and
			// altitude 45.5 give 270.0° W    45.5° Alt.
			canvas.drawText(
					Float.toString(targetBearing).substring(0, Math.min(Float.toString(targetBearing).length(), 6)) + "° " + compassPoint(bearing)
							+ "    " + details[2].substring(0, Math.min(details[2].length(), 6)) + "° Alt",
					viewWidth / 2, (int) (5.1 * rowHeight + 0.5625 * viewWidth), paints.titleCenterPaint);

			// draw magnitude strip
			// add mag strip for all elements except cluster of superclusters
			if (selection.currentItem != SkyLayer.CLO_SUPCLUSTERS) {
				// The strip spans from 2.82 to 3.42 rows below the constellation image, with its
				// text baseline at 3.3 rows.
				canvas.drawRect(0, (int) (5.82 * rowHeight + 0.5625 * viewWidth), viewWidth, (int) (6.42 * rowHeight + 0.5625 * viewWidth),
						paints.bottomCenterPaint);
				canvas.drawText("Magnitude:", 0, (int) (6.3 * rowHeight + 0.5625 * viewWidth), paints.bottomCenterTopPaint);

				String mag = details[5];

				// check if magnitude is 99, if yes change to XX
				if (mag.equals("99")) {
					mag = "XX";
				}

				canvas.drawText(mag, viewWidth, (int) (6.3 * rowHeight + 0.5625 * viewWidth), paints.bottomRightPaint);
			}

			// distance strip
			canvas.drawRect(0, (int) (7.02 * rowHeight + 0.5625 * viewWidth), viewWidth, (int) (7.62 * rowHeight + 0.5625 * viewWidth),
					paints.bottomCenterPaint);
			// The unit appended to field 6 depends on selection.currentItem; the MYSKY layer takes
			// its unit from field 7 instead.
			canvas.drawText("Distance from earth:", 0, (int) (7.5 * rowHeight + 0.5625 * viewWidth), paints.bottomCenterTopPaint);

			// astronomical units for planets
			if (selection.currentItem == SkyLayer.PLANETS) {
				canvas.drawText(
						details[6].substring(0, Math.min(details[6].length(), 6)) + " AU",
						viewWidth, (int) (7.5 * rowHeight + 0.5625 * viewWidth),
						paints.bottomRightPaint);
			} else if (selection.currentItem == SkyLayer.CLO_GALAXIES) {
				// kilo light years for cluster of galaxies
				canvas.drawText(
						details[6].substring(0, Math.min(details[6].length(), 6)) + " kLY",
						viewWidth, (int) (7.5 * rowHeight + 0.5625 * viewWidth),
						paints.bottomRightPaint);
			} else if (selection.currentItem == SkyLayer.BR_STARS || selection.currentItem == SkyLayer.CLO_STARS
					|| selection.currentItem == SkyLayer.MILKYWAY) {
				// light years for all stars and milky way
				canvas.drawText(
						details[6].substring(0, Math.min(details[6].length(), 6)) + " LY",
						viewWidth, (int) (7.5 * rowHeight + 0.5625 * viewWidth),
						paints.bottomRightPaint);
			} else if (selection.currentItem == SkyLayer.UNI_EDGE) {
				//  giga light years for universe edge
				canvas.drawText(
						details[6].substring(0, Math.min(details[6].length(), 6)) + " GLY",
						viewWidth, (int) (7.5 * rowHeight + 0.5625 * viewWidth),
						paints.bottomRightPaint);
			} else if (selection.currentItem == SkyLayer.MYSKY) {
				//  unit taken from the details
				canvas.drawText(
						details[6].substring(0, Math.min(details[6].length(), 6)) + " " + details[7],
						viewWidth, (int) (7.5 * rowHeight + 0.5625 * viewWidth),
						paints.bottomRightPaint);
			} else {
				// all other in millions light years
				canvas.drawText(
						details[6].substring(0, Math.min(details[6].length(), 6)) + " MLY",
						viewWidth, (int) (7.5 * rowHeight + 0.5625 * viewWidth),
						paints.bottomRightPaint);
			}

			// skyView draws its own text from the whole details row.
			skyView.drawText(canvas, rowHeight, details);

			// Only screens narrower than 0.7 of their height get the two lines; 720 by 1280
			// (0.5625) does, 1200 by 1600 (0.75) does not.
			if ((viewWidth / (viewHeight * 1.0f)) < 0.7f) {
				canvas.drawPath(linePath, paints.titleCenterPaint);
			}

			/** Drawing the text of the azimuth arc angle. */
			canvas.drawText(
					Float.toString(Math.round(azimuthDeg)) + "° " + compassPoint(azimuth),
					(int) (viewWidth / 2), viewHeight - 5,
					paints.titleCenterPaint);

			// The compass tile always comes from srcRect of the shared sheet; only its paint
			// follows the highlighted state.
			if (highlighted) {
				canvas.drawBitmap(compassBitmap, srcRect, dstRect, paints.greenPaint);
			} else {
				canvas.drawBitmap(compassBitmap, srcRect, dstRect, paints.plainPaint);
			}

			// The arrow tile is drawn from the same sheet with goldPaint unless setup turned it
			// off.
			if (!hasNoArrow) {
				canvas.drawBitmap(compassBitmap, iconSrcRect, iconDstRect, paints.goldPaint);
			}
		} catch (Exception e) {
			// Logged at info level with the message only; the frame is left partly drawn.
			Log.i("CompassPlanetDetailsRenderer", "Exception happened in draw, error is: " + e.getMessage());
		}

	}

	/**
	 * Setup the compass renderer for given mode and location. It is needed to set the right background images for the mode and to store the
	 * handle to mode's offscreen renderer.
	 * 
	 * @param width the width
	 * @param height the height
	 * @param selection the rows, each with fields separated by ';'
	 * @param configuration the configuration
	 * @param count the index of the selected row
	 */
	public final void setup(int width, int height, String[] selection, Configuration configuration, int count) {
		Context context = this.context;

		viewHeight = height;
		viewWidth = width;

		// nightMode follows compassEnabled and arEnabled follows showConstellations, both read
		// again on each setup.
		nightMode = configuration.compassEnabled;

		// the arrow icon is not drawn for this compass image
		hasNoArrow = (configuration.label.equals("525509b5-9566-4644-8a29-f06c68c20c86"));

		arEnabled = configuration.showConstellations;

		// Paints are switched here so that draw2 picks up the matching palette.
		if (nightMode) {
			paints.initDarkPaints();
		} else {
			paints.initLightPaints();
		}
		
		// TODO does this have different sizes on tablet?
		rowHeight = ((viewHeight - viewHeight / 10) / (selection.length + 5));

		// rowHeight reserves a tenth of the height and splits the rest over the rows plus five, so
		// 1000 pixels with 5 rows give 90. srcRect takes the tile in row 1, column 0 of the sheet,
		// inset by one pixel on each side.
		srcRect = new Rect(
				1,
				tileHeight + 1,
				tileWidth - 1,
				tileHeight * 2 - 1);
		// A square of 7% of the height in the bottom-left corner, such as (0, 930, 70, 1000) for a
		// height of 1000.
		dstRect = new Rect(0, (int) (0.93f * this.viewHeight), (int) (0.07f * viewHeight), viewHeight);

		// The last of the eight columns in row 1 holds the arrow.
		iconSrcRect = new Rect(
				7 * tileWidth,
				tileHeight,
				8 * tileWidth,
				2 * tileHeight);
		// With width 800 and rowHeight 90, 3 * 800 / 16 is 150, giving the rectangle (22, 369,
		// 121, 468).
		iconDstRect = new Rect(
				rowHeight / 4,
				((int) (0.66 * (3 * viewWidth / 16) + (3 * rowHeight))),
				(int) (0.66 * (3 * viewWidth / 16) + rowHeight / 4),
				(int) (0.66 * (2 * (3 * viewWidth / 16)) + (3 * rowHeight)));

		// updateNames receives every row, not only the selected one.
		skyView.updateNames(rowHeight, nightMode, selection);

		// Ten slots regardless of the row count, all with the same bounds: a rowHeight square at
		// row 3 and a matching detail area below it.
		rowRects = new Rect[10];
		detailRects = new Rect[10];

		for (int i = 0; i < 10; i++) {
			rowRects[i] = new Rect(0, rowHeight * 3, rowHeight, rowHeight * 4);
			detailRects[i] = new Rect(0, ((int) (0.66 * ((2.1 * (3 * viewWidth / 16)) / 1) + (3 * rowHeight))), rowHeight,
					((int) (0.66 * (2 * (3 * viewWidth / 16)) + (4 * rowHeight))));
		}

		//so, dont forget to use dpi independent values. small things are added to position information properly
		visibilityIcons[0].setBounds((int) (viewWidth - 1.52 * rowHeight), 3 * rowHeight, viewWidth, 4 * rowHeight);
		// The eye is 1.52 rows wide while binoculars and telescope take one row; all are
		// right-aligned in the band from row 3 to row 4.
		visibilityIcons[1].setBounds(viewWidth - rowHeight, 3 * rowHeight, viewWidth, 4 * rowHeight);
		visibilityIcons[2].setBounds(viewWidth - rowHeight, 3 * rowHeight, viewWidth, 4 * rowHeight);

		// Both wiki icons share one box, 6/32 of the width, starting at row 3; draw2 shows only
		// one of them per frame.
		wikiMerIcon.setBounds(0, 3 * rowHeight, 6 * viewWidth / 32, (int) (3 * rowHeight + 3 * viewWidth / 16 * 0.66));
		wikiMetIcon.setBounds(0, 3 * rowHeight, 6 * viewWidth / 32, (int) (3 * rowHeight + 3 * viewWidth / 16 * 0.66));

		// The legend spans the full width directly under the constellation image and is 0.098 of
		// the width tall.
		legendIcon.setBounds(0, (int) (3 * rowHeight + 0.5625 * viewWidth), viewWidth, (int) (3 * rowHeight + 0.5625 * viewWidth + 0.098 * viewWidth));

		// Left-side arrows sit at the left edge and right-side ones at the right, each one row
		// tall and starting 0.15 rows below the legend; trackUpIcon shares the left slot and
		// trackUpArIcon the right one.
		trackLeftIcon.setBounds((int) (0.024 * viewWidth), (int) (3.15 * rowHeight + 0.5625 * viewWidth + 0.098 * viewWidth), 6 * viewWidth / 36,
				(int) (4.15 * rowHeight + 0.5625 * viewWidth + 0.098 * viewWidth));
		trackRightIcon.setBounds(30 * viewWidth / 36, (int) (3.15 * rowHeight + 0.5625 * viewWidth + 0.098 * viewWidth), (int) (0.976 * viewWidth),
				(int) (4.15 * rowHeight + 0.5625 * viewWidth + 0.098 * viewWidth));
		trackUpArIcon.setBounds(30 * viewWidth / 36, (int) (3.15 * rowHeight + 0.5625 * viewWidth + 0.098 * viewWidth), (int) (0.976 * viewWidth),
				(int) (4.15 * rowHeight + 0.5625 * viewWidth + 0.098 * viewWidth));
		trackUpIcon.setBounds((int) (0.024 * viewWidth), (int) (3.15 * rowHeight + 0.5625 * viewWidth + 0.098 * viewWidth), 6 * viewWidth / 36,
				(int) (4.15 * rowHeight + 0.5625 * viewWidth + 0.098 * viewWidth));

		// Night mode tints every icon with colorFilter; day mode clears the filters and gives
		// bottomCenterTopPaint the green filter instead.
		if (nightMode) {
			visibilityIcons[0].setColorFilter(colorFilter);

			visibilityIcons[1].setColorFilter(colorFilter);

			visibilityIcons[2].setColorFilter(colorFilter);

			legendIcon.setColorFilter(colorFilter);
			
			wikiMerIcon.setColorFilter(colorFilter);

			wikiMetIcon.setColorFilter(colorFilter);

			trackLeftIcon.setColorFilter(colorFilter);

			trackRightIcon.setColorFilter(colorFilter);

			trackUpArIcon.setColorFilter(colorFilter);

			trackUpIcon.setColorFilter(colorFilter);
		} else {
			paints.bottomCenterTopPaint.setColorFilter(paints.greenFilter);

			visibilityIcons[0].setColorFilter(null);

			visibilityIcons[1].setColorFilter(null);

			visibilityIcons[2].setColorFilter(null);

			legendIcon.setColorFilter(null);
			
			wikiMerIcon.setColorFilter(null);

			wikiMetIcon.setColorFilter(null);

			trackLeftIcon.setColorFilter(null);

			trackRightIcon.setColorFilter(null);

			trackUpArIcon.setColorFilter(null);

			trackUpIcon.setColorFilter(null);
		}

		// Two full-width lines at 2.5 and 15.5 rows.
		linePath = new Path();
		linePath.moveTo(0, 2.5f * rowHeight);
		linePath.lineTo(viewWidth, 2.5f * rowHeight);

		linePath.moveTo(0, 15.5f * rowHeight);
		linePath.lineTo(viewWidth, 15.5f * rowHeight);

		// Field 1 of the selected row is an angle in radians; multiplying by 57.295776, which is
		// 180/π, gives degrees, so 1.0 becomes about 57.3°.
		bearing = Float.valueOf(
				selection[count].split(";")[1]) * 57.295776f;
		// The same row is split again into details, whose fields draw2 reads by index.
		details = selection[count].split(";");

		/** Get azimuth */
		targetBearing = bearing;

		// targetBearing moves the angle into 0 to 360, so -90 becomes 270, while bearing keeps its
		// sign for compassPoint.
		if (bearing < 0) {
			targetBearing = bearing + 360.0f;
		}

		try {

			// Field 10 names the constellation; its lowercase form is used as a raw resource name.
			String constCode = details[10].toLowerCase();
			// A resource cannot be named for, a Java keyword, because each name becomes a field of
			// R, so that constellation uses for1.
			if (constCode.equals("for")) {
				constCode = "for1";
			}

			// getIdentifier returns 0 for an unknown name, and opening resource 0 throws, which
			// sends control to the default image below.
			int id = context.getResources().getIdentifier(constCode, "raw", "mobile.PlanetFinder.com");
			InputStream constStream = context.getResources().openRawResource(id);
			// The stream is closed even when decoding fails.
			try {
				constellationIcon = (BitmapDrawable) Drawable.createFromStream(constStream, context.getResources()
						.getResourceName(id));
			} finally {
				constStream.close();
			}

		} catch (Exception e) {
			Log.d("CompassPlanetDetailsRenderer", "Could not load resource for constellation: " + details[10].toLowerCase() + " show default image");
			// cdefault stands in for any constellation whose image could not be loaded.
			int id = context.getResources().getIdentifier("cdefault", "raw", "mobile.PlanetFinder.com");
			constellationIcon = (BitmapDrawable) Utils.createDrawable(context, id, context.getResources().openRawResource(id));
		}

		// The image fills the width from row 3 down and is 0.5625 of the width tall; the legend,
		// hints and strips are all positioned from its bottom.
		constellationIcon.setBounds(0, 3 * rowHeight, width, (int) (3 * rowHeight + 0.5625 * width));

		if (nightMode) {
			constellationIcon.setColorFilter(colorFilter);
		} else {
			constellationIcon.setColorFilter(null);
		}
	}

	/**
	 * Load icons, bitmaps and other resources.
	 */
	public final void loadIcons() {
		Context context = this.context;

		// Each icon is decoded through Utils.createDrawable from its raw resource, and the result
		// is cast to BitmapDrawable.
		legendIcon = ((BitmapDrawable) Utils.createDrawable(
				context, mobile.PlanetFinder.com.R.raw.legend,
				context.getResources().openRawResource(mobile.PlanetFinder.com.R.raw.legend)));
		
		wikiMerIcon = ((BitmapDrawable) Utils.createDrawable(
				context, mobile.PlanetFinder.com.R.raw.wikimer,
				context.getResources().openRawResource(mobile.PlanetFinder.com.R.raw.wikimer)));

		wikiMetIcon = ((BitmapDrawable) Utils.createDrawable(
				context, mobile.PlanetFinder.com.R.raw.wikimet,
				context.getResources().openRawResource(mobile.PlanetFinder.com.R.raw.wikimet)));

		// Index order matters: draw2 uses 0 for magnitudes up to 5, 1 up to 10 and 2 up to 18.2.
		visibilityIcons = new BitmapDrawable[3];

		visibilityIcons[0] = (BitmapDrawable) Utils.createDrawable(
				context, mobile.PlanetFinder.com.R.raw.eye,
				context.getResources().openRawResource(mobile.PlanetFinder.com.R.raw.eye));

		visibilityIcons[1] = (BitmapDrawable) Utils.createDrawable(
				context, mobile.PlanetFinder.com.R.raw.binocc,
				context.getResources().openRawResource(mobile.PlanetFinder.com.R.raw.binocc));

		visibilityIcons[2] = (BitmapDrawable) Utils.createDrawable(
				context, mobile.PlanetFinder.com.R.raw.telesc,
				context.getResources().openRawResource(mobile.PlanetFinder.com.R.raw.telesc));

		trackLeftIcon = (BitmapDrawable) Utils.createDrawable(
				context, mobile.PlanetFinder.com.R.raw.trackingleft,
				context.getResources().openRawResource(mobile.PlanetFinder.com.R.raw.trackingleft));

		trackRightIcon = (BitmapDrawable) Utils.createDrawable(
				context, mobile.PlanetFinder.com.R.raw.trackingright,
				context.getResources().openRawResource(mobile.PlanetFinder.com.R.raw.trackingright));

		trackUpIcon = (BitmapDrawable) Utils.createDrawable(
				context, mobile.PlanetFinder.com.R.raw.trackingup,
				context.getResources().openRawResource(mobile.PlanetFinder.com.R.raw.trackingup));

		// A second drawable of the same image, because setup places the two up arrows at different
		// bounds.
		trackUpArIcon = (BitmapDrawable) Utils.createDrawable(
				context, mobile.PlanetFinder.com.R.raw.trackingup,
				context.getResources().openRawResource(mobile.PlanetFinder.com.R.raw.trackingup));

		skyView.setMode(3);

		// The sheet is a grid of 8 columns by 4 rows; integer division drops any remainder, and
		// setup builds its source rects from these sizes, so this must run before setup.
		compassBitmap = BitmapFactory.decodeResource(context.getResources(), mobile.PlanetFinder.com.R.drawable.compgui);

		tileHeight = compassBitmap.getHeight() / 4;
		tileWidth = compassBitmap.getWidth() / 8;
	}

	/**
	 * Recycle icons, bitmaps and other resources. Called to safely release memory.
	 */
	public final void recycleIcons() {
		// Recycled bitmaps cannot be drawn again, so loadIcons has to run again before the icons
		// are drawn once more.
		wikiMerIcon.getBitmap().recycle();

		wikiMetIcon.getBitmap().recycle();
		
		legendIcon.getBitmap().recycle();

		trackLeftIcon.getBitmap().recycle();

		trackRightIcon.getBitmap().recycle();

		trackUpIcon.getBitmap().recycle();

		trackUpArIcon.getBitmap().recycle();

		// All three visibility icons are released.
		for (int i = 0; i < visibilityIcons.length; i++) {
			visibilityIcons[i].getBitmap().recycle();
		}

		skyView.setSelection(3);
	}

	// The press state of the detail buttons under the names that the touch handler uses.
	public boolean getFirstPressed() { return useAltIcon; }
	/**
	 * The first press selects the alternative wiki icon.
	 */
	public void setFirstPressed(boolean pressed) { useAltIcon = pressed; }
	/**
	 * The second press toggles the labels passed to drawHighlights.
	 */
	public boolean getSecondPressed() { return showLabels; }
	public void setSecondPressed(boolean pressed) { showLabels = pressed; }
	/**
	 * The third press toggles the grid passed to drawHighlights.
	 */
	public boolean getThirdPressed() { return showGrid; }
	public void setThirdPressed(boolean pressed) { showGrid = pressed; }
	/**
	 * The back press draws the compass tile with the green paint.
	 */
	public boolean getBackPressed() { return highlighted; }
	public void setBackPressed(boolean pressed) { highlighted = pressed; }
}
