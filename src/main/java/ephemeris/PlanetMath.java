package ephemeris;

import app.astro.AstroUtils;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * The Sun: its orbital elements at epoch 2010.0 (the epoch of the Ephemeris tables and of
 * Ephemeris.dayOffset), its position for a time, its row in the planet format and its rise,
 * transit and set.
 */
public final class PlanetMath {

	/** Mean ecliptic longitude at epoch 2010.0, degrees */
	public static double sunMeanLongitude = 279.557208;

	/** Ecliptic longitude of perigee at epoch 2010.0, degrees */
	public static double sunPerigee = 283.112438;

	public static double sunEccentricity = 0.016705;

	/** Mean and true anomaly, radians, from the last setEpoch */
	public static double meanAnomaly, trueAnomaly;

	/** Ecliptic longitude, radians, from the last setEpoch */
	public static double solarLongitude;

	/** JD of 2010 January 0.0 */
	public static final double EPOCH_2010 = 2455196.5;

	private PlanetMath() {
	}

	/**
	 * Works out the Sun's position for a time given in Julian centuries from JD 2415020.0, as
	 * Ephemeris.julianCenturies gives it.
	 */
	public static void setEpoch(final double centuries) {
		double d, m, e, e0;
		int i;

		d = centuries * 36525. + 2415020. - EPOCH_2010;
		m = (d * 0.9856473563866011 + sunMeanLongitude - sunPerigee) % 360.;
		if (m < 0.)
			m += 360.;
		meanAnomaly = Math.toRadians(m);
		// Kepler's equation by Newton steps
		e = meanAnomaly;
		for (i = 0; i < 10; i++) {
			e0 = e;
			e -= (e - sunEccentricity * Math.sin(e) - meanAnomaly) /
				(1. - sunEccentricity * Math.cos(e));
			if (Math.abs(e - e0) < 1e-10)
				break;
		}
		trueAnomaly = 2. * Math.atan(Math.sqrt((1. + sunEccentricity) /
			(1. - sunEccentricity)) * Math.tan(e / 2.));
		solarLongitude = (trueAnomaly + Math.toRadians(sunPerigee)) % (2. * Math.PI);
		if (solarLongitude < 0.)
			solarLongitude += 2. * Math.PI;
	}

	/**
	 * Ecliptic longitude in radians from the last setEpoch
	 */
	public static double eclipticLongitude() {
		return solarLongitude;
	}

	/**
	 * Earth-Sun distance in AU from the last setEpoch
	 */
	public static double distance() {
		return (1. - sunEccentricity * sunEccentricity) /
			(1. + sunEccentricity * Math.cos(trueAnomaly));
	}

	/**
	 * The Sun at 0h of the date's day: elevation holds its ecliptic longitude, latitude its right
	 * ascension and longitude its declination (radians), and name its row in the layout of
	 * PlanetEphemeris.formatPlanet.
	 */
	public static LocationResult locationFor(final Calendar date) {
		final LocationResult out = new LocationResult();
		final double obliquity = Math.toRadians(Ephemeris.obliquity(date));
		final DecimalFormat format = new DecimalFormat("#.###");
		double distance, magnitude;
		String prefix, month, day;

		setEpoch(Ephemeris.julianCenturies(date));
		out.elevation = solarLongitude;
		out.latitude = Ephemeris.computeAzimuth(solarLongitude, 0., obliquity);
		out.longitude = Ephemeris.computeAltitude(solarLongitude, 0., obliquity);
		distance = distance();
		// apparent magnitude -26.74 at 1 AU, angular diameter 0.533128 degrees at 1 AU
		magnitude = -26.74 + 5. * Math.log10(distance);
		month = Integer.toString(date.get(Calendar.MONTH) + 1);
		if (month.length() == 1)
			month = "0".concat(month);
		day = Integer.toString(date.get(Calendar.DAY_OF_MONTH));
		if (day.length() == 1)
			day = "0".concat(day);
		prefix = (date.get(Calendar.YEAR) - 1900) + " " + month + " " + day + " ";
		out.name = new StringBuilder(prefix)
			.append(Ephemeris.formatDms(out.latitude / Math.toRadians(15)))
			.append(";").append(Double.toString(out.longitude))
			.append(";").append(format.format(distance).replace(',', '.'))
			.append(";-").append(format.format(Math.abs(magnitude)).replace(',', '.'))
			.append(";100;0;").append(Ephemeris.formatDegrees(0.))
			.append(";").append(format.format(0.533128 * 3600. / distance).replace(',', '.'))
			.append(";").append(AstroUtils.zodiacSignOf(Math.toDegrees(out.elevation)))
			.toString();
		return out;
	}

	/**
	 * Rise and set of the Sun for the date's day through Ephemeris.computeSunTimes, with the Sun's
	 * position at local noon, and its transit (upper culmination) on the date's local day. Hours
	 * are UT. latitude and longitudeRad (east positive) are radians.
	 */
	public static void calculate(final CalcResult result, final Calendar date,
		final double latitude, final double longitudeRad, final int tzHours)
	{
		final Calendar day, noon;
		final double obliquity, ra, dec, transit;

		day = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		day.clear();
		day.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH),
			date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		noon = (Calendar) day.clone();
		noon.add(Calendar.HOUR_OF_DAY, 12 - tzHours);
		setEpoch(Ephemeris.julianCenturies(noon));
		obliquity = Math.toRadians(Ephemeris.obliquity(noon));
		ra = Ephemeris.computeAzimuth(solarLongitude, 0., obliquity);
		dec = Ephemeris.computeAltitude(solarLongitude, 0., obliquity);
		// 0.8333 degrees: refraction at the horizon plus the Sun's semi-diameter
		Ephemeris.computeSunTimes(day, ra / Math.toRadians(15.), dec, latitude,
			longitudeRad, tzHours, Math.toRadians(0.8333));
		result.status = Ephemeris.dayState;
		result.riseHours = Ephemeris.riseHour;
		result.setHours = Ephemeris.setHour;
		// The Sun culminates when the local sidereal time equals its right ascension; the hour is
		// wrapped onto the local day.
		transit = Ephemeris.adjustToLocalHour(day,
			Ephemeris.localHourAngle(ra / Math.toRadians(15.), longitudeRad));
		result.transitHours = ((transit + tzHours) % 24. + 24.) % 24. - tzHours;
	}
}
