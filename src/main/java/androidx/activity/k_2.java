package androidx.activity;

import android.view.View;

import app.academy.AcademyScreen;
import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;
import tasks.LocationFetchTask;

/**
 * The project's own numbered runnables (not the library's). Kind 17 brings back the academy panel
 * after a finished round (UiRefreshTask, on the main thread). Kind 18 runs the compass screen's
 * delayed location task; kind 19 runs the ephemeris worker that onTransition has built for a new
 * layer, on the thread it is started on.
 */
public final class k_2 implements Runnable {
    public final int kind;
    public final Object target;

    public k_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17: {
                AcademyScreen screen = (AcademyScreen) target;
                screen.getPanel().setVisibility(View.VISIBLE);
                if (screen.messageText != null) {
                    screen.messageText.setVisibility(View.GONE);
                }
                break;
            }
            case 18:
                ((LocationFetchTask) target).run();
                break;
            case 19: {
                CompassActivity activity = (CompassActivity) target;
                // This thread is the worker's thread from now on, so onPause and the next
                // onTransition wait for it.
                activity.calcThread = Thread.currentThread();
                activity.ephemeridesCalculator.run();
                break;
            }
        }
    }
}
