/*
 * Holds the serializable display, sky and refresh settings, plus static camera and platform values
 * shared by every instance. Static fields are not written by Java serialization, so the camera and
 * platform values are not saved with a Configuration.
 */
package app.settings;

import java.io.Serializable;
import java.util.ArrayList;

public final class Configuration implements Serializable {
    public boolean showNames;
    public boolean arDrawConstellations;
    public boolean showGrid;
    public boolean arAdvancedGround;
    public boolean flipped;
    public boolean compassEnabled;
    public boolean showEcliptic;
    public boolean arDrawGrid;
    public boolean arDynamicBackground;
    public Float minMagnitude;
    public Float maxMagnitude;
    public int refreshMillis;
    public int zoomLevel;
    public boolean showConstellations;
    public boolean showStars;
    public boolean sensorFusion;
    public boolean showMilkyWay;
    public boolean showMagneticCompass;
    public boolean altitudeLinesCompass;
    public boolean displayAboveHorizon;
    public int fovY;
    public int fovX;
    public int shipType;
    public String name;
    public boolean animateTransitions;
    public String skyName;
    public String label;
    public ArrayList items;
    public static int cameraWidth;
    public static int cameraHeight;
    public static int sourceMode;
    public static int sdkVersion;

    /**
     * Maps mode 1, 2 and 3 to 300000, 30000 and 5000 and returns the stored value; mode 0 throws
     * NullPointerException, and any other mode leaves refreshMillis unchanged. Example: mode 2
     * reaches case 1 and returns 30000.
     */
    public final int setRefreshInterval(int mode) {
        if (mode == 0) {
            throw null;
        }

        switch (mode - 1) {
            case 0:
                this.refreshMillis = 300000;
                break;
            case 1:
                this.refreshMillis = 30000;
                break;
            case 2:
                this.refreshMillis = 5000;
                break;
        }
        return this.refreshMillis;
    }

    public SkyLayer celestialType;
}
