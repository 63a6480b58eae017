/*
 * Runs on a worker either as a planet calculation (type 0) or as a toast about a maximum elevation
 * (any other type); the constructor used decides what the shared fields owner, data, detail and
 * the two angles carry. For planets, computePlanets builds a SystemSnapshot with one PlanetData
 * per Planet value plus the sun. run either sends one snapshot for the current time or, while the
 * DateRange's hasNotified flag stays set, steps an animation clock, clamps it to the range and
 * sends a snapshot for each step through ResultThread.sendMessage. The DateRange flags are read
 * again on each pass, so changing them steers the loop.
 */
package app.planet2;

import android.content.Context;
import android.widget.Toast;

import java.util.Calendar;

import ephemeris.Ephemeris;
import ephemeris.MoonEphemeris;
import ephemeris.Planet;
import ephemeris.PlanetEphemeris;
import ephemeris.PlanetMath;
import ephemeris.PlanetState;

import app.solar.CompassOptions;
import app.solar.DateRange;
import app.solar.DisplayMode;
import app.solar.PlanetData;
import app.solar.PlanetInfo;
import app.solar.SystemSnapshot;
import app.ui.TextFormat;
import compass.view.CompassRenderer;
import app.common.AppUtils;

/**
 * Task that either calculates (and animates) the planet positions
 * or shows the maximum elevation toast
 */
public final class BackgroundTask implements Runnable {
    public final int type; // 0 = planet calculation, otherwise elevation toast

    /**
     * Result thread, or the compass renderer for the toast
     */
    public final Object owner;

    /**
     * Animation state, or the body name for the toast
     */
    public Object data;

    /**
     * Compass options, or the start time of the maximum for the toast
     */
    public final Object detail;

    /**
     * Observer latitude, or the lower elevation for the toast
     */
    public float firstAngle;

    /**
     * Observer longitude, or the upper elevation for the toast
     */
    public float secondAngle;

    /**
     * Animation constructor: data keeps the DateRange that run casts and polls, and detail keeps
     * the CompassOptions. The angles hold latitude (firstAngle) and longitude (secondAngle), which
     * computePlanets reads for Earth's observer position.
     */
    public BackgroundTask(final ResultThread thread, final DateRange range, final CompassOptions options, final float latitude, final float longitude) {
        this.type = 0;
        this.owner = thread;
        this.data = range;
        this.detail = options;
        this.firstAngle = latitude;
        this.secondAngle = longitude;
    }

    /**
     * Toast constructor: run's default branch casts data to String for the body name and splits
     * detail, the start time, on hyphens. detail must therefore hold at least three
     * hyphen-separated parts, with a numeric month in the second.
     */
    public BackgroundTask(final CompassRenderer renderer, final float lowElevation, final float highElevation, final String bodyName, final String startTime) {
        this.type = 1;
        this.owner = renderer;
        this.firstAngle = lowElevation;
        this.secondAngle = highElevation;
        this.data = bodyName;
        this.detail = startTime;
    }

    /**
     * Fills one PlanetData per Planet value in enum order, then the sun in the last slot, and
     * stamps the snapshot with a copy of the requested time. Only the Earth entry also gets
     * observer, moon and rotation values.
     */
    public final SystemSnapshot computePlanets(Calendar calendar) {
        /**
         * Make room for the planet array, plus one slot for the sun
         */
        final SystemSnapshot sData = new SystemSnapshot();
        final PlanetData[] planets = sData.planets = new PlanetData[Planet.values().length + 1];

        /**
         * Use the current time if no date was given
         */
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }

        // The snapshot gets its own copy because the animation loop keeps adding to the same
        // Calendar it passes in; without the clone, every earlier snapshot's date would move with
        // it.
        sData.date = (Calendar) calendar.clone();

        int n = 0;
        PlanetData pData;
        double[] pos;

        // The obliquity is converted to radians once and shared by every azimuth and altitude
        // conversion below, including the moon's.
        double obli = Math.toRadians(Ephemeris.obliquity(calendar));
        // PlanetMath gets the epoch in Julian centuries before the ecliptic longitude is read from
        // it. gcLong feeds the sun's azimuth and altitude here, and later the moon setup and the
        // right ascension split.
        PlanetMath.setEpoch(Ephemeris.julianCenturies(calendar));
        double gcLong = PlanetMath.eclipticLongitude();
        double azimuth = Ephemeris.computeAzimuth(gcLong, 0d, obli);
        double altitude = Ephemeris.computeAltitude(gcLong, 0d, obli);

        // Earth's position is refreshed once, ahead of every per-planet computeGeocentricPosition
        // call in the loop.
        PlanetEphemeris.updateEarthPosition(Ephemeris.julianCenturies(calendar), calendar);

        /**
         * Calculate all the planets at once
         */
        for (Planet pl : Planet.values()) {
            pData = new PlanetData();
            // pos[0] and pos[1] are the two angles handed to the azimuth and altitude conversions;
            // pos[1] also goes to computePlanetState, together with the sun's azimuth and
            // altitude.
            pos = PlanetEphemeris.computeGeocentricPosition(pl, PlanetEphemeris.isInnerPlanet(pl));

            double theta = Ephemeris.computeAzimuth(pos[0], pos[1], obli);
            double beta = Ephemeris.computeAltitude(pos[0], pos[1], obli);
            PlanetState pPos = PlanetEphemeris.computePlanetState(pl, pos[1], theta, beta, azimuth, altitude);
            // distanceSun is scaled for the view into radius, while the state's latitude and
            // longitude land in scale and tilt. The longitude is used again for Earth's rotation
            // below.
            pData.radius = PlanetInfo.scaleToView((float) pPos.distanceSun);
            pData.scale = (float) pPos.latitude;
            pData.tilt = (float) pPos.longitude;

            /**
             * For earth, also calculate the observer's coordinates,
             * the moon position and the rotation
             */
            if (pl.name().toLowerCase().equals("earth")) {
                // Hour angle in hours
                double H = Ephemeris.localSiderealTime(Ephemeris.toUtcCalendar(calendar), secondAngle) - 0d;

                /**
                 * Wrap a negative hour angle into the 0..24 hour range
                 */
                if (H < 0) {
                    // Example: a sidereal time of -2.5 h becomes 21.5 h.
                    H = 24 + H;
                }

                // Multiplying by 15 turns hours into degrees, 360 per 24 hours, so 21.5 h gives
                // 322.5 degrees.
                H = 15 * H;

                /**
                 * Convert hour angle to radians for java
                 */
                H = Math.toRadians(H);

                // firstAngle is the observer latitude from the animation constructor. The sine and
                // cosine of the obliquity are computed once for both formulas below.
                final double p_rads = Math.toRadians(firstAngle);
                final double sin_theta = Math.sin(obli);
                final double cos_theta = Math.cos(obli);

                // asin keeps the altitude between -π/2 and π/2. The azimuth uses atan2, which
                // keeps the quadrant and returns a value between -π and π.
                double geocenter_altitude = Math.asin((Math.sin(p_rads) * cos_theta) - (Math.sin(H) * (sin_theta * Math.cos(p_rads))));

                double geocenter_azimuth = Math.atan2(sin_theta * Math.tan(p_rads) + cos_theta * Math.sin(H),
                        Math.cos(H));

                double[] g_coord = new double[]{geocenter_azimuth, geocenter_altitude};

                /**
                 * They came to us as radians
                 */
                pData.longitude = Math.toDegrees(g_coord[0]);
                pData.latitude = Math.toDegrees(g_coord[1]);

                /**
                 * Mean anomaly of the sun
                 */
                double N = Math.toRadians(Ephemeris.dayOffset(calendar) * 0.9856473563866011 + PlanetMath.sunMeanLongitude - PlanetMath.sunPerigee);
                // The day count, solar longitude and mean anomaly are written to static
                // MoonEphemeris fields, and positionsReady is set, immediately before
                // computeMoonPosition is called. Because the fields are static, these writes are
                // shared by every user of MoonEphemeris.
                Ephemeris.dayCount = Ephemeris.dayOffset(calendar);
                MoonEphemeris.solarLongitude = gcLong;
                MoonEphemeris.sunMeanAnomaly = N;
                MoonEphemeris.positionsReady = true;

                /**
                 * Moon position, converted with the obliquity
                 */
                double[] results = MoonEphemeris.computeMoonPosition();
                // The moon's two returned angles go through the same obliquity conversion as the
                // planets: the altitude goes into inclination and the azimuth into argument.
                pData.inclination = Ephemeris.computeAltitude(results[0], results[1], obli);
                pData.argument = Ephemeris.computeAzimuth(results[0], results[1], obli);

                double test = MoonEphemeris.earthMoonDistance();
                // Switch moon distance from km to AU
                test *= 1000D;
                // Example: 384400 km becomes 384400000 m; divided by the metres in one
                // astronomical unit, that gives about 0.00257, which is stored in meanAnomaly.
                test /= 149597870700D;
                pData.meanAnomaly = test;

                /**
                 * Sun's right ascension split into hours, minutes and seconds
                 */
                double angle = Ephemeris.computeAzimuth(gcLong, 0d, obli);
                // Dividing radians by the radians of 15 degrees gives hours. The whole part is the
                // hour, the fraction times 60 gives the minutes, and that fraction times 60 gives
                // the rounded seconds. Example: 5.2575 gives 5 h and 15.45 min, and round(0.45 ×
                // 60) = 27 s.
                angle /= Math.toRadians(15);
                double changing = (angle % 1) * 60;
                int seconds = Math.round((float) ((changing % 1) * 60));

                // Only the hour, minute and second of solarTime come from the split. Year, month
                // and day are set to 0, and the milliseconds keep the current time's value, since
                // this set call leaves them alone.
                Calendar solarTime = Calendar.getInstance();
                solarTime.set(0, 0, 0, (int) angle, (int) changing, seconds);
                double timeDifference = Ephemeris.timeDifference(calendar, 0, solarTime);
                // The difference is scaled by 15, the same factor that turned hours into degrees
                // for H, and then offset by the planet state's longitude in degrees to give
                // rotation.
                timeDifference *= 15;

                pData.rotation = timeDifference + (float) Math.toDegrees(pPos.longitude);
            }

            pData.name = pl.name();
            PlanetInfo.radiusOf(pl.name());
            pData.axialTilt = PlanetInfo.axialTiltOf(pl.name());

            // n counts up with the enum loop, so after the loop n equals Planet.values().length,
            // the spare slot reserved for the sun.
            planets[n++] = pData;
        }

        /**
         * Sun is in the middle
         */
        pData = new PlanetData();
        // All three view values are zero, so the sun sits at the centre; it gets none of the
        // Earth-only fields.
        pData.radius = 0f;
        pData.scale = 0f;
        pData.tilt = 0f;
        pData.name = "sun";
        PlanetInfo.radiusOf("sun");
        pData.axialTilt = PlanetInfo.axialTiltOf("sun");
        planets[n] = pData;

        return sData;
    }

    @Override
    public final void run() {
        // type 0 runs the planet branch; every other value falls to default, the toast.
        switch (this.type) {
            case 0:
                // With hasNotified set, the task animates and only returns once the flag is
                // cleared or the thread is interrupted. Otherwise it falls through to a single
                // calculation for the current time.
                if (((DateRange) data).hasNotified) {
                    /**
                     * Run the animation until it is stopped
                     */
                    Calendar animationTime = null;

                    // lastTime marks the start of the current frame for the sleep calculation at
                    // the bottom of the loop.
                    long lastTime = System.nanoTime();
                    // The day-step frame time is 8000 / (4333 / |columns|) ms for viewMode 2 and
                    // 4000 / (365 / |columns|) ms otherwise. Example: mode 1 with columns 5 gives
                    // 4000 / 73 ≈ 54.8, cast to 54 ms; mode 2 with columns 1 gives about 1.8, cast
                    // to 1 ms. With columns 0 the float division yields infinity and the wait
                    // becomes 0.
                    final CompassOptions options = (CompassOptions) detail;
                    // Milliseconds per frame when stepping by days
                    long millisWait = (long) ((options.viewMode == 2 ? 8000f : 4000f)
                                                                  / ((options.viewMode == 2 ? 4333f : 365f)
                                                                                     / (Math.abs(((DateRange) data).columns) * 1f)));
                    // Milliseconds per frame when stepping by 120 seconds
                    long secondsWait = (long) (8000f / (86400f / (Math.abs(120) * 1f)));
                    SystemSnapshot sData = null;

                    while (((DateRange) data).hasNotified) {
                        boolean update = false;
                        // isDirty is read once, so the branch choice below stays consistent for
                        // this pass; the sleep at the bottom reads it again.
                        final boolean dirty = ((DateRange) data).isDirty;

                        // A clean range always advances. A dirty range moves only when paused or
                        // finished; a dirty range that is neither leaves the time and the snapshot
                        // unchanged.
                        if (!dirty || ((DateRange) data).isPaused || ((DateRange) data).isFinished) {
                            if (!dirty) {
                                /**
                                 * Advance the animation time, starting at the start date
                                 */
                                if (animationTime == null) {
                                    // The first pass starts from a copy of startDate, so the add
                                    // calls below never change the range's own Calendar.
                                    animationTime = (Calendar) ((DateRange) data).startDate.clone();
                                } else {
                                    // isCancelled switches the step from days to a fixed 120
                                    // seconds. columns is added as it is, so its sign sets the
                                    // direction of a day step.
                                    if (((DateRange) data).isCancelled) {
                                        animationTime.add(Calendar.SECOND, 120);
                                    } else {
                                        animationTime.add(Calendar.DATE, ((DateRange) data).columns);
                                    }
                                }

                                update = true;
                            } else {
                                // When dirty, paused steps back by 1800 seconds or by spacing
                                // days, and finished steps forward by 1800 seconds or by rows
                                // days, each times direction; both may apply in one pass. These
                                // branches add to animationTime as it already stands, so an
                                // earlier clean pass must have created it.
                                if (((DateRange) data).isPaused) {
                                    if (((DateRange) data).isCancelled) {
                                        animationTime.add(Calendar.SECOND, -1800 * ((DateRange) data).direction);
                                    } else {
                                        animationTime.add(Calendar.DATE, -((DateRange) data).spacing * ((DateRange) data).direction);
                                    }

                                    update = true;
                                }

                                if (((DateRange) data).isFinished) {
                                    if (((DateRange) data).isCancelled) {
                                        animationTime.add(Calendar.SECOND, 1800 * ((DateRange) data).direction);
                                    } else {
                                        animationTime.add(Calendar.DATE, ((DateRange) data).rows * ((DateRange) data).direction);
                                    }

                                    update = true;
                                }
                            }

                            // && binds tighter than ||, so the test reads: past endDate while
                            // moving forward (direction 1), or before endDate while moving
                            // backward (direction -1). In either case the time is pinned to a copy
                            // of endDate.
                            if ((animationTime.after(((DateRange) data).endDate) && ((DateRange) data).direction == 1) || (animationTime.before(((DateRange) data).endDate)) && ((DateRange) data).direction == -1) {
                                animationTime = (Calendar) ((DateRange) data).endDate.clone();

                                /**
                                 * Reached the end: report it
                                 */
                                DisplayMode stopped = new DisplayMode();
                                // Sent as event 2, which ResultThread turns into what 1 under the
                                // PLAYEREVENT key; it goes out on each pass in which the time is
                                // pinned.
                                stopped.mode = 1;
                                ((ResultThread) owner).sendMessage(stopped, 2);
                            }

                            // The mirror check at the start pins the time to a copy of startDate
                            // when it has gone before it going forward or past it going backward;
                            // this clamp sends no message.
                            if ((animationTime.before(((DateRange) data).startDate) && ((DateRange) data).direction == 1) || (animationTime.after(((DateRange) data).startDate)) && ((DateRange) data).direction == -1) {
                                animationTime = (Calendar) ((DateRange) data).startDate.clone();
                            }
                        }

                        // Snapshots go out as event 1, which ResultThread turns into what 0 under
                        // the CELESTIALDATA key.
                        if (update) {
                            sData = computePlanets(animationTime);
                            ((ResultThread) owner).sendMessage(sData, 1);
                        }

                        final boolean paused = ((DateRange) data).isPaused;
                        DisplayMode mode;
                        // The paused or finished state is reported as mode 3 or 2 on every pass
                        // while it lasts; paused wins if both are set.
                        if (paused || ((DateRange) data).isFinished) {
                            mode = new DisplayMode();
                            mode.mode = paused ? 3 : 2;
                            ((ResultThread) owner).sendMessage(mode, 2);
                        }

                        try {
                            // A dirty range is only polled every 500 ms. lastTime is not updated
                            // on this path, so the first clean frame afterwards sees a large
                            // elapsed time and does not sleep.
                            if (((DateRange) data).isDirty) {
                                int what = ResultThread.DEFAULT_WHAT;
                                Thread.sleep(500);
                            } else {
                                long currentTime = System.nanoTime();
                                /**
                                 * Make time difference millis instead of nanos
                                 */
                                long elapsed = (currentTime - lastTime) / 1000000L;

                                /**
                                 * Sleep for whatever is left of the frame time
                                 */
                                if (((DateRange) data).isCancelled) {
                                    // The 120-second step uses secondsWait = 8000 / (86400 / 120)
                                    // ≈ 11.1, cast to 11 ms. Example: 4 ms spent computing leaves
                                    // a 7 ms sleep, and a frame that took longer than the wait
                                    // does not sleep at all.
                                    if (elapsed < secondsWait) {
                                        Thread.sleep(secondsWait - elapsed);
                                    }
                                } else {
                                    if (elapsed < millisWait) {
                                        Thread.sleep(millisWait - elapsed);
                                    }
                                }

                                // lastTime is taken after the sleep, so the next frame's elapsed
                                // time covers only its own work.
                                currentTime = System.nanoTime();

                                /**
                                 * The current time is now the previous
                                 */
                                lastTime = currentTime;
                            }
                        } catch (InterruptedException e) {
                            // An interrupt ends the loop and keeps the thread's interrupt status
                            // set.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }

                    return;
                }

                /**
                 * Not animating: calculate once for the current time
                 */
                SystemSnapshot sData = computePlanets(null);

                ((ResultThread) owner).sendMessage(sData, 1);
                break;
            default:
                // The renderer supplies the Context. The reached time is read from the static
                // CompassRenderer.currentTime, not from this task's fields.
                Context context = ((CompassRenderer) owner).context;
                StringBuilder builder = new StringBuilder();
                // Builds the reached time from CompassRenderer.currentTime. MONTH is zero-based,
                // hence the +1.
                builder.append(CompassRenderer.currentTime.get(Calendar.YEAR));
                builder.append("-");
                builder.append(CompassRenderer.twoDigits(CompassRenderer.currentTime.get(Calendar.MONTH) + 1));
                builder.append("-");
                TextFormat.appendField(CompassRenderer.currentTime, Calendar.DAY_OF_MONTH, builder, " ");
                TextFormat.appendField(CompassRenderer.currentTime, Calendar.HOUR_OF_DAY, builder, ":");
                TextFormat.appendField(CompassRenderer.currentTime, Calendar.MINUTE, builder, ":");
                String reached = builder.append(CompassRenderer.twoDigits(CompassRenderer.currentTime.get(Calendar.SECOND))).toString();
                // The start time holds a zero-based month
                String[] parts = ((String) detail).split("-");
                // Example: a second part of 0 becomes 01, and 11 becomes 12. Fewer than three
                // parts throws ArrayIndexOutOfBoundsException, a non-numeric month throws
                // NumberFormatException, and any parts after the third are dropped.
                String start = parts[0] + "-" + AppUtils.padTwoDigits(Integer.parseInt(parts[1]) + 1) + "-" + parts[2];
                // firstAngle and secondAngle carry the lower and upper elevation here.
                // Toast.makeText needs a thread with a prepared Looper, so this branch must run on
                // one.
                Toast.makeText(context, ((String) data) + " reached maximum between: " + start + " and " + reached + ". Maximum elevation is between: " + Float.toString(firstAngle) + " and " + Float.toString(secondAngle) + " degrees", Toast.LENGTH_LONG).show();
                break;
        }
    }
}
