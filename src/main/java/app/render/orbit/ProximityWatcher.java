/*
 * Polls, on whatever thread runs it, for the first body close to the observer and reports changes
 * to the UI. While running and enabled, it calls findNearby every 50 ms using bodies, observer and
 * position, which ProximityThread.startWatching fills in. When the result changes, it posts the
 * name, or null, under "PROXIMITY" to the owner's uiHandler. Setting running to false ends the
 * loop.
 */
package app.render.orbit;

import android.os.Bundle;
import android.os.Message;
import app.common.AppUtils;
import app.geometry.Transform;
import app.solar.PlanetData;

public final class ProximityWatcher implements Runnable {
    public PlanetData[] bodies;
    public Transform observer;
    public float[] position;
    public final ProximityThread owner;
    public volatile boolean running;
    public volatile boolean enabled;
    public String lastNearby;

    public ProximityWatcher(final ProximityThread owner) {
        this.owner = owner;
        this.running = true;
        this.enabled = false;
        this.lastNearby = null;
    }

    /**
     * Returns the name of the first body, in array order, that passes the test, or null if none
     * does. Each position is multiplied by matrix as a 3x3 product, and diff is the length of that
     * result plus the observer vector. Example: a Mercury body moved to (1, 0, 0) with the
     * observer at (-1.03, 0, 0) gives observerDist 1.03 > bodyDist 1 and diff 0.03 < 0.05, so
     * Mercury's name is returned.
     */
    public static String findNearby(PlanetData[] allPlanets, Transform observer, final float[] matrix) {
        for (final PlanetData planet : allPlanets) {
            final float[] bodyPosition = AppUtils.multiplyMat3Vec3(matrix, planet.position);
            final double observerDist = Math.sqrt(
                    observer.z * observer.z
                            + (observer.y * observer.y + observer.x * observer.x));
            final double bodyDist = Math.sqrt(
                    bodyPosition[2] * bodyPosition[2]
                            + (bodyPosition[1] * bodyPosition[1] + bodyPosition[0] * bodyPosition[0]));
            final float dx = bodyPosition[0] + observer.x;
            final float dy = bodyPosition[1] + observer.y;
            final float dz = bodyPosition[2] + observer.z;
            final double diff = Math.sqrt(dz * dz + (dy * dy + dx * dx));
            // Only bodies lying nearer to the origin than the observer are considered
            if (observerDist > bodyDist) {
                float threshold = 0.2f;
                // The threshold is chosen by the lower-cased name, and any name not listed uses
                // 0.2. The name that is returned keeps its original case.
                switch (planet.name.toLowerCase()) {
                    case "venus" -> threshold = 0.2f;
                    case "mercury" -> threshold = 0.05f;
                    case "earth" -> threshold = 0.2f;
                    case "moon" -> threshold = 0.1f;
                    case "mars" -> threshold = 0.15f;
                    case "jupiter" -> threshold = 1.2f;
                    case "saturn" -> threshold = 0.9f;
                    case "uranus" -> threshold = 0.5f;
                    case "neptune" -> threshold = 0.7f;
                    case "pluto" -> threshold = 0.11f;
                    case "sun" -> threshold = 0.5f;
                    default -> threshold = 0.2f;
                }
                if (diff < threshold)
                    return planet.name;
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("BusyWait")
    public final void run() {
        while (this.running) {
            if (this.enabled) {
                try {
                    String nearby = findNearby(this.bodies, observer, this.position);
                    // Compares references rather than contents. A message is sent for any change,
                    // including a change to or from null, and lastNearby is updated only after the
                    // send.
                    if (nearby != lastNearby) {
                        ProximityThread owner = this.owner;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PROXIMITY", nearby);
                        Message message = new Message();
                        message.what = 0;
                        message.sendingUid = 3;
                        message.setData(bundle);
                        // The owner's uiHandler must be set before the watcher is enabled, or this
                        // call throws a NullPointerException.
                        owner.uiHandler.sendMessage(message);
                        lastNearby = nearby;
                    }
                    int mode = ProximityThread.DEFAULT_MODE;
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
