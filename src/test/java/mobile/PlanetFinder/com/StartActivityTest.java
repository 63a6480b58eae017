/*
 * Checks which module the start screen launches, and with which location extras, using settings
 * written to the app's store before the activity is built. store writes one key through b_2,
 * choosing between two calls by whether a lookup returns exactly one row. opened skips an intent
 * that has no component and returns the extras of the module launch. One test grants location
 * permissions and seeds a GPS fix. The other leaves the permissions ungranted, answers the request
 * with a denial and expects the stored manual coordinates.
 */
package mobile.PlanetFinder.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.b_2;

import app.settings.BillingManager;

import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/** The start screen opens the module that the stored start mode names, with the location that it has. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A static shared by every test in the process, cleared before each one.
        BillingManager.instance = null;
    }

    private void store(String key, String value) {
        b_2 settings = new b_2(app);
        settings.G();
        Cursor cursor = settings.w(key);
        // A count of exactly one picks O with the key and value; any other count, zero included,
        // picks f.
        if (cursor.getCount() == 1) {
            settings.O(key, value);
        } else {
            settings.f(key, value);
        }
        // The cursor is closed before the final call on settings.
        cursor.close();
        settings.e();
    }

    private static Bundle opened(StartActivity start, Class<?> module) {
        ShadowActivity.IntentForResult next = shadowOf(start).getNextStartedActivityForResult();
        // Entries are read in order, so at most one such entry is skipped.
        if (next.intent.getComponent() == null) {
            // The permission request that was answered.
            next = shadowOf(start).getNextStartedActivityForResult();
        }
        assertEquals(module.getName(), next.intent.getComponent().getClassName());
        // The module launch must use request code 0.
        assertEquals(0, next.requestCode);
        return next.intent.getExtras();
    }

    @Test
    public void grantedOpensTheCompassAtTheDevicesPlace() {
        store("KEYDBSTARTMODE", "Compass");
        // Both permissions are granted before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location place = new Location(LocationManager.GPS_PROVIDER);
        place.setLatitude(52.52);
        place.setLongitude(13.405);
        place.setAltitude(34);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The network provider is switched on but the fix is placed only on GPS, so the expected
        // extras can come only from the GPS last known location.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, place);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        Bundle extras = opened(start, CompassActivity.class);
        // The fix is set as doubles and read back as float extras, hence the 1e-4 tolerance.
        assertEquals(52.52f, extras.getFloat("EXTRALOCATIONLATITUDE"), 1e-4f);
        assertEquals(13.405f, extras.getFloat("EXTRALOCATIONLONGITUDE"), 1e-4f);
        assertEquals(34f, extras.getFloat("EXTRALOCATIONALTITUDE"), 1e-4f);
        assertEquals(true, extras.getBoolean("EXTRAHASLOCATIONPERMISSIONS"));
        assertEquals(false, extras.getBoolean("EXTRAFORCEDMANUALLOCATION"));
    }

    @Test
    public void deniedOpensTheCompassAtTheStoredManualLocation() {
        store("KEYDBSTARTMODE", "Compass");
        store("LATITUDE", "-33.86");
        store("LONGITUDE", "151.21");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = controller.get();
        // Nothing opens before the permission request is answered.
        assertEquals(11, shadowOf(start).getNextStartedActivityForResult().requestCode);
        // A null here proves that no module intent was queued before the answer.
        assertEquals(null, shadowOf(start).getNextStartedActivityForResult());
        // The answer is delivered while the screen is paused and is followed by resume, as when a
        // permission dialog closes.
        controller.pause();
        // Request code 11 matches the one asserted above, and denying coarse location leads to the
        // stored manual place.
        start.onRequestPermissionsResult(11, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
                new int[] { PackageManager.PERMISSION_DENIED });
        controller.resume();

        // The stored strings -33.86 and 151.21 come back as float extras, and the flags report no
        // permission and a forced manual location.
        Bundle extras = opened(start, CompassActivity.class);
        assertEquals(-33.86f, extras.getFloat("EXTRALOCATIONLATITUDE"), 1e-4f);
        assertEquals(151.21f, extras.getFloat("EXTRALOCATIONLONGITUDE"), 1e-4f);
        assertEquals(false, extras.getBoolean("EXTRAHASLOCATIONPERMISSIONS"));
        assertEquals(true, extras.getBoolean("EXTRAFORCEDMANUALLOCATION"));
    }
}
