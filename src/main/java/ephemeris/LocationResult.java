/*
 * Holds a named place's latitude, longitude and elevation in public mutable fields.
 */
package ephemeris;

public final class LocationResult
{
	public String name;

	public double latitude, longitude, elevation;
}
