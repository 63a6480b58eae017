package app.messaging;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import interpolation.InterpolatorUtils;

public abstract class MessagingConstants {
    public static final int defaultValue = 0;

    static {
        // Reading the field makes sure the interpolator holder is initialised
        LinearInterpolator linearInterpolator = InterpolatorUtils.LINEAR;
        // Class initialisation creates a handler on the main looper that uses the stub callback.
        Looper mainLooper = Looper.getMainLooper();
        new Handler(mainLooper, new StubMessageCallback());
    }
}
