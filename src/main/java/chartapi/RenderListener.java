package chartapi;

/**
 * The scene that a CameraTouchController moves (SkyRenderer).
 */
public interface RenderListener {
}
