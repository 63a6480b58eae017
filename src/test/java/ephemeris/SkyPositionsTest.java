package ephemeris;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import app.settings.SkyLayer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The compass worker's frame for Greenwich (51.4779 N, 0 E) on 2024-03-15 16:06 UT. The expected
 * azimuths and altitudes were computed independently with PyEphem 4.1.4 (VSOP87/ELP, topocentric,
 * no refraction).
 */
@RunWith(RobolectricTestRunner.class)
public class SkyPositionsTest {
    private TimeZone zone;

    @Before
    public void utc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    /** Runs what the worker runs for one player frame and returns its rows (CELESTIALDATA) by name. */
    private static Map<String, String[]> frame(SkyLayer layer) {
        EphemerisCalculator calc = new EphemerisCalculator(51.4779, 0.0, 0,
                new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication().getAssets(),
                false, 0, layer, true, new ArrayList());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(1710518760000L); // 2024-03-15 16:06 UT
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.HOUR_OF_DAY, 1);
        calc.setTimeRange(start, end, 60);
        calc.setCurrentDate(start);
        calc.updatePlanetCoords(calc.latitude, calc.latitudeRad, calc.objectNames, calc.isPlayer, calc.playerDate);
        Map<String, String[]> out = new HashMap<>();
        for (String row : calc.formatObjects(calc.planetData, calc.isPlayer, calc.playerDate, layer)) {
            out.put(row.split(";")[0], row.split(";"));
        }
        return out;
    }

    /** Row fields 1 and 2 are the azimuth in radians and the altitude in degrees. */
    private static void near(String name, double azimuth, double altitude, Map<String, String[]> frame) {
        String[] got = frame.get(name);
        double dAz = ((Math.toDegrees(Double.parseDouble(got[1])) - azimuth) % 360 + 540) % 360 - 180;
        assertEquals(name + " azimuth", 0, dAz, 1.0);
        assertEquals(name + " altitude", altitude, Double.parseDouble(got[2]), 1.0);
    }

    @Test
    public void sunMoonAndPlanetsStandWhereTheyArePublished() {
        Map<String, String[]> f = frame(SkyLayer.PLANETS);
        assertEquals(10, f.size());
        near("SUN", 244.06, 17.07, f);
        near("MOON", 160.87, 62.69, f);
        near("MERCURY", 235.58, 29.52, f);
        near("VENUS", 254.11, -1.38, f);
        near("MARS", 259.51, -10.23, f);
        near("JUPITER", 201.45, 52.17, f);
        near("SATURN", 250.09, 4.42, f);
        near("URANUS", 192.77, 55.49, f);
        near("NEPTUNE", 242.01, 17.86, f);
        near("PLUTO", 271.07, -30.32, f);
    }

    /** Sydney's local day is a day ahead of UTC's here; the Sun and Moon stand as they do in UTC. */
    @Test
    public void aZoneEastOfUtcGivesTheSameSunAndMoon() {
        Map<String, String[]> utc = frame(SkyLayer.PLANETS);
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
        Map<String, String[]> sydney = frame(SkyLayer.PLANETS);
        for (String name : new String[] {"SUN", "MOON"}) {
            assertEquals(name, Double.parseDouble(utc.get(name)[1]), Double.parseDouble(sydney.get(name)[1]), 0.001);
            assertEquals(name, Double.parseDouble(utc.get(name)[2]), Double.parseDouble(sydney.get(name)[2]), 0.01);
        }
    }

    @Test
    public void starLayerRowsComeFromTheCatalogueFile() {
        Map<String, String[]> f = frame(SkyLayer.BR_STARS);
        // the ten rows of BrightestStars/brightest10.dat, with Sirius's catalogue columns
        assertEquals(10, f.size());
        assertEquals(true, f.containsKey("BETELGEUSE"));
        near("SIRIUS", 135.20, 10.75, f);
        String[] sirius = f.get("SIRIUS");
        assertEquals("-1.46", sirius[5]);
        assertEquals("8.6", sirius[6]);
        assertEquals("A1V", sirius[7]);
        assertEquals("CMa", sirius[10]);
    }

    @Test
    public void retrogradeRightAscensionMovesBackThroughTheDay() {
        // rows as the app dates them: RA 8h02m at 0h UT on 2025-01-10 and 8h00m a day later
        EphemerisTable table = new EphemerisTable(false, new String[] {"MARS;125 01 10 8 2 0;25.0"},
                new String[] {"MARS;125 01 11 8 0 0;25.1"});
        Calendar noon = Calendar.getInstance();
        noon.setTimeInMillis(1736510400000L); // 2025-01-10 12:00 UT
        Calendar ra = (Calendar) table.interpolate("MARS", true, noon, SkyLayer.PLANETS)[0];
        assertEquals("8:01", String.format("%d:%02d", ra.get(Calendar.HOUR_OF_DAY), ra.get(Calendar.MINUTE)));
    }

    @Test
    public void sunsSignFollowsItsEclipticLongitude() {
        // 2024-04-21 0h UT: the Sun is at ecliptic longitude 31 deg (Taurus) but RA 1h57m (29 deg)
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(2024, Calendar.APRIL, 21);
        String row = PlanetMath.locationFor(date).name;
        assertEquals(row, "Tau", row.substring(row.lastIndexOf(';') + 1));
    }
}
