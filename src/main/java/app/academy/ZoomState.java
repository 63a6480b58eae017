package app.academy;

/**
 * Pinch zoom of the AR view: factor is 1 / zoom (ScaleGestureListener).
 */
public final class ZoomState {
    public float factor = 1.0f;
}
