package app.geometry;

/**
 * A camera pose of the 3D compass: the offsets x, y and z and the three angles, in degrees, that
 * PlanetMatrices.setRotationMatrices turns about the x (zoom), y (pitch) and z (roll) axes.
 */
public final class Transform {
    public float zoom;
    public float pitch;
    public float roll;
    public float x;
    public float y;
    public float z;
}
