/*
 * Background timer that sleeps sleepMillis and then posts a LocationFetchTask, built with code 10
 * and this thread, to the target activity's UI thread. The Looper is prepared before the sleep and
 * loop() runs afterwards, so the thread keeps serving its own message queue after posting. An
 * exception during the sleep or the post is logged and the task is not posted.
 */
package app.settings;

import android.os.Looper;
import android.util.Log;

import tasks.LocationFetchTask;
import mobile.PlanetFinder.com.Configurations.GetManUserLocActivity;

public final class LocationTimerThread extends Thread {

    public final GetManUserLocActivity activity;

    public final int sleepMillis;

    public final GetManUserLocActivity target;

    public LocationTimerThread(GetManUserLocActivity activity, int milliseconds, GetManUserLocActivity target) {
        super();

        this.activity = activity;
        sleepMillis = milliseconds;
        this.target = target;
    }

    @Override
    public void run() {
        Looper.prepare();
        try {
            Thread.sleep(sleepMillis);

            // continue on the UI thread once the timer has elapsed
            target.runOnUiThread(new LocationFetchTask(10, this));
        } catch (Exception ex) {
            Log.e("GetManualUserLocation", "Error occured in Location Timer:" + ex.getMessage());
        }
        // Blocks here until this thread's looper is quit.
        Looper.loop();
    }
}
