/*
 * Drives ConfigDialog inside Robolectric activities. Each button is clicked, then the activity's
 * shadow is read for the next started intent to check its target screen, request code and extras.
 * The first two tests check the my-sky and unlock rows for a locked dialog, an unlocked compass
 * dialog and the 3D compass. The last test opens the dialog from CompassActivity's toolbar and
 * follows the share and calibration buttons.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.compass.OrientationTracker;
import app.start.StartSource;
import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;
import mobile.PlanetFinder.com.Utilities.ShimgPickerActivity;

import mobile.PlanetFinder.com.Configurations.AboutActivity;
import mobile.PlanetFinder.com.Configurations.BillingActivity;
import mobile.PlanetFinder.com.Configurations.ConfigurationActivity;
import mobile.PlanetFinder.com.Configurations.MySkyConfiguration;
import mobile.PlanetFinder.com.Configurations.PlayerConfigActivity;
import mobile.PlanetFinder.com.R;

/** The settings dialog's buttons open their screens; the my-sky row waits for the unlock. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDialogTest {

    /**
     * Each click must start one activity for result, and the helper takes that intent from the
     * shadow right away.
     */
    private ShadowActivity.IntentForResult click(ConfigDialog dialog, Activity activity, int button) {
        dialog.dialog.findViewById(button).performClick();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ConfigDialog dialog = new ConfigDialog(activity, new Configuration(), 480, 48f, 2f, 0f, null, CompassMode.COMPASS);
        // An empty label is the locked state.
        dialog.configuration.label = "";
        dialog.showDialog();
        // Locked: no my-sky row in the compass's dialog.
        assertEquals(View.GONE, dialog.dialog.findViewById(R.id.mySkyConfigLayout).getVisibility());

        ShadowActivity.IntentForResult settings = click(dialog, activity, R.id.planetConfigBtn);
        assertEquals(ConfigurationActivity.class.getName(), settings.intent.getComponent().getClassName());
        // Request codes are 1 for settings, 5 for the player screen, 9 for my sky and 16 for the
        // unlock screen.
        assertEquals(1, settings.requestCode);
        ShadowActivity.IntentForResult player = click(dialog, activity, R.id.playerConfigBtn);
        assertEquals(PlayerConfigActivity.class.getName(), player.intent.getComponent().getClassName());
        // The player screen receives the dialog's compass mode as an extra.
        assertEquals(CompassMode.COMPASS, player.intent.getSerializableExtra("EXTRAPLAYERTYPE"));
        assertEquals(5, player.requestCode);
        // performClick still fires on a button whose row is GONE, so the my-sky screen opens here
        // even while locked.
        ShadowActivity.IntentForResult mySky = click(dialog, activity, R.id.mySkyConfigBtn);
        assertEquals(MySkyConfiguration.class.getName(), mySky.intent.getComponent().getClassName());
        assertEquals(9, mySky.requestCode);
        ShadowActivity.IntentForResult unlock = click(dialog, activity, R.id.unlockBtn);
        assertEquals(BillingActivity.class.getName(), unlock.intent.getComponent().getClassName());
        assertEquals(16, unlock.requestCode);
        // The about screen is started without a result, so the plain started-activity queue holds
        // it.
        dialog.dialog.findViewById(R.id.eulaBtn).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void mySkyRowShowsOnlyWhenUnlockedAndNotIn3d() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Configuration unlocked = new Configuration();
        // The state a real unlock leaves, set by the test itself.
        unlocked.label = "525509b5-9566-4644-8a29-f06c68c20c86";
        ConfigDialog compass = new ConfigDialog(activity, unlocked, 480, 0f, 0f, 0f, null, CompassMode.COMPASS);
        compass.showDialog();
        assertEquals(View.VISIBLE, compass.dialog.findViewById(R.id.mySkyConfigLayout).getVisibility());
        // In COMPASS3D both rows are hidden, even when unlocked.
        ConfigDialog panel = new ConfigDialog(activity, unlocked, 0, 0f, 0f, 0f, null, CompassMode.COMPASS3D);
        panel.showDialog();
        assertEquals(View.GONE, panel.dialog.findViewById(R.id.mySkyConfigLayout).getVisibility());
        assertEquals(View.GONE, panel.dialog.findViewById(R.id.unlockLayout).getVisibility());
    }

    @Test
    public void compassToolbarOpensTheDialogWithCalibrationAndSharing() {
        // The extras CompassActivity reads at setup, with the configuration from a fresh
        // CelestialSettings.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompassActivity.class)
                .putExtra("EXTRACONFIGURATION", new CelestialSettings(RuntimeEnvironment.getApplication()).config)
                .putExtra("EXTRASCREENWIDTH", 1080).putExtra("EXTRASCREENHEIGHT", 1920)
                .putExtra("EXTRASTARTSOURCE", StartSource.INTERNALACTIVITY).putExtra("EXTRAFORCEDMANUALLOCATION", true);
        CompassActivity compass = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();
        // Tapping the first tool opens the settings dialog, and getLatestDialog fetches it.
        compass.skyView.tapFirstTool();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.shareBtn).performClick();
        // The share button opens ShimgPickerActivity.
        assertEquals(ShimgPickerActivity.class.getName(), shadowOf(compass).getNextStartedActivity().getComponent().getClassName());

        // These values give a field strength of sqrt(30² + 40² + 0²) = 50.
        OrientationTracker.magnetometerValues = new float[] {30f, 40f, 0f};
        // Calibration opens a new dialog, so the latest dialog is fetched again to read the text.
        dialog.findViewById(R.id.calibrateBtn).performClick();
        TextView measured = ShadowDialog.getLatestDialog().findViewById(R.id.mFieldStrengh);
        assertEquals("Compass mesure a magnetic field strength of: 50.0 microTesla (uT)", measured.getText().toString());
    }
}
