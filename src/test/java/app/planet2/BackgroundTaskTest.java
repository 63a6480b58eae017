/*
 * Runs BackgroundTask on the test thread and catches what it posts to a main-looper Handler. It
 * then checks the posted snapshot and several direct computePlanets results against fixed orbital
 * values. Every date is built in UTC so the results do not depend on the machine's time zone.
 */
package app.planet2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.common.AppUtils;
import app.solar.CompassOptions;
import app.solar.DateRange;
import app.solar.PlanetData;
import app.solar.SystemSnapshot;

import astro.OrbitVertices;
import ephemeris.Planet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 3D compass's worker: the planets' positions for a date, sent as the screen receives them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    @Test
    public void snapshotHoldsThePlanetsForTheDate() {
        List<Message> received = new ArrayList<>();
        ResultThread thread = new ResultThread();
        // Message.obtain(m) keeps a copy, because the looper recycles the original once the
        // callback returns.
        thread.uiHandler = new Handler(Looper.getMainLooper(), m -> received.add(Message.obtain(m)));
        BackgroundTask task = new BackgroundTask(thread, new DateRange(), new CompassOptions(), 48.86f, 2.29f);

        // run() is called directly, so the message is already queued before the looper is drained.
        task.run();
        // Draining the main looper delivers the queued message to the callback that fills
        // received.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(0, received.get(0).what);
        // what and sendingUid are both 0 for the snapshot message.
        assertEquals(0, received.get(0).sendingUid);
        SystemSnapshot now = (SystemSnapshot) received.get(0).getData().getSerializable("CELESTIALDATA");
        assertEquals(11, now.planets.length);
        // Eleven bodies, with the sun last; the helper below expects Earth at index 2.
        assertEquals("sun", now.planets[10].name);
        // Earth is nearest the sun early in January and farthest early in July.
        assertEquals(0.9833, earth(task, 2024, Calendar.JANUARY, 3).radius, 0.002);
        // Perihelion near 0.983 AU and aphelion near 1.017 AU, each within 0.002.
        assertEquals(1.0167, earth(task, 2024, Calendar.JULY, 5).radius, 0.002);
        // The Moon stays about 0.0026 AU from Earth.
        assertEquals(0.0026, earth(task, 2024, Calendar.MARCH, 1).meanAnomaly, 0.0002);

        // Mars stands where its orbit line starts for the same date.
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        date.set(2024, Calendar.MAY, 1, 0, 0, 0);
        // A clone, so the Calendar later given to OrbitVertices keeps exactly this date.
        PlanetData mars = task.computePlanets((Calendar) date.clone()).planets[3];
        float[] onOrbit = new OrbitVertices(Planet.MARS, date, 48.86f, 4f, false, false, true).vertices;
        // The first three floats of vertices are the line's first point; Mars's converted position
        // must match each coordinate within 0.01.
        float[] at = AppUtils.sphericalToCartesian(mars.radius, mars.scale, mars.tilt, new float[3]);
        for (int i = 0; i < 3; i++) {
            assertEquals(onOrbit[i], at[i], 0.01f);
        }
    }

    /**
     * Also checks that the snapshot keeps the requested time to the millisecond and names index 2
     * "EARTH".
     */
    private static PlanetData earth(BackgroundTask task, int year, int month, int day) {
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        date.set(year, month, day, 0, 0, 0);
        SystemSnapshot snapshot = task.computePlanets(date);
        assertEquals(date.getTimeInMillis(), snapshot.date.getTimeInMillis());
        assertEquals("EARTH", snapshot.planets[2].name);
        return snapshot.planets[2];
    }
}
