/*
 * Turns rotation-vector sensor events, or manual deltas added to a captured base, into pitch, roll
 * and azimuth for an AR sky view. Each event also refreshes cached sines and cosines and tells the
 * renderer when the rounded angles change. At most every 300 ms it searches the sky points for the
 * object under the view centre, and at most every 100 ms it redraws the aiming overlay. register
 * must run before refresh can attach listeners, and loadSkyData must fill the sector tables before
 * any search runs. The current target name is a static field shared by every instance.
 */
package app.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.util.Log;
import android.widget.TextView;

import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.Calendar;

import app.academy.ARSurfaceView;
import app.academy.AcademyScreen;
import app.academy.ArRenderer;
import app.common.AppUtils;
import academy.game.AcademyGame;
import sky.view.SkyMatrices;
import app.hud.ConstellationData;
import app.hud.HudMesh;
import app.hud.SkyModel;
import app.academy.SkyMotion;
import app.settings.Configuration;
import app.planet.VertexBufferHolder;
import chartapi.ArSkyListener;
import mobile.PlanetFinder.com.ModuleARCamera.ARActivity;

/**
 * Tracks the phone's orientation for the AR view and picks the sky object
 * the camera is pointed at.
 */
public final class ArOrientationTracker extends app.compass.OrientationTracker {

    /**
     * Milliseconds since the last sector search, recomputed on each sensor event; static, so every
     * instance writes the same value.
     */
    public static long frameGapMs;
    /**
     * Time of the last aiming-overlay refresh, used for the 100 ms throttle; static and shared
     * across instances.
     */
    public static long lastRefreshMs;
    /**
     * Name of the object the search last centred on; an empty string means no target, and
     * selectTarget compares against it so that a repeated match does no work.
     */
    public static java.lang.String currentTargetName = "";
    /**
     * Built by the static initializer when the class loads; it has no sensors until register is
     * called on it.
     */
    public static final app.compass.ArOrientationTracker defaultInstance;
    // Sensor readings and matrices of the AR view (the compass tracker keeps its own).
    public static float[] geomagneticValues = new float[3];
    /**
     * Copy of the latest rotation-vector values; it stays null until the first such event, and
     * while it is null the sensor path skips the angle update.
     */
    public static float[] rotationVectorValues;
    /**
     * Filled by getRotationMatrixFromVector as a 3x3 matrix, then cloned into rotationMatrix so
     * that later events can reuse this scratch array.
     */
    public static final float[] tempRotationMatrix = new float[9];
    public static float[] rotationMatrix = new float[9];
    /**
     * Output of remapCoordinateSystem, which getOrientation then reads.
     */
    public static final float[] remappedMatrix = new float[9];
    /**
     * getOrientation writes azimuth, pitch and roll here in radians, at indices 0, 1 and 2.
     */
    public static final float[] orientationAngles = new float[3];
    public Configuration config;
    /**
     * True when the device lists at least one rotation-vector sensor; set in register.
     */
    public boolean useVector;
    /**
     * Read only when sensorFusion is off and useVector is set, and used only if all four
     * components are nonzero; it starts as zeros, so that path is skipped until something else
     * fills it.
     */
    public float[] quaternion = new float[4];
    public SensorManager sensorManager;
    public volatile float pitch;
    /**
     * Angular position of the aiming target; updateOverlay subtracts the view angles from it and
     * multiplies by pitchScale and yawScale to get screen offsets.
     */
    public double targetPitchRad;
    public double targetYawRad;
    public double pitchScale;
    public double yawScale;
    /**
     * Degree offsets applied on the sensor path: the pitch offset is subtracted from the pitch and
     * the yaw offset is added to the azimuth.
     */
    public int pitchOffsetDeg;
    public int yawOffsetDeg;
    /**
     * Trig cache recomputed on every sensor event from the final pitch, roll and azimuth, even
     * when the angles themselves were left unchanged.
     */
    public float cosPitch;
    public float sinPitch;
    public float cosRoll;
    public float sinRoll;
    public float roll;
    public float cosYawFlipped;
    public float sinYawFlipped;
    /**
     * Counts sensor events while the warm-up check runs; the pitch-exit check needs more than 50
     * of them.
     */
    public int stableFrameCount;
    /**
     * Angles captured by enterManualOrientation; manual mode adds the matching delta to each base.
     */
    public float pitchBase;
    public float rollBase;
    public float yawBase;
    /**
     * When true, onSensorChanged takes its angles from the bases plus deltas instead of from the
     * sensors.
     */
    public boolean manualOrientation;
    /**
     * Screen rotation in degrees; in manual mode a value of 90 or -90 switches the focus handling
     * from focusX to focusY.
     */
    public int screenRotationDeg;
    public float yawDelta;
    public float unusedOffsetA;
    public float pitchDelta;
    public float unusedOffsetB;
    public float rollDelta;
    /**
     * Rounded degree values of azimuth and pitch; the last* copies let onSensorChanged call
     * resizeOverlay only when either value changes.
     */
    public int yawDeg;
    public int lastYawDeg;
    public int pitchDeg;
    public int lastPitchDeg;
    /**
     * Names of points whose second value is non-negative, one array per 45-degree range of the
     * first value, matching sectorPts0 to sectorPts7 index for index.
     */
    public java.lang.String[] sectorNames0;
    public java.lang.String[] sectorNames1;
    public java.lang.String[] sectorNames2;
    public java.lang.String[] sectorNames3;
    public java.lang.String[] sectorNames4;
    public java.lang.String[] sectorNames5;
    public java.lang.String[] sectorNames6;
    public java.lang.String[] sectorNames7;
    /**
     * Names for points whose second value is negative, split into the same eight ranges of the
     * first value.
     */
    public java.lang.String[] sectorNames00;
    public java.lang.String[] sectorNames01;
    public java.lang.String[] sectorNames02;
    public java.lang.String[] sectorNames03;
    public java.lang.String[] sectorNames04;
    public java.lang.String[] sectorNames05;
    public java.lang.String[] sectorNames06;
    public java.lang.String[] sectorNames07;
    /**
     * Each row holds a point as [first, second]: selectTarget compares the first with the azimuth
     * and the second with the negated pitch. Rows beyond a sector's count are ignored by the
     * search; rebuildSectors has no bounds check, so more than 200 points in one sector throws.
     */
    public double[][] sectorPts0;
    public double[][] sectorPts1;
    public double[][] sectorPts2;
    public double[][] sectorPts3;
    public double[][] sectorPts4;
    public double[][] sectorPts5;
    public double[][] sectorPts6;
    public double[][] sectorPts7;
    public double[][] sectorPts00;
    public double[][] sectorPts01;
    public double[][] sectorPts02;
    public double[][] sectorPts03;
    public double[][] sectorPts04;
    public double[][] sectorPts05;
    public double[][] sectorPts06;
    public double[][] sectorPts07;
    /**
     * Set by loadSkyData after the tables are built; the sector search in onSensorChanged waits
     * for it.
     */
    public volatile boolean pointsLoaded;
    /**
     * Always cast to ArRenderer where it is used, so it must hold an ArRenderer.
     */
    public ArSkyListener arRenderer;
    /**
     * Gates the sector search together with pointsLoaded and the 300 ms throttle.
     */
    public boolean orientationEnabled;
    /**
     * Fill levels of sectorPts0 to sectorPts7; selectTarget reads only that many rows.
     */
    public int sectorCount0;
    public int sectorCount1;
    public int sectorCount2;
    public int sectorCount3;
    public int sectorCount4;
    public int sectorCount5;
    public int sectorCount6;
    public int sectorCount7;
    /**
     * Fill levels of sectorPts00 to sectorPts07.
     */
    public int oppositeCount0;
    public int oppositeCount1;
    public int oppositeCount2;
    public int oppositeCount3;
    public int oppositeCount4;
    public int oppositeCount5;
    public int oppositeCount6;
    public int oppositeCount7;
    /**
     * updateOverlay runs only when this, distanceReady and orientationReady are all true; refresh
     * sets orientationReady.
     */
    public boolean aimingEnabled;
    /**
     * When true, a match locks the target if targetName equals the constellation of the matched
     * name, not the name itself.
     */
    public boolean useTranslatedNames;
    /**
     * Set when the newly matched object agrees with targetName; updateOverlay then shows the
     * locked hint instead of the crosshair.
     */
    public boolean targetLocked;
    /**
     * Last distance and angle values applied by updateOverlay; a vertex colour or matrix rebuild
     * happens only when a new value differs.
     */
    public int lastDistanceBucket;
    public boolean distanceReady;
    public boolean orientationReady;
    public java.lang.String targetName;
    public int lastAzimuthBucket;
    /**
     * Time of the last sector search; it starts at 0, so the first gap is the whole epoch time and
     * the first search runs as soon as it is allowed.
     */
    public long lastYawUpdateMs;
    /**
     * True by default, which skips the pitch-triggered exit; the check runs only after this is
     * cleared.
     */
    public boolean sensorWarmupDone;

    static {
        // Eager single instance; creating it touches no sensors or renderer.
        defaultInstance = new app.compass.ArOrientationTracker();
    }

    /**
     * Gives every field a default and allocates all 16 sector tables with 200 rows of two values;
     * sensorManager and config stay null until register.
     */
    public ArOrientationTracker() {
        this.pitchOffsetDeg = 0;
        this.yawOffsetDeg = 0;
        this.cosPitch = 0.0F;
        this.sinPitch = 0.0F;
        this.cosRoll = 0.0F;
        this.sinRoll = 0.0F;
        this.roll = 0.0F;
        this.cosYawFlipped = 0.0F;
        this.sinYawFlipped = 0.0F;
        this.stableFrameCount = 0;
        this.pitchBase = 0.0F;
        this.rollBase = 0.0F;
        this.yawBase = 0.0F;
        this.manualOrientation = false;
        this.screenRotationDeg = 0;
        this.yawDelta = 0.0F;
        this.unusedOffsetA = 0.0F;
        this.pitchDelta = 0.0F;
        this.unusedOffsetB = 0.0F;
        this.rollDelta = 0.0F;
        this.lastYawDeg = 0;
        this.lastPitchDeg = 0;
        this.sectorNames0 = new java.lang.String[200];
        this.sectorNames1 = new java.lang.String[200];
        this.sectorNames2 = new java.lang.String[200];
        this.sectorNames3 = new java.lang.String[200];
        this.sectorNames4 = new java.lang.String[200];
        this.sectorNames5 = new java.lang.String[200];
        this.sectorNames6 = new java.lang.String[200];
        this.sectorNames7 = new java.lang.String[200];
        this.sectorNames00 = new java.lang.String[200];
        this.sectorNames01 = new java.lang.String[200];
        this.sectorNames02 = new java.lang.String[200];
        this.sectorNames03 = new java.lang.String[200];
        this.sectorNames04 = new java.lang.String[200];
        this.sectorNames05 = new java.lang.String[200];
        this.sectorNames06 = new java.lang.String[200];
        this.sectorNames07 = new java.lang.String[200];
        this.sectorPts0 = new double[200][2];
        this.sectorPts1 = new double[200][2];
        this.sectorPts2 = new double[200][2];
        this.sectorPts3 = new double[200][2];
        this.sectorPts4 = new double[200][2];
        this.sectorPts5 = new double[200][2];
        this.sectorPts6 = new double[200][2];
        this.sectorPts7 = new double[200][2];
        this.sectorPts00 = new double[200][2];
        this.sectorPts01 = new double[200][2];
        this.sectorPts02 = new double[200][2];
        this.sectorPts03 = new double[200][2];
        this.sectorPts04 = new double[200][2];
        this.sectorPts05 = new double[200][2];
        this.sectorPts06 = new double[200][2];
        this.sectorPts07 = new double[200][2];
        this.pointsLoaded = false;
        this.orientationEnabled = true;
        this.sectorCount0 = 0;
        this.sectorCount1 = 0;
        this.sectorCount2 = 0;
        this.sectorCount3 = 0;
        this.sectorCount4 = 0;
        this.sectorCount5 = 0;
        this.sectorCount6 = 0;
        this.sectorCount7 = 0;
        this.oppositeCount0 = 0;
        this.oppositeCount1 = 0;
        this.oppositeCount2 = 0;
        this.oppositeCount3 = 0;
        this.oppositeCount4 = 0;
        this.oppositeCount5 = 0;
        this.oppositeCount6 = 0;
        this.oppositeCount7 = 0;
        this.aimingEnabled = false;
        this.useTranslatedNames = false;
        this.targetLocked = false;
        this.lastDistanceBucket = 0;
        this.distanceReady = false;
        this.orientationReady = false;
        this.targetName = "";
        this.lastAzimuthBucket = 0;
        this.lastYawUpdateMs = 0;
        this.sensorWarmupDone = true;
    }

    // ---------------------------------------------------------------------------
    // Orientation helpers
    // ---------------------------------------------------------------------------
    /**
     * Starts the sensors of the AR view; declination (degrees) turns the magnetic heading to true
     * north.
     */
    public final void register(Context context, Configuration config, float declination) {
        // config must be set before any listener is attached, because onSensorChanged reads
        // config.sensorFusion on every event.
        this.config = config;
        this.declination = declination;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Decided once per register call from the device's sensor list.
        useVector = !sensorManager.getSensorList(Sensor.TYPE_ROTATION_VECTOR).isEmpty();
        // Attaches the listeners now; refresh returns early only if sensorManager is null.
        refresh();
    }

    /** Listens to the sensors again (resume). */
    public final void refresh() {
        // Called before register, this does nothing and leaves orientationReady unchanged.
        if (sensorManager == null) {
            return;
        }
        // Both sensor types are attached at game rate; a type the device lacks is skipped without
        // error.
        for (int type : new int[] {Sensor.TYPE_ROTATION_VECTOR, Sensor.TYPE_MAGNETIC_FIELD}) {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        // Set even if no sensor could be attached, so the overlay gate opens whenever refresh gets
        // this far.
        orientationReady = true;
    }

    /** Stops listening to the sensors. */
    public final void stop() {
        // Detaches every sensor this listener registered; orientationReady and the cached angles
        // stay as they were.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    /** Sets the screen rotation that onSensorChanged adds, and leaves the view following the phone. */
    public final void setYawDeg(final int rotationDeg) {
        // Only stores the rotation; manualOrientation and the angle bases keep their values.
        screenRotationDeg = rotationDeg;
    }

    /**
     * Captures the current angles as bases, so later deltas move the view relative to where the
     * phone pointed. The deltas are not reset here, so any earlier delta applies on the next
     * event. Once manualOrientation is set, onSensorChanged ignores sensor angles.
     */
    public final void enterManualOrientation(final int rotationDeg) {
        ((ArRenderer) arRenderer).skyMotion.focusX = 1000000.0f;
        pitchBase = pitch;
        rollBase = roll;
        yawBase = azimuth;
        screenRotationDeg = rotationDeg;
        manualOrientation = true;
    }

    /**
     * Finds points inside a square of half-width 7 degrees centred on (azimuthValue, -pitchValue),
     * over the first pointCount rows. For azimuth 0.5 and pitch -0.3, the point (0.55, 0.25)
     * matches, because 0.378 < 0.55 < 0.622 and 0.178 < 0.25 < 0.422. No match clears the target;
     * one or more picks a name, centres on it and updates targetLocked.
     */
    public final void selectTarget(float pitchValue, float azimuthValue, int pointCount, double[][] points,
            String[] names) {

        // 7 degrees in radians
        double tempSin = 0.1221730520608666;
        // Number of matches, and the next free slot in matchStorage.
        int count = 0;
        // Sized to the fill level, so every matching index fits.
        int[] matchStorage = new int[pointCount];

        int i = 0;
        while (i < pointCount) {
            double[] sector = points[i];
            // The bounds are strict, so a point exactly 7 degrees away on either axis is excluded;
            // points and names must have at least pointCount rows.
            if (((azimuthValue + tempSin) > sector[0]) && ((azimuthValue - tempSin) < sector[0])
                    && ((-pitchValue + tempSin) > sector[1]) && ((-pitchValue - tempSin) < sector[1])) {
                matchStorage[count] = i;
                count++;
            }
            i++;
        }

        // The HUD is reset only when a target was showing, so repeated empty searches cost nothing
        // beyond the scan.
        if (count == 0) {
            if (!app.compass.ArOrientationTracker.currentTargetName.equals("")) {
                ArRenderer renderer = (ArRenderer) arRenderer;
                Log.i("ARRenderer", "celestialOutCentered");
                if (renderer.settings.labelsEnabled) {
                    ((ARActivity) renderer.activityRef.get()).setTargetName("");
                }
                SkyModel overlay = renderer.overlayRenderer;
                HudMesh mesh = overlay.state;
                // Rewrites index entries 6 to 11 of the HUD mesh so that they refer to vertices 0
                // to 3, before a fresh vertex buffer is built from the mesh.
                short[] indices = mesh.indices;
                indices[6] = 0;
                indices[7] = 1;
                indices[8] = 3;
                indices[9] = 1;
                indices[10] = 2;
                indices[11] = 3;
                mesh.drawPlanetName("");
                mesh.drawBanner(0.0F, 0.0F, 0, " ", "");
                overlay.mesh = new VertexBufferHolder(overlay.state.vertices);
                overlay.indices = overlay.state.indices;
                // The active mesh and its index buffer are swapped inside the same lock, so code
                // synchronizing on SkyModel.lock never sees one new and the other old; the
                // position is reset to 0 after put so reads start at the first index.
                synchronized (SkyModel.lock) {
                    overlay.activeMesh = overlay.mesh;
                    ((Buffer) (overlay.indexBuffer = ShortBuffer.allocate(overlay.indices.length)
                            .put(overlay.indices))).position(0);
                }
                renderer.targetMarker.visible = false;
                renderer.requestRedraw();

                // The lock is cleared only on the transition from a target to none.
                targetLocked = false;
            }
            app.compass.ArOrientationTracker.currentTargetName = "";
        }

        // Acts only when the single match differs from the current target, so centerOnObject runs
        // once per newly aimed object.
        if (count == 1) {
            if (!app.compass.ArOrientationTracker.currentTargetName.equals(names[matchStorage[0]])) {
                String tempName = names[matchStorage[0]];
                app.compass.ArOrientationTracker.currentTargetName = tempName;
                ((ArRenderer) arRenderer).centerOnObject(tempName);

                if (useTranslatedNames) {
                    String tempConstellation = ConstellationData.constellationOf(
                            app.compass.ArOrientationTracker.currentTargetName);
                    if (targetName.equals(tempConstellation)) {
                        targetLocked = true;
                    } else {
                        targetLocked = false;
                    }
                } else {
                    if (targetName.equals(app.compass.ArOrientationTracker.currentTargetName)) {
                        targetLocked = true;
                    } else {
                        targetLocked = false;
                    }
                }
            }
        }

        // Picks the smallest sum of squared differences between absolute values. At pitch 0.2 and
        // azimuth 1.0, the point (1.05, -0.18) scores 0.0004 + 0.0025 = 0.0029 and beats (0.93,
        // -0.25), which scores 0.0025 + 0.0049 = 0.0074.
        if (count > 1) {
            // Pick the match closest to the current direction
            double nearestDistance = 0;
            int nearestIndex = 0;
            int i2 = 0;
            while (i2 < count) {
                double azimuthDiff = Math.abs(azimuthValue) - Math.abs(points[matchStorage[i2]][0]);
                double pitchDiff = Math.abs(pitchValue) - Math.abs(points[matchStorage[i2]][1]);
                double distance = pitchDiff * pitchDiff + azimuthDiff * azimuthDiff;
                // The first match sets the baseline; the comparison is strict, so on a tie the
                // earlier match wins.
                if (i2 == 0) {
                    nearestDistance = distance;
                } else {
                    if (distance < nearestDistance) {
                        nearestDistance = distance;
                        nearestIndex = i2;
                    }
                }

                i2++;
            }

            // As in the single-match case, a repeated nearest name does nothing.
            if (!app.compass.ArOrientationTracker.currentTargetName.equals(names[matchStorage[nearestIndex]])) {
                String tempName = names[matchStorage[nearestIndex]];
                app.compass.ArOrientationTracker.currentTargetName = tempName;
                ((ArRenderer) arRenderer).centerOnObject(tempName);

                if (useTranslatedNames) {
                    String tempConstellation = ConstellationData.constellationOf(
                            app.compass.ArOrientationTracker.currentTargetName);
                    if (targetName.equals(tempConstellation)) {
                        targetLocked = true;
                    } else {
                        targetLocked = false;
                    }
                } else {
                    if (targetName.equals(app.compass.ArOrientationTracker.currentTargetName)) {
                        targetLocked = true;
                    } else {
                        targetLocked = false;
                    }
                }
            }
        }
    }

    /**
     * v is the pitch and v1 the azimuth, in radians. Only the one table whose 45-degree range
     * holds v1 is searched, so a point stored in the neighbouring range is not matched even when
     * it lies within 7 degrees. For pitch -0.2 and azimuth 1.0, the flipped pitch 0.2 is
     * non-negative and 1.0 lies in (PI/4, PI/2], so sector 1 is searched.
     */
    public final void updateTargetForAngles(float v, float v1) {

        // selectTarget compares the point's second value with -pitch, so a non-negative flipped
        // pitch selects the tables that hold non-negative second values.
        double flippedPitch = -v;

        try {
            // Search only the 45 degree azimuth sector, split by the sign of the pitch
            if (flippedPitch >= 0.0) {
                // Ranges are open below and closed above for positive azimuths, and closed at zero
                // for the negative side; anything above 3PI/4 lands in the last positive table and
                // anything at or below -3PI/4 in the last negative one.
                if (v1 > 0.0 && v1 <= 0.7853981633974483) {
                    selectTarget(v, v1, sectorCount0, sectorPts0, sectorNames0);
                } else if (v1 > 0.7853981633974483 && v1 <= 1.5707963267948966) {
                    selectTarget(v, v1, sectorCount1, sectorPts1, sectorNames1);
                } else if (v1 > 1.5707963267948966 && v1 <= 2.356194490192345) {
                    selectTarget(v, v1, sectorCount2, sectorPts2, sectorNames2);
                } else if (v1 > 2.356194490192345) {
                    selectTarget(v, v1, sectorCount3, sectorPts3, sectorNames3);
                } else if (v1 <= 0.0 && v1 > -0.7853981633974483) {
                    selectTarget(v, v1, sectorCount4, sectorPts4, sectorNames4);
                } else if (v1 <= -0.7853981633974483 && v1 > -1.5707963267948966) {
                    selectTarget(v, v1, sectorCount5, sectorPts5, sectorNames5);
                } else if (v1 <= -1.5707963267948966 && v1 > -2.356194490192345) {
                    selectTarget(v, v1, sectorCount6, sectorPts6, sectorNames6);
                } else {
                    selectTarget(v, v1, sectorCount7, sectorPts7, sectorNames7);
                }
            } else {
                if (v1 > 0.0 && v1 <= 0.7853981633974483) {
                    selectTarget(v, v1, oppositeCount0, sectorPts00, sectorNames00);
                } else if (v1 > 0.7853981633974483 && v1 <= 1.5707963267948966) {
                    selectTarget(v, v1, oppositeCount1, sectorPts01, sectorNames01);
                } else if (v1 > 1.5707963267948966 && v1 <= 2.356194490192345) {
                    selectTarget(v, v1, oppositeCount2, sectorPts02, sectorNames02);
                } else if (v1 > 2.356194490192345) {
                    selectTarget(v, v1, oppositeCount3, sectorPts03, sectorNames03);
                } else if (v1 <= 0.0f && v1 > -0.7853981633974483) {
                    selectTarget(v, v1, oppositeCount4, sectorPts04, sectorNames04);
                } else if (v1 <= -0.7853981633974483 && v1 > -1.5707963267948966) {
                    selectTarget(v, v1, oppositeCount5, sectorPts05, sectorNames05);
                } else if (v1 <= -1.5707963267948966 && v1 > -2.356194490192345) {
                    selectTarget(v, v1, oppositeCount6, sectorPts06, sectorNames06);
                } else {
                    selectTarget(v, v1, oppositeCount7, sectorPts07, sectorNames07);
                }
            }
        } catch (Exception e) {
            // Any exception from the search is logged here, and the sensor callback keeps
            // running.
            Log.e("AROrientation", "Error occured in calculate phone AR orientation error is:\n"
                    + e.getMessage() + "\n" + " printing stack trace:\n");

            // The exception is logged and swallowed; the caller's throttle timestamp is already
            // set, so the next search waits the full interval.
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds all 16 tables from a flat array of value pairs, putting each pair into the table
     * for its signs and 45-degree range of the first value. The names array is read with one index
     * per pair, in step with the pairs. Counts are reset first, so each call replaces the previous
     * contents rather than appending to them.
     */
    public final void rebuildSectors(Double[] starsEnhanced, String[] namesEnhanced, int starCount,
            int name_temp_c) {
        sectorCount0 = 0;
        sectorCount1 = 0;
        sectorCount2 = 0;
        sectorCount3 = 0;
        sectorCount4 = 0;
        sectorCount5 = 0;
        sectorCount6 = 0;
        sectorCount7 = 0;
        oppositeCount0 = 0;
        oppositeCount1 = 0;
        oppositeCount2 = 0;
        oppositeCount3 = 0;
        oppositeCount4 = 0;
        oppositeCount5 = 0;
        oppositeCount6 = 0;
        oppositeCount7 = 0;

        int nameIndex = 0;

        // With 795 or more stars, the zeroing of the extra pairs below is skipped and their real
        // values are stored.
        boolean skipVerboseLog = starCount >= 795;

        for (int phoneAltitudeTemp = 0;
                phoneAltitudeTemp < Math.min(((starCount + name_temp_c) * 2) + 19, starsEnhanced.length - 1);
                phoneAltitudeTemp += 2) {
            // The array is read in pairs, up to 2 * (starCount + name_temp_c) + 20 values or its
            // end, and namesEnhanced needs a name for each pair read. For
            // starCount 3 and name_temp_c 0 the loop visits 13 pairs and reads up to index 25.
            double ra = starsEnhanced[phoneAltitudeTemp];
            double dec = starsEnhanced[phoneAltitudeTemp + 1];
            // For name_temp_c 3, the pairs starting at indices 20, 22 and 24 are stored as (0, 0)
            // while still being sorted by their real values.
            if (name_temp_c != 0
                    && phoneAltitudeTemp > 19
                    && phoneAltitudeTemp < (name_temp_c * 2) + 20
                    && !skipVerboseLog) {
                ra = 0;
                dec = 0;
            }
            // The table is chosen from the raw array values, not from ra and dec, so a zeroed pair
            // lands in the table of its original position.
            if (starsEnhanced[phoneAltitudeTemp] >= 0 && starsEnhanced[phoneAltitudeTemp + 1] >= 0) {
                if (starsEnhanced[phoneAltitudeTemp] <= 0.7853981633974483) {
                    sectorPts0[sectorCount0][0] = ra;
                    sectorPts0[sectorCount0][1] = dec;
                    sectorNames0[sectorCount0] = namesEnhanced[nameIndex];
                    sectorCount0++;
                } else if (starsEnhanced[phoneAltitudeTemp] <= 1.5707963267948966
                        && starsEnhanced[phoneAltitudeTemp] > 0.7853981633974483) {
                    sectorPts1[sectorCount1][0] = ra;
                    sectorPts1[sectorCount1][1] = dec;
                    sectorNames1[sectorCount1] = namesEnhanced[nameIndex];
                    sectorCount1++;
                } else if (starsEnhanced[phoneAltitudeTemp] <= 2.356194490192345
                        && starsEnhanced[phoneAltitudeTemp] > 1.5707963267948966) {
                    sectorPts2[sectorCount2][0] = ra;
                    sectorPts2[sectorCount2][1] = dec;
                    sectorNames2[sectorCount2] = namesEnhanced[nameIndex];
                    sectorCount2++;
                } else {
                    sectorPts3[sectorCount3][0] = ra;
                    sectorPts3[sectorCount3][1] = dec;
                    sectorNames3[sectorCount3] = namesEnhanced[nameIndex];
                    sectorCount3++;
                }
            } else if (starsEnhanced[phoneAltitudeTemp] < 0 && starsEnhanced[phoneAltitudeTemp + 1] >= 0) {
                if (starsEnhanced[phoneAltitudeTemp] >= -0.7853981633974483) {
                    sectorPts4[sectorCount4][0] = ra;
                    sectorPts4[sectorCount4][1] = dec;
                    sectorNames4[sectorCount4] = namesEnhanced[nameIndex];
                    sectorCount4++;
                } else if (starsEnhanced[phoneAltitudeTemp] >= -1.5707963267948966
                        && starsEnhanced[phoneAltitudeTemp] < -0.7853981633974483) {
                    sectorPts5[sectorCount5][0] = ra;
                    sectorPts5[sectorCount5][1] = dec;
                    sectorNames5[sectorCount5] = namesEnhanced[nameIndex];
                    sectorCount5++;
                } else if (starsEnhanced[phoneAltitudeTemp] >= -2.356194490192345
                        && starsEnhanced[phoneAltitudeTemp] < -1.5707963267948966) {
                    sectorPts6[sectorCount6][0] = ra;
                    sectorPts6[sectorCount6][1] = dec;
                    sectorNames6[sectorCount6] = namesEnhanced[nameIndex];
                    sectorCount6++;
                } else {
                    sectorPts7[sectorCount7][0] = ra;
                    sectorPts7[sectorCount7][1] = dec;
                    sectorNames7[sectorCount7] = namesEnhanced[nameIndex];
                    sectorCount7++;
                }
            } else if (starsEnhanced[phoneAltitudeTemp] < 0 && starsEnhanced[phoneAltitudeTemp + 1] < 0) {
                if (starsEnhanced[phoneAltitudeTemp] >= -0.7853981633974483) {
                    sectorPts04[oppositeCount4][0] = ra;
                    sectorPts04[oppositeCount4][1] = dec;
                    sectorNames04[oppositeCount4] = namesEnhanced[nameIndex];
                    oppositeCount4++;
                } else if (starsEnhanced[phoneAltitudeTemp] >= -1.5707963267948966
                        && starsEnhanced[phoneAltitudeTemp] < -0.7853981633974483) {
                    sectorPts05[oppositeCount5][0] = ra;
                    sectorPts05[oppositeCount5][1] = dec;
                    sectorNames05[oppositeCount5] = namesEnhanced[nameIndex];
                    oppositeCount5++;
                } else if (starsEnhanced[phoneAltitudeTemp] >= -2.356194490192345
                        && starsEnhanced[phoneAltitudeTemp] < -1.5707963267948966) {
                    sectorPts06[oppositeCount6][0] = ra;
                    sectorPts06[oppositeCount6][1] = dec;
                    sectorNames06[oppositeCount6] = namesEnhanced[nameIndex];
                    oppositeCount6++;
                } else {
                    sectorPts07[oppositeCount7][0] = ra;
                    sectorPts07[oppositeCount7][1] = dec;
                    sectorNames07[oppositeCount7] = namesEnhanced[nameIndex];
                    oppositeCount7++;
                }
            } else {
                if (starsEnhanced[phoneAltitudeTemp] <= 0.7853981633974483) {
                    sectorPts00[oppositeCount0][0] = ra;
                    sectorPts00[oppositeCount0][1] = dec;
                    sectorNames00[oppositeCount0] = namesEnhanced[nameIndex];
                    oppositeCount0++;
                } else if (starsEnhanced[phoneAltitudeTemp] <= 1.5707963267948966
                        && starsEnhanced[phoneAltitudeTemp] > 0.7853981633974483) {
                    sectorPts01[oppositeCount1][0] = ra;
                    sectorPts01[oppositeCount1][1] = dec;
                    sectorNames01[oppositeCount1] = namesEnhanced[nameIndex];
                    oppositeCount1++;
                } else if (starsEnhanced[phoneAltitudeTemp] <= 2.356194490192345
                        && starsEnhanced[phoneAltitudeTemp] > 1.5707963267948966) {
                    sectorPts02[oppositeCount2][0] = ra;
                    sectorPts02[oppositeCount2][1] = dec;
                    sectorNames02[oppositeCount2] = namesEnhanced[nameIndex];
                    oppositeCount2++;
                } else {
                    sectorPts03[oppositeCount3][0] = ra;
                    sectorPts03[oppositeCount3][1] = dec;
                    sectorNames03[oppositeCount3] = namesEnhanced[nameIndex];
                    oppositeCount3++;
                }
            }

            // Advances once per pair, whichever table received it, keeping names aligned with pair
            // order.
            nameIndex++;
        }

        // The clearing loops below zero rows from the new fill level upward and stop at the first
        // row where either value is already zero. Names are left in place, and a row stored as (0,
        // 0) or with one zero value ends its sweep early. Searches read only up to the count, so
        // these rows do not affect matching.
        int j;

        // Clear stale entries left over from a previous, longer fill
        for (j = sectorCount0; j < 200; j++) {
            if (sectorPts0[j][0] != 0 && sectorPts0[j][1] != 0) {
                sectorPts0[j][0] = 0;
                sectorPts0[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = sectorCount1; j < 200; j++) {
            if (sectorPts1[j][0] != 0 && sectorPts1[j][1] != 0) {
                sectorPts1[j][0] = 0;
                sectorPts1[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = sectorCount2; j < 200; j++) {
            if (sectorPts2[j][0] != 0 && sectorPts2[j][1] != 0) {
                sectorPts2[j][0] = 0;
                sectorPts2[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = sectorCount3; j < 200; j++) {
            if (sectorPts3[j][0] != 0 && sectorPts3[j][1] != 0) {
                sectorPts3[j][0] = 0;
                sectorPts3[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = sectorCount4; j < 200; j++) {
            if (sectorPts4[j][0] != 0 && sectorPts4[j][1] != 0) {
                sectorPts4[j][0] = 0;
                sectorPts4[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = sectorCount5; j < 200; j++) {
            if (sectorPts5[j][0] != 0 && sectorPts5[j][1] != 0) {
                sectorPts5[j][0] = 0;
                sectorPts5[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = sectorCount6; j < 200; j++) {
            if (sectorPts6[j][0] != 0 && sectorPts6[j][1] != 0) {
                sectorPts6[j][0] = 0;
                sectorPts6[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = sectorCount7; j < 200; j++) {
            if (sectorPts7[j][0] != 0 && sectorPts7[j][1] != 0) {
                sectorPts7[j][0] = 0;
                sectorPts7[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = oppositeCount0; j < 200; j++) {
            if (sectorPts00[j][0] != 0 && sectorPts00[j][1] != 0) {
                sectorPts00[j][0] = 0;
                sectorPts00[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = oppositeCount1; j < 200; j++) {
            if (sectorPts01[j][0] != 0 && sectorPts01[j][1] != 0) {
                sectorPts01[j][0] = 0;
                sectorPts01[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = oppositeCount2; j < 200; j++) {
            if (sectorPts02[j][0] != 0 && sectorPts02[j][1] != 0) {
                sectorPts02[j][0] = 0;
                sectorPts02[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = oppositeCount3; j < 200; j++) {
            if (sectorPts03[j][0] != 0 && sectorPts03[j][1] != 0) {
                sectorPts03[j][0] = 0;
                sectorPts03[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = oppositeCount4; j < 200; j++) {
            if (sectorPts04[j][0] != 0 && sectorPts04[j][1] != 0) {
                sectorPts04[j][0] = 0;
                sectorPts04[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = oppositeCount5; j < 200; j++) {
            if (sectorPts05[j][0] != 0 && sectorPts05[j][1] != 0) {
                sectorPts05[j][0] = 0;
                sectorPts05[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = oppositeCount6; j < 200; j++) {
            if (sectorPts06[j][0] != 0 && sectorPts06[j][1] != 0) {
                sectorPts06[j][0] = 0;
                sectorPts06[j][1] = 0;
            } else {
                break;
            }
        }

        for (j = oppositeCount7; j < 200; j++) {
            if (sectorPts07[j][0] != 0 && sectorPts07[j][1] != 0) {
                sectorPts07[j][0] = 0;
                sectorPts07[j][1] = 0;
            } else {
                break;
            }
        }
    }

    /**
     * Requires names to have an entry for every pair that rebuildSectors reads.
     */
    public final void loadSkyData(Double[] points, String[] names, int starCount, int extraCount) {
        names.clone();

        rebuildSectors(points, names, starCount, extraCount);

        // Set after the rebuild, so the first search runs only once the tables are filled; it is
        // never cleared, so later calls rebuild while searches may already be running.
        pointsLoaded = true;
    }

    public final void updateOverlay() {
        // Vertical offset from the view to the target, scaled to screen units; the sign is
        // inverted so that the atan2 below measures angles in screen orientation.
        double pitchPx = -(targetPitchRad + pitch) * pitchScale;
        double yawDiff = targetYawRad - azimuth;
        // Wrap yaw to [-PI, PI]
        if (yawDiff > Math.PI) {
            yawDiff -= 2 * Math.PI;
        }
        if (yawDiff < -Math.PI) {
            yawDiff += 2 * Math.PI;
        }
        double yawPx = yawScale * yawDiff;

        // While locked, the crosshair colour and rotation are not touched, and the last* values
        // are not updated.
        if (targetLocked) {
            ArRenderer renderer = (ArRenderer) arRenderer;
            renderer.overlayRenderer.useStarSprites();

            // decide what text to show on screen (message text)
            if (renderer.settings.hintEnabled) {
                AcademyScreen academyUi = ((ARActivity) renderer.activityRef.get()).academyUi;
                TextView messageText = academyUi.messageText;
                if (messageText != null) {
                    AcademyGame academyGame = academyUi.academyGame;
                    messageText.setText("This is " + academyGame.state.selectedCelestial + "\nHit 'Skip' or 'Select'");
                }
            }
        } else {
            // Normal crosshair aiming
            int angleDeg = (int) Math.toDegrees(Math.atan2(pitchPx, yawPx));
            // Ten times the angular distance in radians, truncated and independent of the pixel
            // scales; yawDiff 0.3 and a pitch sum of 0.4 give sqrt(9 + 16) = 5.
            int distPx = (int) Math.sqrt(yawDiff * yawDiff * 100 + (targetPitchRad + pitch) * (targetPitchRad + pitch)
                    * 100);

            // Only rebuild vertex data when the angle changes
            if (angleDeg != lastAzimuthBucket) {
                ArRenderer renderer = (ArRenderer) arRenderer;
                renderer.overlayRenderer.useGalaxySprites();

                // The crosshair rotation combines the sky view roll, the negated direction angle
                // and the renderer's rotation offset, all in degrees.
                int finalInt = (int) Math.round(Math.toDegrees(renderer.skyView.roll)) + -angleDeg
                        + renderer.rotationOffset;
                float[] scratchG = SkyMatrices.scratchG;
                Matrix.setIdentityM(scratchG, 0);
                Matrix.rotateM(scratchG, 0, finalInt, 0.0F, 0.0F, 1.0F);
                float[] scratchH = SkyMatrices.scratchH;
                Matrix.multiplyMM(scratchH, 0, SkyMatrices.projectionMatrix, 0, scratchG, 0);
                // The 16 floats of the rotated projection matrix are copied into slots 32 to 47 of
                // the shared point buffer, which then serves as the camera matrix.
                int idx = 32;
                while (idx < 48) {
                    SkyMatrices.pointBuffer[idx] = scratchH[idx - 32];
                    idx++;
                }

                renderer.cameraMatrix = SkyMatrices.pointBuffer;
            }

            // Only rebuild colours when the distance bucket changes
            if (distPx != lastDistanceBucket) {
                ArRenderer renderer = (ArRenderer) arRenderer;
                renderer.overlayRenderer.useGalaxySprites();

                float[] whiteColor = AppUtils.hexToRgb("#ffffff");
                float[] greenColor = AppUtils.hexToRgb("#33ff00");
                float[] redColor = AppUtils.hexToRgb("#ff3300");

                // Interpolate colour based on on-screen distance
                float[] activeColor = redColor;
                // At 34 or more, the colour stays red. From 18 to 33 it blends red toward white
                // with progress (34 - d) * 3 / 68; d = 33 gives about 0.044 and d = 18 about
                // 0.706, so full white is not reached in this band. At 17 or less it blends white
                // toward green with progress 1 - d / 17, from white at 17 to pure green at 0.
                if (distPx < 34) {
                    if (distPx < 34 && distPx > 17) {
                        float progress = (34 - distPx) * 3 / 68f;
                        activeColor = new float[] { redColor[0] + (whiteColor[0] - redColor[0]) * progress,
                                redColor[1] + (whiteColor[1] - redColor[1]) * progress,
                                redColor[2] + (whiteColor[2] - redColor[2]) * progress };
                    } else {
                        float progress = 1f - distPx / 17f;
                        activeColor = new float[] { whiteColor[0] + (greenColor[0] - whiteColor[0]) * progress,
                                whiteColor[1] + (greenColor[1] - whiteColor[1]) * progress,
                                whiteColor[2] + (greenColor[2] - whiteColor[2]) * progress };
                    }
                }
                // Array equals compares identity, not contents, so this is true unless both names
                // refer to the same array object.
                if (!activeColor.equals(renderer.lightColor)) {
                    float r = activeColor[0], g = activeColor[1], b = activeColor[2];
                    HudMesh mesh = renderer.overlayRenderer.state;
                    int vertexIndex = mesh.vertexIndex;
                    // With the compass option on, only an inverted red channel is written and
                    // green and blue are set to zero.
                    if (renderer.configuration.compassEnabled) {
                        r = 1f - r;
                        g = 0f;
                        b = 0f;
                    }
                    float[] vertices = mesh.vertices;
                    // Writes r, g and b at offsets 4 to 6 of each of the last four 8-float
                    // vertices ending at vertexIndex.
                    vertices[vertexIndex - 28] = r;
                    vertices[vertexIndex - 20] = r;
                    vertices[vertexIndex - 12] = r;
                    vertices[vertexIndex - 4] = r;
                    vertices[vertexIndex - 27] = g;
                    vertices[vertexIndex - 19] = g;
                    vertices[vertexIndex - 11] = g;
                    vertices[vertexIndex - 3] = g;
                    vertices[vertexIndex - 26] = b;
                    vertices[vertexIndex - 18] = b;
                    vertices[vertexIndex - 10] = b;
                    vertices[vertexIndex - 2] = b;
                }
            }

            // Stored after both checks, so the next call compares against the values just applied.
            lastAzimuthBucket = angleDeg;
            lastDistanceBucket = distPx;
        }
    }

    // ---------------------------------------------------------------------------
    // SensorListener — pitch and azimuth changes are here
    // ---------------------------------------------------------------------------
    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // Each event stores a copy of its values; the copy keeps them from being overwritten when
        // the sensor framework reuses the event.
        int type = sensorEvent.sensor.getType();
        if (type != Sensor.TYPE_MAGNETIC_FIELD) {
            if (type == Sensor.TYPE_ROTATION_VECTOR) {
                rotationVectorValues = sensorEvent.values.clone();
            }
        } else {
            geomagneticValues = sensorEvent.values.clone();
        }

        try {
            orientation: {
                if (!manualOrientation) {
                    // Any exception inside this block is caught below; a null config would already
                    // throw here.
                    boolean sensorFusion = config.sensorFusion;
                    float[] currentQuaternion;
                    // Any zero component sends this to the rotation-vector path, and a quaternion
                    // that was never filled stays all zeros.
                    if (!sensorFusion && useVector && (currentQuaternion = this.quaternion)[0] != 0
                            && currentQuaternion[1] != 0
                            && currentQuaternion[2] != 0
                            && currentQuaternion[3] != 0) {
                        float[] startMatrix = tempRotationMatrix;
                        SensorManager.getRotationMatrixFromVector(startMatrix, currentQuaternion);
                        rotationMatrix = startMatrix.clone();
                    } else {
                        // With sensorFusion set, or before any rotation-vector event, the angles
                        // keep their previous values. The sin/cos cache, target search and overlay
                        // below still run.
                        if (sensorFusion) {
                            // Leaves the labelled block with the previous angles; the code after
                            // the block still runs.
                            break orientation;
                        }
                        float[] rotationVector = rotationVectorValues;
                        if (rotationVector == null) {
                            break orientation;
                        }
                        float[] startMatrix = tempRotationMatrix;
                        SensorManager.getRotationMatrixFromVector(startMatrix, rotationVector);
                        rotationMatrix = startMatrix.clone();
                    }

                    float[] adjustedMatrix = remappedMatrix;
                    // Swaps the device Y and Z axes before reading angles, the usual remap for a
                    // phone held upright with its camera facing forward.
                    SensorManager.remapCoordinateSystem(rotationMatrix,
                            SensorManager.AXIS_X, SensorManager.AXIS_Z, adjustedMatrix);

                    float[] pitchRollYawVect = orientationAngles;
                    SensorManager.getOrientation(adjustedMatrix, pitchRollYawVect);

                    // A pitch offset of 10 degrees subtracts about 0.1745 rad.
                    pitch = pitchRollYawVect[1] + (float) Math.toRadians(-pitchOffsetDeg);

                    // The roll offset depends on two settings: both on, or both off, subtract
                    // PI/2; grid only subtracts PI; Milky Way only adds nothing.
                    if (config.showGrid) {
                        if (config.showMilkyWay) {
                            roll = (float) (pitchRollYawVect[2] - Math.PI / 2d);
                        } else {
                            roll = (float) (pitchRollYawVect[2] - Math.PI);
                        }
                    } else {
                        if (config.showMilkyWay) {
                            roll = pitchRollYawVect[2];
                        } else {
                            roll = (float) (pitchRollYawVect[2] - Math.PI / 2d);
                        }
                    }

                    // The azimuth gets the declination and yaw offset added, then one wrap into
                    // [-PI, PI]; a raw 3.0 plus 10 degrees of declination gives 3.1745, which
                    // becomes -3.109.
                    double magAngle = azimuth = (float) (pitchRollYawVect[0]
                            + Math.toRadians(declination.floatValue())
                            + Math.toRadians(yawOffsetDeg));

                    if (magAngle > Math.PI) {
                        azimuth = (float) (magAngle + (-2 * Math.PI));
                    } else if (magAngle < -Math.PI) {
                        azimuth = (float) (magAngle + (2 * Math.PI));
                    }
                } else {
                    // The manual pitch is not wrapped, so it can pass +-90 degrees, which the
                    // focus handling below checks.
                    pitch = pitchBase + pitchDelta;

                    // Release the focus on the screen axis while the pitch stays within +-90 degrees
                    if (!(pitch > Math.PI / 2d) && !(pitch < -Math.PI / 2d)) {
                        if (screenRotationDeg != 90 && screenRotationDeg != -90) {
                            ((ArRenderer) arRenderer).skyMotion.focusX = 1000000.0f;
                        } else {
                            ((ArRenderer) arRenderer).skyMotion.focusY = 1000000.0f;
                        }
                    } else {
                        // Past +-90 degrees, the focus on the active screen axis returns to its
                        // rest value.
                        if (screenRotationDeg != 90 && screenRotationDeg != -90) {
                            SkyMotion skyMotion = ((ArRenderer) arRenderer).skyMotion;
                            skyMotion.focusX = skyMotion.restFocusX;
                        } else {
                            SkyMotion skyMotion = ((ArRenderer) arRenderer).skyMotion;
                            skyMotion.focusY = skyMotion.restFocusY;
                        }
                    }

                    // Roll and azimuth are wrapped once into [-PI, PI]; a delta bigger than a full
                    // turn is not fully reduced.
                    double rollFinal = roll = rollBase + rollDelta;
                    if (rollFinal > Math.PI) {
                        roll = (float) (rollFinal + (-2 * Math.PI));
                    } else if (rollFinal < -Math.PI) {
                        roll = (float) (rollFinal + (2 * Math.PI));
                    }

                    double yawFinal = azimuth = yawBase + yawDelta;
                    if (yawFinal > Math.PI) {
                        azimuth = (float) (yawFinal + (-2 * Math.PI));
                    } else if (yawFinal < -Math.PI) {
                        azimuth = (float) (yawFinal + (2 * Math.PI));
                    }
                }
            }

            // Cache sin/cos of the current angles
            this.cosPitch = (float) Math.cos(pitch);
            this.sinPitch = (float) Math.sin(pitch);

            this.cosRoll = (float) Math.cos(roll);
            this.sinRoll = (float) Math.sin(roll);

            // Yaw terms use the azimuth turned by PI
            double flippedAzimuth = azimuth + Math.PI;
            this.cosYawFlipped = (float) Math.cos(flippedAzimuth);
            this.sinYawFlipped = (float) Math.sin(flippedAzimuth);

            // Rounded to whole degrees; 0.5 rad becomes 29.
            this.yawDeg = (int) Math.round(Math.toDegrees(azimuth));
            int newPitchDeg = (int) Math.round(Math.toDegrees(pitch));
            this.pitchDeg = newPitchDeg;

            // Redraw the HUD whenever the displayed angle changes
            int newYawDeg = this.yawDeg;
            // Keeps resizeOverlay to events where the rounded yaw or pitch actually changed.
            if (newYawDeg != lastYawDeg || newPitchDeg != lastPitchDeg) {
                ((ArRenderer) arRenderer).resizeOverlay(newYawDeg, newPitchDeg);
            }
            lastYawDeg = yawDeg;
            lastPitchDeg = pitchDeg;

            // Measured against the last search time, not the last event.
            frameGapMs = Calendar.getInstance().getTimeInMillis() - lastYawUpdateMs;

            // Run the sector search at most once every 300 ms
            if (pointsLoaded && orientationEnabled && frameGapMs > 300) {
                // The timestamp is taken before the search, so a slow or failing search still
                // waits the full 300 ms before the next one.
                lastYawUpdateMs = Calendar.getInstance().getTimeInMillis();
                updateTargetForAngles(pitch, azimuth);
            }

            // Refresh the aiming overlay at most every 100 ms
            long timeMsPass = Calendar.getInstance().getTimeInMillis() - lastRefreshMs;

            // The 100 ms window is measured from when the last refresh began.
            if (aimingEnabled && distanceReady && orientationReady && timeMsPass > 100) {
                lastRefreshMs = Calendar.getInstance().getTimeInMillis();
                updateOverlay();
            }

            // Close the AR screen when pitched above 20 degrees after the warm-up frames
            if (!sensorWarmupDone) {
                if (pitch > 0.3490658503988659 && stableFrameCount > 50) {
                    ArRenderer renderer = (ArRenderer) arRenderer;
                    // surfaceIsReady is cleared before the sky view stops and resources are
                    // released, and surfaceView is nulled before finish().
                    renderer.surfaceIsReady = false;
                    renderer.skyView.stop();

                    ARSurfaceView tempArSurfaceView = renderer.surfaceView;
                    tempArSurfaceView.renderer.releaseSkyResources();
                    ARActivity activity = (ARActivity) tempArSurfaceView.activityRef.get();
                    activity.surfaceView = null;
                    // Only a hint to the runtime before the activity is finished.
                    System.gc();
                    activity.finish();
                } else {
                    stableFrameCount++;
                }
            }
        } catch (Exception e) {
            // Any exception ends the handling of this event only; angles and caches already
            // written stay, and the next event runs the full sequence again.
            Log.e("AROrientation", "Error occured in calculate phone AR orientation error is:\n"
                    + e.getMessage() + e.getStackTrace().toString());
        }
    }

}
