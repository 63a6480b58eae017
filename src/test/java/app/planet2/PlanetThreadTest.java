/*
 * Starts a PlanetThread that posts to a main-looper handler. The test queues a moon-orbit request,
 * then a PlanetSequence on the worker's own handler. It polls until nine messages arrive or 20
 * seconds pass. The first message must hold the moon orbit and the next eight the planet lines
 * from Mercury to Pluto, with Earth skipped.
 */
package app.planet2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import astro.OrbitVertices;
import ephemeris.Planet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 3D compass's orbit worker: the moon orbit and the planets' orbit lines for a date. */
@RunWith(RobolectricTestRunner.class)
public class PlanetThreadTest {

    @Test
    public void orbitsArriveForTheDate() throws InterruptedException {
        List<Message> received = new ArrayList<>();
        // Message.obtain copies each message before the looper recycles it.
        PlanetThread thread = new PlanetThread(1, new Handler(Looper.getMainLooper(), m -> received.add(Message.obtain(m))));
        thread.start();
        Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        date.set(2024, Calendar.MAY, 1, 0, 0, 0);
        // Each request gets its own clone, so the two never share one mutable Calendar.
        thread.postMoonOrbit(48.86f, (Calendar) date.clone(), true);
        thread.handler.post(new PlanetSequence(thread, (Calendar) date.clone(), 48.86f));
        long end = System.currentTimeMillis() + 20000;
        // Idling delivers what the worker has posted so far, sleeping gives the worker time, and
        // the deadline stops a hang.
        while (received.size() < 9 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Quitting the worker's looper lets its thread end.
        thread.handler.getLooper().quit();

        assertEquals(9, received.size());
        OrbitVertices moon = (OrbitVertices) received.get(0).getData().getSerializable("MOONORBIT");
        // sendingUid 1 marks the moon orbit and 2 each planet orbit.
        assertEquals(1, received.get(0).sendingUid);
        assertEquals(Planet.FALSE, moon.body);
        // The static flag must be set once these orbits have been built.
        assertTrue(OrbitVertices.isSunReady);
        Planet[] order = {Planet.MERCURY, Planet.VENUS, Planet.MARS, Planet.JUPITER, Planet.SATURN,
                Planet.URANUS, Planet.NEPTUNE, Planet.PLUTO};
        for (int i = 0; i < order.length; i++) {
            // Skips the first message, which holds the moon orbit.
            Message message = received.get(i + 1);
            assertEquals(2, message.sendingUid);
            OrbitVertices orbit = (OrbitVertices) message.getData().getSerializable("PLANETORBIT");
            assertEquals(order[i], orbit.body);
        }
        // Every point of Mars's line lies between its nearest and farthest distance from the sun
        // (1.38 to 1.67 AU); the unused tail of the array stays at the origin.
        float[] mars = ((OrbitVertices) received.get(3).getData().getSerializable("PLANETORBIT")).vertices;
        int points = 0;
        // Each vertex is 8 floats, and the first three are its position.
        for (int i = 0; i < mars.length; i += 8) {
            float r = (float) Math.sqrt(mars[i] * mars[i] + mars[i + 1] * mars[i + 1] + mars[i + 2] * mars[i + 2]);
            // Points still at the origin belong to the unused tail and are not checked.
            if (r > 0f) {
                assertTrue(r > 1.38f && r < 1.67f);
                points++;
            }
        }
        // More than 300 real points show that the line was actually filled.
        assertTrue(points > 300);
    }
}
