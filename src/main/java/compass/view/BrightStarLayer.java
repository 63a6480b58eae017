/*
 * Draws ten star entries for a sky view. It decodes a sprite sheet, tints star cells by spectral
 * type and writes each star's name, position, distance and magnitude as text. Star data arrives as
 * semicolon-separated rows, or as rows already split into fields: field 0 is the name, 1 the
 * azimuth in radians, 2 the altitude, 5 the magnitude, 6 the distance and 7 the spectral type.
 * setMode must run first because it sets the cell sizes, and showMessages builds the rectangles
 * that drawLabels and drawLabelRects read.
 */
package compass.view;

import android.content.Context;
import android.content.res.Resources;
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

/**
 * Sky layer that draws the ten brightest stars.
 */

public final class BrightStarLayer implements SkyRenderer {
	/**
	 * Static, so every instance shares it; drawPlanet and drawSky clear it with delete(0, 50)
	 * before building text, and delete clamps the end to the current length.
	 */
	public static final StringBuilder sStringBuilder = new StringBuilder(50);
	/** The shared builder under the name the compass screen reads when it builds a drawer. */
	public static final Object LOCK = sStringBuilder;

	public final Context context;

	public final CompassPaints palette;

	/**
	 * Each entry is one semicolon-separated star row; updateNames, showItems and setNames replace
	 * the array by reference.
	 */
	public String[] catalogRows = new String[10];

	/**
	 * Per-star display strings filled by setLabelsWithScale and read by drawPlanet, indexed by
	 * star number.
	 */
	public final String[] altitudes = new String[10];

	public final String[] starNames = new String[10];

	public final String[] distances = new String[10];

	public final String[] magnitudes = new String[10];

	/**
	 * True only when the star's parsed altitude is above zero; an altitude of exactly 0 counts as
	 * not visible.
	 */
	public final boolean[] visible = new boolean[10];

	/**
	 * Multiplying by Color.RED with no added colour keeps the red channel and zeroes green and
	 * blue.
	 */
	public final LightingColorFilter redFilter = new LightingColorFilter(Color.RED, 0);

	public final LightingColorFilter[] filters = new LightingColorFilter[10];

	/**
	 * When true, the red filter replaces the per-star spectral filters in every bitmap draw.
	 */
	public boolean highlighted = false;

	public Bitmap starBitmap;

	public BitmapDrawable eventDrawable;

	public BitmapDrawable eventTextDrawable;

	// Rect to show star
	public Rect srcRect;

	// Rect of the second row of the first column in the star bitmap
	public Rect secondRowRect;

	// Region of the star bitmap drawn as the whole sky image
	public Rect tileRect;

	// Destination of the sky image, centred on the view
	public Rect destRect;

	public int starWidth;

	public int starHeight;

	/**
	 * setSize does not rebuild the rectangles made in showMessages, so showMessages must run again
	 * after a resize.
	 */
	public int width, height;

	public BrightStarLayer(Context context, CompassPaints palette, int width,
						   int height) {
		this.context = context;
		this.palette = palette;
		this.width = width;
		this.height = height;

	}

	@Override
	public final void drawGrid(Canvas canvas, boolean isCompass, boolean forceRefresh) {
		// Fills the whole canvas with black before the other layers draw.
		canvas.drawRGB(0, 0, 0);
	}

	/**
	 * Method to draw bright star in sky layers
	 *
	 */
	@Override
	public final void drawLabels(Canvas canvas, int frameWidth,
			boolean isUserOriented) {
		// Needs tileRect and destRect from showMessages; before that call both are null.
		canvas.drawBitmap(starBitmap, tileRect, destRect, palette.plainPaint);
	}

	@Override
	public final void drawOrbits(Canvas canvas, boolean isCompass,
			boolean forceRefresh) {
		// not needed in this layer

	}

	@Override
	public final boolean isReady() {
		return true;
	}

	@Override
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public final void updateNames(int showLabel, boolean highlighted,
			String[] data) {
		catalogRows = data;
		this.highlighted = highlighted;
		srcRect = new Rect(0, 0, starWidth, starHeight);

		// Each row needs at least eight fields, or parts[7] throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < data.length; i++) {
			String[] parts = data[i].split(";");
			filters[i] = CompassPaints.filterForSpectralType(parts[7]);
		}

		int xOffset = 0;

		double lessver = 0.66;

		// Integer arithmetic: width 480 gives eventHeight 90 and, with showLabel 0, bounds (0, 59,
		// 90, 118).
		int eventHeight = this.width * 3 / 16;

		eventDrawable.setBounds(xOffset,
				(int) (eventHeight * lessver + showLabel * 3),
				this.width * 6 / 32, (int) (eventHeight * 2 * lessver
						+ showLabel * 3));
		eventTextDrawable.setBounds(xOffset,
				(int) (eventHeight * lessver + showLabel * 3),
				this.width * 6 / 32, (int) (eventHeight * 2 * lessver
						+ showLabel * 3));
		// Uses the palette's red filter, not this layer's own redFilter field.
		if (highlighted) {
			eventDrawable.setColorFilter(palette.redFilter);
			eventTextDrawable.setColorFilter(palette.redFilter);
		} else {
			eventDrawable.setColorFilter(null);
			eventTextDrawable.setColorFilter(null);
		}
	}

	@Override
	public final void setLabelsWithScale(int which, String[] data, float scale) {
		// Altitude longer than five characters keeps the first five, so "12.34567" becomes
		// "12.34".
		filters[which] = CompassPaints.filterForSpectralType(data[7]);
		
		if (data[2].length() > 5)
			altitudes[which] = data[2].substring(0, 5);
		else
			altitudes[which] = data[2];
		// Float.parseFloat throws NumberFormatException if the truncated altitude is not numeric.
		if ((Float.parseFloat(altitudes[which]) > 0))
			visible[which] = true;
		else
			visible[which] = false;
		starNames[which] = data[0];
		// Distance and magnitude are cut to four characters only when longer than five: "4.3651"
		// becomes "4.36", but "4.365" stays whole.
		if (data[6].length() > 5)
			distances[which] = data[6].substring(0, 4);
		else
			distances[which] = data[6];
		if (data[5].length() > 5)
			magnitudes[which] = data[5].substring(0, 4);
		else
			magnitudes[which] = data[5];
	}

	@Override
	public final void drawPlanet(Canvas canvas, boolean isCompass,
			boolean forceUpdate, int index, int textHeight, float scale) {
		sStringBuilder.delete(0, 50);

		float w;
		final String[] localMagnitudes = magnitudes;
		final String[] localDistances = distances;
		final String[] localAltitudes = altitudes;
		final String[] localStarNames = starNames;
		final CompassPaints localCompassPaints = palette;
		// In compass mode only stars above the horizon get text. forceUpdate places the text below
		// a scaled top margin; without it, the text sits at fixed multiples of textHeight.
		if (isCompass) {
			if (visible[index]) {
				if (!forceUpdate) {
					canvas.drawText(localStarNames[index], (w = this.width*1/2),
							(textHeight*3), localCompassPaints.titleCenterPaint);

					sStringBuilder.append("(Alt: ");
					sStringBuilder.append(localAltitudes[index]);
					sStringBuilder.append("\u00b0 Dist: ");
					sStringBuilder.append(localDistances[index]);
					sStringBuilder.append("LY Mag: ");
					// The builder holds the altitude and distance prefix. TextFormat.concat
					// receives it together with the magnitude and closing bracket to form the
					// drawn line.
					canvas.drawText(TextFormat.concat(sStringBuilder,
							localMagnitudes[index],
							")"), w, textHeight*4.5F, localCompassPaints.titleRightPaint);
				} else {
					// With scale 2 and textHeight 20: top is 96, the name is at y 116 and the
					// detail line at y 146.
					float top = 48.0f * scale;
					canvas.drawText(localStarNames[index],
							(w = this.width*1/2), (int) top
									+ textHeight, localCompassPaints.titleCenterPaint);

					sStringBuilder.append("(Alt: ");
					sStringBuilder.append(localAltitudes[index]);
					sStringBuilder.append("\u00b0 Dist: ");
					sStringBuilder.append(localDistances[index]);
					sStringBuilder.append("LY Mag: ");
					canvas.drawText(TextFormat.concat(sStringBuilder,
							localMagnitudes[index],
							")"), w, textHeight*2.5F
							+ top, localCompassPaints.titleRightPaint);
				}
			}
		} else {
			if (forceUpdate) {
				float top = scale * 48.0f;
				canvas.drawText(localStarNames[index],
						(w = this.width*1/2), (int) top
								+ textHeight, localCompassPaints.titleCenterPaint);

				sStringBuilder.append("(Alt: ");
				sStringBuilder.append(localAltitudes[index]);
				sStringBuilder.append("\u00b0 Dist: ");
				sStringBuilder.append(localDistances[index]);
				sStringBuilder.append("LY Mag: ");
				canvas.drawText(TextFormat.concat(sStringBuilder,
						localMagnitudes[index],
						")"), w, textHeight*2.5F
						+ top, localCompassPaints.titleRightPaint);
			} else {
				canvas.drawText(localStarNames[index], this.width*1/2,
						textHeight*3, localCompassPaints.titleCenterPaint);

				sStringBuilder.append("(Alt: ");
				sStringBuilder.append(localAltitudes[index]);
				sStringBuilder.append("\u00b0 Dist: ");
				sStringBuilder.append(localDistances[index]);
				sStringBuilder.append("LY Mag: ");
				canvas.drawText(TextFormat.concat(sStringBuilder,
						localMagnitudes[index],
						")"), this.width*1/2, textHeight*4.5F,
						localCompassPaints.titleRightPaint);
			}

		}
	}

	@Override
	public final void setNames(String[] names) {
		catalogRows = names;

	}

	@Override
	public final void setSelection(int feetType) {
		// After this, drawing the star bitmap fails until setMode decodes it again. Mode 3 also
		// frees the two event bitmaps.
		starBitmap.recycle();
		if(feetType == 3){
			eventDrawable.getBitmap().recycle();
			eventTextDrawable.getBitmap().recycle();
		}

	}

	@Override
	public final void showMessages(float stringLength, String[] whichString) {

		// Builds every rectangle cut from the sprite sheet and the centred destination for the sky
		// image; it depends on the cell sizes from setMode.
		double sirfalt = 0.3;
		double maxR = this.width / 2;

		float scalingFactor = 0.9173333f;
		srcRect = new Rect(0, 0, starWidth, starHeight);
		// Column 0, row 1 of the sheet; drawLabelRects draws it as the marker for the selected
		// star.
		secondRowRect = new Rect(0, starHeight, starWidth, starHeight * 2);

		// Spans columns 1 to 3 and rows 0 to 1, inset by one pixel; 64 px cells give (65, 1, 255,
		// 127).
		tileRect = new Rect(starWidth + 1, 1, starWidth * 4 - 1, starHeight * 3
				- 1);
		// Width 480, height 800: maxR is 240, offset = 168 × 0.9173333 ≈ 154.1, so destRect is
		// (85, 245, 394, 554).
		float offset = (float) (maxR - sirfalt * maxR) * scalingFactor;
		destRect = new Rect((int) (this.width / 2.0f - offset),
				(int) (this.height / 2.0f - offset),
				(int) (this.width / 2.0f + offset),
				(int) (this.height / 2.0f + offset));

	}

	@Override
	public final void drawRects(Canvas canvas, Rect[] screenLabelRects, int coreRadius,
			int bias, boolean highlight) {
		// coreRadius is used here as the star index into filters and screenLabelRects.
		if (highlighted)
			palette.plainPaintAlt.setColorFilter(redFilter);
		else
			palette.plainPaintAlt.setColorFilter(filters[coreRadius]);
		canvas.drawBitmap(starBitmap, srcRect, screenLabelRects[coreRadius], palette.plainPaintAlt);
	}

	@Override
	public final void drawSky(Canvas canvas, boolean compactMode, int index, double c,
			int stepSize) {
		sStringBuilder.delete(0, 50);
		String sample = catalogRows[index];
		String[] parts = sample.split(";");
		String magnitude = parts[5];
		String name = parts[0];
		// Converts radians to degrees; a value of -0.5 becomes about -28.65.
		float azimuth = (Float.valueOf(parts[1])) * 57.295776f;
		float elevation = (Float.valueOf(parts[2]));
		float positiveAzimuth;
		// Wraps a negative azimuth into 0–360, so -28.65 becomes 331.35.
		if (azimuth < 0)
			positiveAzimuth = 360.0f + azimuth;
		else
			positiveAzimuth = azimuth;

		// With stepSize 30, x is 39. Index 2 with c 0 puts the name at y 162 and the detail line
		// at y 180.
		float x = (int) (stepSize * 1.33);
		float lineHeight = stepSize;
		double row = index + c;

		// The two branches differ only in the paint used for both lines.
		if (!compactMode) {
			sStringBuilder.append(name);
			canvas.drawText(sStringBuilder.toString(), x,
					(float) (row + 3.4) * lineHeight,
					palette.titleWhitePaint);

			// Cleared again so the second line starts empty after the name was drawn.
			sStringBuilder.delete(0, 50);
			Utils.appendSubstring(positiveAzimuth, 6, Float.toString(positiveAzimuth), 0,
					sStringBuilder);
			Utils.appendSubstring(elevation, 6, Utils.appendFormatted(sStringBuilder,
					"\u00b0 ", azimuth, "  ", elevation), 0, sStringBuilder);
			canvas.drawText(TextFormat.concat(sStringBuilder,
					"\u00b0 Alt  ", magnitude, " Mag"),
					x, lineHeight * (float) (row + 4.0), palette.titleWhitePaint);
		} // compact mode

		else {
			sStringBuilder.append(name);
			canvas.drawText(sStringBuilder.toString(), x,
					(float) (row + 3.4) * lineHeight,
					palette.leftLabelPaint);
			sStringBuilder.delete(0, 50);

			Utils.appendSubstring(positiveAzimuth, 6, Float.toString(positiveAzimuth), 0,
					sStringBuilder);
			Utils.appendSubstring(elevation, 6, Utils.appendFormatted(sStringBuilder,
					"\u00b0 ", azimuth, "  ", elevation), 0, sStringBuilder);
			canvas.drawText(TextFormat.concat(sStringBuilder,
					"\u00b0 Alt  ", magnitude, " Mag"),
					x, lineHeight * (float) (row + 4.0), palette.leftLabelPaint);

		}

	}

	@Override
	public final void drawHighlights(Canvas canvas,
			Rect[] screenLabelRects, Rect[] planetRect, int index,
			boolean route, boolean isCompass, int cal) {

		if (highlighted)
			palette.plainPaintAlt.setColorFilter(redFilter);
		else
			palette.plainPaintAlt.setColorFilter(filters[index]);
		canvas.drawBitmap(starBitmap, srcRect, screenLabelRects[index],
				palette.plainPaintAlt);
		// Both drawables get their bounds and tint in updateNames and exist only after setMode(3).
		if (route)
			eventTextDrawable.draw(canvas);
		else
			eventDrawable.draw(canvas);
	}

	@Override
	public final String getLabel(int which) {
		String temp;
		// Any index outside 0–9 falls back to the label for index 0.
		switch (which) {
		case 0:
			temp = "Sirius";
			break;
		case 1:
			temp = "Canopus";
			break;
		case 2:
			temp = "Arcturus";
			break;
		case 3:
			temp = "Alpha_Centauri";
			break;
		case 4:
			temp = "Vega";
			break;
		case 5:
			temp = "Capella";
			break;
		case 6:
			temp = "Rigel";
			break;
		case 7:
			temp = "Procyon";
			break;
		case 8:
			temp = "Achernar";
			break;
		case 9:
			temp = "Betelgeuse";
			break;
		default:
			temp = "Sirius";
		}
		return temp;
	}

	@Override
	public final String getTitle() {
		return "Brightest stars";
	}

	@Override
	public final void setMode(int mode) {
		starBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.stars);
		// The stars bitmap is a 4x4 grid of equal cells. A 256 px square bitmap gives 64 px cells.
		// showItems, updateNames and showMessages read these sizes, so this must run first.
		starHeight = starBitmap.getHeight() / 4;
		starWidth = starBitmap.getWidth() / 4;
		// The event drawables exist only in mode 3. updateNames and drawHighlights dereference
		// them, so they need mode 3 first.
		if (mode == 3) {
			final Resources r = context.getResources();
			eventDrawable = (BitmapDrawable) Utils.createDrawable(context,
					R.raw.rtsevents, r.openRawResource(R.raw.rtsevents));
			eventTextDrawable = (BitmapDrawable) Utils.createDrawable(context,
					R.raw.rtseventt, context.getResources().openRawResource(R.raw.rtseventt));
		}

	}

	@Override
	public final void setConfiguration(Configuration config) {
		// The red tint follows this setting until updateNames or showItems sets it again.
		highlighted = config.compassEnabled;

	}

	@Override
	public final void showItems(int showLabel, boolean highlighted,
			String[] data) {
		catalogRows = data;
		this.highlighted = highlighted;
		srcRect = new Rect(0, 0, starWidth, starHeight);

		// Unlike updateNames, this loop reads exactly ten rows, so data needs at least ten entries
		// with eight fields each.
		for (int i = 0; i < 10; i++) {
			String[] parts = data[i].split(";");
			filters[i] = CompassPaints.filterForSpectralType(parts[7]);
		}
	}

	@Override
	public final void drawText(Canvas canvas, int row, String[] whichStringArray) {
		// Width 480 and row 2 give y = 270 + 11.4, truncated to 281.
		double cRadius = row * 5.7;

		float heightPerNumber = (int) (this.width * 0.5625 + cRadius);
		canvas.drawText("Spectral type:",
				(float) 0, heightPerNumber,
				palette.titleWhitePaint);

		// Field 7 is the spectral type; it is drawn with x set to the view width.
		canvas.drawText(whichStringArray[7], this.width, (int) (this.width * 0.5625 + cRadius), palette.leftLabelShadowPaint);
	}

	@Override
	public final void drawLabelRects(Canvas canvas, boolean isCompass, boolean forceUpdate, int index,
			Rect[] changeRects, Rect[] topRightRects) {
		// In compass mode stars below the horizon are skipped; otherwise all ten cells are drawn.
		for (int i = 0; i < 10; i++) 
			if (isCompass) {
				if (visible[i]){
					if (highlighted)
						palette.plainPaintAlt.setColorFilter(redFilter);
					else
						palette.plainPaintAlt.setColorFilter(filters[i]);
					canvas.drawBitmap(starBitmap, srcRect, changeRects[i],
							palette.plainPaintAlt);
				}
			} else {
				if (highlighted)
					palette.plainPaintAlt.setColorFilter(redFilter);
				else
					palette.plainPaintAlt.setColorFilter(filters[i]);
				canvas.drawBitmap(starBitmap, srcRect, changeRects[i],
						palette.plainPaintAlt);
			
			}

		// An index of -1 means no star is selected, so no marker is drawn; forceUpdate also
		// suppresses the marker.
		if (index != -1) {
				if (isCompass) {
					if (visible[index] && !forceUpdate)
						canvas.drawBitmap(starBitmap, secondRowRect,
								topRightRects[index],
								palette.bluePaint);
				} else {
					if (!forceUpdate)
						canvas.drawBitmap(starBitmap, secondRowRect,
								topRightRects[index],
								palette.bluePaint);
				}
		}
	}

}
