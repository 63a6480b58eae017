/*
 * A thread that runs an Android Looper and hands a ProximityWatcher the data it polls. run
 * installs looperHandler on this thread's looper, so that field stays null until the thread has
 * started. startWatching computes each body's position, stores it with the observer and matrix in
 * watcher, and turns the watcher on. watcher must be assigned before startWatching is called.
 */
package app.render.orbit;

import android.os.Handler;
import android.os.Looper;
import app.common.AppUtils;
import app.geometry.Transform;
import app.solar.CompassOptions;
import app.solar.PlanetData;
import app.solar.PlanetInfo;

public final class ProximityThread extends Thread {
    public static final int DEFAULT_MODE;
    public Handler uiHandler;
    public volatile Handler looperHandler;
    public ProximityWatcher watcher;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * In view mode 2 each radius is scaled by 0.2; otherwise it is kept as is. Each position is
     * computed from the scaled radius, data.scale and data.tilt around the origin and is written
     * back onto the PlanetData itself. enabled is volatile and is set last, so a watcher thread
     * that reads it as true also sees the fields written before it.
     */
    public final void startWatching(final PlanetData[] bodies, final Transform obs, final float[] mat, final CompassOptions opts) {
        final ProximityWatcher w = this.watcher;
        w.bodies = bodies;
        float scale = 1;

        if (opts.viewMode == 2) {
            final float SOLRAD = PlanetInfo.scaleOffset;
            scale = 0.2f;
        }
        final float[] origin = {0, 0, 0};
        for (PlanetData data : bodies) {
            final float radius = data.radius * scale;
            data.position = AppUtils.sphericalToCartesian(radius, data.scale, data.tilt, origin);
        }
        w.observer = obs;
        w.position = mat;
        w.enabled = true;
    }

    @Override
    public final void run() {
        Looper.prepare();
        // Volatile, so other threads see this handler once the assignment has run.
        this.looperHandler = new Handler(Looper.myLooper());
        Looper.loop();
    }
}
