package chartapi;

/**
 * The screen that hosts a SkyRenderer (Compass3dActivity).
 */
public interface CompassHost {
}
