/*
 * Opens the calibration dialog for the coordinates 48.86, 2.29 and reads the measured and
 * reference strengths it shows. It then puts new values in the static
 * OrientationTracker.magnetometerValues, which is where the dialog reads them from. Refresh must
 * recolour the measured text, and OK must dismiss the dialog.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.compass.OrientationTracker;
import mobile.PlanetFinder.com.R;

/** The calibration dialog shows the measured field strength beside the model's. */
@RunWith(RobolectricTestRunner.class)
public class CompassCalibrationDialogTest {

    @Test
    public void showsFieldStrengths() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The vector (30, 40, 0) has length sqrt(900 + 1600) = 50, which is the measured strength
        // the text must show.
        OrientationTracker.magnetometerValues = new float[] {30f, 40f, 0f};
        CompassCalibrationDialog calibration = new CompassCalibrationDialog(48.86f, 2.29f, 0f, null, null);
        calibration.show(activity);
        TextView measured = calibration.dialog.findViewById(R.id.mFieldStrengh);
        TextView reference = calibration.dialog.findViewById(R.id.refFieldStrengh);
        assertTrue(measured.getText().toString().contains(" 50.0 microTesla"));
        assertTrue(reference.getText().toString().startsWith("Reference magnetic field strength is: 4"));
        // About 48 uT is expected in Paris: 50 is within 7.5 %.
        assertEquals(Color.GREEN, measured.getCurrentTextColor());

        // A length of 20 is far outside 7.5 % of the reference, so after Refresh the measured text
        // must leave green.
        OrientationTracker.magnetometerValues = new float[] {0f, 0f, 20f};
        calibration.dialog.findViewById(R.id.btnCalRefresh).performClick();
        assertEquals(Color.parseColor("#F7994C"), measured.getCurrentTextColor());
        calibration.dialog.findViewById(R.id.btnCalOk).performClick();
        assertFalse(calibration.dialog.isShowing());
    }
}
