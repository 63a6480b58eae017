/*
 * Checks the range built when the player is not enabled and its end date lies before its start.
 * The test swaps in its own static Defaults, builds a DateRange from them, and restores the saved
 * values in the finally block so that later tests see the originals.
 */
package app.solar;

import static org.junit.Assert.assertEquals;

import app.settings.Defaults;
import java.util.Calendar;
import org.junit.Test;

/** The time-travel player's range, as the 3D compass's worker builds it from the player settings. */
public class DateRangeTest {
    @Test
    public void playerRangeEndingBeforeItsStartRunsBackward() {
        boolean enabled = Defaults.enabled;
        Calendar start = Defaults.startCalendar, end = Defaults.endCalendar;
        try {
            Defaults.enabled = false;
            Defaults.startCalendar = Calendar.getInstance();
            Defaults.startCalendar.set(2024, Calendar.MARCH, 10, 12, 0, 0);
            Defaults.endCalendar = (Calendar) Defaults.startCalendar.clone();
            // The end is 12:00 minus three hours, which is 09:00 on the same day.
            Defaults.endCalendar.add(Calendar.HOUR_OF_DAY, -3);

            DateRange range = new DateRange();

            assertEquals(-1, range.direction);
            Calendar expectedEnd = (Calendar) Defaults.startCalendar.clone();
            expectedEnd.add(Calendar.DATE, -1);
            // Although the end was set only three hours back, the range's end falls a whole day
            // before the start.
            assertEquals(expectedEnd.getTimeInMillis(), range.endDate.getTimeInMillis());
        } finally {
            Defaults.enabled = enabled;
            Defaults.startCalendar = start;
            Defaults.endCalendar = end;
        }
    }
}
