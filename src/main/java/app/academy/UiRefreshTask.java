package app.academy;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Timer task that posts a UI update to the main thread
 */
public final class UiRefreshTask extends TimerTask {

    public final AcademyScreen target;
    public static final int defaultCode = 0;

    public UiRefreshTask(AcademyScreen target) {
        super();
        this.target = target;
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's background thread, so the UI update is posted to the main
        // looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new androidx.activity.k_2(17, this.target));
    }
}
