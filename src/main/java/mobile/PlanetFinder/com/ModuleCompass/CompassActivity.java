/*
 * Runs a full-screen sky and compass screen. onCreate reads the configuration, position and screen
 * size from the launching intent, builds a CompassRenderer2 surface with three renderers (main,
 * text overlay and planet compass), and gives each renderer a drawer picked from the selected
 * SkyLayer. onResume registers sensors, starts location updates, pushes position and magnetic
 * declination into the view, and starts a background EphemerisCalculator thread. onPause stops
 * that worker and waits for its thread to end. Location fixes arrive through updateLocation under
 * the static LOCK, and child activities report back through onActivityResult by request code.
 */
package mobile.PlanetFinder.com.ModuleCompass;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.k_2;
import androidx.activity.q_2;
import androidx.appcompat.app.e_2;

import chartapi.LocationCallback;

import com.google.android.gms.internal.play_billing.i0_2;

import app.common.AppUtils;

import app.compass.LocationTracker;
import app.compass.MapTouchListener;
import app.compass.OrientationTracker;

import androidx.core.content.ContextCompat;

import ephemeris.EphemerisCalculator;

import tasks.LocationFetchTask;

import app.util.BitFlags;

import app.helpers.GameHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import app.start.StartSource;

import mobile.PlanetFinder.com.ModuleARCamera.ARActivity;
import mobile.PlanetFinder.com.R;
import mobile.PlanetFinder.com.moduleplanet3d.PlanetsMoonsSimulator;

import androidx.core.app.ActivityCompat;

import app.settings.CelestialSettings;
import app.settings.Configuration;
import app.settings.Defaults;
import app.settings.SkyLayer;

import compass.view.BrightStarLayer;
import compass.view.ClosestStarsPage;
import compass.view.CompassPaints;
import compass.view.CompassRenderer;
import compass.view.CompassRenderer2;
import compass.view.CompassTextRenderer;
import compass.view.GalaxyDrawer;
import compass.view.GalaxyGroupsLayer;
import compass.view.GalaxyPanel;
import compass.view.MilkywayStructure;
import compass.view.PlanetCompassRenderer;
import compass.view.SelectionState;
import compass.view.SkyView;
import compass.view.SolarSystemRenderer;
import compass.view.SuperclusterLayer;
import compass.view.UniverseEdgeRenderer;
import compass.view.ModeSwitchMap;

/**
 * onResume passes this activity to the location provider's startUpdates, so fixes come back
 * through updateLocation and the provider can ask hasForcedManualLocation.
 */
public final class CompassActivity extends Activity implements LocationCallback {

    /**
     * Static, so the lock is shared by every instance; updateLocation holds it while it rewrites
     * the position fields and pushes them into the calculator and renderers.
     */
    public static final Object LOCK;
    private static final String TAG = "CompassActivity";
    public int screenHeight;
    /**
     * The thread that runs ephemeridesCalculator. startCalculations creates it only when it is
     * null, and onPause sets it back to null so the next resume starts a new thread.
     */
    public Thread calcThread;
    public AssetManager assets;
    /**
     * Set to the shared LocationTracker.instance in onCreate; onDestroy stops its updates and
     * clears its callback.
     */
    public LocationTracker locationProvider;
    public CompassRenderer2 skyView;
    /**
     * First read from the intent in onCreate, then replaced by a freshly loaded CelestialSettings
     * config on every activity result.
     */
    public Configuration observerConfig;
    public boolean hasLocationPermissions;
    /**
     * Observer position as floats in degrees, with altitude alongside. The value comes from intent
     * extras, the manual config values, or the latest fix in updateLocation.
     */
    public float latitude;
    public float longitude;
    public float altitude;
    /**
     * When true, onTransition builds the calculator from the config values instead of
     * LocationTracker's last fix, and updateLocation accepts fixes even if flipped is set.
     * updateLocation clears the flag after it applies a fix.
     */
    public boolean forcedManualLocation;
    /**
     * Background worker. Clearing its running field is how every shutdown path in this class asks
     * it to stop.
     */
    public EphemerisCalculator ephemeridesCalculator;
    public boolean permissionDialogShown;
    /**
     * Created in onCreate and handed to each EphemerisCalculator; onDestroy removes all its
     * pending callbacks and messages.
     */
    public e_2 uiHandler;
    public int screenWidth;
    /**
     * Set only when the AR view is launched to track a target. Case 8 of onActivityResult reads it
     * to decide whether this activity stays open.
     */
    public boolean arViewTracking;
    /**
     * The case of each drawer switch below for a SkyLayer ordinal, so that every layer gets the
     * drawer whose title it bears (MYSKY the sky view, PLANETS the solar system, and so on).
     */
    private static final int[] DRAWER_CASE = {9, 0, 2, 1, 3, 5, 4, 6, 7, 8};

    static {
        new GameHelper(25, 0);
        // Created when the class loads, so it exists before any instance can call updateLocation.
        LOCK = new Object();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);

        final CelestialSettings settings = new CelestialSettings(this.getApplicationContext());
        final Configuration newConfig = settings.config;
        this.observerConfig = newConfig;

        switch (requestCode) {
            case 0:
                final Dialog dialog = AppUtils.alertDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                // A config with flipped unset forces manual location. The position then comes from
                // the config's minMagnitude and maxMagnitude, with altitude zero.
                forcedManualLocation = !newConfig.flipped;
                latitude = newConfig.minMagnitude.floatValue();
                longitude = newConfig.maxMagnitude.floatValue();
                altitude = 0.0f;
                break;
            case 1:
                skyView.setConfiguration(newConfig);
                // The tracker's last fix is used only when one exists and flipped is unset.
                // Otherwise the same configured pair is used as in case 0.
                if (LocationTracker.hasLocation && !newConfig.flipped) {
                    latitude = (float) LocationTracker.lastLatitude;
                    longitude = (float) LocationTracker.lastLongitude;
                    altitude = (float) LocationTracker.lastAltitude;
                } else {
                    this.latitude = newConfig.minMagnitude.floatValue();
                    this.longitude = newConfig.maxMagnitude.floatValue();
                    this.altitude = 0.0f;
                }
                break;
            case 6:
                // Returning from the planet simulator changes nothing beyond the reloaded config;
                // the view does not even receive it.
                return;
            case 8:
                // When showStars is set and the AR view was not opened for tracking, this screen
                // closes as well, stopping the worker first. Otherwise the tracking flag is
                // cleared so the next return is judged afresh.
                if (newConfig.showStars && !this.arViewTracking) {
                    if (ephemeridesCalculator != null) {
                        ephemeridesCalculator.running = false;
                    }
                    this.finish();
                } else {
                    this.arViewTracking = false;
                }
                skyView.setConfiguration(newConfig);
                if (LocationTracker.hasLocation && !newConfig.flipped) {
                    latitude = (float) LocationTracker.lastLatitude;
                    longitude = (float) LocationTracker.lastLongitude;
                    altitude = (float) LocationTracker.lastAltitude;
                } else {
                    latitude = newConfig.minMagnitude.floatValue();
                    this.longitude = newConfig.maxMagnitude.floatValue();
                    this.altitude = 0.0f;
                }
                break;
            default:
                // For other request codes only the view receives the new config; the stored
                // position is left as it was.
                skyView.setConfiguration(newConfig);
                break;
        }
    }

    /**
     * Opens ARActivity with request code 8, unless showStars is set and trackingEnabled is true;
     * in that case this activity finishes instead. A tracking launch needs
     * drawSelectedConstellation and showConstellations both set and a non-empty trackKey. For
     * example, trackKey "" falls through to the plain launch, which sends the same extras with
     * tracking off and an empty key and type. Both paths pass the current position, the
     * permissions flag and the screen size so the AR view starts from this screen's state.
     */
    public final void launchArView(int celPos, String trackKey, String type, boolean trackingEnabled, boolean drawSelectedConstellation) {
        Intent intentARView;
        if (!this.observerConfig.showStars || !trackingEnabled) {
            intentARView = new Intent(this.getApplicationContext(), ARActivity.class);
            if (drawSelectedConstellation) {
                if (this.observerConfig.showConstellations) {
                    if (!"".equals(trackKey)) {
                        intentARView.putExtra("EXTRAARVIEWISTRACKING", true);
                        intentARView.putExtra("EXTRAARVIEWTRACKKEY", trackKey);
                        intentARView.putExtra("EXTRAARVIEWTRACKTYPE", type);
                        intentARView.putExtra("EXTRAARVIEWTRACKCELPOSIN", celPos);
                        // Recorded before the launch so that case 8 of onActivityResult keeps this
                        // screen open when the AR view returns.
                        this.arViewTracking = true;

                        intentARView.putExtra("EXTRACONFIGURATION", observerConfig);
                        intentARView.putExtra("EXTRAARVIEWBTNSTARTED", trackingEnabled);
                        intentARView.putExtra("EXTRAHASLOCATIONPERMISSIONS", hasLocationPermissions);
                        intentARView.putExtra("EXTRALOCATIONLATITUDE", latitude);
                        intentARView.putExtra("EXTRALOCATIONLONGITUDE", longitude);
                        intentARView.putExtra("EXTRALOCATIONALTITUDE", altitude);
                        intentARView.putExtra("EXTRAFORCEDMANUALLOCATION", forcedManualLocation);
                        intentARView.putExtra("EXTRASTARTSOURCE", StartSource.INTERNALACTIVITY);
                        intentARView.putExtra("EXTRASCREENWIDTH", screenWidth);
                        intentARView.putExtra("EXTRASCREENHEIGHT", screenHeight);
                        this.startActivityForResult(intentARView, 8);
                        return;
                    }
                }
            }
            // Plain launch: celPos is still passed, but the key and type are blanked.
            intentARView.putExtra("EXTRAARVIEWISTRACKING", false);
            intentARView.putExtra("EXTRAARVIEWTRACKKEY", "");
            intentARView.putExtra("EXTRAARVIEWTRACKTYPE", "");
            intentARView.putExtra("EXTRAARVIEWTRACKCELPOSIN", celPos);
            intentARView.putExtra("EXTRACONFIGURATION", observerConfig);
            intentARView.putExtra("EXTRAARVIEWBTNSTARTED", trackingEnabled);
            intentARView.putExtra("EXTRAHASLOCATIONPERMISSIONS", hasLocationPermissions);
            intentARView.putExtra("EXTRALOCATIONLATITUDE", latitude);
            intentARView.putExtra("EXTRALOCATIONLONGITUDE", longitude);
            intentARView.putExtra("EXTRALOCATIONALTITUDE", altitude);
            intentARView.putExtra("EXTRAFORCEDMANUALLOCATION", forcedManualLocation);
            intentARView.putExtra("EXTRASTARTSOURCE", StartSource.INTERNALACTIVITY);
            intentARView.putExtra("EXTRASCREENWIDTH", screenWidth);
            intentARView.putExtra("EXTRASCREENHEIGHT", screenHeight);
            this.startActivityForResult(intentARView, 8);
        } else if (ephemeridesCalculator != null) {
            ephemeridesCalculator.running = false;
            this.finish();
        } else {
            this.finish();
        }
    }


    /** launchArView under the name that the touch handler calls it by. */
    public final void launchTarget(int celPos, String trackKey, String type, boolean trackingEnabled, boolean drawSelectedConstellation) {
        launchArView(celPos, trackKey, type, trackingEnabled, drawSelectedConstellation);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The extras are read first because the view, all three renderers and their drawers need
        // the config and screen size. The view becomes the content view only at the very end.
        super.onCreate(savedInstanceState);
        final Bundle intentExtras = this.getIntent().getExtras();
        final StartSource startSource;
        // config
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and above the lookup goes through q_2. Below that the older
            // getSerializable is used with an instanceof check, so a value of the wrong type
            // yields null.
            this.observerConfig = intentExtras != null ? (Configuration) q_2.f(intentExtras) : null;
        } else {
            final Serializable configObj = intentExtras != null
                    ? intentExtras.getSerializable("EXTRACONFIGURATION")
                    : null;
            this.observerConfig = configObj instanceof Configuration ? (Configuration) configObj : null;
        }
        // location permission
        this.hasLocationPermissions = intentExtras != null ? intentExtras.getBoolean("EXTRAHASLOCATIONPERMISSIONS") : false;
        this.latitude = intentExtras != null ? intentExtras.getFloat("EXTRALOCATIONLATITUDE") : 48.858093f;
        this.longitude = intentExtras != null ? intentExtras.getFloat("EXTRALOCATIONLONGITUDE") : 2.294694f;
        this.altitude = intentExtras != null ? intentExtras.getFloat("EXTRALOCATIONALTITUDE") : 0.0f;
        this.forcedManualLocation = intentExtras != null ? intentExtras.getBoolean("EXTRAFORCEDMANUALLOCATION") : false;
        // origin
        if (Build.VERSION.SDK_INT >= 33) {
            // The start source is read the same two ways as the config; it decides below whether a
            // delayed location fetch is scheduled.
            startSource = intentExtras != null ? (StartSource) q_2.i(intentExtras) : null;
        } else {
            final Serializable sourceObj = intentExtras != null
                    ? intentExtras.getSerializable("EXTRASTARTSOURCE")
                    : null;
            startSource = sourceObj instanceof StartSource ? (StartSource) sourceObj : null;
        }
        // With no extras the size is 0 by 0, which also makes the FPS text size below 0.
        this.screenWidth = intentExtras != null ? intentExtras.getInt("EXTRASCREENWIDTH") : 0;
        this.screenHeight = intentExtras != null ? intentExtras.getInt("EXTRASCREENHEIGHT") : 0;

        this.uiHandler = new e_2(this);
        // Android requires requestWindowFeature before setContentView, which is why it comes here
        // rather than after the view is attached.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getApplication().setTheme(R.style.AppBaseTheme);

        // start view
        final CompassRenderer2 view = new CompassRenderer2(this);
        // The view starts with no draw thread and is marked stopped and uninitialised; it gets its
        // own draw monitor and a main-looper handler.
        view.thread = null;
        view.mIsInitialized = false;
        view.threadStopped = true;
        view.mDrawMonitor = new Object();
        view.handler = new Handler(Looper.getMainLooper());
        this.skyView = view;
        final Context appContext = this.getApplicationContext();
        final Configuration config = this.observerConfig;
        final int width = this.screenWidth;
        final int height = this.screenHeight;
        view.activity = this;
        view.displayConfig = config;
        // Whether frame rate is shown follows config.showNames.
        view.showFps = config.showNames;
        view.renderWidth = width;
        view.mViewHeight = height;

        // selection state of the view
        final SkyLayer selectedLayer = config.celestialType;
        // config.name holds a comma-separated list that is split into the state's items. For
        // example, "MYSKY,PLANETS" gives two entries, while an empty string gives one empty entry,
        // not an empty array.
        final String enabledLayers = config.name;
        final SelectionState state = new SelectionState();
        state.isLoaded = false;
        state.hasHeading = false;
        state.showCelestial = false;
        state.isVisible = false;
        state.isEnabled = false;
        // isPaused is the only flag that starts true. As a result, onResume loads the main
        // renderer's bitmaps rather than the overlay's or the compass's, and onBackPressed
        // computes state 1.
        state.isPaused = true;
        state.useFilter = false;
        state.isCancelled = false;
        state.useNight = false;
        state.isUpdating = false;
        state.lastValue = 0;
        state.lastText = "";
        state.isReady = false;
        state.showLabels = false;
        state.isRunning = false;
        state.isDirty = false;
        state.isStopped = false;
        state.showDate = false;
        state.showCoords = false;
        state.currentItem = selectedLayer;
        state.items = enabledLayers.split(",");
        view.renderState = state;
        view.getHolder().addCallback(view);
        // The shared OrientationTracker is started only if this view has none yet, with the view
        // as its listener.
        if (view.orbitCalculator == null) {
            (view.orbitCalculator = OrientationTracker.instance).start(appContext, config, 0.0F, view);
        }
        // The touch listener gets the view, this activity and the shared selection state, so all
        // three renderers see the same selection.
        view.projection = new MapTouchListener(view, this, view, view.renderState, width, height);

        long launchTime = CompassRenderer.startTimeMillis;
        // isBodyHidden is set on the main renderer only when config.label equals this fixed string
        // exactly.
        final boolean profileMatches = config.label.equals("525509b5-9566-4644-8a29-f06c68c20c86");
        boolean debugMode = CompassRenderer.isTimeTravel;

        // main renderer
        final SelectionState renderState = view.renderState;
        final MapTouchListener touchListener = view.projection;
        // The main renderer starts with no slide, swipe or zoom in progress and zeroed bearings.
        // It holds ten visibility slots and twenty slot-centre floats.
        final CompassRenderer renderer = new CompassRenderer();
        renderer.isPlanetMode = false;
        renderer.hasSunBelowHorizon = false;
        renderer.isSliding = false;
        renderer.pendingSlideSteps = 0;
        renderer.isClosing = false;
        renderer.hasClosed = false;
        renderer.slideOffset = 0;
        renderer.isOpening = false;
        renderer.isPendingSwipe = false;
        renderer.hasSwipeStarted = false;
        renderer.hasReachedFastZoom = false;
        renderer.slotCenters = new float[20];
        renderer.slotVisible = new boolean[10];
        renderer.currentBearing = 0.0F;
        renderer.previousBearing = 0.0F;
        renderer.labelRotation = 0.0F;
        renderer.context = appContext;
        renderer.viewTransform = touchListener;
        renderer.renderState = renderState;
        renderer.controller = view;
        renderer.activity = this;
        renderer.isBodyHidden = profileMatches;
        // crossingStates is static, so each new activity replaces the array that all renderers
        // share.
        CompassRenderer.crossingStates = new String[10];
        // Each of the three renderers gets its own CompassPaints at the same size, so paint
        // changes in one do not affect the others.
        final CompassPaints paints = new CompassPaints(width, height);
        renderer.paints = paints;
        // The ordinal indexes the ten-entry table, and the entry picks the case. For example,
        // ordinal 0 gives entry 9, a SkyView, and ordinal 1 gives entry 0, a SolarSystemRenderer.
        // Every entry lies in 0 to 9, so the default branch is not taken.
        switch (DRAWER_CASE[renderState.currentItem.ordinal()]) {
            case 0:
                renderer.drawer = new SolarSystemRenderer(appContext, paints, width, height);
                break;
            case 1:
                renderer.drawer = new ClosestStarsPage(appContext, paints, width, height);
                break;
            case 2:
                renderer.drawer = new BrightStarLayer(appContext, paints, width, height);
                break;
            case 3:
                renderer.drawer = new MilkywayStructure(appContext, paints, width, height);
                break;
            case 4:
                renderer.drawer = new GalaxyPanel(appContext, paints, width, height);
                break;
            case 5:
                renderer.drawer = new GalaxyDrawer(appContext, paints, width, height);
                break;
            case 6:
                renderer.drawer = new GalaxyGroupsLayer(appContext, paints, width, height);
                break;
            case 7:
                renderer.drawer = new SuperclusterLayer(appContext, paints, width, height);
                break;
            case 8:
                renderer.drawer = new UniverseEdgeRenderer(appContext, paints, width, height);
                break;
            case 9:
                renderer.drawer = new SkyView(appContext, paints, width, height);
                break;
            default:
                break;
        }
        view.renderingView = renderer;

        // text renderer
        final SelectionState textState = view.renderState;
        final CompassTextRenderer textRenderer = new CompassTextRenderer();
        // The selection row and highlight index start at -1, outside any array index.
        textRenderer.selectionRow = -1;
        textRenderer.highlightIndex = -1;
        textRenderer.highlightOn = false;
        textRenderer.selectedHit = false;
        textRenderer.nightMode = false;
        textRenderer.useHighlightPaint = false;
        textRenderer.textBuilder = new StringBuilder(50);
        textRenderer.context = appContext;
        textRenderer.listState = textState;
        textRenderer.viewHeight = height;
        textRenderer.viewWidth = width;
        final CompassPaints textPaints = new CompassPaints(width, height);
        textRenderer.compassPaints = textPaints;
        // The same table chooses a second drawer instance for the text overlay. It uses the
        // overlay's paints and the dimensions just stored on the text renderer.
        switch (DRAWER_CASE[textState.currentItem.ordinal()]) {
            case 0: {
                Object lock = SolarSystemRenderer.LOCK;
                textRenderer.listDrawer = new SolarSystemRenderer(appContext, textPaints, textRenderer.viewWidth, textRenderer.viewHeight);
                break;
            }
            case 1: {
                Object lock = ClosestStarsPage.LOCK;
                textRenderer.listDrawer = new ClosestStarsPage(appContext, textPaints, textRenderer.viewWidth, textRenderer.viewHeight);
                break;
            }
            case 2: {
                Object lock = BrightStarLayer.LOCK;
                textRenderer.listDrawer = new BrightStarLayer(appContext, textPaints, textRenderer.viewWidth, textRenderer.viewHeight);
                break;
            }
            case 3: {
                Object lock = MilkywayStructure.LOCK;
                textRenderer.listDrawer = new MilkywayStructure(appContext, textPaints, textRenderer.viewWidth, textRenderer.viewHeight);
                break;
            }
            case 4: {
                Object lock = GalaxyPanel.LOCK;
                textRenderer.listDrawer = new GalaxyPanel(appContext, textPaints, textRenderer.viewWidth, textRenderer.viewHeight);
                break;
            }
            case 5: {
                Object lock = GalaxyDrawer.LOCK;
                textRenderer.listDrawer = new GalaxyDrawer(appContext, textPaints, textRenderer.viewWidth, textRenderer.viewHeight);
                break;
            }
            case 6: {
                Object lock = GalaxyGroupsLayer.LOCK;
                textRenderer.listDrawer = new GalaxyGroupsLayer(appContext, textPaints, textRenderer.viewWidth, textRenderer.viewHeight);
                break;
            }
            case 7: {
                Object lock = SuperclusterLayer.LOCK;
                textRenderer.listDrawer = new SuperclusterLayer(appContext, textPaints, textRenderer.viewWidth, textRenderer.viewHeight);
                break;
            }
            case 8: {
                Object lock = UniverseEdgeRenderer.LOCK;
                textRenderer.listDrawer = new UniverseEdgeRenderer(appContext, textPaints, textRenderer.viewWidth, textRenderer.viewHeight);
                break;
            }
            case 9: {
                Object lock = SkyView.LOCK;
                textRenderer.listDrawer = new SkyView(appContext, textPaints, textRenderer.viewWidth, textRenderer.viewHeight);
                break;
            }
            default:
                break;
        }
        view.overlayRenderer = textRenderer;

        // planet compass
        final SelectionState compassState = view.renderState;
        final PlanetCompassRenderer planetCompass = new PlanetCompassRenderer();
        // As a multiply filter, red keeps only the red channel of what is drawn.
        planetCompass.colorFilter = new LightingColorFilter(Color.RED, 0);
        planetCompass.heading = 0;
        // The chained assignment zeroes both azimuth fields in one statement.
        planetCompass.azimuthDeg = planetCompass.azimuth = 0.0F;
        planetCompass.useAltIcon = false;
        planetCompass.hasNoArrow = false;
        planetCompass.highlighted = false;
        planetCompass.showLabels = false;
        planetCompass.textBuilder = new StringBuilder(50);
        planetCompass.nightMode = false;
        planetCompass.context = appContext;
        planetCompass.selection = compassState;
        planetCompass.viewHeight = height;
        planetCompass.viewWidth = width;
        final CompassPaints compassPaints = new CompassPaints(width, height);
        planetCompass.paints = compassPaints;
        // A third drawer is chosen the same way for the planet compass, again with its own paints.
        switch (DRAWER_CASE[compassState.currentItem.ordinal()]) {
            case 0: {
                Object lock = SolarSystemRenderer.LOCK;
                planetCompass.skyView = new SolarSystemRenderer(appContext, compassPaints, planetCompass.viewWidth, planetCompass.viewHeight);
                break;
            }
            case 1: {
                Object lock = ClosestStarsPage.LOCK;
                planetCompass.skyView = new ClosestStarsPage(appContext, compassPaints, planetCompass.viewWidth, planetCompass.viewHeight);
                break;
            }
            case 2: {
                Object lock = BrightStarLayer.LOCK;
                planetCompass.skyView = new BrightStarLayer(appContext, compassPaints, planetCompass.viewWidth, planetCompass.viewHeight);
                break;
            }
            case 3: {
                Object lock = MilkywayStructure.LOCK;
                planetCompass.skyView = new MilkywayStructure(appContext, compassPaints, planetCompass.viewWidth, planetCompass.viewHeight);
                break;
            }
            case 4: {
                Object lock = GalaxyPanel.LOCK;
                planetCompass.skyView = new GalaxyPanel(appContext, compassPaints, planetCompass.viewWidth, planetCompass.viewHeight);
                break;
            }
            case 5: {
                Object lock = GalaxyDrawer.LOCK;
                planetCompass.skyView = new GalaxyDrawer(appContext, compassPaints, planetCompass.viewWidth, planetCompass.viewHeight);
                break;
            }
            case 6: {
                Object lock = GalaxyGroupsLayer.LOCK;
                planetCompass.skyView = new GalaxyGroupsLayer(appContext, compassPaints, planetCompass.viewWidth, planetCompass.viewHeight);
                break;
            }
            case 7: {
                Object lock = SuperclusterLayer.LOCK;
                planetCompass.skyView = new SuperclusterLayer(appContext, compassPaints, planetCompass.viewWidth, planetCompass.viewHeight);
                break;
            }
            case 8: {
                Object lock = UniverseEdgeRenderer.LOCK;
                planetCompass.skyView = new UniverseEdgeRenderer(appContext, compassPaints, planetCompass.viewWidth, planetCompass.viewHeight);
                break;
            }
            case 9: {
                Object lock = SkyView.LOCK;
                planetCompass.skyView = new SkyView(appContext, compassPaints, planetCompass.viewWidth, planetCompass.viewHeight);
                break;
            }
            default:
                break;
        }
        view.detailsRenderer = planetCompass;

        (view.mFpsPaint = new Paint()).setColor(Color.RED);
        view.mFpsPaint.setAlpha(255);
        view.mFpsPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        view.mFpsPaint.setStrokeWidth(2.0F);
        // The text size uses integer division of the render width. For example, a width of 1080
        // gives 60 and a width of 0 gives 0.
        view.mFpsPaint.setTextSize(view.renderWidth / 18);
        view.mFpsPaint.setTextAlign(Paint.Align.CENTER);

        this.assets = this.getAssets();

        // A delayed location fetch is scheduled only when this screen was opened by the start
        // activity with manual location forced. The task runs 3000 ms later on a new e_2 handler.
        if (startSource == StartSource.STARTACTIVITY && this.forcedManualLocation) {
            final Handler handler = new e_2(this);
            final LocationFetchTask locationTask = new LocationFetchTask(18, handler);
            handler.postDelayed(new k_2(18, locationTask), 3000L);
        }
        Defaults.enabled = true;
        Defaults.verbose = false;
        // Only the reference is taken here; updates begin in onResume.
        this.locationProvider = LocationTracker.instance;
        // Set as content last, after every renderer and drawer field it uses has been filled in.
        this.setContentView(this.skyView);
    }

    @Override
    public final void onDestroy() {
        // Detaches this activity from the shared singletons. The OrientationTracker listener and
        // the LocationTracker callback are cleared because those instances outlive this activity.
        super.onDestroy();
        if (this.skyView != null) {
            if (this.skyView.orbitCalculator != null) {
                OrientationTracker orientationTracker = OrientationTracker.instance;
                orientationTracker.listener = null;
                this.skyView.orbitCalculator = null;
            }
        }
        this.skyView = null;
        if (this.locationProvider != null) {
            this.locationProvider.stopUpdates();
        }
        if (this.locationProvider != null) {
            LocationTracker locationTracker = LocationTracker.instance;
            locationTracker.callback = null;
        }
        this.locationProvider = null;
        if (this.uiHandler != null) {
            // Passing null removes every pending callback and message, including anything the
            // calculator posted.
            this.uiHandler.removeCallbacksAndMessages(null);
        }
        this.uiHandler = null;
    }

    @Override
    public final void onBackPressed() {
        // In the Milky Way layer, back first resets pan and zoom, both on the touch listener and
        // in CompassRenderer's static copies. It then sets the label refresh flag under the
        // renderer's lock.
        if (this.skyView.renderState.currentItem == SkyLayer.MILKYWAY) {
            // reset the Milky Way view to its default position and zoom
            final MapTouchListener projection = this.skyView.projection;
            projection.offsetX = 0.0F;
            projection.offsetY = 0.0F;
            projection.scale = 1.0F;
            CompassRenderer.offsetX = 0.0F;
            CompassRenderer.offsetY = 0.0F;
            CompassRenderer.zoomScale = 1.0F;
            synchronized (CompassRenderer.renderLock) {
                CompassRenderer.needsLabelRefresh = true;
            }
        }
        // The state is 1 when isPaused is set, otherwise 2 when isCancelled is set, otherwise 3.
        // The value goes through BitFlags.resolve and ModeSwitchMap.mapping. Mapped cases 1 and 2
        // step the view back with applyUpdate and keep the activity open; any other value stops
        // the worker and finishes.
        int state = this.skyView.renderState.isPaused ? 1 : (this.skyView.renderState.isCancelled ? 2 : 3);
        switch (ModeSwitchMap.mapping[BitFlags.resolve(state)]) {
            case 1:
                this.skyView.applyUpdate(3, 2);
                return;
            case 2:
                this.skyView.applyUpdate(2, 1);
                return;
            default:
                if (this.ephemeridesCalculator != null) {
                    this.ephemeridesCalculator.running = false;
                }
                this.finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            try {
                if (ephemeridesCalculator != null) {
                    ephemeridesCalculator.running = false;
                    // running is cleared and updated is set before the wait, so the worker can see
                    // the stop request before the thread is polled.
                    ephemeridesCalculator.updated = true;

                    // Polls every 100 ms and leaves only once the thread has ended, so onPause
                    // blocks the main thread until the worker exits. An interrupted sleep is
                    // printed and the polling goes on.
                    while (true) {
                        if (!calcThread.isAlive()) {
                            break;
                        } else {
                            try {
                                Thread.sleep(100L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The calculator is dropped, and calcThread is set to null just after, so
                    // onResume's startCalculations builds both afresh.
                    ephemeridesCalculator.interrupt();
                    ephemeridesCalculator = null;
                    Log.d(TAG, "mEphemeridesCalculator is terminated and nullified");
                }
                this.calcThread = null;
            } catch (Exception e) {
                Log.d(TAG, "Error occured in freeResources , error is:" + e);
            }
            this.skyView.isRunning = false;
            // Sensors stay registered only between onResume and onPause.
            this.skyView.orbitCalculator.unregisterSensors();
            this.permissionDialogShown = false;
            try {
                // A NullPointerException while dismissing this dialog is ignored, so the alert
                // dialog below is still dismissed.
                final Dialog mDialog = i0_2.d;
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            } catch (NullPointerException ignored) { }
            final Dialog alertDialog = AppUtils.alertDialog;
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e(CompassActivity.TAG, "Error occured in onPause , error is:" + e);
            StackTraceElement[] stackTrace2 = e.getStackTrace();
            for (int i2 = 0; i2 < stackTrace2.length; i2++) {
                Log.e(CompassActivity.TAG, "Error occured in onPause, stack trace class for element: " + i2 + ": " + stackTrace2[i2].getClassName());
                Log.e(CompassActivity.TAG, "Error occured in onPause, stack trace file containing class for element: " + i2 + ": " + stackTrace2[i2].getFileName());
                Log.e(CompassActivity.TAG, "Error occured in onPause, stack trace line number in source for class, for element: " + i2 + ": " + stackTrace2[i2].getLineNumber());
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After request 13 is granted, write access is asked for with request code 14, unless it
        // is already held.
        if (requestCode == 13 && !(grantResults.length == 0)
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            final Context appContext = this.getApplicationContext();
            // A null application context also leads to the write request being made.
            if (appContext == null || ContextCompat.checkSelfPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                String[] permissionsRequest1 = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
                ActivityCompat.requestPermissions(this, permissionsRequest1, 14);
            }
        }
    }

    @Override
    public final void onResume() {
        // Tilt tracking restarts with the current time as its start, then location updates resume
        // with this activity as the callback.
        super.onResume();

        OrientationTracker calculator = this.skyView.orbitCalculator;
        calculator.tiltActive = true;
        calculator.tiltStartTime = Calendar.getInstance().getTimeInMillis();
        this.locationProvider.startUpdates(this.getApplicationContext(), this);

        final CompassRenderer2 view = this.skyView;
        final float viewLatitude = this.latitude;
        final float viewLongitude = this.longitude;
        view.orbitCalculator.registerSensors();
        // Each renderer reloads its images only when its flag in the shared state is set. The text
        // and planet-compass renderers also receive the position when they reload.
        if (view.renderState.isPaused) {
            view.renderingView.loadBitmaps();
        }
        if (view.renderState.isCancelled) {
            view.overlayRenderer.loadBitmap();
            final CompassTextRenderer textRenderer = view.overlayRenderer;
            textRenderer.latitude = viewLatitude;
            textRenderer.longitude = viewLongitude;
        }
        if (view.renderState.isUpdating) {
            view.detailsRenderer.loadIcons();
            final PlanetCompassRenderer planetCompass = view.detailsRenderer;
            planetCompass.latitude = viewLatitude;
            planetCompass.longitude = viewLongitude;
        }
        view.isRunning = true;

        final CompassRenderer2 locationView = this.skyView;
        final float currentLatitude = this.latitude;
        final float currentLongitude = this.longitude;
        final float currentAltitude = this.altitude;
        final long time = new Date().getTime();
        // GeomagneticField takes latitude and longitude in degrees, altitude in metres and time in
        // milliseconds. Its declination is handed to the orientation tracker with the current
        // position.
        final float declination = new GeomagneticField(currentLatitude, currentLongitude, currentAltitude, time).getDeclination();
        locationView.touchX = currentLatitude;
        locationView.touchY = currentLongitude;
        locationView.orbitCalculator.declination = declination;
        final CompassTextRenderer textRenderer = locationView.overlayRenderer;
        textRenderer.latitude = currentLatitude;
        textRenderer.longitude = currentLongitude;
        final PlanetCompassRenderer planetCompass = locationView.detailsRenderer;
        planetCompass.latitude = currentLatitude;
        planetCompass.longitude = currentLongitude;
        locationView.renderingView.sizeFactor = currentLongitude;

        // Started last, so a newly built calculator takes the position that onResume has just
        // pushed to the view.
        this.startCalculations();
    }

    @Override
    public final boolean hasForcedManualLocation() {
        return forcedManualLocation;
    }

    @Override
    public final void updateLocation(Location location) {
        if (!this.observerConfig.flipped || this.forcedManualLocation) {
            synchronized (LOCK) {
                try {
                    latitude = (float) location.getLatitude();
                    longitude = (float) location.getLongitude();
                    altitude = (float) location.getAltitude();
                    if (ephemeridesCalculator != null) {
                        // degrees to radians
                        ephemeridesCalculator.latitudeRad = location.getLatitude() * 3.141592653589793 / 180.0;
                        ephemeridesCalculator.latitude = location.getLongitude();
                        // Setting updated asks the running worker to take in the new values.
                        ephemeridesCalculator.updated = true;
                    }
                    final CompassRenderer2 view = skyView;
                    final float newLatitude = (float) location.getLatitude();
                    final float newLongitude = (float) location.getLongitude();
                    location.getAltitude();
                    // The declination is recomputed for the new fix at the current time, as
                    // onResume does for the stored position.
                    final float declination = new GeomagneticField(
                            (float) location.getLatitude(),
                            (float) location.getLongitude(),
                            (float) location.getAltitude(),
                            new Date().getTime()).getDeclination();
                    view.touchX = newLatitude;
                    view.touchY = newLongitude;
                    view.orbitCalculator.declination = declination;
                    final CompassTextRenderer textRenderer = view.overlayRenderer;
                    textRenderer.latitude = newLatitude;
                    textRenderer.longitude = newLongitude;
                    final PlanetCompassRenderer planetCompass = view.detailsRenderer;
                    planetCompass.latitude = newLatitude;
                    planetCompass.longitude = newLongitude;
                    view.renderingView.sizeFactor = newLongitude;
                    forcedManualLocation = false;
                } catch (Exception e) {
                    Log.i(TAG, "Could not update location, error is: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Starts the simulator with request code 6. On return, onActivityResult reloads the config but
     * otherwise returns at once.
     */
    public final void launchPlanetSimulator(final String filename, final float rotationVariance, final String langKey) {
        Intent planetSimulatorIntent = new Intent(this.getApplicationContext(), PlanetsMoonsSimulator.class);
        planetSimulatorIntent.putExtra("EXTRA_3D_OBJECTNAME_IN", filename);
        planetSimulatorIntent.putExtra("EXTRA_3D_OBJECTPHASE_IN", rotationVariance);
        planetSimulatorIntent.putExtra("EXTRA_3D_PLAYERDATE_IN", langKey);
        planetSimulatorIntent.putExtra("EXTRASCREENWIDTH", screenWidth);
        planetSimulatorIntent.putExtra("EXTRASCREENHEIGHT", screenHeight);
        this.startActivityForResult(planetSimulatorIntent, 6);
    }


    /**
     * Replaces the worker for a new layer. The old one is stopped and waited for as in onPause,
     * but it is not interrupted, and calcThread is not reassigned. The new calculator uses the
     * config values when flipped is set or manual location is forced, and the tracker's last fix
     * otherwise. It gets the layer and true where startCalculations passes false, and is started
     * on a new thread through k_2. Errors are logged and leave ephemeridesCalculator as whatever
     * was last assigned.
     */
    public final void onTransition(SkyLayer layer) {
        try {
            if (ephemeridesCalculator != null) {
                ephemeridesCalculator.running = false;
                ephemeridesCalculator.updated = true;

                while (true) {
                    if (!calcThread.isAlive()) {
                        break;
                    } else {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            ephemeridesCalculator = null;
            if (observerConfig.flipped || forcedManualLocation) {
                ephemeridesCalculator = new EphemerisCalculator((double) observerConfig.minMagnitude, (double) observerConfig.maxMagnitude,
                        observerConfig.setRefreshInterval(observerConfig.fovX), uiHandler,
                        assets, false, 0, layer, true, observerConfig.items);
            } else {
                ephemeridesCalculator = new EphemerisCalculator(LocationTracker.lastLatitude,
                        LocationTracker.lastLongitude,
                        observerConfig.setRefreshInterval(observerConfig.fovX), uiHandler, assets,
                        false, 0, layer, true, observerConfig.items);
            }
            new Thread(new k_2(19, this)).start();
        } catch (Exception e) {
            Log.d(TAG, "Error occured in freeResources , error is:" + e);
        }
    }

    /**
     * An existing worker is reused, and a new one is built only after onPause or onTransition has
     * cleared it.
     */
    private void startCalculations() {
        if (ephemeridesCalculator == null) {
            // Built from the stored position as doubles and the currently selected layer, with
            // false where onTransition passes true.
            ephemeridesCalculator = new EphemerisCalculator(
                    (double) latitude,
                    (double) longitude,
                    observerConfig.setRefreshInterval(observerConfig.fovX),
                    uiHandler,
                    assets,
                    false,
                    0,
                    skyView.renderState.currentItem,
                    false,
                    observerConfig.items);
        }
        if (calcThread == null) {
            calcThread = new Thread(ephemeridesCalculator);
            Thread thread = this.calcThread;
            thread.setName("CalcWorker");
            thread = this.calcThread;
            // Priority 1 is Thread.MIN_PRIORITY, so the worker yields to the UI and draw threads.
            thread.setPriority(1);
            // Only a thread just created is started; onPause nulls calcThread so that each resume
            // gets a new one.
            thread.start();
        }
    }
}
