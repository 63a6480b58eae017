package chartapi;

/**
 * The compass view's commands as the touch listener and the dial renderer hold it; both cast it back
 * to the view to call them.
 */
public interface CompassActions
{
}
