package app.academy;

/**
 * Touch motion of the AR sky: pan and fling amounts and the pan bounds (focus). In manual
 * orientation the tracker lifts a bound (1000000) or sets it back to its rest value.
 */
public final class SkyMotion {
    public float panX;
    public float panY;
    public float flingX;
    public float flingY;
    public float focusX;
    public float focusY;
    public float restFocusX;
    public float restFocusY;
}
