package app.solar;

/**
 * View settings of the 3D compass, shared by SkyRenderer, its panel, its workers and its touch
 * controller. viewMode is 1 (inner planets), 2 (outer planets) or 3 (all).
 */
public final class CompassOptions {
    public int viewMode;
    public int selectedPlanet;
    public int menuState;
    public boolean showGrid;
    public boolean showOrbits;
    public boolean showLabels;
    public boolean showShip;
    public boolean surfaceReady;
    public boolean spinning;
    public boolean switchingView;
    public boolean rescaling;
    public boolean spinDone;
    public boolean magnified;
    public boolean defaultMagnified;
    public boolean redOnly;
    public boolean enabled;
    public boolean searchBlocked;
    public boolean boosterLocked;
    public boolean touchLocked;
    public boolean scale;
    /**
     * The stored rotateEarth setting (Configuration.showEcliptic), handed over by the screen.
     */
    public boolean showEcliptic;
}
