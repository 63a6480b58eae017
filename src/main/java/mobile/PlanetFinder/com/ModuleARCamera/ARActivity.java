/*
 * Builds the AR sky screen from the launching intent's extras: configuration, location, screen
 * size and an optional object to track, with a fallback where some are missing. onCreate links an
 * ArOrientationTracker, an ArRenderer and an ARSurfaceView that hold references to each other. It
 * routes touches through a PanZoomTouchListener, registers the tracker with the local magnetic
 * declination and overlays the hidden academy panel. The screen size is kept in static fields and
 * copied to ArRenderer's. onPause and onResume pass the lifecycle to the GL view, and
 * onActivityResult rebuilds the sky after a settings or unlock screen.
 */
package mobile.PlanetFinder.com.ModuleARCamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.GeomagneticField;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import app.academy.ARSurfaceView;
import app.academy.AcademyScreen;
import app.academy.ArMessageCallback;
import app.academy.ArRenderer;
import app.compass.ArOrientationTracker;
import app.compass.PanZoomTouchListener;
import app.compass.ScaleGestureListener;
import app.compass.TouchHandler;
import app.settings.CelestialSettings;
import app.settings.ConfigDialog;
import app.settings.Configuration;
import app.start.StartSource;
import mobile.PlanetFinder.com.Configurations.BillingActivity;
import mobile.PlanetFinder.com.R;

/**
 * The AR sky view: a GL view of the sky where the phone points, with the HUD buttons, the search
 * and academy dialogs and, when the camera is on, the camera picture behind it.
 */
public class ARActivity extends Activity {

    /**
     * Screen size shared through static fields; onCreate copies it to ArRenderer's own static
     * fields.
     */
    public static int screenWidth;
    public static int screenHeight;

    public Activity activity;
    public Context context;
    public Configuration configuration;
    public boolean hasLocationPermissions;
    public float latitude;
    public float longitude;
    public float altitude;
    public boolean forcedManualLocation;
    public StartSource startSource;
    public ARSurfaceView surfaceView;
    public ArRenderer renderer;
    public ArOrientationTracker orientation;
    public AcademyScreen academyUi;
    public ConfigDialog configDialog;
    public Handler handler;
    public TextView targetNameView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;
        Bundle extras = getIntent().getExtras();
        // With no extras an empty bundle is used, so the reads below get 0, false or null.
        if (extras == null) {
            extras = new Bundle();
        }
        configuration = (Configuration) extras.getSerializable("EXTRACONFIGURATION");
        // Without a passed configuration, the stored settings are read instead.
        if (configuration == null) {
            configuration = new CelestialSettings(getApplicationContext()).config;
        }
        hasLocationPermissions = extras.getBoolean("EXTRAHASLOCATIONPERMISSIONS");
        latitude = extras.getFloat("EXTRALOCATIONLATITUDE");
        longitude = extras.getFloat("EXTRALOCATIONLONGITUDE");
        altitude = extras.getFloat("EXTRALOCATIONALTITUDE");
        forcedManualLocation = extras.getBoolean("EXTRAFORCEDMANUALLOCATION");
        startSource = (StartSource) extras.getSerializable("EXTRASTARTSOURCE");
        screenWidth = extras.getInt("EXTRASCREENWIDTH");
        screenHeight = extras.getInt("EXTRASCREENHEIGHT");
        // A missing or non-positive size falls back to the display metrics.
        if (screenWidth <= 0 || screenHeight <= 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
            screenHeight = getResources().getDisplayMetrics().heightPixels;
        }
        // Set before the renderer is built below.
        ArRenderer.screenWidth = screenWidth;
        ArRenderer.screenHeight = screenHeight;

        setContentView(R.layout.aractivity);
        targetNameView = findViewById(R.id.arTargetName);
        // Messages are handled on the main thread by ArMessageCallback; onCreate itself sends
        // message 2 when the location was forced to manual.
        handler = new Handler(Looper.getMainLooper(), new ArMessageCallback(this));

        orientation = new ArOrientationTracker();
        renderer = new ArRenderer(this, configuration, orientation);
        surfaceView = new ARSurfaceView(this);
        // The view holds the activity only weakly, and the renderer and view point to each other.
        surfaceView.activityRef = new WeakReference(this);
        surfaceView.renderer = renderer;
        renderer.surfaceView = surfaceView;
        // OpenGL ES 2 with 8 bits per colour and alpha, a 16-bit depth buffer and no stencil. The
        // translucent surface format lets whatever is behind the GL view show through.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceView.setRenderer(renderer);
        surfaceView.setLocation(latitude, longitude);
        ((FrameLayout) findViewById(R.id.arRoot)).addView(surfaceView, 0);

        // HUD taps and the sky pan go through the touch listener and the gesture detector.
        PanZoomTouchListener touch = new PanZoomTouchListener();
        // The touch listener moves the renderer's camera settings; the gesture and scale detectors
        // below both report back to this same listener.
        touch.camera = renderer.settings;
        touch.renderer = renderer;
        touch.viewWidth = screenWidth;
        touch.viewHeight = screenHeight;
        touch.flipY = true;
        touch.enabled = true;
        touch.zoom = 1.0f;
        touch.pointerCoords = new float[4];
        touch.focusX = screenWidth;
        touch.focusY = screenHeight;
        touch.gestureDetector = new GestureDetector(this, new TouchHandler(touch));
        touch.scaleDetector = new ScaleGestureDetector(this, new ScaleGestureListener(touch));
        surfaceView.setOnTouchListener(touch);

        // The angle between magnetic and true north at this place and time, in degrees, passed to
        // the tracker with the configuration.
        float declination = new GeomagneticField(latitude, longitude, altitude, System.currentTimeMillis())
                .getDeclination();
        orientation.register(this, configuration, declination);
        // Built after the renderer because it takes the renderer's pixels-per-degree values.
        configDialog = new ConfigDialog(this, configuration, renderer.pixelsPerDegreeX, renderer.pixelsPerDegreeY,
                orientation, screenWidth);

        // An object handed over by the compass is tracked from the first sky frame on.
        if (extras.getBoolean("EXTRAARVIEWISTRACKING")) {
            // The same key goes to the renderer's selection and to the tracker's target, and
            // aiming is switched on.
            String key = extras.getString("EXTRAARVIEWTRACKKEY", "");
            renderer.hasSelection = true;
            renderer.selectedName = key;
            renderer.selectedType = extras.getString("EXTRAARVIEWTRACKTYPE", "");
            orientation.targetName = key;
            orientation.aimingEnabled = true;
        }

        // Each academy button shares academyUi as its click listener; the panel starts hidden and
        // is laid over the screen with its own layout parameters.
        academyUi = new AcademyScreen(renderer, this, configuration);
        View ui = academyUi.rootLayout;
        academyUi.setStartButton((Button) ui.findViewById(R.id.aracademybtnstart));
        academyUi.setSelectButton((Button) ui.findViewById(R.id.aracademybtnselect));
        academyUi.setShowButton((Button) ui.findViewById(R.id.aracademybtnshow));
        academyUi.setSkipButton((Button) ui.findViewById(R.id.aracademybtnskip));
        academyUi.setEndButton((Button) ui.findViewById(R.id.aracademybtnend));
        academyUi.setIconButton((ImageButton) ui.findViewById(R.id.aracademysharebtn));
        academyUi.statusText = ui.findViewById(R.id.aracademystatustxt);
        academyUi.messageText = ui.findViewById(R.id.aracademymessagetxt);
        academyUi.timer = ui.findViewById(R.id.aracademychronometer);
        academyUi.setPanel((LinearLayout) ui.findViewById(R.id.aracademypanel));
        for (int id : new int[] {R.id.aracademybtnstart, R.id.aracademybtnselect, R.id.aracademybtnshow,
                R.id.aracademybtnskip, R.id.aracademybtnend, R.id.aracademysharebtn}) {
            ui.findViewById(id).setOnClickListener(academyUi);
        }
        ui.setVisibility(View.GONE);
        addContentView(ui, ui.getLayoutParams());

        if (forcedManualLocation) {
            handler.sendEmptyMessage(2);
        }
    }

    /** Shows the name of the object under the crosshair ("" hides it). */
    public final void setTargetName(String name) {
        // The text change is posted to the UI thread, so this may be called from any thread.
        runOnUiThread(() -> targetNameView.setText(name));
    }

    public final void startBillingActivity() {
        Intent intent = new Intent(this, BillingActivity.class);
        intent.putExtra("EXTRASCREENWIDTH", screenWidth);
        // Request code 16 brings the result back to onActivityResult, which reloads the settings.
        startActivityForResult(intent, 16);
    }

    /** The camera button while the AR settings keep the camera off. */
    public final void onCameraLocked() {
        Toast.makeText(this, "AR camera locked", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        // The GL view is told of resume and pause along with the activity; the null check covers a
        // view that was never created.
        super.onResume();
        if (surfaceView != null) {
            surfaceView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (surfaceView != null) {
            surfaceView.onPause();
        }
        // Stops the orientation tracker registered in onCreate.
        orientation.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 102: the camera; the camera button opens it on the next tap.
        if (requestCode == 102 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Only a refusal is reported here.
            Toast.makeText(this, "The camera is needed to show the sky over the camera picture.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 16 unlock screen; 1, 5, 9, 101 settings screens: the stored settings are read again and the
     * sky is calculated with them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a cancelled screen also reloads. The new configuration
        // reaches the renderer, the academy screen and a rebuilt config dialog before restartSky,
        // so the restarted sky uses it.
        switch (requestCode) {
            case 1:
            case 5:
            case 9:
            case 16:
            case 101:
                configuration = new CelestialSettings(getApplicationContext()).config;
                renderer.configuration = configuration;
                academyUi.setMConfiguration(configuration);
                configDialog = new ConfigDialog(this, configuration, renderer.pixelsPerDegreeX,
                        renderer.pixelsPerDegreeY, orientation, screenWidth);
                renderer.restartSky();
                break;
            default:
                break;
        }
    }
}
