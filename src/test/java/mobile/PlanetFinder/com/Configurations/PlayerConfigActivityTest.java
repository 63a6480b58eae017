package mobile.PlanetFinder.com.Configurations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.settings.CompassMode;
import app.settings.Defaults;

/** The time-travel player settings write the Defaults that the compass's time travel reads. */
@RunWith(RobolectricTestRunner.class)
public class PlayerConfigActivityTest {

    private PlayerConfigActivity open(CompassMode mode) {
        Defaults.startCalendar = Calendar.getInstance();
        Defaults.endCalendar = Calendar.getInstance();
        Defaults.endCalendar.add(Calendar.HOUR, 2);
        Intent intent = new Intent().putExtra("EXTRAPLAYERTYPE", mode);
        return Robolectric.buildActivity(PlayerConfigActivity.class, intent).setup().get();
    }

    @Test
    public void backWritesTheDefaults() {
        PlayerConfigActivity screen = open(CompassMode.COMPASS);
        screen.intervalEdit.setText("-120");
        screen.forwardIntervalEdit.setText("600");
        screen.rewindIntervalEdit.setText("900");
        screen.pauseMaximaCheckBox.setChecked(true);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // The step takes the sign of the date order: start before end runs forward.
        assertEquals(120, Defaults.sweepLimit);
        assertEquals(600, Defaults.intervalSeconds);
        assertEquals(900, Defaults.timeoutSeconds);
        assertTrue(Defaults.verbose);
        assertFalse(Defaults.enabled);
    }

    @Test
    public void stepLongerThanTheSpanIsRefusedUntilDatesChange() {
        PlayerConfigActivity screen = open(CompassMode.COMPASS3D);
        // 3D steps are days; a two-hour span is shorter than one day.
        screen.intervalEdit.setText("1");
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertNotNull(screen.startDateText.getError());
        // A date outside 1900..2199 is refused; a good one is shown and clears the markers.
        screen.endDateListener.onDateSet(null, 2200, 0, 1);
        assertNotNull(screen.startDateText.getError());
        screen.endDateListener.onDateSet(null, 2030, 5, 1);
        assertEquals("2030-06-01", screen.endDateText.getText().toString());
        assertNull(screen.startDateText.getError());
    }

    @Test
    public void emptyStepFallsBackToTheMinimum() {
        PlayerConfigActivity screen = open(CompassMode.COMPASS);
        screen.intervalEdit.setText("");
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Defaults.TEN, Defaults.sweepLimit);
    }
}
