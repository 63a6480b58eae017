package app.solar;

import java.io.Serializable;

/**
 * Holds one body's state as BackgroundTask computes it: the spherical position (radius, scale as
 * the elevation angle, tilt as the longitude angle) and the axial tilt in degrees. Earth's entry
 * also holds its rotation in degrees, the observer's longitude and latitude in degrees, and the
 * Moon's elevation (inclination) and longitude (argument) angles and its distance in AU
 * (meanAnomaly). position has three components.
 */
public final class PlanetData implements Serializable {
    public String name;
    public float[] position = new float[3];
    public float radius;
    public float scale;
    public float tilt;
    public float axialTilt;
    public double rotation;
    public double longitude;
    public double latitude;
    public double inclination;
    public double argument;
    public double meanAnomaly;
}
