/*
 * GLSurfaceView that drives an ArRenderer and its ephemeris thread across the view lifecycle.
 * setLocation pushes new coordinates into the renderer and flags the running EphemerisCalculator.
 * onResume builds a fresh calculator from the stored values and starts it on its own thread, while
 * onPause and surfaceDestroyed release or stop the renderer. The renderer field must be assigned
 * before onResume, setLocation or surfaceDestroyed are called; only onPause tolerates it being
 * null.
 */
package app.academy;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Chronometer;

import java.lang.ref.WeakReference;

import mobile.PlanetFinder.com.ModuleARCamera.ARActivity;

import app.common.AppUtils;

import ephemeris.EphemerisCalculator;

import academy.game.AcademyGame;

import app.settings.SkyLayer;

public final class ARSurfaceView extends GLSurfaceView {

    public ArRenderer renderer;
    public WeakReference activityRef;

    public ARSurfaceView(Context context) {
        super(context);
    }

    public void setLocation(float altitude, float cameraLat) {
        // getClass() on a null renderer throws NullPointerException here, outside the try, so the
        // catch below does not swallow a missing renderer.
        this.renderer.getClass();
        try {
            this.renderer.cameraZoom = altitude;
            this.renderer.cameraTilt = cameraLat;
            if (this.renderer.skyThread != null) {
                // Converts degrees to radians; for example, altitude 45 gives about 0.785.
                this.renderer.skyThread.latitudeRad =
                        (altitude * Math.PI / 180.0);
                this.renderer.skyThread.latitude = (double) cameraLat;
                this.renderer.skyThread.updated = true;
            }
        } catch (Exception e) {
            Log.i("ARRenderer",
                    "Could not set new location, error is: " + e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.renderer != null) {
            this.renderer.releaseSkyResources();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ArRenderer renderer = this.renderer;
        // A new EphemerisCalculator is built on every resume from the coordinates last stored by
        // setLocation.
        renderer.paused = false;
        renderer.skyThread = new EphemerisCalculator(
                (double) renderer.cameraZoom,
                (double) renderer.cameraTilt,
                renderer.configuration.setRefreshInterval(renderer.configuration.fovX),
                renderer.uiHandler,
                renderer.assetManager,
                true,
                795,
                SkyLayer.PLANETS,
                false,
                renderer.configuration.items
        );

        // Mode 0 makes RendererTask call the calculator's run(), so the ephemeris work happens on
        // this new thread rather than the UI thread.
        new Thread(new RendererTask(renderer, 0)).start();
        renderer.skyView.refresh();

        // The game overlay is wired up only when the settings mark a game as active; otherwise
        // resume ends after restarting the sky thread.
        if (!renderer.settings.active) {
            return;
        }

        ARActivity activity =
                (ARActivity) renderer.activityRef.get();
        AcademyGame academyGame = renderer.settings.game;

        AcademyScreen academyUi = activity.academyUi;
        academyUi.getClass();
        AppUtils.checkParameterNotNull(academyGame, "academyGame");
        academyUi.academyGame = academyGame;

        Chronometer chronometer = academyUi.timer;
        AppUtils.checkNotNull(chronometer);
        chronometer.start();

        // Each text view is given its own current text again; null views are skipped.
        if (academyUi.statusText != null) {
            academyUi.statusText.setText(String.valueOf(academyUi.statusText.getText()));
        }
        if (academyUi.messageText != null) {
            academyUi.messageText.setText(String.valueOf(academyUi.messageText.getText()));
        }
        if (academyUi.rootLayout != null) {
            academyUi.rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The renderer is stopped before the superclass tears down the surface, so it does not
        // keep working on a surface that is going away.
        this.renderer.stop();
        super.surfaceDestroyed(holder);
    }
}
