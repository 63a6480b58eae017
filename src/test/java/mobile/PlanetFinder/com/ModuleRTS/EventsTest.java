package mobile.PlanetFinder.com.ModuleRTS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import app.settings.CelestialSettings;
import app.settings.Configuration;
import app.settings.SkyLayer;
import compass.view.CompassRenderer2;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The events screen, opened by CompassRenderer2.openEvents once unlocked (or as it opens it), with
 * a new date picked in its date dialog. The expected times (local, rounded to the minute) were computed
 * independently with PyEphem 4.1.4, the Berlin and New York ones with Astronomy Engine 2.1.19.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(zone);
    }

    private static EventActivity open(String zoneId, float latitude, float longitude, String name) {
        return open(zoneId, latitude, longitude, name, SkyLayer.PLANETS, "");
    }

    private static EventActivity open(String zoneId, float latitude, float longitude, String name, SkyLayer layer, String row) {
        TimeZone.setDefault(TimeZone.getTimeZone(zoneId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class);
        intent.putExtra("EXTRAEVENTLATITUDEIN", latitude);
        intent.putExtra("EXTRAEVENTLONGITUDEIN", longitude);
        intent.putExtra("EXTRAEVENTCELESTIALIN", layer);
        intent.putExtra("EXTRAEVENTCELDATAIN", row);
        intent.putExtra("EXTRAEVENTOBJECTNAMEIN", name);
        intent.putExtra("EXTRAEVENTREDEYESIN", false);
        return Robolectric.buildActivity(EventActivity.class, intent).setup().get();
    }

    /**
     * Opens the screen from the compass's details of the body, at the compass's manual location,
     * after the test's own call has set the unlocked state that a real unlock leaves.
     */
    private static EventActivity openFromCompass(float latitude, float longitude, String name) throws InterruptedException {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Configuration config = new CelestialSettings(RuntimeEnvironment.getApplication()).config;
        config.celestialType = SkyLayer.PLANETS;
        config.minMagnitude = latitude;
        config.maxMagnitude = longitude;
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CompassActivity.class)
                .putExtra("EXTRACONFIGURATION", config).putExtra("EXTRASCREENWIDTH", 1080)
                .putExtra("EXTRASCREENHEIGHT", 1920).putExtra("EXTRAFORCEDMANUALLOCATION", true);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, start).setup().get();
        CompassRenderer2 view = compass.skyView;
        view.mIsInitialized = true;
        long end = System.currentTimeMillis() + 20000;
        while (!view.renderState.isRunning && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        for (int i = 0; i < view.cachedEntries.length; i++) {
            if (view.cachedEntries[i].startsWith(name + ";")) {
                view.renderState.lastValue = i;
            }
        }
        compass.observerConfig.label = "525509b5-9566-4644-8a29-f06c68c20c86";
        view.openEvents();
        ShadowActivity.IntentForResult events = shadowOf(compass).getNextStartedActivityForResult();
        assertEquals(7, events.requestCode);
        return Robolectric.buildActivity(EventActivity.class, events.intent).setup().get();
    }

    private static void at(String what, int hour, int minute, int gotHour, int gotMinute, int slack) {
        int diff = Math.abs((gotHour * 60 + gotMinute) - (hour * 60 + minute));
        assertTrue(what + " " + gotHour + ":" + gotMinute, Math.min(diff, 1440 - diff) <= slack);
    }

    @Test
    public void marsRiseTransitAndSetForAPickedDate() throws InterruptedException {
        // Greenwich, 2025-03-01 (UT): rise 12:03, transit 20:37, set 05:14
        EventActivity activity = openFromCompass(51.4779f, 0f, "MARS");
        activity.dateListener.onDateSet(null, 2025, 2, 1);
        EventGraphics g = activity.graphics;
        assertTrue(activity.dateText.getText().toString().startsWith("2025-03-01"));
        at("rise", 12, 3, g.riseHour, g.riseMinute, 3);
        at("transit", 20, 37, g.transitHour, g.transitMinute, 3);
        at("set", 5, 14, g.setHour, g.setMinute, 3);
    }

    @Test
    public void moonShowsItsIlluminationAndTheDaysOwnSet() {
        // Greenwich, 2025-03-10 (UT): the Moon, waxing gibbous four days before full, sets at
        // 05:27 (04:55 the day before)
        EventActivity activity = open("UTC", 51.4779f, 0f, "MOON");
        activity.dateListener.onDateSet(null, 2025, 2, 10);
        EventGraphics g = activity.graphics;
        at("set", 5, 27, g.setHour, g.setMinute, 5);
        final List<String> texts = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(g.viewWidth, g.viewWidth, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        g.draw(canvas);
        assertTrue(texts.toString(), texts.contains(g.illuminationPercent + "%"));
        assertTrue(String.valueOf(g.illuminationPercent), g.illuminationPercent > 75 && g.illuminationPercent < 100);
    }

    @Test
    public void moonSetInAHalfHourZoneKeepsItsTimeAndBearing() {
        // Greenwich, 2025-03-10: the Moon set at 05:27 UT is 10:57 in India (UTC+5:30), and the
        // screen gives it the bearing it gives in UTC
        EventActivity utc = open("UTC", 51.4779f, 0f, "MOON");
        utc.dateListener.onDateSet(null, 2025, 2, 10);
        EventActivity activity = open("Asia/Kolkata", 51.4779f, 0f, "MOON");
        activity.dateListener.onDateSet(null, 2025, 2, 10);
        EventGraphics g = activity.graphics;
        at("set", 10, 57, g.setHour, g.setMinute, 5);
        assertEquals("set azimuth", utc.graphics.setAzimuth, g.setAzimuth, 2);
    }

    @Test
    public void sunTransitsAtMiddayEastOfUtcPlusNine() {
        // Sydney, 2025-12-20 (UTC+11): the Sun culminates at 12:53, 79.6 deg up
        EventActivity activity = open("Australia/Sydney", -33.8688f, 151.2093f, "SUN");
        activity.dateListener.onDateSet(null, 2025, 11, 20);
        EventGraphics g = activity.graphics;
        at("transit", 12, 53, g.transitHour, g.transitMinute, 3);
        assertEquals(79.6, g.transitAltitude, 1);
    }

    @Test
    public void moonTransitingNearMidnightWestOfTheZoneMeridian() {
        // Urumqi in China's zone (UTC+8), 2025-10-03: the Moon rises at 18:04 and transits at 23:06
        EventActivity activity = open("Asia/Shanghai", 43.8256f, 87.6168f, "MOON");
        activity.dateListener.onDateSet(null, 2025, 9, 3);
        EventGraphics g = activity.graphics;
        at("rise", 18, 4, g.riseHour, g.riseMinute, 10);
        assertEquals(23, g.transitHour);
    }

    @Test
    public void timesOnEitherSideOfSummerTimeKeepTheirOwnOffset() {
        // Berlin (UTC+1, summer UTC+2), whatever the season of the run: the Sun rises at 08:10
        // and sets at 16:22 on 2025-01-15, rises at 04:48 and sets at 21:32 on 2025-07-01, and
        // rises at 06:45 and sets at 19:37 on 2025-03-30, the day the clocks go forward
        EventActivity activity = open("Europe/Berlin", 52.52f, 13.405f, "SUN");
        activity.dateListener.onDateSet(null, 2025, 0, 15);
        EventGraphics g = activity.graphics;
        at("winter rise", 8, 10, g.riseHour, g.riseMinute, 3);
        at("winter set", 16, 22, g.setHour, g.setMinute, 3);
        activity.dateListener.onDateSet(null, 2025, 6, 1);
        at("summer rise", 4, 48, g.riseHour, g.riseMinute, 3);
        at("summer set", 21, 32, g.setHour, g.setMinute, 3);
        activity.dateListener.onDateSet(null, 2025, 2, 30);
        at("change-day rise", 6, 45, g.riseHour, g.riseMinute, 3);
        at("change-day set", 19, 37, g.setHour, g.setMinute, 3);
    }

    @Test
    public void moonSettingAfterMidnightFromThePlanetsAndFromMySky() {
        // New York, 2025-10-03: the Moon, which rose the day before, sets at 02:32; the day's
        // set comes from the previous day's positions. It transits at 22:15, not the next day's.
        for (SkyLayer layer : new SkyLayer[] {SkyLayer.PLANETS, SkyLayer.MYSKY}) {
            EventActivity activity = open("America/New_York", 40.71f, -74f, "MOON", layer, "MOON;x;x;x;x;PLANET;x;x;x;0;false");
            activity.dateListener.onDateSet(null, 2025, 9, 3);
            at(layer + " set", 2, 32, activity.graphics.setHour, activity.graphics.setMinute, 15);
            at(layer + " transit", 22, 15, activity.graphics.transitHour, activity.graphics.transitMinute, 15);
        }
    }

    @Test
    public void venusMovingBackThroughZeroHoursRightAscension() {
        // Greenwich, 2025-03-22: Venus, retrograde across 0h RA, rises at 05:08, transits at
        // 11:56 and sets at 18:44
        EventActivity activity = open("UTC", 51.4779f, 0f, "VENUS");
        activity.dateListener.onDateSet(null, 2025, 2, 22);
        EventGraphics g = activity.graphics;
        at("rise", 5, 8, g.riseHour, g.riseMinute, 12);
        at("transit", 11, 56, g.transitHour, g.transitMinute, 12);
        at("set", 18, 44, g.setHour, g.setMinute, 12);
    }
}
