package ephemeris;

/**
 * Sun times from PlanetMath.calculate: status is Ephemeris.dayState (2 rises and sets, 1 stays
 * below, 3 stays above the horizon), the times are UT hours of the day.
 */
public final class CalcResult {

	public int status;

	public double riseHours, setHours, transitHours;
}
