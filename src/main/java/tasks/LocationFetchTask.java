package tasks;

import android.graphics.Color;
import android.util.Log;

import androidx.appcompat.app.e_2;
import app.common.AppUtils;
import app.settings.LocationTimerThread;
import compass.view.CompassRenderer2;
import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;
import mobile.PlanetFinder.com.Configurations.GetManUserLocActivity;

/**
 * The numbered location runnables. Kind 9 runs the manual location screen's timer (on the thread
 * that the get-location button starts); kind 10 runs on the UI thread when that timer has elapsed
 * and ends the listening. Kind 11 starts the compass view's render thread once its surface is
 * laid out; kind 18 runs on the compass screen's handler and, while no location fix has come,
 * shows the no-location dialog.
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
            case 11: {
                CompassRenderer2 view = (CompassRenderer2) target;
                view.mIsInitialized = true;
                view.thread.start();
                break;
            }
            case 18: {
                CompassActivity activity = ((e_2) target).activity;
                if (activity.forcedManualLocation) {
                    AppUtils.showLocationDialog(activity, activity.hasLocationPermissions);
                }
                break;
            }
        }
    }
}
