package gl.math;

/**
 * A point in two dimensions.
 */
public final class Vector2 {
    public float x;
    public float y;
}
