/*
 * Drives the 3D compass screen under Robolectric the way a user reaches it. A CompassActivity is
 * built with a configuration, a location and a 1080×1920 screen, its sky view's 3D button is
 * fired, and the intent it starts for result is used to build Compass3dActivity. The renderer's
 * surface callbacks are then called by hand, so the scene is set up without a GL thread. Tests
 * share the two controllers held in fields, which close tears down after each test. awaitDate
 * repeatedly idles the main looper, so work posted from other threads reaches the date label.
 */
package mobile.PlanetFinder.com.ModuleCompass3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import app.settings.CelestialSettings;
import app.settings.Configuration;
import app.solar.PlanetInfo;
import astro.OrbitVertices;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;
import mobile.PlanetFinder.com.moduleplanet3d.PlanetsMoonsSimulator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The 3D solar-system compass: its worker threads, player, search, view buttons and tap. */
@RunWith(RobolectricTestRunner.class)
public class Compass3dActivityTest {
    /**
     * Kept so that close can tear down the compass that launched the screen as well as the screen
     * itself.
     */
    private ActivityController<CompassActivity> compassController;
    private ActivityController<Compass3dActivity> controller;

    /**
     * Opens the screen from the compass's premium button, after the test's own call has set the
     * unlocked state that a real unlock leaves in the settings.
     */
    private Compass3dActivity open() {
        // Every test except the location one uses this default of 48.86, 2.29.
        return open(48.86f, 2.29f);
    }

    private Compass3dActivity open(float latitude, float longitude) {
        // As in a fresh process, no moon orbit has been dated yet.
        OrbitVertices.calendar = null;
        Configuration config = new CelestialSettings(RuntimeEnvironment.getApplication()).config;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CompassActivity.class);
        start.putExtra("EXTRACONFIGURATION", config);
        start.putExtra("EXTRALOCATIONLATITUDE", latitude);
        start.putExtra("EXTRALOCATIONLONGITUDE", longitude);
        // Width and height match the size later given to onSurfaceChanged, 1080×1920.
        start.putExtra("EXTRASCREENWIDTH", 1080);
        start.putExtra("EXTRASCREENHEIGHT", 1920);
        // setup() runs create, start, postCreate, resume and visible, so the compass is fully live
        // before its button is used.
        compassController = Robolectric.buildActivity(CompassActivity.class, start).setup();
        CompassActivity compass = compassController.get();
        // Set after setup and before the button press, so the launch below sees this value.
        compass.observerConfig.label = "525509b5-9566-4644-8a29-f06c68c20c86";
        compass.skyView.openCompass3d();
        // The recorded intent is consumed here, and request code 15 is asserted as the one used
        // for this screen.
        ShadowActivity.IntentForResult opened = shadowOf(compass).getNextStartedActivityForResult();
        assertEquals(15, opened.requestCode);
        // The screen is built from exactly the intent the compass produced, so every extra the
        // compass added reaches it unchanged.
        controller = Robolectric.buildActivity(Compass3dActivity.class, opened.intent).setup();
        Compass3dActivity activity = controller.get();
        // The host draws nothing, but the renderer's callbacks run as the GL thread would call them.
        activity.renderer.onSurfaceCreated(null, null);
        // One onDrawFrame call follows the size change, so a first frame has run before any test
        // acts.
        activity.renderer.onSurfaceChanged(null, 1080, 1920);
        activity.renderer.onDrawFrame(null);
        return activity;
    }

    @After
    public void close() {
        // The null checks cover a test that failed before open built one or both controllers, and
        // the screen is destroyed before the compass that launched it.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (compassController != null) {
            compassController.pause().stop().destroy();
        }
    }

    /** Runs the main looper until the date label shows text starting with prefix. */
    private static String awaitDate(Compass3dActivity activity, String prefix) throws InterruptedException {
        // A 20-second deadline bounds the wait. On timeout the last text read is returned, so the
        // caller's assertEquals shows what the label held instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        String date = "";
        while (System.currentTimeMillis() < end) {
            // idle() runs everything already posted to the main looper, and the sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            date = activity.ui.phaseText.getText().toString();
            if (date.startsWith(prefix)) {
                return date;
            }
            Thread.sleep(20);
        }
        return date;
    }

    @Test
    public void playRunsTheDatesToTheEndAndStopReturnsToNow() throws Exception {
        Compass3dActivity activity = open();
        // The screen opens on today's planets.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Only the first ten characters, the yyyy-MM-dd part, are compared, because the time part
        // moves with the clock.
        assertEquals(today, awaitDate(activity, today).substring(0, 10));

        activity.ui.playButton.performClick();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The end date is formatted to the second, so the label must show exactly the range's last
        // instant.
        String last = format.format(activity.ui.playbackState.endDate.getTime());
        assertEquals(last, awaitDate(activity, last));
        // The end of the range arrives as a player event, which pauses the player.
        long until = System.currentTimeMillis() + 5000;
        while (!activity.ui.playbackState.isDirty && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // isDirty set together with isLoaded cleared shows that the player stopped itself at the
        // end, not merely that it reached the date.
        assertTrue(activity.ui.playbackState.isDirty);
        assertFalse(activity.ui.playbackState.isLoaded);

        activity.ui.stopButton.performClick();
        // The shown label is parsed back to milliseconds and must lie within one minute of now,
        // which proves stop returned to the current time rather than to a date in the range.
        long shown = format.parse(awaitDate(activity, today)).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - shown) < TimeUnit.MINUTES.toMillis(1));
    }

    @Test
    public void searchViewModeAndBoosterChangeTheScene() throws Exception {
        Compass3dActivity activity = open();
        // Waiting for today's date ensures the first scene has loaded before the spinner changes
        // it.
        awaitDate(activity, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        // Idling the looper lets the selection listener run before selectedObject is read;
        // position 5 gives mars.
        activity.ui.searchSpinner.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mars", activity.ui.selectedObject);
        activity.ui.searchButton.performClick();
        // The search starts a fly-to: spinning is set, selectedPlanet equals the spinner index 5,
        // and a spin animation exists.
        assertTrue(activity.renderer.settings.spinning);
        assertEquals(5, activity.renderer.settings.selectedPlanet);
        assertNotNull(activity.renderer.spinAnim);

        // The view-mode and booster buttons wait until the fly-to is over.
        activity.renderer.settings.spinning = false;
        // With spinning cleared by hand, the button sets view mode 1, starts a view switch and
        // sets the static PlanetInfo.scaleOffset to -2.0.
        activity.ui.solarSysButton.performClick();
        assertEquals(1, activity.renderer.settings.viewMode);
        assertTrue(activity.renderer.settings.switchingView);
        assertEquals(-2.0f, PlanetInfo.scaleOffset, 0f);

        // The booster leaves magnified false and sets rescaling, and the following onDrawFrame
        // runs one frame with both transitions pending.
        activity.ui.boosterButton.performClick();
        assertFalse(activity.renderer.settings.magnified);
        assertTrue(activity.renderer.settings.rescaling);
        activity.renderer.onDrawFrame(null);
    }

    @Test
    public void tapOpensTheSimulatorForTheSelectedBody() {
        Compass3dActivity activity = open();
        // Setting the selection directly skips the spinner, so the tap only has to land on the
        // surface.
        activity.ui.selectedObject = "saturn";
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap rather than a drag.
        activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        activity.surfaceView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
        // idleFor advances the main looper clock by one second, so delayed tap handling runs
        // before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlanetsMoonsSimulator.class.getName(), started.getComponent().getClassName());
        assertEquals("saturn", started.getStringExtra("EXTRA_3D_OBJECTNAME_IN"));
    }

    @Test
    public void settingsResultsKeepTheDeviceLocation() {
        // Sydney from the device; the stored place (Paris) is not chosen.
        Compass3dActivity activity = open(-33.87f, 151.21f);
        // The result arrives while the screen is paused and is followed by resume, the order
        // Android uses when another screen returns.
        controller.pause();
        activity.onActivityResult(5, Activity.RESULT_OK, null);
        controller.resume();
        // The background task's firstAngle and secondAngle must still hold the intent's latitude
        // and longitude, to within 1e-4.
        assertEquals(-33.87f, activity.renderer.backgroundThread.task.firstAngle, 1e-4);
        assertEquals(151.21f, activity.renderer.backgroundThread.task.secondAngle, 1e-4);
        // The screen rebuilt while the settings were open (the phone turned) gets their result
        // before its first resume.
        ActivityController<Compass3dActivity> rebuilt =
                Robolectric.buildActivity(Compass3dActivity.class, activity.getIntent()).create().start();
        // Only create and start have run, so this result with request code 1 arrives before the
        // first resume, and the resume must still keep the intent's location.
        rebuilt.get().onActivityResult(1, Activity.RESULT_OK, null);
        rebuilt.resume();
        assertEquals(-33.87f, rebuilt.get().renderer.backgroundThread.task.firstAngle, 1e-4);
        // This controller is not held in a field, so it is torn down here rather than in close.
        rebuilt.pause().stop().destroy();
    }
}
