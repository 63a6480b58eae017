/*
 * Draws a one-day chart for a single sky object inside an ImageView: a horizon, the object's track
 * as one or more quadratic arcs along a 24-hour time axis, a sprite at the device clock's current
 * time, and labels for the rise, transit and set times, altitude, azimuth, name and illumination.
 * Before calling updateSky, a caller sets the geometry fields (originX, originY, pixelsPerHour,
 * density, viewWidth, horizonRatio), the paints, the bitmaps, the horizon path and objectType.
 * updateSky picks an arc layout from which events exist and in what order they fall, and computes
 * the symbol's y on that arc. It then hands off to updateSymbolLayout, which picks the sprite cell
 * and every label position, and invalidate schedules onDraw. onDraw only reads the public fields
 * those two methods fill, each guarded by a has… or …Shown flag, so a flag and the path or text it
 * guards must change together.
 */
package mobile.PlanetFinder.com.ModuleRTS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.settings.SkyLayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import mobile.PlanetFinder.com.R;

/**
 * All layout results live in public mutable fields with no locking, and updateSky ends with
 * invalidate, so updates and drawing belong on the UI thread.
 */
public class EventGraphics extends ImageView {

    /**
     * Pixel size of one cell in objectBitmap. These fields are static, so every instance shares
     * one grid, and they must be set before updateSymbolLayout, whose source rectangles are
     * multiples of them.
     */
    public static int unitWidth, unitHeight;
    /**
     * Label anchors and the event times copied in by updateSky. riseHour and setHour are compared
     * in updateSymbolLayout even when only one of rise or set exists. viewWidth starts at 0, and
     * with 0 every label clamp pins x to 4 density.
     */
    public int altitudeTextX, altitudeTextY, azimuthTextX, azimuthTextY, timeHour, timeMinute, timeTextX, timeTextY,
            riseTextX, riseTextY, setTextX, setTextY, transitTextX, transitTextY, nameX, nameY, illuminationX, illuminationY,
            riseHour, riseMinute, transitHour, transitMinute, setHour, setMinute, viewWidth, illuminationPercent;
    /**
     * updateSky builds altitudeText and azimuthText. galaxyType and objectCategory are read only
     * for MYSKY objects and must then be non-null.
     */
    public String altitudeText, azimuthText, galaxyType, objectName, objectCategory;
    /**
     * Angles in degrees. Rise and set azimuths go through toCompassPoint, transitAltitude places
     * the transit and name labels, and currentAltitude helps choose where the azimuth text goes.
     */
    public double riseAzimuth, transitAltitude, currentAltitude, setAzimuth;
    /**
     * updateSky clears the four path flags before building. objectNameShown, illuminationShown,
     * timeLabelsShown and linesShown start true in the constructor and are only read here, gating
     * whole groups of labels on top of the per-layout flags.
     */
    public boolean hasArcPath, hasArcPathCopy, hasTransformedArcPath, hasWrappedArcPath, objectNameShown, illuminationShown, timeLabelsShown, linesShown;
    /**
     * updateSymbolLayout rewrites cloudShown and the line and text flags on every call. hasRise,
     * hasTransit and hasSet mirror the last updateSky arguments.
     */
    public boolean cloudShown, altitudeLineShown, cloudLineShown, altitudeTextShown, azimuthTextShown, timeTextShown, hasSet, hasTransit, hasRise;
    public SkyLayer objectType;
    /**
     * objectBitmap is the sheet the symbol cell is cut from. The background keeps whatever bounds
     * the caller gave it, while the cloud's bounds are set in updateSymbolLayout.
     */
    public Bitmap backgroundBitmap, objectBitmap;
    public BitmapDrawable backgroundDrawable, cloudDrawable;
    public Rect symbolSrcRect, symbolDestRect;
    /**
     * altitudeLinePath, cloudLinePath and timeArcPath are rebuilt from new Path objects on each
     * layout. horizonPath is only drawn here, so the caller must supply it.
     */
    public Path arcPath, arcPathCopy, transformedArcPath, wrappedArcPath, horizonPath, altitudeLinePath, cloudLinePath, timeArcPath;
    public Paint curvePaint, smallTextPaint, dashedPaint, textPaint, labelPaint, highlightDashedPaint, highlightTextPaint, symbolPaint;
    /**
     * originX and originY are the 00:00 point of the time axis and the baseline where arcs start
     * and end. pixelsPerHour turns hours into x, density is the unit for every offset, and
     * viewWidth*horizonRatio gives the y used when no arc places the symbol.
     */
    public float horizonRatio, originX, originY, pixelsPerHour, density;
    /**
     * Filter for an unclouded symbol. Null clears the paint's filter, so the sprite draws in its
     * own colours.
     */
    public LightingColorFilter defaultColorFilter = null;
    /**
     * A multiplier of pure red with no additive term keeps only each pixel's red channel.
     */
    public final LightingColorFilter nightFilter = new LightingColorFilter(Color.RED, 0);
    /**
     * Scales every channel to 70/255 of its value, dimming the symbol while it sits under the
     * cloud.
     */
    public final LightingColorFilter greyFilter = new LightingColorFilter(Color.rgb(70,70,70), 0);
    public final BlurMaskFilter maskFilter = new BlurMaskFilter(4, BlurMaskFilter.Blur.SOLID);
    /**
     * Selects the red cloud resource and forces nightFilter onto the symbol. It is read during
     * layout, so a change appears only after the next updateSky.
     */
    public boolean redMode = false;



    /**
     * Geometry starts at zero, so horizonRatio and viewWidth must be set before updateSky, or the
     * fallback symbol y lands near the top and every label clamps to the left edge.
     */
    public EventGraphics(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewWidth = 0;
        horizonRatio = 0;
        objectNameShown = true;
        illuminationShown = true;
        timeLabelsShown = true;
        linesShown = true;
    }

    /**
     * Needs backgroundDrawable, horizonPath, objectBitmap and the paints set beforehand. The
     * rectangles and label text come from updateSky through updateSymbolLayout, so that must run
     * before the first draw.
     */
    @Override
    public final void onDraw(Canvas canvas){
        // The background drawable paints over any ImageView content, and it draws only within
        // bounds the caller has already set.
        super.onDraw(canvas);
        backgroundDrawable.draw(canvas);
        canvas.drawPath(horizonPath, smallTextPaint);
        // Up to four arc pieces are drawn because a track that crosses midnight, or never sets, is
        // split into shifted copies. updateSky sets each flag only when it builds that copy.
        if(hasArcPath){
            canvas.drawPath(arcPath, curvePaint);}
        if(hasArcPathCopy)canvas.drawPath(arcPathCopy, curvePaint);
        if(hasTransformedArcPath)canvas.drawPath(transformedArcPath, curvePaint);
        if(hasWrappedArcPath)canvas.drawPath(wrappedArcPath, curvePaint);


        // The cloud is drawn before the symbol, so the greyed sprite stays on top of it.
        if(cloudShown) cloudDrawable.draw(canvas);

        // symbolSrcRect cuts one cell from the sheet, and symbolDestRect scales it into the square
        // around the current position.
        canvas.drawBitmap(objectBitmap, symbolSrcRect, symbolDestRect, symbolPaint);



        // linesShown gates the guide lines and the live time, altitude and azimuth text. The
        // per-item flags come from the clouded or the unclouded branch of updateSymbolLayout.
        if(altitudeLineShown && linesShown) canvas.drawPath(altitudeLinePath, dashedPaint);
        if(cloudLineShown && linesShown) canvas.drawPath(cloudLinePath, dashedPaint);
        if(altitudeTextShown && linesShown) canvas.drawText(altitudeText, altitudeTextX, altitudeTextY, textPaint);
        if(azimuthTextShown && linesShown) canvas.drawText(azimuthText, azimuthTextX, azimuthTextY, textPaint);
        // This clock text uses the timeHour and timeMinute passed to updateSky, while the symbol's
        // x comes from the device clock, so the two can differ.
        if(timeTextShown && linesShown) canvas.drawText(padTwoDigits(timeHour) + ":"+ padTwoDigits(timeMinute), timeTextX, timeTextY, textPaint);
        // The label reads like "06:05 @ NE", taking the compass point from the stored rise
        // azimuth.
        if(hasRise && timeLabelsShown) canvas.drawText("" + padTwoDigits(riseHour)+ ":" + padTwoDigits(riseMinute) + " @ " + toCompassPoint((float)riseAzimuth), riseTextX, riseTextY, highlightTextPaint);
        if(hasTransit && timeLabelsShown) {
            // The else branch mirrors updateSymbolLayout, which centres the transit label when
            // there is no rise, no set and a negative transit altitude. A normal label reads like
            // "12:30 @ 45°", since 44.6 rounds to 45.
            if (hasRise || hasSet || !(transitAltitude < 0)) {
                canvas.drawText("" + padTwoDigits(transitHour) + ":" + padTwoDigits(transitMinute) + " @ " + Integer.toString((int)Math.round(transitAltitude)) + "°", transitTextX, transitTextY, highlightTextPaint);
            } else {
                // The two lines sit density above and below the anchor, so the anchor stays midway
                // between them.
                canvas.drawText("" + "Not above the horizon today, ", transitTextX, transitTextY - density, highlightTextPaint);
                canvas.drawText("transit at: " + padTwoDigits(transitHour) + ":" + padTwoDigits(transitMinute) + " @ " + Integer.toString((int)Math.round(transitAltitude)) + "°", transitTextX, transitTextY + density, highlightTextPaint);
            }
        }
        if(hasSet && timeLabelsShown) canvas.drawText("" + padTwoDigits(setHour) + ":" + padTwoDigits(setMinute) + " @ " + toCompassPoint((float)setAzimuth), setTextX, setTextY, highlightTextPaint);

        // The rise and set ticks share one path, drawn when either event exists.
        if ((hasSet || hasRise)&& timeLabelsShown) canvas.drawPath(timeArcPath,highlightDashedPaint);

        // objectName must be non-null whenever the name or the illumination check below can run.
        if(objectNameShown) canvas.drawText(objectName, nameX, nameY, labelPaint);

        // Percentage only for these four names, which arrive in upper case.
        if(illuminationShown && (objectName.equals("MERCURY") || objectName.equals("VENUS") || objectName.equals("MOON") || objectName.equals("MARS"))) canvas.drawText(Integer.toString(illuminationPercent)+"%", illuminationX, illuminationY, textPaint);

    }

    // Picks the symbol sprite and places the symbol, its labels and guide lines.
    public final void updateSymbolLayout(String objectName, int symbolX, int symbolY, boolean cloudShown, boolean hasRise, boolean hasTransit, boolean hasSet) {

        // Stored first because onDraw reads the field. The parameter also chooses the label rows
        // and guides below.
        this.cloudShown = cloudShown;
        String galaxyType2;

        // A square 1.5 density wide around the symbol centre. With density 40 and the symbol at
        // (200, 150), it spans x 170..230 and y 120..180.
        int leftX = (int)(symbolX-density*3f/4f);
        int rightX = (int)(symbolX+density*3f/4f);
        int topY = (int)(symbolY-density*3f/4f);
        int bottomY = (int)(symbolY+density*3f/4f);

        // Each branch picks a cell of objectBitmap in units of unitWidth by unitHeight. A name or
        // type that matches no branch keeps the previous symbolSrcRect.
        if(objectType == SkyLayer.PLANETS){
            // Comparisons are case-sensitive, so planet names must arrive in upper case here as
            // well.
            if(objectName.equals("JUPITER")) {
                symbolSrcRect = new Rect(unitWidth, unitHeight * 3, (int) unitWidth * 2, unitHeight * 4);
            } else if(objectName.equals("MERCURY")) {
                symbolSrcRect = new Rect(unitWidth, 0, unitWidth * 2, unitHeight);
            } else if(objectName.equals("SUN")) {
                symbolSrcRect = new Rect(0, 0, unitWidth, unitHeight);
            }else if(objectName.equals("VENUS")) {
                symbolSrcRect = new Rect(unitWidth * 7, 0, unitWidth * 8, unitHeight);
            }else if(objectName.equals("MOON")) {
                symbolSrcRect = new Rect(unitWidth*5, unitHeight, unitWidth*6, unitHeight*2);
            }else if(objectName.equals("MARS")) {
                symbolSrcRect = new Rect((int)(unitWidth * 3), unitHeight * 2, (int)(unitWidth * 4), unitHeight * 3);
            }else if(objectName.equals("SATURN")) {
                symbolSrcRect = new Rect(unitWidth * 2, unitHeight * 3, unitWidth * 3, unitHeight * 4);
            }else if(objectName.equals("URANUS")) {
                symbolSrcRect = new Rect(unitWidth*3, unitHeight*3, unitWidth*4, unitHeight*4);
            }else if(objectName.equals("NEPTUNE")) {
                symbolSrcRect = new Rect(unitWidth*4, unitHeight*3, unitWidth*5, unitHeight*4);
            }else if(objectName.equals("PLUTO")) {
                symbolSrcRect = new Rect(0, unitHeight*3, unitWidth, unitHeight*4);
            }
        } else if (objectType == SkyLayer.CLO_STARS || objectType == SkyLayer.BR_STARS || objectType == SkyLayer.CLO_GALGROUPS) {
            // All stars and galaxy groups share the 2-by-2 cell at the top-left of the sheet.
            symbolSrcRect = new Rect(0, 0, unitWidth*2, unitHeight*2);
        } else if (objectType == SkyLayer.MILKYWAY) {
            // Cells in this branch are 1.6 units square, so with unitWidth 50 the first column
            // spans x 0..80 and the second x 80..160. The int casts truncate each edge.
            if (objectName.equals("M42, Orion arm")) {
                symbolSrcRect = new Rect(0, (int)(unitHeight*3.2f), (int)(unitWidth*1.6f), (int)(unitHeight*4.8f));
            } else if (objectName.equals("NGC6067, sagittarius arm")) {
                symbolSrcRect = new Rect(0, (int)(unitHeight*4.8f), (int)(unitWidth*1.6f), (int)(unitHeight*6.4f));
            } else if (objectName.equals("M1, perseus arm")) {
                symbolSrcRect = new Rect(0, (int)(unitHeight*6.4f), (int)(unitWidth*1.6f), (int)(unitHeight*8f));
            } else if (objectName.equals("NGC3372, sagittarius arm")) {
                symbolSrcRect = new Rect((int) (unitWidth * 1.6f), 0, (int) (unitWidth * 3.2f), (int) (unitWidth * 1.6f));
            } else if (objectName.equals("M24, norma arm")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), (int)(unitHeight*6.4f), (int)(unitWidth*3.2f), (int)(unitHeight*8f));
            } else if (objectName.equals("M55 near galactic bar")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), (int)(unitWidth*3.2f), (int)(unitWidth*3.2f), (int)(unitHeight*4.8f));
            } else if (objectName.equals("Sagittarius A star & 3kpc arms")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), (int)(unitWidth*4.8f), (int)(unitWidth*3.2f), (int)(unitWidth*6.4f));
            } else if (objectName.equals("M80 near long bar")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), (int)(unitWidth*6.4f), (int)(unitWidth*3.2f), (int)(unitHeight*8f));
            } else if (objectName.equals("M2, outer arm")) {
                symbolSrcRect = new Rect((int)(unitWidth*3.2f), (int)(unitWidth*4.8f), (int)(unitWidth*4.8f), (int)(unitWidth*6.4f));
            } else if (objectName.equals("Dwf.Galaxy, Scu.Centaurus arm")) {
                symbolSrcRect = new Rect((int)(unitWidth*3.2f), (int)(unitHeight*6.4f), (int)(unitWidth*4.8f), (int)(unitHeight*8f));
            }
        } else if (objectType == SkyLayer.CLO_GALAXIES || objectType == SkyLayer.BR_GALAXIES) {
            // Galaxy cells are 1.6 units wide and 2 units tall, in two columns of four rows.
            if (objectName.equals("Sculptor Dwarf Galaxy")
                    || (objectName.equals("Draco Dwarf"))
                    || (objectName.equals("Ursa Minor Dwarf"))) {
                symbolSrcRect = new Rect(0, 0, (int)(unitWidth * 1.6f), unitHeight*2);
            } else if (objectName.equals("Canis Major Dwarf")
                    || (objectName.equals("Ursa Major II Dwarf"))
                    || (objectName.equals("Large Magellanic Cloud"))
                    || (objectName.equals("Bootes I"))
                    || (objectName.equals("Small Magellanic Cloud"))
                    || (objectName.equals("Sextans Dwarf Sph"))
                    || (objectName.equals("Cigar Galaxy"))) {
                symbolSrcRect = new Rect(0, unitHeight*4, (int)(unitWidth * 1.6f), unitHeight*6);
            } else if (objectName.equals("Sagittarius Dwarf Sphr")
                    || (objectName.equals("M32 (Le Gentil)"))
                    || (objectName.equals("M110"))) {
                symbolSrcRect = new Rect(0, unitHeight*6, (int)(unitWidth * 1.6f), unitHeight*8);
            } else if (objectName.equals("Centaurus A")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), 0, (int)(unitWidth*3.2f), unitHeight*2);
            } else if (objectName.equals("Bodes Galaxy")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), unitHeight*2, (int)(unitWidth*3.2f), unitHeight*4);
            } else if (objectName.equals("Andromeda Galaxy")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), unitHeight*4, (int)(unitWidth*3.2f), unitHeight*6);
            } else if (objectName.equals("Sculptor Galaxy")
                    || objectName.equals("Triangulum Galaxy")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), unitHeight*6, (int)(unitWidth*3.2f), unitHeight*8);
            }
        } else if (objectType == SkyLayer.CLO_SUPCLUSTERS) {
            if (objectName.equals("Centaurus Supercluster")) {
                symbolSrcRect = new Rect(0, 0, (int)(unitWidth*1.6f), unitHeight*2);
            } else if (objectName.equals("Perseus-Pisces Sup.clus.")) {
                symbolSrcRect = new Rect(0, unitHeight*4, (int)(unitWidth*1.6f), unitHeight*6);
            }else if (objectName.equals("Pavo-Indus Supercluster")) {
                symbolSrcRect = new Rect(0, unitHeight*6, (int)(unitWidth*1.6f), unitHeight*8);
            }else if (objectName.equals("Coma Supercluster")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), 0, (int)(unitWidth*3.2f), unitHeight*2);
            }else if (objectName.equals("Phoenix Supercluster")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), unitHeight*2, (int)(unitWidth*3.2f), unitHeight*4);
            }else if (objectName.equals("Hercules a Supercluster")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), unitHeight*4, (int)(unitWidth*3.2f), unitHeight*6);
            }else if (objectName.equals("Leo Superclusters")) {
                symbolSrcRect = new Rect((int)(unitWidth*1.6f), unitHeight*6, (int)(unitWidth*3.2f), unitHeight*8);
            }else if (objectName.equals("Shapley Supercluster")) {
                symbolSrcRect = new Rect((int)(unitWidth*3.2f), unitHeight*6, (int)(unitWidth*4.8f), unitHeight*8);
            }else if (objectName.equals("Hercules b Supercluster")) {
                symbolSrcRect = new Rect((int)(unitWidth*4.8f), unitHeight*6, (int)(unitWidth*6.4f), unitHeight*8);
            }else if (objectName.equals("Col Supercluster")) {
                symbolSrcRect = new Rect((int)(unitWidth*6.4f), unitHeight*6, unitWidth*8, unitHeight*8);
            }
        } else if (objectType == SkyLayer.UNI_EDGE) {
            // Two names get the lower cell and every other object the upper one, so this branch
            // always sets a rectangle.
            if (objectName.equals("ULAS J1120+0641") || objectName.equals("GRB 090423")) {
                symbolSrcRect = new Rect(0, unitHeight*4, unitWidth*2, unitHeight*6);
            } else {
                symbolSrcRect = new Rect(0, 0, unitWidth*2, unitHeight*2);
            }
        } else if (objectType == SkyLayer.MYSKY){

            // This layout chooses by the category field rather than the name.
            String objectCategory;

            objectCategory = this.objectCategory;

            if(objectCategory.equals("STAR")) {
                symbolSrcRect = new Rect(0, unitHeight*2, unitWidth, unitHeight*3);
            }else if(objectCategory.equals("GALAXY")) {

                galaxyType2 = this.galaxyType;

                // Any galaxy type not listed falls to the same cell as E0 and E.
                if(galaxyType2.equals("IRR") || galaxyType2.equals("I0") || galaxyType2.equals("SPH") || galaxyType2.equals("E3")){
                    symbolSrcRect = new Rect(unitWidth, unitHeight * 3, (int) unitWidth * 2, unitHeight * 4);
                }else if(galaxyType2.equals("SAB") || galaxyType2.equals("SB")){
                    symbolSrcRect = new Rect(unitWidth, unitHeight*4, unitWidth*2, unitHeight*5);
                }else if(galaxyType2.equals("SAC") || galaxyType2.equals("SC")){
                    symbolSrcRect = new Rect(unitWidth*2, unitHeight*4, unitWidth*3, unitHeight*5);
                }else if(galaxyType2.equals("E5") || galaxyType2.equals("CE2") || galaxyType2.equals("E7")){
                    symbolSrcRect = new Rect(unitWidth*2, unitHeight*3, unitWidth*3, unitHeight*4);
                }else if(galaxyType2.equals("S0")) {
                    symbolSrcRect = new Rect(unitWidth * 3, unitHeight * 3, unitWidth * 4, unitHeight * 4);
                }else if(galaxyType2.equals("SA")) {
                    symbolSrcRect = new Rect(unitWidth * 4, unitHeight * 3, unitWidth * 5, unitHeight * 4);
                }else if(galaxyType2.equals("E0") || galaxyType2.equals("E")) {
                    symbolSrcRect = new Rect(0, unitHeight*3, unitWidth, unitHeight*4);
                }else {
                    symbolSrcRect = new Rect(0, unitHeight*3, unitWidth, unitHeight*4);
                }
            }else if(objectCategory.equals("PLANET")) {
                // This planet layout differs from the PLANETS branch above: here the planets fill
                // the first two rows of the sheet.
                if(objectName.equals("JUPITER")) {
                    symbolSrcRect = new Rect(unitWidth * 5, 0, unitWidth * 6, unitHeight);
                } else if(objectName.equals("MERCURY")) {
                    symbolSrcRect = new Rect(unitWidth, 0, unitWidth * 2, unitHeight);
                } else if(objectName.equals("SUN")) {
                    symbolSrcRect = new Rect(0, 0, unitWidth, unitHeight);
                }else if(objectName.equals("VENUS")) {
                    symbolSrcRect = new Rect(unitWidth * 2, 0, unitWidth * 3, unitHeight);
                }else if(objectName.equals("MOON")) {
                    symbolSrcRect = new Rect(unitWidth*3, 0, unitWidth*4, unitHeight);
                }else if(objectName.equals("MARS")) {
                    symbolSrcRect = new Rect(unitWidth * 4, 0, unitWidth * 5, unitHeight);
                }else if(objectName.equals("SATURN")) {
                    symbolSrcRect = new Rect(unitWidth * 6, 0, unitWidth * 7, unitHeight);
                }else if(objectName.equals("URANUS")) {
                    symbolSrcRect = new Rect(unitWidth*7, 0, unitWidth*8, unitHeight);
                }else if(objectName.equals("NEPTUNE")) {
                    symbolSrcRect = new Rect(0, unitHeight, unitWidth, unitHeight*2);
                }else if(objectName.equals("PLUTO")) {
                    symbolSrcRect = new Rect(unitWidth, unitHeight, unitWidth*2, unitHeight*2);
                }
            }else if(objectCategory.equals("EXOPLANET")) {
                symbolSrcRect = new Rect(unitWidth*4, unitHeight*2, unitWidth*5, unitHeight*3);
            }else if(objectCategory.equals("STARCLUSTER")) {
                symbolSrcRect = new Rect(unitWidth*3, unitHeight*2, unitWidth*4, unitHeight*3);
            }else if(objectCategory.equals("NEBULA")) {
                symbolSrcRect = new Rect(unitWidth*2, unitHeight*2, unitWidth*3, unitHeight*3);
            }else if(objectCategory.equals("UNKNOWN")) {
                symbolSrcRect = new Rect(unitWidth, unitHeight*2, unitWidth*2, unitHeight*3);
            }else {
                // Unknown and unlisted categories share one cell, so this branch sets a rectangle
                // in every case except an unlisted planet name.
                symbolSrcRect = new Rect(unitWidth, unitHeight*2, unitWidth*2, unitHeight*3);
            }
        }

        symbolDestRect = new Rect(leftX, topY, rightX, bottomY);

        double transitAlt = transitAltitude;

        // A fresh tick path on each call, so ticks from an earlier layout never pile up.
        timeArcPath = new Path();
        if(hasRise){
            if (hasSet) {
                // When rise and set hours are less than 10 apart, their labels are pushed 2 hours
                // of width away from each other. For rise 17:00 and set 19:30 with pixelsPerHour
                // 10 and originX 0, the rise label centre moves to x 150 and the set label to 215.
                if (Math.abs(riseHour - setHour) < 10) {
                    if(riseHour < setHour) {
                        // Every label x is clamped to at least 4 density from either edge. With
                        // density 10 and viewWidth 300 the allowed range is 40..260.
                        riseTextX = (int) Math.max(density * 4f, Math.min((int) ((riseHour + (float) riseMinute / 60.0 - 2) * pixelsPerHour + originX), viewWidth - density * 4f));
                    } else {
                        riseTextX = (int) Math.max(density * 4f, Math.min((int) ((riseHour + (float) riseMinute / 60.0 + 2) * pixelsPerHour + originX), viewWidth - density * 4f));
                    }
                }else {
                    riseTextX = (int) Math.max(density * 4f, Math.min((int) ((riseHour + (float) riseMinute / 60.0) * pixelsPerHour + originX), viewWidth - density * 4f));
                }
            } else {
                riseTextX = (int) Math.max(density * 4f, Math.min((int) ((riseHour + (float) riseMinute / 60.0) * pixelsPerHour + originX), viewWidth - density * 4f));
            }
            if(cloudShown) riseTextY = (int)(originY+density*3f);
            else riseTextY = (int)(originY+density*3.6);
            // The tick runs from originY down 2 density at the exact rise time, unshifted and
            // unclamped, so it marks the event even when the label was moved.
            timeArcPath.moveTo((float) ((riseHour + (float) riseMinute / 60.0) * pixelsPerHour + originX), originY);
            timeArcPath.lineTo((float) ((riseHour + (float) riseMinute / 60.0) * pixelsPerHour + originX), originY + density * 2f);
        }
        if(hasTransit){
            // With no rise, no set and a negative transit altitude, the label is centred across
            // the view, 2 density above half the viewWidth*horizonRatio height, where onDraw
            // splits it into two lines.
            if((!hasRise && !hasSet) && transitAlt < 0){
                transitTextX = viewWidth / 2;
                transitTextY = (int)(viewWidth * horizonRatio / 2.0 - density * 2f);
            } else {
                // A transit at 12 or 13 is labelled 2 hours to the right and one at 11 is labelled
                // 2 hours to the left, so a 12:30 transit gets its label at 14:30's x.
                if (transitHour >= 12 && transitHour < 14) {
                    transitTextX = (int) Math.max(density * 4f, Math.min((int) (((float) transitMinute / 60.0 + (transitHour + 2)) * pixelsPerHour + originX), viewWidth - density * 4f));
                } else if(transitHour < 12 && transitHour > 10){
                    transitTextX = (int) Math.max(density * 4f, Math.min((int) (((float) transitMinute / 60.0 + (transitHour - 2)) * pixelsPerHour + originX), viewWidth - density * 4f));
                }else{
                    transitTextX = (int) Math.max(density * 4f, Math.min((int) ((transitHour + (float) transitMinute / 60.0) * pixelsPerHour + originX), viewWidth - density * 4f));
                }
                // The label rises 1 density per 10° of transit altitude above a base 2.5 density
                // over originY, but never comes nearer than 2 density to the top. With originY
                // 200, density 10 and 50°, it sits at y 125.
                transitTextY = (int)(Math.max(originY - transitAlt / 10 * density - density * 2.5, density * 2f));
            }
        }
        if(hasSet){
            if (hasRise) {
                if (Math.abs(riseHour - setHour) < 10) {
                    if(riseHour < setHour) {
                        setTextX = (int) Math.max(density * 4f, Math.min((int) ((setHour + (float) setMinute / 60.0 + 2) * pixelsPerHour + originX), viewWidth - density * 4f));
                    } else {
                        setTextX = (int) Math.max(density * 4f, Math.min((int) ((setHour + (float) setMinute / 60.0 - 2) * pixelsPerHour + originX), viewWidth - density * 4f));
                    }
                }else {
                    setTextX = (int) Math.max(density * 4f, Math.min((int) ((setHour + (float) setMinute / 60.0) * pixelsPerHour + originX), viewWidth - density * 4f));
                }
            } else {
                setTextX = (int) Math.max(density * 4f, Math.min((int) ((setHour + (float) setMinute / 60.0) * pixelsPerHour + originX), viewWidth - density * 4f));
            }
            if(cloudShown) {
                // When the hours are under 10 apart, the set label drops to 4.6 density below
                // originY, a row under the rise label. Otherwise it shares the rise label's row
                // for the same cloud state.
                if (Math.abs(riseHour - setHour) < 10) {
                    setTextY = (int) (originY + density * 4.6);
                } else {
                    setTextY = (int) (originY + density * 3f);
                }
            } else {
                if (Math.abs(riseHour - setHour) < 10) {
                    setTextY = (int) (originY + density * 4.6);
                } else {
                    setTextY = (int) (originY + density * 3.6);
                }
            }
            timeArcPath.moveTo((float) ((setHour + (float) setMinute / 60.0) * pixelsPerHour + originX), originY);
            timeArcPath.lineTo((float) ((setHour + (float) setMinute / 60.0) * pixelsPerHour + originX), originY + density * 2f);
        }

        // Clouded layout: the current time is outside the object's up time, so the sprite is
        // dimmed, the cloud covers it, and a short vertical line plus the time above originY
        // replace the altitude and azimuth guides.
        if(cloudShown){
            symbolPaint.setColorFilter(greyFilter);

            // A new drawable is decoded from the raw resource on every clouded layout.
            if(redMode) cloudDrawable = loadCloud(R.raw.cloudr);
            else  cloudDrawable = loadCloud(R.raw.cloud);
            // The cloud is cloudHeight tall and 2.46 times as wide, with one eighth of its width
            // left of the symbol. With density 40 it spans about symbolX-18 to symbolX+129 and is
            // centred 6 px below symbolY.
            float cloudHeight = density*1.5f;
            cloudDrawable.setBounds((int)(symbolX-cloudHeight/8f*2.46), (int)(symbolY+cloudHeight*0.1-cloudHeight/2f), (int)(symbolX+cloudHeight*7f/8f*2.46), (int)(symbolY+cloudHeight*0.1+cloudHeight/2f));
            altitudeLineShown = false;
            altitudeTextShown = false;
            azimuthTextShown = false;
            timeTextX = (int)Math.max(density * 3.0, Math.min(symbolX, viewWidth - density * 3.0));
            timeTextY = (int)(originY - density * 0.5);
            timeTextShown = true;
            cloudLinePath = new Path();
            cloudLinePath.moveTo((float)symbolX, (float)(originY + density*2f));
            cloudLinePath.lineTo((float)symbolX, (float)(originY));
            cloudLineShown = true;
            // Before 03:00 the percentage goes right of the cloud, 3 cloudHeights past the symbol;
            // otherwise it goes 2 density to the left. Both are clamped 1.5 density inside the
            // view.
            if(timeHour < 3) {illuminationX = (int)(Math.max(density * 1.5, Math.min(symbolX + cloudHeight * 3.0, viewWidth - density * 1.5)));} else {illuminationX = (int)(Math.max(density * 1.5, Math.min(symbolX - density * 2f, viewWidth - density * 1.5)));}
            illuminationY = (int)(symbolY + density*0.4);
        } else {
            // Restores the normal filter, since a previous clouded layout left greyFilter on this
            // shared paint.
            symbolPaint.setColorFilter(defaultColorFilter);
            altitudeLinePath = new Path();
            // From noon on, the horizontal guide runs left to 4 density, the altitude text sits at
            // the left edge and the percentage sits right of the symbol. Before noon the layout is
            // mirrored.
            if (timeHour >= 12) {
                altitudeLinePath.moveTo((float) symbolX - density, symbolY);
                altitudeLinePath.lineTo(density * 4f, symbolY);
                altitudeTextX = (int) (density * 2.5);
                illuminationX = (int)(Math.max(density * 1.5, Math.min(symbolX + density * 2f, viewWidth - density * 1.5)));
            } else {
                altitudeLinePath.moveTo((float) symbolX + density, symbolY);
                altitudeLinePath.lineTo(viewWidth - density * 4f, symbolY);
                altitudeTextX = (int) (viewWidth - density * 2.5);
                illuminationX = (int)(Math.max(density * 1.5, Math.min(symbolX - density * 2f, viewWidth - density * 1.5)));
            }


            illuminationY = (int)(symbolY + density*0.4);
            // A transit above 40° drops the altitude text 0.5 density below the guide line.
            if (transitAlt > 40) {
                altitudeTextY = (int) (symbolY + density * 0.5);
            } else {
                altitudeTextY = symbolY;
            }
            azimuthTextX = (int)(Math.max(density * 2.5, Math.min(symbolX, viewWidth - density * 2.5)));
            // For a track above 40° with the object above 20°, the azimuth text moves under the
            // symbol and the vertical guide starts lower to leave room. Otherwise the text sits
            // above and the guide starts 1 density below the symbol.
            if ((hasTransit && transitAlt > 40) && currentAltitude > 20) {
                azimuthTextY = (int) (symbolY + 7 * density / 4);
                // moveTo opens a second contour, so the horizontal segment stays in the path.
                // Math.min keeps the start no lower than originY.
                altitudeLinePath.moveTo((float) symbolX, Math.min(symbolY + (int) (density * 2.25), originY));
            } else {
                azimuthTextY = (int) (symbolY - density);
                altitudeLinePath.moveTo((float) symbolX, Math.min(symbolY + density, originY));
            }
            altitudeLinePath.lineTo((float) symbolX, originY);
            timeTextX = (int)(Math.max(density * 3.0, Math.min(symbolX, viewWidth - density * 3.0)));
            timeTextY = (int)(originY+density*2.3);
            altitudeLineShown = true;
            azimuthTextShown = true;
            altitudeTextShown = true;
            timeTextShown = true;

            // cloudLinePath keeps its last contents but is hidden.
            cloudLineShown = false;

        }


        // Above 30° at transit, an afternoon transit puts the name at the top left and a morning
        // one at the top right; otherwise the name is centred. The row is always 2.2 density.
        if (hasTransit && transitHour>=12 && transitAlt > 30) {
            nameX = (int) (density * 7);
            nameY = (int) (density * 2.2);
        } else if (hasTransit && transitHour<12 && transitAlt > 30) {
            nameX = (int) (viewWidth - density * 7);
            nameY = (int) (density * 2.2);
        } else {
            nameX = (int) (viewWidth / 2);
            nameY = (int) (density * 2.2);
        }

        // Applied after both branches, so night mode overrides the grey filter and the default
        // filter alike.
        if(redMode) symbolPaint.setColorFilter(nightFilter);

    }

    /**
     * Quadratic curve from (originX2, originY2) to a point altX+altY to its right, with the
     * control point altX across and 2*peakHeight up. With equal end heights the curve's apex is
     * half the control offset, so it peaks peakHeight above the baseline, the height the symbol
     * formulas reach at progress 0.5. Example: originX2 60, altX 60, altY 60 gives ends at x 60
     * and 180 and a control x of 120.
     */
    public final void buildArcPath(float originX2, float originY2, float altX, float altY, float peakHeight) {
        arcPath = new Path();
        arcPath.moveTo(originX2, originY2);
        arcPath.quadTo(originX2+altX, originY2-(peakHeight*2), altX+altY+originX2, originY2);
        hasArcPath = true;
    }

    /**
     * Independent snapshot of arcPath, so later offsets of arcPath leave it in place. It must
     * follow buildArcPath.
     */
    public final void copyArcPath() {
        arcPathCopy = new Path(arcPath);
        hasArcPathCopy = true;
    }

    /**
     * Moves arcPath in place, so repeated calls add up.
     */
    public final void offsetArcPath(float offsetX, float offsetY) {
        arcPath.offset(offsetX, offsetY);
    }

    // Builds the day arc for the given rise, transit and set times and places the symbol at the current time.
    public final void updateSky(boolean hasRise, boolean hasTransit, boolean hasSet, int riseHour, int riseMinute, double riseAzimuth, int transitHour, int transitMinute, double transitAltitude, double horizonAltitude, int transitHour2, int transitMinute2, int setHour, int setMinute, double setAzimuth, double currentAltitude, double currentAzimuth, int timeHour, int timeMinute, String objectName) {
        // All four path flags are cleared first, so a layout with fewer pieces draws nothing left
        // over from the previous call.
        this.hasArcPath = false;
        this.hasArcPathCopy = false;
        this.hasTransformedArcPath = false;
        this.hasWrappedArcPath = false;
        this.timeHour = timeHour;
        this.timeMinute = timeMinute;
        this.currentAltitude = currentAltitude;
        this.hasRise = hasRise;
        this.hasTransit = hasTransit;
        this.hasSet = hasSet;
        this.riseHour = riseHour;
        this.riseMinute = riseMinute;
        this.riseAzimuth = riseAzimuth;
        this.transitHour = transitHour;
        this.transitMinute = transitMinute;
        this.transitAltitude = transitAltitude;
        this.setHour = setHour;
        this.setMinute = setMinute;
        this.setAzimuth = setAzimuth;
        // Keeps the first four characters of the decimal string, so 45.678 becomes "45.6°".
        altitudeText = (Double.toString(currentAltitude).substring(0, Math.min(Double.toString(currentAltitude).length(), 4)) + "°");
        // One turn is added to a negative azimuth, so -30 becomes "330.0°". Up to six characters
        // are kept, so 123.4567 gives "123.45°".
        if(currentAzimuth < 0) currentAzimuth += 360;
        azimuthText = (Double.toString(currentAzimuth).substring(0, Math.min(Double.toString(currentAzimuth).length(), 6)) + "°");
        // Arc height follows transit altitude capped at 60°, so the apex is at most 6 density
        // above originY; 45° gives 4.5 density.
        double moonPeakAlt = Math.min(transitAltitude, 60);

        int currentHour, currentMinute;

        // Position comes from the device clock, not from the timeHour and timeMinute arguments.
        Calendar currentTime = Calendar.getInstance();

        currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
        currentMinute = currentTime.get(Calendar.MINUTE);

        // Events are compared as minutes after midnight, so 06:30 is 390.
        int riseTime = riseHour * 60 + riseMinute;
        // Fallback y for the hidden cases, 0.75 density above the viewWidth*horizonRatio line.
        // Each branch that shows the symbol overwrites it.
        int symbolY = (int) (viewWidth * horizonRatio - 3 * density / 4);
        int transitTime = transitHour * 60 + transitMinute;
        int setTime = setHour * 60 + setMinute;
        int now = currentHour * 60 + currentMinute;
        boolean cloudShowing;

        double riseDecimal = (float) riseMinute / 60.0 + (float) riseHour;
        double transitDecimal = (float) transitMinute / 60.0 + (float) transitHour;
        double setDecimal = (float) setMinute / 60.0 + (float) setHour;
        double peakScale = moonPeakAlt / 10.0;

        // Rise, transit and set fall in order within the day, so one arc from the rise x to the
        // set x suffices. With pixelsPerHour 10, originX 0 and events at 06:00, 12:00 and 18:00,
        // it runs from x 60 to 180.
        if(riseTime < transitTime && transitTime < setTime && hasRise && hasTransit && hasSet){
            buildArcPath(originX + (float) (pixelsPerHour * riseDecimal), originY, (float) ((transitDecimal - riseDecimal) * pixelsPerHour), (float) ((setDecimal - transitDecimal) * pixelsPerHour), (float) (density * peakScale));
            // Progress is the fraction of rise-to-set elapsed. The height is scaled so that
            // spanHours*pixelsPerHour*parabolicFloat1 at progress 0.5 equals density*peakScale,
            // which is the arc's apex.
            if (now >= riseTime && now <= setTime) {
                float spanMinutes = setTime - riseTime;
                double spanHours = spanMinutes / 60.0;
                float height = (float) (density * peakScale / (pixelsPerHour * spanHours) * 2.0);
                symbolY = (int) (originY - spanHours * pixelsPerHour * parabolicFloat1((now - riseTime) / spanMinutes, height));
                cloudShowing = false;
            } else {
                cloudShowing = true;
            }
        } else if (transitTime < setTime && setTime < riseTime && hasRise && hasTransit && hasSet) {
            // The object set this morning and rises again tonight. The arc is built once at
            // originX; the original then moves to start at tonight's rise and the copy moves to
            // end at this morning's set. With pixelsPerHour 10, rise 20:00, transit 02:00 and set
            // 08:00, both widths are 60, the original spans x 200..320 and the copy x -40..80.
            float riseWidth = (float) ((24.0 - riseDecimal + transitDecimal) * pixelsPerHour);
            float setWidth = (float) ((setDecimal - transitDecimal) * pixelsPerHour);
            buildArcPath(originX, originY, riseWidth, setWidth, (float) (density * peakScale));
            copyArcPath();
            offsetArcPath((float) (pixelsPerHour * riseDecimal), 0f);
            float arcWidth = riseWidth + setWidth;
            arcPathCopy.offset(-(float) (arcWidth - pixelsPerHour * setDecimal), 0f);
            // The symbol is hidden only between set and the next rise. Before rise, elapsed time
            // counts from yesterday's rise by adding 24 hours, so at 04:00 in that example
            // progress is (4+24-20)*10/120 ≈ 0.67.
            if (now < riseTime && now > setTime) {
                cloudShowing = true;
            } else {
                float progress;
                if (now > riseTime) {
                    progress = (float) (((currentMinute / 60.0 + currentHour) * pixelsPerHour - (riseMinute / 60.0 + riseHour) * pixelsPerHour) / arcWidth);
                } else progress = (float) ((currentMinute / 60.0 + currentHour + (24.0 - (riseMinute / 60.0 + riseHour))) * pixelsPerHour / arcWidth);
                float height = (float) (density * peakScale / arcWidth * 2.0);
                symbolY = (int) (originY - parabolicFloat1(progress, height) * arcWidth);
                cloudShowing = false;
            }
        } else if (setTime < riseTime && riseTime < transitTime && hasRise && hasTransit && hasSet) {
            // The same two-piece layout when the transit falls after tonight's rise; here the set
            // side carries the wrap past 24:00.
            float riseWidth = (float) ((transitDecimal - riseDecimal) * pixelsPerHour);
            float setWidth = (float) ((24.0 - (float) transitDecimal + setHour + (float) setMinute / 60.0) * pixelsPerHour);
            buildArcPath(originX, originY, riseWidth, setWidth, (float) (density * peakScale));
            copyArcPath();
            offsetArcPath((float) (pixelsPerHour * riseDecimal), 0f);
            float arcWidth = riseWidth + setWidth;
            arcPathCopy.offset(-(float) (arcWidth - setDecimal * pixelsPerHour), 0f);
            if (now < riseTime && now > setTime) {
                cloudShowing = true;
            } else {
                float progress;
                if (now > riseTime) {
                    progress = (float) (((currentMinute / 60.0 + currentHour) * pixelsPerHour - (riseMinute / 60.0 + riseHour) * pixelsPerHour) / arcWidth);
                } else progress = (float) ((currentMinute / 60.0 + currentHour + (24.0 - (riseMinute / 60.0 + riseHour))) * pixelsPerHour / arcWidth);
                float height = (float) (density * peakScale / arcWidth * 2.0);
                symbolY = (int) (originY - parabolicFloat1(progress, height) * arcWidth);
                cloudShowing = false;
            }
        } else if (!hasRise && !hasSet && moonPeakAlt > 0) {
            // Circumpolar object: arc centred on the transit, mirrored below for the rest of the day.
            float halfWidth = (float) (pixelsPerHour * 6.0);
            // The peak is 1 density per 20° of transit altitude above horizonAltitude. The whole
            // figure is then raised by horizonAltitude/10 + peakFactor density.
            double peakFactor = (moonPeakAlt - horizonAltitude) / 20.0;
            float peakHeight = (float) (density * peakFactor);
            // Each piece is 12 hours wide. The upright arc covers transit±6 hours, and rotated
            // copies hang below for the 12 hours before and after it.
            buildArcPath(originX, originY, halfWidth, halfWidth, peakHeight);
            copyArcPath();
            transformedArcPath = new Path (arcPath);
            hasTransformedArcPath = true;
            // When transit is before 06 or after 18, one more upright copy fills the day's far
            // end. It is copied before arcPath moves, so its offset below starts from originX.
            if(transitHour < 6 || transitHour > 18) {
                wrappedArcPath = new Path (arcPath);
                hasWrappedArcPath = true;
            }

            float arcOffsetX = (float) (pixelsPerHour * (transitDecimal - 6.0));
            float arcOffsetY = -(float) ((horizonAltitude / 10.0 + peakFactor) * density);
            offsetArcPath(arcOffsetX, arcOffsetY);
            Matrix matrix=new Matrix();
            // A 180° turn about the base midpoint flips the arc to hang below while keeping its x
            // span. For a transit at 03:00, the upright arc covers hours -3..9, the lower arcs
            // -15..-3 and 9..21, and the wrapped arc 21..33.
            matrix.setRotate(180f, originX + halfWidth, originY);
            arcPathCopy.transform(matrix);
            transformedArcPath.transform(matrix);
            arcPathCopy.offset(-(float) (pixelsPerHour * 12.0 - arcOffsetX), arcOffsetY);
            float wrapOffsetX = (float) ((transitDecimal + 6.0) * pixelsPerHour);
            transformedArcPath.offset(wrapOffsetX, arcOffsetY);
            // The wrapped copy sits a day after the upright arc for an early transit and a day
            // before it for a late one. A transit at 20:00 puts it at hours -10..2.
            if (transitHour < 6) {
                wrapOffsetX = (float) (pixelsPerHour * (transitDecimal + 18.0));
            }
            if (transitHour > 18) {
                wrapOffsetX = -(float) (pixelsPerHour * 12.0 - (transitDecimal - 18.0) * pixelsPerHour);
            }
            if (transitHour < 6 || transitHour > 18) {
                wrappedArcPath.offset(wrapOffsetX, arcOffsetY);
            }

            float arcWidth = halfWidth + halfWidth;
            float height = (float) (peakHeight / arcWidth * 2.0);
            int morningStart = transitHour - 6;
            // Within six hours of transit the symbol rides the upright arc, with progress counted
            // from transit-6 over 12 hours.
            if (now > morningStart * 60 + transitMinute && now < (transitHour + 6) * 60 + transitMinute) {
                float progress = (float) ((currentMinute / 60.0 + currentHour - (transitMinute / 60.0 + morningStart)) * pixelsPerHour / arcWidth);
                symbolY = (int) (originY + arcOffsetY - parabolicFloat1(progress, height) * arcWidth);
            } else {
                int eveningStart = 6 + transitHour;
                // After transit+6, progress counts from that time. Earlier in the day it counts
                // from transit-18, so a 14:00 transit at 04:00 gives 8/12 ≈ 0.67 along the lower
                // arc.
                float progress = now > eveningStart * 60 + transitMinute
                        ? (float) ((currentMinute / 60.0 + currentHour - (transitMinute / 60.0 + eveningStart)) * pixelsPerHour / arcWidth)
                        : (float) ((currentMinute / 60.0 + currentHour + (12.0 - (transitMinute / 60.0 + morningStart))) * pixelsPerHour / arcWidth);
                // Adding instead of subtracting places the symbol below the raised base, on the
                // downward arc.
                symbolY = (int) (parabolicFloat1(progress, height) * arcWidth + (originY + arcOffsetY));
            }
            cloudShowing = false;
        } else if (!hasRise && !hasSet && moonPeakAlt < 0) {
            // No arc, symbol hidden. A peak of exactly 0 with no rise or set misses both branches
            // above and reaches the final else, with the same result.
            cloudShowing = true;
        } else if (!hasTransit && hasRise && hasSet) {
            // Rise and set without a transit: the widths use transit and the
            // transitHour2/transitMinute2 pair, the arc is split as in the wrap cases, and before
            // rise the elapsed time adds both 24-hour wrap terms.
            float riseWidth = (float) ((24.0 - riseDecimal + transitDecimal) * pixelsPerHour);
            float setWidth = (float) ((24.0 - ((float) transitMinute2 / 60.0 + (float) transitHour2) + setDecimal) * pixelsPerHour);
            buildArcPath(originX, originY, riseWidth, setWidth, (float) (density * peakScale));
            copyArcPath();
            offsetArcPath((float) (pixelsPerHour * riseDecimal), 0f);
            float arcWidth = riseWidth + setWidth;
            arcPathCopy.offset(-(float) (arcWidth - pixelsPerHour * setDecimal), 0f);
            if (now > setTime && now < riseTime) {
                cloudShowing = true;
            } else {
                double elapsedHours;
                if (now > riseTime) {
                    elapsedHours = currentMinute / 60.0 + currentHour - (riseMinute / 60.0 + riseHour);
                } else {
                    elapsedHours = currentMinute / 60.0 + currentHour
                            + (24.0 - (transitMinute2 / 60.0 + transitHour2) + (transitMinute / 60.0 + transitHour + (24.0 - (riseMinute / 60.0 + riseHour))));
                }
                float progress = (float) (elapsedHours * pixelsPerHour / arcWidth);
                float height = (float) (density * peakScale / arcWidth * 2.0);
                symbolY = (int) (originY - parabolicFloat1(progress, height) * arcWidth);
                cloudShowing = false;
            }
        } else if (hasTransit && !hasRise && hasSet) {
            // A set today with no rise today gives one arc that began at yesterday's rise, shifted
            // 24 hours left. With rise 22:00, transit 03:00, set 09:00 and pixelsPerHour 10, it
            // spans x -20..90.
            float riseWidth = (float) ((24.0 - riseDecimal + transitDecimal) * pixelsPerHour);
            float setWidth = (float) ((setDecimal - transitDecimal) * pixelsPerHour);
            buildArcPath(originX, originY, riseWidth, setWidth, (float) (density * peakScale));
            offsetArcPath((float) ((riseDecimal - 24.0) * pixelsPerHour), 0f);
            if (now > setTime) {
                cloudShowing = true;
            } else {
                float arcWidth = riseWidth + setWidth;
                // Elapsed time adds the 24 - rise hours that passed before midnight.
                double elapsed = (currentMinute / 60.0 + currentHour + (24.0 - (riseMinute / 60.0 + riseHour))) * pixelsPerHour;
                float height = (float) (density * peakScale / arcWidth * 2.0);
                symbolY = (int) (originY - parabolicFloat1((float) (elapsed / arcWidth), height) * arcWidth);
                cloudShowing = false;
            }
        } else if (hasTransit && hasRise && !hasSet) {
            // A rise today with no set today gives one arc from the rise x that runs past the
            // right edge. The symbol shows from rise onward.
            float riseWidth = (float) ((transitDecimal - riseDecimal) * pixelsPerHour);
            float setWidth = (float) (pixelsPerHour * (24.0 - setDecimal + (24.0 - transitDecimal)));
            buildArcPath(originX, originY, riseWidth, setWidth, (float) (density * peakScale));
            offsetArcPath((float) (pixelsPerHour * riseDecimal), 0f);
            if (now >= riseTime) {
                float arcWidth = riseWidth + setWidth;
                double elapsed = (currentMinute / 60.0 + currentHour - (riseMinute / 60.0 + riseHour)) * pixelsPerHour;
                float height = (float) (density * peakScale / arcWidth * 2.0);
                symbolY = (int) (originY - parabolicFloat1((float) (elapsed / arcWidth), height) * arcWidth);
                cloudShowing = false;
            } else {
                cloudShowing = true;
            }
        } else {
            // Any other combination, including equal event times that fail the strict orderings
            // above, draws no arc and hides the symbol.
            cloudShowing = true;
        }

        // The symbol's x is the device-clock hour on the time axis, so 15:30 with originX 20 and
        // pixelsPerHour 10 gives x 175.
        updateSymbolLayout(objectName, (int) (originX + (float) (((float) currentMinute / 60.0 + (float) currentHour) * pixelsPerHour)), symbolY, cloudShowing, hasRise, hasTransit, hasSet);

        // Schedules onDraw with the new fields.
        invalidate();
    }

    /**
     * Returns 2*height*dist*(1-dist), which is zero at 0 and 1 and peaks at height/2 when dist is
     * 0.5. dist 0.25 with height 0.2 gives 0.075. A dist outside 0..1 gives a negative value,
     * which flips the offset to the other side of the base.
     */
    public static float parabolicFloat1(float dist, float height) {
        return (1-dist)*2*dist*height;
    }

    /**
     * Decodes the raw resource into a drawable and closes the stream even if decoding throws. A
     * failure while closing is ignored.
     */
    private BitmapDrawable loadCloud(int resId) {
        InputStream in = getResources().openRawResource(resId);
        try {
            return new BitmapDrawable(in);
        } finally {
            try { in.close(); } catch (IOException e) { }
        }
    }

   /**
    * Maps a signed bearing in degrees, east positive and west negative, to one of eight 45°
    * sectors. 22.5 gives NE and -22.5 gives NW; anything above 157.5 or below -157.5 gives S,
    * while exactly ±157.5 or NaN return the empty string.
    */
   public static String toCompassPoint(float value)
   {
      if( (value < 22.5) && (value > -22.5) )
         return "N";

      if( (value > 157.5) || (value < -157.5) )
         return "S";

      if( (value >= 22.5) && (value < 67.5) )
         return "NE";

      if( (value >= 67.5) && (value < 112.5) )
         return "E";

      if( (value >= 112.5) && (value < 157.5) )
         return "SE";

      if( (value > -67.5) && (value <= -22.5) )
         return "NW";

      if( (value > -112.5) && (value <= -67.5) )
         return "W";

      if( (value <= -112.5) && (value > -157.5) )
         return "SW";

      return "";
   }

   /**
    * Pads with one leading zero, so 7 becomes "07" and 12 stays "12". Every hour and minute shown
    * passes through here.
    */
   public static String padTwoDigits(int value) {
	      return value >= 10?String.valueOf(value):"0" + String.valueOf(value);
      }

}
