package app.celestial;

import ephemeris.Planet;

/**
 * One body as PlanetEphemeris.planetByIndex names it: its name, its Planet (null for the Sun and
 * the Moon) and whether it orbits inside the Earth's orbit.
 */
public final class PlanetInfo {

	public final int index;

	public String name;

	public Planet planet;

	public boolean inner;

	public PlanetInfo(final int index) {
		this.index = index;
	}
}
