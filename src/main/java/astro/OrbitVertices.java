/*
 * Builds interleaved line-segment vertex arrays for drawing an orbit: eight floats per vertex and
 * two vertices (16 floats) per segment, all written through writeVertex. The constructor takes one
 * of three paths: Earth gets an analytic ellipse coloured by blendGradient; Planet.FALSE with
 * isEditTime traces 27 segments of positions from sunVertexArray around a fixed Earth point; every
 * other case samples the body from PlanetEphemeris date by date. The sampled paths advance the
 * caller's Calendar in place and write static fields here and in Ephemeris and MoonEphemeris, so
 * all constructions share that state.
 */
package astro;

import java.io.Serializable;
import java.util.Calendar;

import app.common.AppUtils;
import app.solar.PlanetInfo;
import ephemeris.Ephemeris;
import ephemeris.MoonEphemeris;
import ephemeris.Planet;
import ephemeris.PlanetEphemeris;
import ephemeris.PlanetMath;

/**
 * OpenGL vertex array computation for planetary orbits.
 * <p>
 * Pre-calculates interleaved vertex arrays (position and colour) for orbital paths.
 * </p>
 */
public final class OrbitVertices implements Serializable {

    /**
     * Each segment holds its start vertex in floats 0–7 and its end vertex in floats 8–15; on the
     * sampled paths, isActivityTerminated true keeps the array's size but leaves it all zero.
     */
    public final float[] vertices;
    public final Planet body;

    /**
     * Written only on the Planet.FALSE edit-time path, from element 1 of Earth's heliocentric
     * result.
     */
    public static double sunDeclination;
    /**
     * Colours use a 0–255 scale; blendGradient reads only the first three entries and divides them
     * by 255.
     */
    public static final float[] COLOR_AMBER = {204f, 102f, 0f, 1f};
    public static final float[] COLOR_SKY   = {153f, 204f, 255f, 1f};
    public static final float[] COLOR_LIME  = {153f, 255f, 102f, 1f};
    public static final float[] COLOR_CORAL = {255f, 102f, 102f, 1f};
    
    public static Calendar calendar;
    
    /**
     * Reset to false at the start of every Planet.FALSE construction and set true right after
     * sunDeclination is written; the volatile write makes that value visible to threads that then
     * read true.
     */
    public volatile static boolean isSunReady = false;
    
    /**
     * The Earth path ignores calendar; the other two paths move it forward, so callers that need
     * the original date must pass a copy.
     */
    public OrbitVertices(final Planet body, final Calendar calendar,
            final float latitude, final float alpha,
            final boolean showHelio, final boolean isActivityTerminated, boolean isEditTime) {
        // Hemisphere selects blendGradient's colour order; latitude 0 counts as northern.
        final boolean isNorthern = latitude >= 0;
        this.body = body;
        
        if (body == Planet.FALSE)
            isSunReady = false;

        if (body == Planet.EARTH) {
            // The semi-major axis is scaled to view units before the ellipse is built, while the
            // eccentricity stays dimensionless.
            final double semiMajor = PlanetInfo.scaleToView((float) Ephemeris.getSemiMajorAxis(body));
            final double ascNode = Math.toRadians(Ephemeris.getAscendingNode(body));
            final double periLongitude = Math.toRadians(Ephemeris.getPerihelionLongitude(body));
            final double ecc = Ephemeris.getEccentricity(body);
            // Semi-minor axis: b = a * sqrt(1 - e^2).
            final double semiMinor = semiMajor * Math.sqrt(1 - ecc * ecc);
            // Rotation about Y by the perihelion longitude; the ascending node enters only the
            // colour angle, never the geometry.
            final float[] qRot = AppUtils.rotationYMatrix((float) periLongitude);

            final int maxAngleDegrees = (int) 360f;
            final double angleStepRadians = Math.toRadians(1f);
            // Holds 361 segments of 16 floats (5776): segment i runs from angle i° to (i+1)°, so
            // the last one, 360° to 361°, retraces the first.
            this.vertices = new float[(maxAngleDegrees + 1) * 16];

            for (int i = 0, index = 0; i <= maxAngleDegrees; i++, index += 16) {
                // x = a·cos θ − a·e shifts the ellipse so a focus sits at the origin: at θ = 0 the
                // point is at a(1 − e), at θ = 180° at −a(1 + e); z is the negated sine times b =
                // a·√(1 − e²).
                final float[] normalPos = new float[]{
                        (float) (Math.cos(i * angleStepRadians) * semiMajor - semiMajor * ecc),
                        0,
                        (float) -(Math.sin(i * angleStepRadians) * semiMinor)
                };

                final float[] interNormalPos = AppUtils.multiplyMat3Vec3(qRot, normalPos);
                // The colour angle adds the ascending node and the perihelion longitude, so it can
                // exceed 2π; blendGradient wraps it.
                final double trueAnomalyRadians = (i * angleStepRadians) + (ascNode + periLongitude);
                final double[] definedColor = blendGradient(trueAnomalyRadians, isNorthern);

                writeVertex(vertices, index,
                        interNormalPos,
                        (float) definedColor[0],
                        (float) definedColor[1],
                        (float) definedColor[2],
                        (float) definedColor[3],
                        alpha);

                // The end vertex repeats the same construction one degree further instead of
                // reusing the next iteration's start.
                final float[] interNormalPos1 = {
                        (float) (Math.cos((i + 1) * angleStepRadians) * semiMajor - semiMajor * ecc),
                        0,
                        -(float) (Math.sin((i + 1) * angleStepRadians) * semiMinor)
                };

                final float[] rotInterNormalPos1 = AppUtils.multiplyMat3Vec3(qRot, interNormalPos1);
                final double trueAnomalyRadians1 = ((i + 1) * angleStepRadians) + (ascNode + periLongitude);
                final double[] definedColor1 = blendGradient(trueAnomalyRadians1, isNorthern);

                writeVertex(vertices, index + 8,
                        rotInterNormalPos1,
                        (float) definedColor1[0],
                        (float) definedColor1[1],
                        (float) definedColor1[2],
                        (float) definedColor1[3],
                        alpha);
            }

        } else if (body == Planet.FALSE && isEditTime) {
            
            final int arraySize = 29 * 16; // 464
            this.vertices = new float[arraySize];
            
            if (!isActivityTerminated) {
                final float[] prevPos = new float[]{0, 0, 0};
                // updateEarthPosition runs for the current date before the heliocentric lookup,
                // the same order the sampled path uses on every step.
                PlanetEphemeris.updateEarthPosition(Ephemeris.julianCenturies(calendar), calendar);
                final double[] sunPosition = PlanetEphemeris.computeHeliocentricPosition(
                        Planet.EARTH, PlanetEphemeris.isInnerPlanet(Planet.EARTH));
                
                sunDeclination = sunPosition[1];
                isSunReady = true;
                // Element 0 (scaled distance) and elements 2 and 1 feed sphericalToCartesian; this
                // Earth point stays fixed for the whole loop while only the date moves.
                float[] sphericalSunPosition = AppUtils.sphericalToCartesian(
                    PlanetInfo.scaleToView((float) sunPosition[0]), (float) sunPosition[2], (float) sunPosition[1], prevPos);
                float[] initialSunPos = sunVertexArray(calendar, sphericalSunPosition, prevPos, isEditTime);
                // The first point is copied because initialSunPos is replaced every day and the
                // closing segment needs the start.
                float[] initialSunPos1 = initialSunPos.clone();
                
                // Each of the 26 iterations writes a segment from the current point to the point
                // one calendar day later, so after the loop the calendar is 26 days ahead.
                for (int i = 0, index = 0; i < 26; i++, index += 16) {
                    writeVertex(
                        vertices, 
                        index, 
                        initialSunPos, 
                        0.7f, 0.7f, 0.7f, 1f, alpha 
                    );

                    calendar.add(Calendar.DAY_OF_MONTH, 1);

                    initialSunPos = sunVertexArray(calendar, sphericalSunPosition, prevPos, isEditTime);

                    writeVertex(
                        vertices, 
                        index + 8, 
                        initialSunPos, 
                        0.7f, 0.7f, 0.7f, 1f, alpha
                    );
                }
                
                // Segment 26, at offset 416, starts at the day-26 point and ends at the saved
                // first point.
                writeVertex(
                    vertices, 
                    26 * 16, 
                    initialSunPos, 
                    0.7f, 0.7f, 0.7f, 1f, alpha
                );
                
                // Close the loop back to the first position.
                writeVertex(
                    vertices, 
                    26 * 16 + 8, 
                    initialSunPos1, 
                    0.7f, 0.7f, 0.7f, 1f, alpha
                );
            }
        }
        // Case 3: Other planets
        else {
            final int maxAngle = (int) 360f;
            final double angleInterval = 1;

            // Orbital period scaled by 365.24219 days per year.
            final double maxOrbits = Ephemeris.getPeriod(body) * 365.24219;
            // Ensure we don't lose the partial day remainder.
            final double maxOrbitsRemainder = (int) ((maxOrbits % angleInterval != 0) ? maxOrbits + angleInterval : maxOrbits);
            // Days per sample, giving about 360 segments per orbit; lengths under 360 days
            // truncate to 0 and are clamped to 1, so they are sampled once per day.
            int maximumDays = (int) ((Ephemeris.getPeriod(body) * 365.24219 / maxAngle));
            if (maximumDays == 0)
                maximumDays = 1;

            // For a period of 2.0: 730.48 days, ceiling 731, step 2, so 365 segments and an array
            // of (365 + 2)·16 = 5872 floats.
            final int traversedOrbits = (int) (maxOrbitsRemainder / maximumDays);
            this.vertices = new float[(traversedOrbits + 2) * 16];

            if (!isActivityTerminated) {
                final float[] prevPos = new float[]{0, 0, 0};
                PlanetEphemeris.updateEarthPosition(Ephemeris.julianCenturies(calendar), calendar);
                double[] sphericalPos = PlanetEphemeris.computeHeliocentricPosition(
                        body, PlanetEphemeris.isInnerPlanet(body));
                float[] prevInitialSpherical = AppUtils.sphericalToCartesian(
                    PlanetInfo.scaleToView((float) sphericalPos[0]), (float) sphericalPos[2], (float) sphericalPos[1], prevPos);

                int index = 0;
                // Runs while i ≤ ceiling − step; in that example i = 0, 2, …, 728, so 365 segments
                // are written before index reaches 365·16.
                for (int i = 0; i <= maxOrbitsRemainder - maximumDays; i += maximumDays, index += 16) {
                    writeVertex(
                            vertices,
                            index,
                            prevInitialSpherical,
                            0.7f, 0.7f, 0.7f, 1f, alpha 
                    );
                    calendar.add(Calendar.DAY_OF_MONTH, maximumDays);
                    // Each step refreshes Earth's position for the new date before recomputing the
                    // body, keeping the order of the initial lookup.
                    PlanetEphemeris.updateEarthPosition(Ephemeris.julianCenturies(calendar), calendar);
                    sphericalPos = PlanetEphemeris.computeHeliocentricPosition(
                            body, PlanetEphemeris.isInnerPlanet(body));
                    prevInitialSpherical = AppUtils.sphericalToCartesian(
                        PlanetInfo.scaleToView((float) sphericalPos[0]), (float) sphericalPos[2], (float) sphericalPos[1], prevPos);
                    writeVertex(
                            vertices,
                            index + 8,
                            prevInitialSpherical,
                            0.7f, 0.7f, 0.7f, 1f, alpha
                    );
                }
                // One more segment, written where the loop stopped, from the last point to the
                // point one further step ahead.
                writeVertex(vertices,
                        index,
                        prevInitialSpherical,
                        0.7f, 0.7f, 0.7f, 1f, alpha
                );
                calendar.add(Calendar.DAY_OF_MONTH, maximumDays);
                PlanetEphemeris.updateEarthPosition(Ephemeris.julianCenturies(calendar), calendar);
                sphericalPos = PlanetEphemeris.computeHeliocentricPosition(
                        body, PlanetEphemeris.isInnerPlanet(body));
                final float[] findSpherical = AppUtils.sphericalToCartesian(
                    PlanetInfo.scaleToView((float) sphericalPos[0]), (float) sphericalPos[2], (float) sphericalPos[1], prevPos);
                writeVertex(vertices,
                        index + 8,
                        findSpherical,
                        0.7f, 0.7f, 0.7f, 1f, alpha
                );
            }
        }
    }

    /**
     *
     * @param time {@link Calendar}
     * @param v1 base vector the Moon's offset is added to
     * @param v2 vector passed to the spherical conversion
     * @param zoom whether to enlarge the Moon's distance
     * @return the Moon's position relative to the base vector
     */
    public static float[] sunVertexArray(Calendar time, float[] v1, float[] v2, boolean zoom) {
        // Convert to radians
        double radiansElevation = Math.toRadians(Ephemeris.obliquity(time));
        // Despite the name, returns the Moon's position offset from v1. The mean anomaly in
        // degrees is the solar mean longitude plus about 0.9856 degrees per day of dayOffset,
        // minus the perigee longitude, then converted to radians.
        double anomalyInRadians = Math.toRadians(
                (PlanetMath.sunMeanLongitude + 0.9856473563866011 * Ephemeris.dayOffset(time)
                        - PlanetMath.sunPerigee));

        // Solar longitude for the given time.
        PlanetMath.setEpoch(Ephemeris.julianCenturies(time));
        // setEpoch receives this date's Julian centuries before eclipticLongitude is read.
        double solarLongitude = PlanetMath.eclipticLongitude();

        // Day offset, solar longitude and mean anomaly go into shared static fields right before
        // computeMoonPosition is called.
        Ephemeris.dayCount = Ephemeris.dayOffset(time);
        MoonEphemeris.solarLongitude = solarLongitude;
        MoonEphemeris.sunMeanAnomaly = anomalyInRadians;
        MoonEphemeris.positionsReady = true;

        double[] moonCoordinates = MoonEphemeris.computeMoonPosition();

        // The rotation angle is the negative of Earth's axial tilt, applied about Z after the
        // spherical conversion.
        float radianAzimuth = (float) Math.toRadians(-PlanetInfo.axialTiltOf("Earth"));
        // Convert the Moon's distance from km to astronomical units.
        float dis = (float) ((MoonEphemeris.earthMoonDistance() * 1e3) / 1.495978707E11);
        // Scaled twentyfold when zoom is set; the constructor passes its isEditTime flag here.
        if (zoom)
            dis *= 20f;
        // Altitude and azimuth come from the Moon's first two coordinates and the obliquity; v2 is
        // handed through to the conversion.
        float[] sphericalMoonPosition = AppUtils.sphericalToCartesian(dis,
            (float) Ephemeris.computeAltitude(
                moonCoordinates[0], moonCoordinates[1], radiansElevation),
            (float) Ephemeris.computeAzimuth(
                moonCoordinates[0], moonCoordinates[1], radiansElevation), v2
        );
        float[] addTranslation = AppUtils.multiplyMat3Vec3(
            AppUtils.rotationZMatrix(radianAzimuth), sphericalMoonPosition);
        // The rotated offset is added to v1, which on the edit-time path is the fixed Earth point.
        return AppUtils.offsetVector(v1[0], v1[1], v1[2], addTranslation);
    }

    /**
     * Blends between the seasonal colours according to the orbital angle.
     *
     * @param trueAnomalyRadians Angle in radians.
     * @param isNorthern True if the latitude is non-negative.
     * @return Array containing RGBA color values.
     */
    public static double[] blendGradient(double trueAnomalyRadians, boolean isNorthern) {
        // A single 2π is added to negative angles, so inputs below −2π stay negative; angles above
        // 2π are reduced modulo 2π, and exactly 2π is kept.
        if (trueAnomalyRadians < 0) {
            trueAnomalyRadians += Math.PI * 2;
        }
        if (trueAnomalyRadians > 2 * Math.PI)
            trueAnomalyRadians = trueAnomalyRadians % (2 * Math.PI);

        // Define the four target colors (RGB Tuple)
        // color1 is weighted by the factor, color3 by its complement.
        float[] color1 = COLOR_SKY;
        // In degrees, the northern output is amber up to 70°, blends to sky by 90°, stays sky to
        // 160°, blends to lime by 180°, stays lime to 250°, blends to coral by 270°, stays coral
        // to 340°, and blends back to amber by 360°. The southern output runs the same sequence
        // half a turn later, starting from lime.
        float[] color2 = COLOR_CORAL;
        float[] color3 = COLOR_AMBER;
        float[] color4 = COLOR_LIME;

        // Define what the colors are determined by
        float factor = 0.0f;

        // Blending factors depending on the anomaly.
        if (trueAnomalyRadians >= 4.3633229635382556 && trueAnomalyRadians < 5.934119290333152) {
            // 250°–270°: with factor 0 the result is color3 and with factor 1 color1, so the north
            // blends lime toward coral and the south amber toward sky.
            if (trueAnomalyRadians >= 4.3633229635382556 && trueAnomalyRadians < 4.71238898038469)
            {
                factor = AppUtils.lerp(trueAnomalyRadians, 4.3633229635382556, 4.71238898038469, 0.0, 1.0);
                if (isNorthern) {
                    color3 = color4;
                    color1 = color2;
                }
            }
            else {
                // 270°–340° keeps factor 0, so the output is color3, which after the swap is the
                // former color1: coral in the north, sky in the south.
                if (isNorthern) {
                    color1 = color2;
                } else {
                    color3 = color4;
                }
                float[] temp = color3;
                color3 = color1;
                color1 = temp;
            }
        } else if (!(trueAnomalyRadians < 1.2217304972019767) && !(trueAnomalyRadians >= 5.934119290333152)) {
            // 70°–90° blends amber toward sky in the north and lime toward coral in the south;
            // 90°–160° holds sky or coral.
            if (trueAnomalyRadians >= 1.2217304972019767 && trueAnomalyRadians < 2.792526823996873) {
                if (trueAnomalyRadians <= 1.5707963267948966) {
                    factor = AppUtils.lerp(trueAnomalyRadians, 1.2217304972019767, 1.5707963267948966, 0.0, 1.0);
                    if (!isNorthern) {
                        color3 = color4;
                        color1 = color2;
                    }
                } else {
                    if (isNorthern) {
                        color3 = color4;
                    } else {
                        color1 = color2;
                    }
                    float[] temp = color3;
                    color3 = color1;
                    color1 = temp;
                }
            } else if (!(trueAnomalyRadians <= Math.PI)) {
                // Above 180° up to 250° the factor stays 0, giving lime in the north and amber in
                // the south.
                if (isNorthern) {
                    color3 = color4;
                    color1 = color2;
                }
            } else {
                // 160°–180°: after the swap, factor 0 gives the former color1 and factor 1 the
                // former color3, so the north goes sky to lime and the south coral to amber.
                factor = AppUtils.lerp(trueAnomalyRadians, 2.792526823996873, Math.PI, 0.0, 1.0);
                if (isNorthern) {
                    color3 = color4;
                } else {
                    color1 = color2;
                }
                float[] temp = color3;
                color3 = color1;
                color1 = temp;
            }
        } else {
            // The remaining angles, below 70° or from 340°, are shifted by 20° and wrapped:
            // 340°–360° maps onto 0–20° for the blend, and 0°–70° maps onto 20°–90°, which holds
            // amber in the north and lime in the south.
            trueAnomalyRadians = (trueAnomalyRadians + 0.3490658503988659) % (2 * Math.PI);
            if (!(trueAnomalyRadians <= 0.3490658529996091)) {
                if (!isNorthern) {
                    color3 = color4;
                    color1 = color2;
                }
            } else {
                // This blend runs coral to amber in the north and sky to lime in the south.
                factor = AppUtils.lerp(trueAnomalyRadians, 0.0, 0.3490658529996091, 0.0, 1.0);
                if (isNorthern) {
                    color1 = color2;
                } else {
                    color3 = color4;
                }
                float[] temp = color3;
                color3 = color1;
                color1 = temp;
            }
        }

        // Interpolate between the colors
        final float inverseFactor = 1F - factor;

        // Weighted sum per channel, scaled to 0–1: halfway between coral and lime, red is (255·0.5
        // + 153·0.5)/255 = 0.8.
        float r = (color1[0] * factor + color3[0] * inverseFactor) / 255F;
        float g = (color1[1] * factor + color3[1] * inverseFactor) / 255F;
        float b = (factor * color1[2] + inverseFactor * color3[2]) / 255F;

        // Alpha is always 1.0; the colour arrays' fourth entries are never read.
        return new double[]{
                r, // R
                g, // G
                b, // B
                1.0F // ALPHA
        };
    }

    /**
     * Helper to write 8 floats (XYZ, RGBA, Alpha) into the VBO array.
     */
    public static void writeVertex(float[] array, int index, float[] pos,
                                    float r, float g, float b, float a, float alpha) {
        // The position fills index to index+2 and the other five arguments follow in order, so
        // index + 7 must lie inside the array; callers put a segment's start at a multiple of 16
        // and its end 8 further on.
        array[index]     = pos[0];
        array[index + 1] = pos[1];
        array[index + 2] = pos[2];
        array[index + 3] = r;
        array[index + 4] = g;
        array[index + 5] = b;
        array[index + 6] = a;
        array[index + 7] = alpha;
    }
}
