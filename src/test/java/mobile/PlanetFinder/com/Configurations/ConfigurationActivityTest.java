/*
 * Sets widgets on the preferences screen, presses back, and reads a fresh CelestialSettings to
 * check what was stored. The first test unchecks two boxes. The second makes spinner choices,
 * checks that the premium-only settings are hidden while locked, and checks that the navigation
 * list keeps its default.
 */
package mobile.PlanetFinder.com.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.settings.CelestialSettings;
import app.settings.Configuration;

/** What the preferences screen stores is what the next CelestialSettings gives. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest {

    /**
     * Calls the spinner's own listener with no view, using the position as the id too, so the
     * choice is handled at once.
     */
    private static void select(Spinner spinner, int position) {
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void preferenceSavedOnBackReachesTheSettings() {
        ConfigurationActivity screen = Robolectric.setupActivity(ConfigurationActivity.class);
        screen.showPlutoCheckBox.setChecked(false);
        screen.trackPlanetsCheckBox.setChecked(false);
        screen.onBackPressed();
        // Back stores the settings and ends the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        Configuration config = new CelestialSettings(RuntimeEnvironment.getApplication()).config;
        // skyName holds ten flags with Pluto's last, so unchecking the Pluto box turns only the
        // tenth one false.
        assertEquals("true,true,true,true,true,true,true,true,true,false", config.skyName);
        assertFalse(config.showConstellations);
    }

    @Test
    public void spinnersStoreTheirOwnKeysAndPremiumStaysLocked() {
        ConfigurationActivity screen = Robolectric.setupActivity(ConfigurationActivity.class);
        // Locked: the premium settings are hidden.
        assertEquals(View.GONE, screen.compassSettingsWrapper.getVisibility());
        // Runs the tasks queued during setup before the test makes its own selections.
        ShadowLooper.idleMainLooper();
        select(screen.startModeSpinner, 0);
        select(screen.sensorSpeedSpinner, 2);
        select(screen.shipTypeSpinner, 1);
        screen.mySkyCheckBox.setChecked(false);
        screen.onBackPressed();

        Configuration config = new CelestialSettings(RuntimeEnvironment.getApplication()).config;
        // Each spinner stores its position plus one: start mode 0 gives zoomLevel 1, sensor speed
        // 2 gives fovY 3, and ship type 1 gives shipType 2.
        assertEquals(1, config.zoomLevel);
        assertEquals(3, config.fovY);
        assertEquals(2, config.shipType);
        // Untouched boxes keep the settings' defaults.
        assertTrue(config.altitudeLinesCompass && config.arDrawGrid && config.arDrawConstellations && config.arDynamicBackground);
        // The navigation list is written only when unlocked.
        assertEquals(CelestialSettings.DEFAULT_NAVIGATION, config.name);
        assertTrue(screen.isFinishing());
    }
}
