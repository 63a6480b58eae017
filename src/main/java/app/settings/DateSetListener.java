/*
 * Applies a date picked in a dialog to one of two activities, chosen by the mode fixed at
 * construction. Modes 0 and 1 store a start or end date on PlayerConfigActivity for years 1900 to
 * 2199. Any other mode sets an EventActivity date within a narrower window and recomputes its
 * events. Out-of-range picks only show a toast and change nothing.
 */
package app.settings;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.Toast;

import java.util.Calendar;

import mobile.PlanetFinder.com.Configurations.PlayerConfigActivity;
import mobile.PlanetFinder.com.ModuleRTS.EventActivity;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * 0 for the start date, 1 for the end date, anything else for an event date. It also fixes
     * which activity subclass the stored activity is cast to, so a mismatch throws
     * ClassCastException.
     */
    public final int mode;
    public final Activity activity;

    public DateSetListener(final Activity tcActivity, final int n) {
        mode = n;
        activity = tcActivity;
    }

    @Override
    public final void onDateSet(final DatePicker datePicker, final int n, final int n2, final int n3) {
        switch (mode) {
            case 0: {
                // Both year bounds are inclusive. Month and day are stored as the picker gives
                // them, with the month still zero-based.
                if (n >= 1900 && n <= 2199) {
                    PlayerConfigActivity activity = (PlayerConfigActivity) this.activity;
                    activity.startYear = n;
                    activity.startMonth = n2;
                    activity.startDay = n3;
                    activity.updateStartDateText();
                    // Called after each edit so the error markers of a failed check are cleared.
                    PlayerConfigActivity.clearErrors(activity);
                    break;
                }
                Toast.makeText(((PlayerConfigActivity) this.activity).getApplicationContext(), "Sorry, only start dates between 1900 to 2199 are supported.", Toast.LENGTH_LONG).show();
                break;
            }
            case 1: {
                if (n >= 1900 && n <= 2199) {
                    PlayerConfigActivity activity = (PlayerConfigActivity) this.activity;
                    activity.endYear = n;
                    activity.endMonth = n2;
                    activity.endDay = n3;
                    activity.updateEndDateText();
                    PlayerConfigActivity.clearErrors(activity);
                    break;
                }
                Toast.makeText(((PlayerConfigActivity) this.activity).getApplicationContext(), "Sorry, only end dates between 1900 to 2199 are supported.", Toast.LENGTH_LONG).show();
                break;
            }
            default: {
                // months are zero-based: 5 is June
                if (n > 2011 && (n == 2033 && (n2 < 5 || (n2 == 5 && n3 < 17)) || n < 2033)) {
                    EventActivity activity2 = (EventActivity) this.activity;
                    activity2.year = n;
                    // month is one-based, while the Calendar below still needs the zero-based
                    // n2.
                    activity2.month = n2 + 1;
                    activity2.day = n3;
                    final Calendar instance = Calendar.getInstance();
                    final Calendar instance2 = Calendar.getInstance();
                    // The picked date takes the current hour, minute and second from the first
                    // Calendar.
                    instance2.set(activity2.year, n2, activity2.day, instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE), instance.get(Calendar.SECOND));
                    activity2.updateDateText(instance2);
                    // The date text is updated before events are computed for the same Calendar
                    // and the activity's objectName.
                    activity2.computeEvents(activity2.objectName, instance2);
                } else {
                    Toast.makeText(((EventActivity) this.activity).getApplicationContext(), "Sorry, only event dates between 2012-01-01 to 2033-06-16 are supported.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
