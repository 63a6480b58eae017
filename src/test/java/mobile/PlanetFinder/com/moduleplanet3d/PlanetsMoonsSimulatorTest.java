/*
 * Opens PlanetsMoonsSimulator with a body, a player date and a screen width. The test then drives
 * the GL callbacks by hand with a GL10 proxy that does nothing, so the scene is created and drawn
 * once. Taps go to the surface view as a down and up pair and are settled by running the main
 * looper. The Jupiter test checks two buttons and the moons' angles, and the Sun and Earth tests
 * start a MetricsServer on port 8642, wait for the fetched data, then check which activity a
 * bottom button starts.
 */
package mobile.PlanetFinder.com.moduleplanet3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import app.planet.SolarSystemScreen;

import gl.scene.Limb;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Calendar;

import javax.microedition.khronos.opengles.GL10;

import metrics.MetricsServer;

import mobile.PlanetFinder.com.Configurations.BillingActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The simulator opened for a body, as the compass opens it; the host's GL thread is played by the test. */
@RunWith(RobolectricTestRunner.class)
public class PlanetsMoonsSimulatorTest {

    private static PlanetsMoonsSimulator open(String body) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlanetsMoonsSimulator.class)
                .putExtra("EXTRA_3D_OBJECTNAME_IN", body).putExtra("EXTRA_3D_PLAYERDATE_IN", "2024-03-10 21:00")
                .putExtra("EXTRASCREENWIDTH", 480);
        PlanetsMoonsSimulator simulator = Robolectric.buildActivity(PlanetsMoonsSimulator.class, intent).setup().get();
        // A GL that does nothing: Robolectric has no GL thread, so the test hands the surface over itself.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                        ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null);
        // The proxy answers each call that returns a primitive with that type's zero or false, and
        // every other call with null; onSurfaceCreated comes before the single onDrawFrame.
        simulator.onSurfaceCreated(gl, null);
        simulator.onDrawFrame(gl);
        return simulator;
    }

    /** A tap on the surface, confirmed once the double-tap time has passed. */
    private static void tap(PlanetsMoonsSimulator simulator, float x, float y) {
        long now = SystemClock.uptimeMillis();
        simulator.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        simulator.surfaceView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper for 500 ms runs whatever the touch handling posted with a delay
        // of up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void jupiterWithItsMoonsSwitchesOrbitsAndRealScale() {
        PlanetsMoonsSimulator simulator = open("JUPITER");
        SolarSystemScreen scene = simulator.gameScreen;
        float button = simulator.touchInput.buttonSize;
        // The Sun node's four children are Jupiter's moons, in the order that the E5 table below
        // lists them.
        assertEquals(4, scene.sun.children.size());

        // The taps hit the left column at 1.5 and 2.5 button sizes down, the centres of the second
        // and third buttons if each is buttonSize tall.
        tap(simulator, button / 2, button * 1.5f);
        assertFalse(scene.orbitsShown);

        tap(simulator, button / 2, button * 2.5f);
        assertTrue(scene.realScale);
        assertEquals(4.2f, ((Limb) scene.sun.children.get(0)).translateX, 0f);
        // Io, Europa, Ganymede and Callisto at the player's date by the mean longitudes of Lieske's
        // E5 theory: degrees at JD 2443000.5 and degrees a day.
        Calendar date = Calendar.getInstance();
        date.set(2024, Calendar.MARCH, 10, 21, 0);
        // Milliseconds from the fixed instant, divided by 8.64e7 ms a day, give days from it, and
        // adding 8544.5 counts them from the table's epoch. Calendar.set keeps the current
        // seconds, which moves Io by at most about 0.14 degrees, inside the 0.3 tolerance.
        double days = (date.getTimeInMillis() - 946728000000L) / 8.64e7 + 8544.5;
        double[][] e5 = {{106.07719, 203.48895579}, {175.73161, 101.37472474}, {120.55883, 50.31760921}, {84.44459, 21.57107118}};
        for (int i = 0; i < 4; i++) {
            // For Io, i = 0: (106.07719 + 203.48895579 × days) % 360, which lies in [0, 360) for
            // positive days; yaw is compared without wrapping, so it must be reduced the same way.
            assertEquals((e5[i][0] + e5[i][1] * days) % 360.0, ((Limb) scene.sun.children.get(i)).yaw, 0.3);
        }
    }

    @Test
    public void sunLoadsItsSunspotsFromTheServerAndItsChartNeedsTheUnlock() throws Exception {
        // Started before the simulator opens so that the scene's fetch can reach it; the finally
        // below closes it even when an assertion fails.
        MetricsServer server = new MetricsServer(8642, new File("stubs/metrics"));
        server.start();
        try {
            PlanetsMoonsSimulator simulator = open("SUN");
            SolarSystemScreen scene = simulator.gameScreen;
            // Polls at most 100 times, 50 ms apart, about 5 s in all, and idles the main looper
            // each time so that work posted back to it runs; the loop ends early once the flag is
            // set.
            for (int i = 0; i < 100 && !scene.chartAvailable; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The stored sunspot series must hold 7 entries, and if the polling ran out the test
            // fails here.
            assertEquals(7, new JSONArray(scene.sunspotStore.b).length());

            float button = simulator.touchInput.buttonSize;
            // viewHeight minus half a button is the centre of the bottom button in the left
            // column.
            tap(simulator, button / 2, simulator.touchInput.viewHeight - button / 2);
            ShadowActivity.IntentForResult next = shadowOf(simulator).getNextStartedActivityForResult();
            assertEquals(BillingActivity.class.getName(), next.intent.getComponent().getClassName());
            assertEquals(16, next.requestCode);
            // After an unlock (set by the test itself) the same button opens the chart.
            simulator.unlocked = true;
            tap(simulator, button / 2, simulator.touchInput.viewHeight - button / 2);
            assertEquals(SunChartActivity.class.getName(), shadowOf(simulator).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.close();
        }
    }

    @Test
    public void earthLoadsTheCo2SeriesAndOpensEarthHealthWithItsLastValue() throws Exception {
        MetricsServer server = new MetricsServer(8642, new File("stubs/metrics"));
        server.start();
        try {
            PlanetsMoonsSimulator simulator = open("MOON");
            SolarSystemScreen scene = simulator.gameScreen;
            for (int i = 0; i < 100 && !scene.earthHealthAvailable; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            float button = simulator.touchInput.buttonSize;
            tap(simulator, button / 2, simulator.touchInput.viewHeight - button * 2);
            Intent next = shadowOf(simulator).getNextStartedActivity();
            assertEquals(EarthHealthActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("2023-06", next.getStringExtra("EXTRACO2MONTHLYLASTDATE"));
            // The extras carry the series' last month and value, and the float is compared within
            // 1e-3.
            assertEquals(423.68f, next.getFloatExtra("EXTRACO2MONTHLYLASTVALUE", 0), 1e-3f);
        } finally {
            server.close();
        }
    }
}
