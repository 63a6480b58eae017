/*
 * Handles clicks for an EventActivity by the action code fixed at construction: 0 opens dialog 0,
 * and any other code rebuilds the chosen date, then recomputes and shows its events.
 */
package app.solar2;

import android.view.View;

import java.util.Calendar;

import mobile.PlanetFinder.com.ModuleRTS.EventActivity;

public final class EventClickListener implements View.OnClickListener {
    public final int action;
    public final EventActivity activity;

    public EventClickListener(EventActivity dialogActivity, int action) {
        this.action = action;
        this.activity = dialogActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.showDialog(0);
                return;
            default:
                EventActivity dialogActivity = this.activity;
                Calendar instance = Calendar.getInstance();
                // Calendar months count from 0, so an activity month of 3 becomes index 2, March.
                // Only the date fields are set, so the time of day stays at the current time.
                instance.set(dialogActivity.year, dialogActivity.month - 1, dialogActivity.day);
                dialogActivity.computeEvents(dialogActivity.objectName, instance);
                dialogActivity.updateDateText(instance);
                return;
        }
    }
}
