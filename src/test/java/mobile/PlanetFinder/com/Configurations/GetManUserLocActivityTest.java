/*
 * Exercises manual location entry. OK shows a toast naming an out-of-range latitude or longitude
 * and keeps the screen open. A valid pair is stored in the configuration's minMagnitude and
 * maxMagnitude fields and closes the screen with RESULT_OK. The second test grants location
 * permissions, enables only GPS, and presses the fetch button.
 */
package mobile.PlanetFinder.com.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.settings.CelestialSettings;
import app.settings.Configuration;
import mobile.PlanetFinder.com.R;

/** Manual location: OK refuses an out-of-range latitude and stores a good one. */
@RunWith(RobolectricTestRunner.class)
public class GetManUserLocActivityTest {

    @Test
    public void okRefusesOutOfRangeAndStoresGoodLocation() {
        GetManUserLocActivity screen = Robolectric.setupActivity(GetManUserLocActivity.class);
        screen.latitudeInput.setText("95");
        screen.longitudeInput.setText("7.25");
        screen.findViewById(R.id.ok).performClick();
        assertEquals("Latitude should be a value between -90 and 90 degrees.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The refused input leaves the stored minMagnitude at 48.858093, the value that was
        // already there.
        assertEquals(48.858093f, new CelestialSettings(RuntimeEnvironment.getApplication()).config.minMagnitude, 0f);

        screen.longitudeInput.setText("181");
        // Latitude 45.5 now passes, so the message names the longitude instead.
        screen.latitudeInput.setText("45.5");
        screen.findViewById(R.id.ok).performClick();
        assertEquals("Longitude should be a value between -180 and 180 degrees.", ShadowToast.getTextOfLatestToast());

        screen.longitudeInput.setText("-7.25");
        // -7.25 lies inside -180..180, so OK accepts the pair and the screen finishes.
        screen.findViewById(R.id.ok).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Configuration config = new CelestialSettings(RuntimeEnvironment.getApplication()).config;
        assertEquals(45.5f, config.minMagnitude, 0f);
        assertEquals(-7.25f, config.maxMagnitude, 0f);
    }

    @Test
    public void gpsAloneFetchesWithoutTheFailureMessage() {
        // The permissions are granted before the screen is created, so they are in place when the
        // fetch button asks for location updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        GetManUserLocActivity screen = Robolectric.setupActivity(GetManUserLocActivity.class);
        shadowOf(screen.locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // With the network provider off and GPS on, GPS is the only provider left to answer.
        shadowOf(screen.locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        screen.findViewById(R.id.getLocationBtn).performClick();
        // The waiting message stays up while GPS updates are awaited.
        assertEquals(Color.YELLOW, screen.infoText.getCurrentTextColor());
    }
}
