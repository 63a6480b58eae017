package ephemeris;

/**
 * What PlanetEphemeris.computePlanetState finds for one planet: distances in AU, angular size in
 * arcseconds, phase 0 to 1, magnitude, elongation in radians, and the ecliptic longitude and
 * latitude in radians.
 */
public final class PlanetState {

	public double distanceSun, distanceEarth, angularSize, phase, magnitude, elongation,
		longitude, latitude;
}
