/*
 * Robolectric tests of the compass activity fed by its ephemeris worker. open builds the activity
 * with a configuration for one sky layer and start source, sensor fusion and the grid off, a
 * forced manual location and a 1080 x 1920 screen, then marks the sky view initialised and waits
 * until its render state is running. tap turns fractions into pixels of the projection's view and
 * sends a confirmed tap through TouchHandler, and tool finds toolbar buttons the same way. Tests
 * draw scenes onto bitmap canvases, tap lists, details and tools, press back, or feed
 * rotation-vector readings to the static OrientationTracker.instance. They then check render-state
 * flags, started intents, layer drawers and the worker's time-travel fields.
 */
package mobile.PlanetFinder.com.ModuleCompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.b_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.Calendar;

import app.compass.OrientationTracker;
import app.compass.TouchHandler;
import app.settings.CelestialSettings;
import app.settings.Configuration;
import app.settings.SkyLayer;
import app.start.StartSource;
import compass.view.BrightStarLayer;
import compass.view.CompassRenderer;
import compass.view.CompassRenderer2;
import compass.view.SkyView;
import compass.view.SolarSystemRenderer;
import ephemeris.EphemerisCalculator;
import mobile.PlanetFinder.com.Configurations.PlayerConfigActivity;
import mobile.PlanetFinder.com.Configurations.BillingActivity;
import mobile.PlanetFinder.com.ModuleARCamera.ARActivity;

/** The compass screen fed by the ephemeris worker: its layers, touch, back key, links and sensor. */
@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {
    static final int W = 1080;
    static final int H = 1920;

    CompassActivity compass;
    CompassRenderer2 view;

    /** Opens the compass on the planets layer (not unlocked) and waits for the worker's first frame. */
    void open() throws InterruptedException {
        // The default opening is the internal source on the planets layer, which is not unlocked.
        open(StartSource.INTERNALACTIVITY);
    }

    void open(StartSource source) throws InterruptedException {
        open(source, SkyLayer.PLANETS);
    }

    void open(StartSource source, SkyLayer layer) throws InterruptedException {
        Configuration config = new CelestialSettings(RuntimeEnvironment.getApplication()).config;
        config.celestialType = layer;
        config.name = "MYSKY,PLANETS,BR_STARS";
        // The heading straight from the rotation vector: no declination, no grid quarter turn.
        config.sensorFusion = false;
        config.showGrid = false;
        // The forced manual location keeps the fixed coordinates in use without a device fix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompassActivity.class)
                .putExtra("EXTRACONFIGURATION", config).putExtra("EXTRASCREENWIDTH", W).putExtra("EXTRASCREENHEIGHT", H)
                .putExtra("EXTRALOCATIONLATITUDE", 48.85f).putExtra("EXTRALOCATIONLONGITUDE", 2.29f)
                .putExtra("EXTRASTARTSOURCE", source).putExtra("EXTRAFORCEDMANUALLOCATION", true);
        compass = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();
        view = compass.skyView;
        // What LocationFetchTask 11 does once the surface is laid out, less its render thread.
        view.mIsInitialized = true;
        // Waits until the worker has delivered a first frame and the render state is running.
        waitFor(() -> view.renderState.isRunning);
    }

    void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // A 20 s deadline, checked every 20 ms with the main looper idled in between; the final
        // check makes a condition that became true on the last pass still count.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    Canvas canvas() {
        // The bitmap is sized from the view's render width and height, so drawScene draws the full
        // frame.
        return new Canvas(Bitmap.createBitmap(view.renderWidth, view.mViewHeight, Bitmap.Config.ARGB_8888));
    }

    /** A tap at the given fractions of the view's width and height. */
    void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Fractions become pixels of the projection's view, e.g. 0.9 on a 1080-wide view is x =
        // 972.
        new TouchHandler(view.projection).onSingleTapConfirmed(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP,
                x * view.projection.viewWidth, y * view.projection.viewHeight, 0));
    }

    @Test
    public void dialShowsTheWorkersBodiesThenListDetailsWikiAndBackWalksBack() throws InterruptedException {
        open();
        // The planets layer draws with the solar-system renderer.
        assertTrue(view.renderingView.drawer instanceof SolarSystemRenderer);
        view.renderingView.drawScene(canvas());
        // Each body sits on the dial in the direction of the azimuth (radians, 0 = up) that the
        // worker gave it.
        int w = view.renderingView.viewWidth;
        int h = view.renderingView.viewHeight;
        for (int i = 0; i < 10; i++) {
            // Field 1 of each cached worker entry is the body's azimuth in radians.
            float azimuth = Float.parseFloat(view.cachedEntries[i].split(";")[1]);
            Rect slot = view.renderingView.slotRects[i];
            // atan2(dx, -dy) makes 0 point up and turns clockwise, e.g. a slot straight right of
            // centre gives pi/2.
            double bearing = Math.atan2(slot.exactCenterX() - w / 2.0, h / 2.0 - slot.exactCenterY());
            // A sin near 0 alone would also accept the opposite direction, so the positive cos at
            // 757 rules that out.
            assertEquals(0, Math.sin(bearing - azimuth), 0.05);
            assertTrue(Math.cos(bearing - azimuth) > 0);
        }

        // The bottom-right tap sets isCancelled, the state the first back press returns to at 773.
        tap(0.9f, 0.95f);
        assertTrue(view.renderState.isCancelled);
        float row = view.projection.rowHeight;
        // Two rows across and five rows down is the list row that the next assertions read as
        // MERCURY.
        tap(row * 2 / view.projection.viewWidth, row * 5 / view.projection.viewHeight);
        assertTrue(view.renderState.isUpdating);
        assertEquals("MERCURY", view.renderState.lastText);

        // Tapping 3.2 rows down at the left of the details opens the article in a browser.
        tap(0.1f, row * 3.2f / view.projection.viewHeight);
        Intent browser = shadowOf(compass).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("http://en.m.wikipedia.org/wiki/"));

        // Each back press steps back one state: details to isCancelled, then to paused, then the
        // activity finishes.
        compass.onBackPressed();
        assertTrue(view.renderState.isCancelled && !view.renderState.isUpdating);
        compass.onBackPressed();
        assertTrue(view.renderState.isPaused && !view.renderState.isCancelled);
        compass.onBackPressed();
        assertTrue(compass.isFinishing());
    }

    @Test
    public void tapBelowTheThirdDetailButtonLeavesTheDetails() throws InterruptedException {
        open();
        tap(0.9f, 0.95f);
        float row = view.projection.rowHeight;
        tap(row * 2 / view.projection.viewWidth, row * 5 / view.projection.viewHeight);
        assertTrue(view.renderState.isUpdating);
        // The buttons are viewWidth * 3/16 * 0.66 tall from 3 rows down; this is well below the third.
        tap(0.1f, (view.projection.viewWidth * 0.5f + row * 3) / view.projection.viewHeight);
        // The tap opens nothing, yet it still leaves the details, turning isUpdating off.
        assertNull(shadowOf(compass).getNextStartedActivityForResult());
        assertFalse(view.renderState.isUpdating);
    }

    @Test
    public void milkyWayDialPlacesItsRowsAndTheBrightStarsListOpensARowsArticle() throws InterruptedException {
        // Row 6, the Galactic Centre, 26000 ly from the Sun: 0.294 of the dial's radius.
        open(StartSource.INTERNALACTIVITY, SkyLayer.MILKYWAY);
        Rect centre = view.renderingView.slotRects[6];
        // The slot centre's distance from the view centre must be 0.294 of the dial radius, within
        // 2 px.
        assertEquals(0.294 * CompassRenderer.radius, Math.hypot(centre.exactCenterX() - view.renderingView.viewWidth / 2.0,
                centre.exactCenterY() - view.renderingView.viewHeight / 2.0), 2);
        // The bright stars' list, row 3's details and their article.
        open(StartSource.INTERNALACTIVITY, SkyLayer.BR_STARS);
        tap(0.9f, 0.95f);
        float row = view.projection.rowHeight;
        // Row 7.4 of the bright-stars list is ALPHA CENTAURI.
        tap(row * 2 / view.projection.viewWidth, row * 7.4f / view.projection.viewHeight);
        assertEquals("ALPHA CENTAURI", view.renderState.lastText);
        tap(0.1f, row * 3.2f / view.projection.viewHeight);
        assertTrue(shadowOf(compass).getNextStartedActivity().getDataString().endsWith("/Alpha_Centauri"));
    }

    @Test
    public void mySkyLayerShowsTheSavedSlotsPlanetsAmongThem() throws InterruptedException {
        // A user's star saved in slot 1 the editor's way; slot 2 keeps its default, MERCURY.
        b_2 settings = new b_2(RuntimeEnvironment.getApplication()).G();
        // Stored through f, then e, as a ';'-separated entry. Its fields move in the worker's
        // entry: STAR, stored at index 5, is read at index 4, and G2V, at index 7, at index 8.
        settings.f("KEYDBMYSKYCEL1", "Test star;23 10 5.5;-0.357;120;4.5;STAR;LY;G2V;Aqr;1;true");
        settings.e();
        open(StartSource.INTERNALACTIVITY, SkyLayer.MYSKY);
        // The MYSKY layer draws through SkyView.
        assertTrue(view.renderingView.drawer instanceof SkyView);
        String[] star = view.cachedEntries[0].split(";");
        assertEquals("Test star", star[0]);
        assertEquals("STAR", star[4]);
        assertEquals("G2V", star[8]);
        // Slot 2 still holds its default planet, MERCURY.
        assertEquals("MERCURY", view.cachedEntries[1].split(";")[0]);
        assertEquals("PLANET", view.cachedEntries[1].split(";")[4]);
    }

    @Test
    public void lockedPremiumOpensUnlockAndRightSwitchesToTheNextLayer() throws InterruptedException {
        open();
        // Tapping the locked premium item starts BillingActivity for a result, with code 16.
        tap(0.75f, 0.95f);
        ShadowActivity.IntentForResult unlock = shadowOf(compass).getNextStartedActivityForResult();
        assertEquals(BillingActivity.class.getName(), unlock.intent.getComponent().getClassName());
        assertEquals(16, unlock.requestCode);

        tap(0.9f, 0.8f);
        Canvas canvas = canvas();
        // Each poll draws a scene, because the drawer changes only when a frame is drawn after the
        // layer switch.
        waitFor(() -> {
            view.renderingView.drawScene(canvas);
            return view.renderState.currentItem == SkyLayer.BR_STARS && view.renderingView.drawer instanceof BrightStarLayer;
        });
    }

    /** A tap on toolbar tool n (1 = settings, 3 = step back, 4 = play, 5 = step forward), once open. */
    void tool(int n) {
        app.compass.MapTouchListener map = view.projection;
        // The x coordinate is the centre of tool n, assuming a gap before each tool: e.g. n = 1
        // gives offset + gap + size / 2; y is fixed at 50 px.
        tap((map.getToolOffset() + map.getToolGap() * n + map.getToolSize() * (n - 0.5f)) / map.viewWidth, 50f / map.viewHeight);
    }

    @Test
    public void timeTravelPlaysThePlayerSettingsRangeAndSteps() throws InterruptedException {
        open();
        tap(0.05f, 50f / H);
        Canvas canvas = canvas();
        // Waits, drawing frames, until night mode is off after the tap at 851.
        waitFor(() -> {
            view.renderingView.drawScene(canvas);
            return !view.renderState.useNight;
        });
        // Settings dialog, then the player settings screen that it opens.
        tool(1);
        ShadowDialog.getLatestDialog().findViewById(mobile.PlanetFinder.com.R.id.playerConfigBtn).performClick();
        ShadowActivity.IntentForResult next = shadowOf(compass).getNextStartedActivityForResult();
        // The player settings are started for a result with code 5.
        assertEquals(5, next.requestCode);
        PlayerConfigActivity player = Robolectric.buildActivity(PlayerConfigActivity.class, next.intent).setup().get();
        // Month 2 is March in the date listener's zero-based months; only the year and the day are
        // asserted later.
        player.startDateListener.onDateSet(null, 2030, 2, 1);
        player.endDateListener.onDateSet(null, 2030, 2, 2);
        player.intervalEdit.setText("600");
        player.forwardIntervalEdit.setText("900");
        player.rewindIntervalEdit.setText("300");
        // Back finishes the player screen; the worker's fields then show the values entered at 865
        // to 867.
        player.onBackPressed();
        assertTrue(player.isFinishing());

        tool(4);
        EphemerisCalculator worker = compass.ephemeridesCalculator;
        assertEquals(2030, worker.startDate.get(Calendar.YEAR));
        assertEquals(1, worker.startDate.get(Calendar.DAY_OF_MONTH));
        assertEquals(2, worker.endDate.get(Calendar.DAY_OF_MONTH));
        // Play uses the 600 s interval as its step.
        assertEquals(600, worker.stepSeconds);
        tool(5);
        assertEquals(900, worker.endStepSeconds);
        tool(3);
        // The rewind interval of 300 s is stored negated, as -300.
        assertEquals(-300, worker.startStepSeconds);
        // Reset leaves the time travel.
        tool(2);
        // Reset turns off both the static time-travel flag and the worker's player mode.
        assertTrue(!CompassRenderer.isTimeTravel && !worker.isPlayer);
    }

    @Test
    public void withoutAFixTheStartScreensCompassOffersTheManualLocation() throws InterruptedException {
        open(StartSource.STARTACTIVITY);
        // Advancing the looper clock 3 s lets a delayed prompt appear when no fix arrives.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("No location detected", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void rotationVectorTurnsTheHeading() throws InterruptedException {
        open();
        // A turn of 60 degrees about the vertical axis.
        float half = (float) Math.toRadians(30);
        OrientationTracker.instance.onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
                .setValues(new float[] {0f, 0f, (float) Math.sin(half), (float) Math.cos(half)}).build());
        // Only the size of the offset is checked, not its sign.
        assertEquals(60, Math.abs(view.renderingView.verticalOffset));
    }

    /** Readings of the phone pitched 45 degrees past upright, after the 4 s of calm at resume. */
    void tilt() {
        OrientationTracker tracker = OrientationTracker.instance;
        // Moving the start time back 5 s puts it past the 4 s of calm that resume allows.
        tracker.tiltStartTime -= 5000;
        // 135 degrees about x: upright (90) plus a further 45, with a half-angle of 67.5.
        float half = (float) Math.toRadians(135 / 2.0);
        for (int i = 0; i < 5; i++) {
            tracker.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
                    .setValues(new float[] {(float) Math.sin(half), 0f, 0f, (float) Math.cos(half)}).build());
        }
        // The tilt must read below -10 degrees of pitch before the tests depend on it.
        assertTrue(tracker.getPitch() < -Math.toRadians(10));
    }

    @Test
    public void tiltingOpensTheArViewOnlyWhenUnlocked() throws InterruptedException {
        open();
        tilt();
        // While the layer is locked, tilting starts no activity.
        assertEquals(null, shadowOf(compass).getNextStartedActivityForResult());
        // The state that a real unlock leaves in the settings, set by the test's own call.
        compass.observerConfig.label = "525509b5-9566-4644-8a29-f06c68c20c86";
        tilt();
        ShadowActivity.IntentForResult ar = shadowOf(compass).getNextStartedActivityForResult();
        assertEquals(ARActivity.class.getName(), ar.intent.getComponent().getClassName());
        // The AR view is started for a result with code 8.
        assertEquals(8, ar.requestCode);
    }
}
