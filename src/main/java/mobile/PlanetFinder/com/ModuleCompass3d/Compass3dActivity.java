/*
 * Activity that shows the 3D compass sky view: a GLES 3 surface drawn by a SkyRenderer, with an
 * inflated control panel laid over it. onCreate reads the configuration and location from the
 * intent extras, builds the renderer, and then builds the CompassPanel wired to it. onResume waits
 * for the renderer's worker threads to make their handlers, posts a new background task and
 * proximity watcher, and starts the planet and moon threads; onPause stops them. Results from
 * other screens reload the stored settings and push the chosen view angles to the renderer and its
 * pending task. onDestroy quits the worker loopers and detaches the panel.
 */
package mobile.PlanetFinder.com.ModuleCompass3d;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Handler;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.settings.Configuration;
import app.settings.CelestialSettings;

import chartapi.CompassHost;

import mobile.PlanetFinder.com.R;

import app.planet2.BackgroundTask;
import app.planet2.PlanetThread;
import app.planet2.ResultThread;

import app.compass2.SkyRenderer;
import app.compass2.CompassPanel;
import app.compass2.SpinnerSelectionListener;

import app.solar.PlanetInfo;
import app.solar.DateRange;
import app.solar.CompassOptions;

import app.render.orbit.ProximityThread;
import app.render.orbit.ProximityWatcher;

import app.compass.CameraTouchController;

public class Compass3dActivity extends android.app.Activity implements CompassHost {

    /**
     * Set only after the renderer is attached to the surface; onPause and onResume touch the
     * renderer only while this is true.
     */
    public boolean rendererReady;
    public SkyRenderer renderer;
    public android.opengl.GLSurfaceView surfaceView;
    public Configuration config;
    public float longitude;
    public float latitude;

    public DateRange timeState;
    public CompassPanel ui;

    public Compass3dActivity activity;
    public ConstraintLayout uiLayout;

    {
        rendererReady = false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1, 5 and 1001 are handled; any other result is ignored.
        switch (requestCode) {
            case 1:

                // Settings are read again from storage, and the panel, red-only mode and ecliptic
                // flag are updated from them.
                CelestialSettings set = new CelestialSettings(this);
                config = set.config;

                ui.bindState(config);
                renderer.settings.redOnly = config.compassEnabled;
                // Cleared every time redOnly is set, as in onCreate.
                SkyRenderer.colorMaskApplied = false;
                renderer.settings.showEcliptic = config.showEcliptic;

                // The renderer and its pending background task get the same view size, so the next
                // computation uses the new values. A screen rebuilt while the settings were open
                // gets this result before onResume has made its task.
                if (config.flipped) {
                    // With flipped set, the stored min and max values replace the device latitude
                    // and longitude as the two view angles.
                    renderer.viewWidth = config.minMagnitude;
                    renderer.viewHeight = config.maxMagnitude;
                    BackgroundTask task = renderer.backgroundThread.task;
                    if (task != null) {
                        task.firstAngle = config.minMagnitude;
                        task.secondAngle = config.maxMagnitude;
                    }
                } else {
                    renderer.viewWidth = latitude;
                    renderer.viewHeight = longitude;
                    BackgroundTask task = renderer.backgroundThread.task;
                    if (task != null) {
                        task.firstAngle = latitude;
                        task.secondAngle = longitude;
                    }
                }
                break;

            case 1001:
            case 5:


                // Only code 5 resets playback. A fresh DateRange goes to both the renderer and the
                // panel so they share one time state, while code 1001 keeps the current one.
                if (requestCode == 5) {
                    DateRange playerDate = new DateRange();
                    timeState = playerDate;
                    renderer.updateObserver(playerDate);
                    ui.playbackState = timeState;
                }

                // Unlike code 1, this path neither rebinds the panel nor changes renderer flags;
                // it reloads config and the view angles only.
                CelestialSettings settings = new CelestialSettings(this);
                config = settings.config;

                // The stored place applies only when it is chosen, as for code 1.
                renderer.viewWidth = config.flipped ? config.minMagnitude : latitude;
                renderer.viewHeight = config.flipped ? config.maxMagnitude : longitude;
                BackgroundTask mapTask = renderer.backgroundThread.task;
                if (mapTask != null) {
                    mapTask.firstAngle = renderer.viewWidth;
                    mapTask.secondAngle = renderer.viewHeight;
                }
                break;
        }
    }

    @Override
    public final void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras must be present, because a missing bundle throws here; a missing float key
        // reads as 0.
        android.os.Bundle args = getIntent().getExtras();
        config = (Configuration) args.get("EXTRACONFIGURATION");
        latitude = args.getFloat("EXTRALOCATIONLATITUDE");
        longitude = args.getFloat("EXTRALOCATIONLONGITUDE");

        // Window features must be requested before setContentView.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        surfaceView = new android.opengl.GLSurfaceView(this);
        // The client version has to be set before setRenderer, which starts the GL thread.
        surfaceView.setEGLContextClientVersion(3);

        timeState = new DateRange();

        // The renderer shares timeState with the panel built below.
        renderer = new SkyRenderer(surfaceView, this, timeState, this, longitude, latitude);

        renderer.settings.redOnly = config.compassEnabled;
        SkyRenderer.colorMaskApplied = false;
        renderer.settings.showEcliptic = config.showEcliptic;

        surfaceView.setRenderer(renderer);
        rendererReady = true;

        setContentView(surfaceView);
        activity = this;

        // The panel uses the renderer as its controller and reads its settings, so it is built
        // only after the renderer exists.
        buildUI(timeState);

        ui.bindState(config);

        // buildUI set these params to MATCH_PARENT, so addContentView lays the panel over the
        // whole surface.
        android.view.ViewGroup.LayoutParams params = uiLayout.getLayoutParams();
        addContentView(uiLayout, params);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        try {
            // Quits the worker loopers before the views are dropped.
            releaseResources();
        } catch (InterruptedException e) {
            Log.e("Compass3dActivity", "releaseResources interrupted exception: " + e.getMessage());
            e.printStackTrace();
        }

        if (surfaceView != null)
            surfaceView = null;

        // Removing the panel from its parent and clearing every listener below drops the view
        // references back to the panel, which holds the renderer and this activity.
        if (uiLayout != null) {
            android.view.ViewGroup parent = (android.view.ViewGroup) uiLayout.getParent();
            if (parent != null)
                parent.removeView(uiLayout);
            uiLayout = null;
        }

        if (ui != null) {
            ui.timeModeCheckBox.setOnCheckedChangeListener(null);
            ui.observerCheckBox.setOnCheckedChangeListener(null);
            ui.gridCheckBox.setOnCheckedChangeListener(null);
            ui.labelsCheckBox.setOnCheckedChangeListener(null);
            ui.orbitsCheckBox.setOnCheckedChangeListener(null);
            ui.searchSpinner.setOnItemSelectedListener(null);

            ui.searchButton.setOnClickListener(null);
            ui.settingsButton.setOnClickListener(null);
            ui.solarSysButton.setOnClickListener(null);
            ui.boosterButton.setOnClickListener(null);
            ui.playButton.setOnClickListener(null);
            ui.stopButton.setOnClickListener(null);
            ui.rewindButton.setOnClickListener(null);
            ui.ffButton.setOnClickListener(null);

            ui = null;
        }
    }

    private void buildUI(DateRange playbackState) {
        ui = new CompassPanel();
        CompassPanel manager = ui;
        manager.activeTint = ColorStateList.valueOf(Color.RED);
        manager.activeButtonTint = ColorStateList.valueOf(Color.parseColor("#B03A2E"));
        // The Sun is the object selected at start.
        manager.selectedObject = "Sun";
        ui.context = this;
        Compass3dActivity self = this;
        manager.controller = renderer;
        manager.activity = self;
        manager.playbackState = playbackState;
        // offsetX takes longitude and offsetY takes latitude.
        manager.offsetX = longitude;
        manager.offsetY = latitude;
        manager.planetState = config;

        android.view.LayoutInflater inflater = getLayoutInflater();
        // Inflated without attaching, so onCreate can add it with addContentView.
        ConstraintLayout layout = (ConstraintLayout) inflater.inflate(R.layout.compass3dui, manager.rootLayout, false);
        manager.rootLayout = layout;
        layout.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));

        // darkMode follows compassEnabled, the same flag that turns on the renderer's red-only
        // mode.
        manager.darkMode = manager.planetState.compassEnabled;
        // Multiplies each color by red and adds nothing, so only the red channel remains.
        manager.tintFilter = new LightingColorFilter(Color.RED, 0);

        manager.fpsText = (TextView) layout.findViewById(R.id.txtViewCompass3dFps);
        // Default text colors and background tints are taken from the freshly inflated views,
        // alongside the red tints set above.
        manager.inactiveTint = manager.fpsText.getTextColors();
        manager.phaseText = (TextView) layout.findViewById(R.id.txtViewPlayerDate);
        manager.timeText = (TextView) layout.findViewById(R.id.txtViewCompass3dInfo);
        manager.timeText.setText(PlanetInfo.distanceNote);

        manager.timeModeCheckBox = (CheckBox) layout.findViewById(R.id.checkBoxPlayerTimeMode);
        // Each box is checked before its listener is attached, so setting the starting state does
        // not trigger the panel's handler.
        manager.timeModeCheckBox.setChecked(manager.playbackState.isCancelled);
        manager.timeModeCheckBox.setOnCheckedChangeListener(manager);
        manager.inactiveCheckTint = manager.timeModeCheckBox.getTextColors();

        manager.observerCheckBox = (CheckBox) layout.findViewById(R.id.checkBoxObserver);
        manager.observerCheckBox.setChecked(renderer.settings.showShip);
        manager.observerCheckBox.setOnCheckedChangeListener(manager);
        manager.observerActiveTint = manager.observerCheckBox.getBackgroundTintList();

        manager.gridCheckBox = (CheckBox) layout.findViewById(R.id.checkBoxGrid);
        manager.gridCheckBox.setChecked(renderer.settings.showGrid);
        manager.gridCheckBox.setOnCheckedChangeListener(manager);
        manager.gridActiveTint = manager.gridCheckBox.getBackgroundTintList();

        manager.labelsCheckBox = (CheckBox) layout.findViewById(R.id.checkBoxLabels);
        manager.labelsCheckBox.setChecked(renderer.settings.showLabels);
        manager.labelsCheckBox.setOnCheckedChangeListener(manager);
        manager.labelsActiveTint = manager.labelsCheckBox.getBackgroundTintList();

        manager.orbitsCheckBox = (CheckBox) layout.findViewById(R.id.checkBoxOrbits);
        manager.orbitsCheckBox.setChecked(renderer.settings.showOrbits);
        manager.orbitsCheckBox.setOnCheckedChangeListener(manager);
        manager.orbitsActiveTint = manager.orbitsCheckBox.getBackgroundTintList();

        manager.searchSpinner = (Spinner) layout.findViewById(R.id.searchCompass3dCel);
        // The spinner is filled for the current view mode before its listener is attached, for the
        // same reason.
        manager.refreshSpinner(renderer.settings.viewMode, manager.darkMode);
        manager.searchSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(manager));
        manager.inactiveSpinnerTint = manager.searchSpinner.getBackgroundTintList();

        // Every button sends its clicks to the panel itself.
        manager.searchButton = (ImageButton) layout.findViewById(R.id.btnSearchCompass3dUI);
        manager.searchButton.setOnClickListener(manager);
        manager.inactiveButtonTint = manager.searchButton.getBackgroundTintList();
        manager.settingsButton = (ImageButton) layout.findViewById(R.id.btnSettingsCompass3dUI);
        manager.settingsButton.setOnClickListener(manager);
        manager.solarSysButton = (ImageButton) layout.findViewById(R.id.btnSolarSysViewUI);
        manager.solarSysButton.setOnClickListener(manager);
        manager.boosterButton = (ImageButton) layout.findViewById(R.id.btnSolarSysBooster);
        manager.boosterButton.setOnClickListener(manager);
        manager.playButton = (ImageButton) layout.findViewById(R.id.btnPlayCompass3dUI);
        manager.playButton.setOnClickListener(manager);
        manager.stopButton = (ImageButton) layout.findViewById(R.id.btnStopCompass3dUI);
        manager.stopButton.setOnClickListener(manager);
        manager.rewindButton = (ImageButton) layout.findViewById(R.id.btnRewCompass3dUI);
        manager.rewindButton.setOnClickListener(manager);
        manager.ffButton = (ImageButton) layout.findViewById(R.id.btnFFCompass3dUI);
        manager.ffButton.setOnClickListener(manager);

        uiLayout = manager.rootLayout;
    }

    private void releaseResources() throws InterruptedException {

        if (renderer != null) {
            renderer.setViewMode(3, false);

            // quitSafely lets messages already due run and then ends each loop, so the four worker
            // threads can finish. Each handler must exist here or this throws.
            android.os.Looper computeLooper = renderer.backgroundThread.workerHandler.getLooper();
            computeLooper.quitSafely();

            renderer.planetThread.handler.getLooper().quitSafely();
            renderer.moonThread.handler.getLooper().quitSafely();
            renderer.proximityThread.looperHandler.getLooper().quitSafely();
            // Cleared so that any later call skips this block.
            renderer = null;
        }
    }

    /**
     * Waits in 10 ms steps until every worker thread of the renderer has made its looper handler.
     */
    private static void awaitLoopers(SkyRenderer renderer) {
        // Polls instead of blocking on the threads. On interruption it restores the interrupt flag
        // and returns early, so callers still check the handlers for null.
        while (renderer.backgroundThread.workerHandler == null || renderer.planetThread.handler == null
                || renderer.moonThread.handler == null || renderer.proximityThread.looperHandler == null) {
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Before onCreate has attached the renderer, there are no threads to stop.
        if (rendererReady) {
            try {
                renderer.stopThreads();
            } catch (InterruptedException e) {
                Log.e("Compass3dActivity", "InterruptedException: " + e.getMessage());
                e.printStackTrace();
            }
        }

        // The GL thread is paused after the workers are stopped.
        if (surfaceView != null)
            surfaceView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();


        if (rendererReady) {
            SkyRenderer activeRenderer = renderer;
            ResultThread computeThread = activeRenderer.backgroundThread;
            // The worker threads make their handlers when they start running, so they are awaited
            // before any work is posted to them.
            awaitLoopers(activeRenderer);
            Handler workerHandler = computeThread.workerHandler;

            if (workerHandler != null) {
                // observerState is a static field of SkyRenderer, so it is shared by every
                // renderer instance.
                DateRange observerState = SkyRenderer.observerState;
                CompassOptions settings = activeRenderer.settings;
                float viewWidth = activeRenderer.viewWidth;
                float viewHeight = activeRenderer.viewHeight;

                // A new task is made on every resume from the current settings and view angles. It
                // is kept in computeThread.task so that onActivityResult can change its angles
                // later.
                BackgroundTask backgroundTaskObject = new BackgroundTask(computeThread, observerState, settings, viewWidth, viewHeight);
                computeThread.task = backgroundTaskObject;
                computeThread.workerHandler.post(backgroundTaskObject);
            }

            PlanetThread planetThread = activeRenderer.planetThread;
            // Started only when it has not been started yet; a finished thread cannot be restarted.
            if (planetThread.getState() == Thread.State.NEW) {
                activeRenderer.planetThread.start();
            }

            PlanetThread moonThread = activeRenderer.moonThread;
            if (moonThread.getState() == Thread.State.NEW) {
                activeRenderer.moonThread.start();
            }

            ProximityThread orbitThread = activeRenderer.proximityThread;
            Handler looperHandler = orbitThread.looperHandler;
            if (looperHandler != null) {
                // In the same way, a new proximity watcher is made and posted on each resume.
                ProximityWatcher watcher = new ProximityWatcher(orbitThread);
                orbitThread.watcher = watcher;
                looperHandler.post(watcher);
            }

            CameraTouchController touchController = activeRenderer.touchController;
            if (touchController != null) {
                // Reapplies the renderer's settings to the touch controller, if there is one.
                touchController.applySettings(activeRenderer.settings);
            }

            // The GL thread resumes last, after the workers are running again.
            surfaceView.onResume();
        }
    }
}
