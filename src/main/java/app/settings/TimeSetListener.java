/*
 * Stores a picked time into the player settings screen: mode 0 sets the start hour and minute and
 * refreshes the start text, and any other mode does the same for the end. Both paths clear the
 * screen's errors after updating the text.
 */
package app.settings;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import mobile.PlanetFinder.com.Configurations.PlayerConfigActivity;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final int mode;
    public final PlayerConfigActivity activity;

    public TimeSetListener(PlayerConfigActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        switch (mode) {
            case 0:
                activity.startHour = hour;
                activity.startMinute = minute;
                activity.updateStartTimeText();
                PlayerConfigActivity.clearErrors(activity);
                break;
            default:
                activity.endHour = hour;
                activity.endMinute = minute;
                activity.updateEndTimeText();
                PlayerConfigActivity.clearErrors(activity);
                break;
        }
    }
}
