package tasks;

import android.graphics.Color;
import android.util.Log;

import app.settings.LocationTimerThread;
import mobile.PlanetFinder.com.Configurations.GetManUserLocActivity;

/**
 * The numbered location runnables. Kind 9 runs the manual location screen's timer (on the thread
 * that the get-location button starts); kind 10 runs on the UI thread when that timer has elapsed
 * and ends the listening.
 */
public final class LocationFetchTask implements Runnable {
    public final int kind;
    public final Object target;

    public LocationFetchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 9: {
                // run() rather than start(): each tap of the button gets its own timer on the
                // thread that was started for this task.
                ((GetManUserLocActivity) target).locationHelper.run();
                break;
            }
            case 10: {
                GetManUserLocActivity activity = ((LocationTimerThread) target).activity;
                try {
                    activity.locationManager.removeUpdates(activity.locationListener);
                } catch (Exception ex) {
                    Log.e("GetManualUserLocation", "Could not remove location listener. Error is: " + ex.getMessage());
                }
                // No fix was accepted while listening.
                if (!activity.isListening) {
                    activity.infoText.setTextColor(Color.RED);
                    activity.infoText.setText("Could not fetch your location in time. Please enter a manual location instead.");
                }
                break;
            }
        }
    }
}
