/*
 * Builds the orbits of eight planets in fixed order, Mercury to Pluto, from the same time and
 * elevation. Each orbit goes to PlanetThread.sendPlanetOrbit, which sends it under the PLANETORBIT
 * key to the reply handler.
 */
package app.planet2;

import java.util.Calendar;

import astro.OrbitVertices;
import ephemeris.Planet;

/**
 * Sends the orbits of the planets one after another,
 * 100 ms apart
 */
public final class PlanetSequence implements Runnable {
    public final PlanetThread thread;
    public final Calendar time;
    public final float elevation;

    public PlanetSequence(final PlanetThread thread, final Calendar time, final float elevation) {
        this.thread = thread;
        this.time = time;
        this.elevation = elevation;
    }

    @Override
    public final void run() {
        try {
            // The fourth argument differs per planet: 0 and 1, then 4 to 9; MoonOrbitTask passes 3
            // for the moon. A 100 ms pause follows every orbit, the last one included, so a full
            // run takes at least 800 ms.
            thread.sendPlanetOrbit(new OrbitVertices(Planet.MERCURY, time, elevation, 0f, false, false, true));
            Thread.sleep(100L);

            thread.sendPlanetOrbit(new OrbitVertices(Planet.VENUS, time, elevation, 1f, false, false, true));
            Thread.sleep(100L);

            thread.sendPlanetOrbit(new OrbitVertices(Planet.MARS, time, elevation, 4f, false, false, true));
            Thread.sleep(100L);

            thread.sendPlanetOrbit(new OrbitVertices(Planet.JUPITER, time, elevation, 5f, false, false, true));
            Thread.sleep(100L);

            thread.sendPlanetOrbit(new OrbitVertices(Planet.SATURN, time, elevation, 6f, false, false, true));
            Thread.sleep(100L);

            thread.sendPlanetOrbit(new OrbitVertices(Planet.URANUS, time, elevation, 7f, false, false, true));
            Thread.sleep(100L);

            thread.sendPlanetOrbit(new OrbitVertices(Planet.NEPTUNE, time, elevation, 8f, false, false, true));
            Thread.sleep(100L);

            thread.sendPlanetOrbit(new OrbitVertices(Planet.PLUTO, time, elevation, 9f, false, false, true));
            Thread.sleep(100L);
        } catch (final InterruptedException e) {
            // An interrupt ends the run early; orbits not yet sent are skipped and the exception
            // is only printed.
            e.printStackTrace();
        }
    }
}
