package app.hud;

/**
 * A HUD layer of the AR view that is drawn while visible (the grid, the target marker).
 */
public final class HudLayer {
    public boolean visible;
    public boolean enabled = true;

    public void enable() {
        enabled = true;
        visible = true;
    }

    public void disable() {
        enabled = false;
        visible = false;
    }

    public void reset() {
        visible = enabled;
    }
}
