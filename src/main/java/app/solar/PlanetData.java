package app.solar;

import java.io.Serializable;

/**
 * Holds one body's state. position has three components, and orbital elements are kept as doubles.
 */
public final class PlanetData implements Serializable {
    public String name;
    public float[] position = new float[3];
    public float radius;
    public float scale;
    public float period;
    public float tilt;
    public double eccentricity;
    public double argument;
    public double inclination;
    public double longitude;
    public double semiMajorAxis;
    public double meanAnomaly;
}
