/*
 * Static astronomy helpers cover several tasks: sun rise, set and noon times, sidereal-time
 * conversions, Julian dates, altitude and azimuth by spherical trigonometry, coordinate rotation,
 * and lookups in parallel nine-entry orbital-element tables. computeSunTimes writes its results
 * into shared static fields instead of returning them, so callers check dayState and then read
 * sunrise, sunset, noon and the hour fields. A call that finds a rise and set overwrites the
 * earlier values. Time conversions funnel into julianDate: localSiderealTime, hoursSinceNoon and
 * timeDifference go through siderealTime, while computeSunTimes passes each hour through
 * localHourAngle and adjustToLocalHour before shiftByHours builds the Calendars.
 */
package ephemeris;

import java.util.Calendar;
import java.util.TimeZone;
import app.util.BitFlags;

//--------------------------------------------------------------------------------
public abstract class Ephemeris
{
	/**
	 * Set together with sunrise and noon by computeSunTimes, and only when dayState becomes 2;
	 * otherwise these three keep what an earlier call stored, or null before any such call.
	 */
	public static Calendar sunset;

	public static Calendar sunrise;

	public static Calendar noon;

	public static int dayCount;

	public static double riseHourValue, setHourValue, noonHourValue;

	/**
	 * 2 when the sun rises and sets on the computed day, 1 or 3 when it does not
	 */
	public static int dayState;

	/**
	 * Clock hour of sunset as returned by adjustToLocalHour, so between 0 and about 23.93 (24
	 * times 0.9972695663); riseHour and noonHour are filled by the same call.
	 */
	public static double setHour;

	public static double riseHour;

	public static double noonHour;

	public static int offsetHours;

	//--------------------------------------------------------------------------------

	/* Orbital elements, indexed by planet */
	public static final double[] periods = {0.240850, 0.615207, 0.999996, 1.880765,
		11.857911, 29.310579, 84.039492, 165.84539, 249.58932};

	/**
	 * Every nine-entry table here is indexed through indexOf, so position n belongs to the planet
	 * whose ordinal is n, and ordinals of 8 or more share the last slot.
	 */
	public static final double[] meanLongitudes = {75.567100, 272.300440, 99.556772,
		109.096460, 337.917132, 172.398316, 356.135400, 326.895127, 253.882748};

	public static final double[] perihelionLongitudes = {77.612000, 131.540000,
		103.205500, 336.217000, 14.663300, 89.567000, 172.884833, 23.070000,
		225.126980};

	public static final double[] eccentricities = {0.205627, 0.006812, 0.016671,
		0.093348, 0.048907, 0.053853, 0.046321, 0.010483, 0.247737400};

	public static final double[] semiMajorAxes = {0.387098, 0.723329, 0.999985,
		1.523689, 5.202780, 9.511340, 19.218140, 30.198500, 39.548893};

	public static final double[] ascendingNodes = {48.449000, 76.769000, 0.000000,
		46.632000, 100.595000, 113.752000, 73.926961, 131.879000, 110.55138338};

	public static final double[] inclinations = {7.005100, 3.394700, 0.000000,
		1.849700, 1.303500, 2.487300, 0.773059, 1.767300, 16.922282};

	public static final double[] angularDiameters = {06.74, 016.92, 0.00, 09.36,
		196.74, 165.60, 65.80, 62.20, 03.276844};

	public static final double[] magnitudes = {-0.42, -4.40, 0.00, -1.52, -9.40,
		-8.88, -7.19, -6.87, -0.70};

	//--------------------------------------------------------------------------------

	/* Alternative orbital elements, selected by setting */
	public static final double[] periodsRefined = {0.2408467, 0.61519726,
		1.0000174, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

	/**
	 * Like every Refined table, only indices 0 to 2 hold non-zero values, so with the refined
	 * setting the planets mapped to 3 through 8 read 0.0.
	 */
	public static final double[] meanLongitudesRefined = {264.73973,
		365.54389984, 98.89565553, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

	public static final double[] perihelionLongitudesRefined = {77.489,
		131.531274786, 103.8715226, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

	public static final double[] eccentricitiesRefined = {0.2056503, 0.0067446,
		0.017269, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

	public static final double[] semiMajorAxesRefined = {0.38709765, 0.7233233,
		1.00052826, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

	public static final double[] ascendingNodesRefined = {48.306522, 76.624748,
		153.02792, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

	public static final double[] inclinationsRefined = {7.00379389, 3.39457945,
		0.0029943788, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};

	/**
	 * Holds the same values as angularDiameters, and magnitudesAlt matches magnitudes entry for
	 * entry.
	 */
	public static final double[] angularDiametersAlt =
		{06.74, 016.92, 0.00, 09.36, 196.74, 165.60, 65.80, 62.20, 03.276844};

	public static final double[] magnitudesAlt = {-0.42, -4.40, 0.00, -1.52, -9.40,
		-8.88, -7.19, -6.87, -0.70};

	//--------------------------------------------------------------------------------

	/**
	 * Computes sunrise, sunset and noon for the given day and stores them in
	 * the static fields.
	 */
	public static void computeSunTimes(final Calendar sunrisePercent,
		final double sunsetPercent, final double rightAscension,
		final double latitude, final double longitude, final int offsetHours,
		final double tmp)
	{
		// The test below solves cos H = (-sin(tmp) - sin(latitude) sin(rightAscension)) /
		// (cos(latitude) cos(rightAscension)), with every angle in radians.
		final double A1, A2, b, c;
		double a2, a3;
		A1 = Math.sin(tmp);
		A2 = Math.sin(latitude);
		b = -(A2 * Math.sin(rightAscension) + A1);
		c = Math.cos(latitude);
		final double a = b / (Math.cos(rightAscension) * c);
		// a above 1 gives state 1 and a below -1 gives state 3; in both cases the block below is
		// skipped, so acos never receives an argument outside its domain, where it would return
		// NaN.
		if (a > 1.0)
			Ephemeris.dayState = 1;
		else
			if (a < -1.0)
				Ephemeris.dayState = 3;
			else
				Ephemeris.dayState = 2;
		if (Ephemeris.dayState == 2)
		{
			// acos gives the half-arc in radians, and dividing by 15 degrees in radians turns it
			// into hours: a = 0 gives (pi/2) / (pi/12) = 6 hours on either side of sunsetPercent.
			a2 = Math.acos(a) / Math.toRadians(15.);
			// sunsetPercent minus the half-arc is the rise hour and sunsetPercent plus it is the
			// set hour; each is wrapped once into 0..24, so 3 - 6 = -3 becomes 21.
			a3 = sunsetPercent - a2;
			if (a3 > 24.)
				a3 -= 24.;
			else
				if (a3 < 0.)
					a3 += 24.;
			a2 = sunsetPercent + a2;
			if (a2 > 24.)
				a2 -= 24.;
			else
				if (a2 < 0.)
					a2 += 24.;
			// Each hour goes through localHourAngle, with longitude in radians, and then through
			// adjustToLocalHour, which reads only the date fields of its clone, to become a clock
			// hour.
			a3 = Ephemeris.adjustToLocalHour((Calendar) sunrisePercent.clone(),
				Ephemeris.localHourAngle(a3, longitude));
			a2 = Ephemeris.adjustToLocalHour((Calendar) sunrisePercent.clone(),
				Ephemeris.localHourAngle(a2, longitude));
			Ephemeris.riseHour = a3;
			Ephemeris.setHour = a2;
			Ephemeris.noonHour = a3;
			// When sunset falls past midnight it is moved a day later before averaging: rise 22
			// and set 4 give (22 + 28) / 2 = 25, which the next step folds to 1.
			Ephemeris.noonHour += a2 < a3 ? a2 + 24. : a2;
			Ephemeris.noonHour /= 2.;
			if (Ephemeris.noonHour >= 24.)
				Ephemeris.noonHour -= 24.;
			// The Calendars take their date from sunrisePercent and are shifted by the offsetHours
			// parameter, not by the static field of the same name; working on clones leaves the
			// caller's Calendar unmodified.
			Ephemeris.sunrise = Ephemeris.shiftByHours(
				(Calendar) sunrisePercent.clone(), a3, offsetHours);
			Ephemeris.sunset = Ephemeris.shiftByHours(
				(Calendar) sunrisePercent.clone(), a2, offsetHours);
			Ephemeris.noon = Ephemeris.shiftByHours(
				(Calendar) sunrisePercent.clone(), Ephemeris.noonHour, offsetHours);
		}
	}

	//--------------------------------------------------------------------------------

	public static double parseDmsToRadians(final String hours,
		final String minutes, final String seconds)
	{
		double h;

		// Each string goes through Double.parseDouble, so a null or non-numeric argument throws;
		// fractions are accepted in every part.
		h = Double.parseDouble(hours);
		h += Double.parseDouble(minutes) / 60.;
		h += Double.parseDouble(seconds) / 3600.;
		// Hours become degrees at 15 per hour before the radian conversion: 6, 0, 0 gives 90
		// degrees, that is pi/2.
		h *= 15.;
		h = Math.toRadians(h);
		return h;
	}

	//--------------------------------------------------------------------------------

	/**
	 * Sidereal time in hours for the given date and time
	 *
	 * @param startDate
	 */
	public static double siderealTime(final Calendar startDate)
	{
		double t, theta, t1, t2;
		Calendar tmp;

		// Only the year, month and day of startDate are used here, read in startDate's own zone,
		// to build a UTC midnight for the Julian date.
		tmp = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		tmp.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
			startDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		tmp.add(Calendar.HOUR_OF_DAY,
			-(tmp.get(Calendar.ZONE_OFFSET) + tmp.get(Calendar.DST_OFFSET)) / 3600000);
		// t counts Julian centuries from date 2451545, and theta is the quadratic in t reduced
		// into 0..24; Java's % keeps the sign, hence the correction for negative values.
		t = (Ephemeris.julianDate(tmp) - 2451545.) / 36525.;
		theta = (0.000025862 * t * t + (2400.051336 * t + 6.697374558)) % 24.;
		if (theta < 0.)
			theta += 24.;
		// The clock time is read from startDate's fields as they stand, and hoursSinceNoon and
		// timeDifference hand in calendars whose fields hold UTC clock values. Example: 12:30:00
		// gives t2 = 12.5, and with theta 10 the result is 12.5 * 1.002737909 + 10, about 22.534.
		t1 = (startDate.get(Calendar.SECOND) / 60.) + startDate.get(Calendar.MINUTE);
		t2 = (t1 / 60.) + startDate.get(Calendar.HOUR_OF_DAY);
		t1 = t2 * 1.002737909 + theta;
		t1 %= 24;
		if (t1 < 0)
			t1 += 24;
		return t1;
	}

	//--------------------------------------------------------------------------------

	public static double adjustToLocalHour(final Calendar startDate,
		double localHour)
	{
		double t, theta, t1;
		Calendar tmp;

		// Builds the same midnight theta as siderealTime from the date fields alone; the time of
		// day in startDate has no effect.
		tmp = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		tmp.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
			startDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		tmp.add(Calendar.HOUR_OF_DAY,
			-(tmp.get(Calendar.ZONE_OFFSET) + tmp.get(Calendar.DST_OFFSET)) / 3600000);
		t = (Ephemeris.julianDate(tmp) - 2451545.) / 36525.;
		theta = (0.000025862 * t * t + (2400.051336 * t + 6.697374558)) % 24.;
		if (theta < 0.)
			theta += 24.;
		// Subtracting theta and scaling by 0.9972695663, which is 1 / 1.002737909, reverses the
		// step in siderealTime: localHour 5 with theta 20 gives -15, wrapped to 9, then about
		// 8.975.
		t = localHour - theta;
		if (t > 24.)
			t -= 24.;
		else
			if (t < 0.)
				t += 24.;
		t1 = 0.9972695663;
		t *= t1;
		return t;
	}

	//--------------------------------------------------------------------------------

	public static double julianDate(final Calendar date)
	{
		// The day fraction is summed in a float whose spacing below 32 is under a second; fields
		// are read in date's own zone, with no offset applied.
		float f;
		int i, j, k, l;

		i = date.get(Calendar.YEAR);
		j = date.get(Calendar.MONTH) + 1;
		l = date.get(Calendar.DAY_OF_MONTH);
		f = date.get(Calendar.HOUR_OF_DAY) / 24.f;
		f += l;
		f += date.get(Calendar.MINUTE) / 1440.f;
		f += date.get(Calendar.SECOND) / 86400.f;
		// January and February count as months 13 and 14 of the previous year, so the 30.6001 term
		// below covers a year that ends in February.
		if (j == 1 || j == 2)
		{
			i--;
			j = date.get(Calendar.MONTH) + 13;
		}
		// k becomes 2 - century + century / 4 by integer division. Traced for 2000-01-01 00:00:
		// year 1999 and month 13 give 730134 + 428 - 13 + 1 + 1720994.5 = 2451544.5.
		k = (i / 100);
		l = (int) (i * 365.25);
		k = (2 - k + (k / 4));
		i = (int) ((j + 1.) * 30.6001);
		return l + i + k + (double) f + 1720994.5;
	}

	//--------------------------------------------------------------------------------

	public static double localHourAngle(final double mstHours,
		final double longitude)
	{
		double localHour;

		// longitude is in radians here and is divided by 15 degrees in radians to give hours (pi/2
		// gives 6), unlike localSiderealTime, which takes degrees.
		localHour = mstHours - (longitude / Math.toRadians(15.));
		// There is a single 24-hour correction, so the result stays in 0..24 only for inputs
		// between -24 and 48 hours.
		if (localHour > 24.)
			localHour -= 24.;
		else
			if (localHour < 0.)
				localHour += 24.;
		return localHour;
	}

	//--------------------------------------------------------------------------------

	public static Calendar toUtcCalendar(final Calendar aCal)
	{
		final Calendar out;

		// Copies aCal's wall-clock fields into a UTC calendar and then subtracts aCal's zone
		// offset, daylight saving included, so the result's fields show the same instant as UTC
		// clock time.
		out = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		out.set(aCal.get(Calendar.YEAR), aCal.get(Calendar.MONTH),
			aCal.get(Calendar.DAY_OF_MONTH), aCal.get(Calendar.HOUR_OF_DAY),
			aCal.get(Calendar.MINUTE), aCal.get(Calendar.SECOND));
		// The offset is taken in whole minutes, so a +5:30 zone (19800000 ms) shifts by 330.
		out.add(Calendar.MINUTE,
			-(aCal.get(Calendar.ZONE_OFFSET) + aCal.get(Calendar.DST_OFFSET)) / 60000);
		return out;
	}

	//--------------------------------------------------------------------------------

	public static Calendar shiftByHours(final Calendar startDate, double value,
		final int offsetHours)
	{
		final Calendar tmp;
		int h, m;

		// half a minute, so the minutes are rounded to the nearest one
		value += 0.008333333333333333;
		// Truncation yields the hour and minute: 6.2 becomes 6.20833, so h = 6 and m = int(12.5) =
		// 12.
		h = (int) value;
		m = (int) (60. * (value % 1));
		tmp = (Calendar) startDate.clone();
		// Only the date of startDate is kept; on a lenient Calendar, the default, a value that
		// rounds up to hour 24 rolls into 00:00 of the next day.
		tmp.set(tmp.get(Calendar.YEAR), tmp.get(Calendar.MONTH),
			tmp.get(Calendar.DAY_OF_MONTH), h, m, 0);
		// offsetHours is applied last, so the date can move a day forward or back.
		tmp.add(Calendar.HOUR_OF_DAY, offsetHours);
		return tmp;
	}

	//--------------------------------------------------------------------------------

	public static String formatDms(final double value)
	{
		double d, m, s;

		// Minutes and seconds come from fractional parts; seconds are rounded, while degrees and
		// minutes are truncated: 12.5125 gives m = 30.75 and s = 45, so the text is 12 30 45.
		m = (value % 1.) * 60.;
		s = (m % 1.) * 60.;
		d = Math.round((float) s);
		return Integer.toString((int) value) + " " + Integer.toString((int) m) + " " +
			Integer.toString((int) d);
	}

	//--------------------------------------------------------------------------------

	public static String formatDegrees(final double dd)
	{
		final double deg;
		double min, sec;

		// Takes radians; minutes and seconds are made non-negative so only the degree part carries
		// a sign, and seconds are rounded: 12.5125 degrees gives 12d 30' 45".
		deg = Math.toDegrees(dd);
		min = (deg % 1.) * 60.;
		sec = (min % 1.) * 60.;
		min = Math.abs((int) min);
		sec = Math.abs(Math.round((float) sec));
		return Integer.toString((int) deg) + "d " + Integer.toString((int) min) +
			"\' " + Integer.toString((int) sec) + "\"";
	}

	//--------------------------------------------------------------------------------

	public static int dayOffset(final Calendar date)
	{
		// Counts days relative to 2010: the loop sums whole year lengths between 2010 and the
		// date's year, then adds that sum to or subtracts it from DAY_OF_YEAR, so 2010-01-01 gives
		// 1 and 2009-12-31 gives 365 - 365 = 0.
		int years = date.get(Calendar.YEAR) - 2010, offset, i;
		Calendar c;

		offset = 0;
		for (i = 0; i < Math.abs(years); i++)
			if (years > 0)
			{
				// A fresh Calendar per year with YEAR set lets getActualMaximum report 366 for
				// leap years; 2012-03-01 gives 365 + 365 + 61 = 791.
				c = Calendar.getInstance();
				c.set(Calendar.YEAR, 2010 + i);
				if (c.getActualMaximum(Calendar.DAY_OF_YEAR) > 365)
					offset += 366;
				else
					offset += 365;
			} else
			{
				// Years before 2010 are walked downward from 2009, so for a date in 2008 the sum
				// is 365 + 366 = 731.
				c = Calendar.getInstance();
				c.set(Calendar.YEAR, 2009 - i);
				if (c.getActualMaximum(Calendar.DAY_OF_YEAR) > 365)
					offset += 366;
				else
					offset += 365;
			}
		if (years < 0)
			offset = date.get(Calendar.DAY_OF_YEAR) - offset;
		else
			offset = date.get(Calendar.DAY_OF_YEAR) + offset;
		return offset;
	}

	//--------------------------------------------------------------------------------

	public static double getEccentricity(final Planet planet)
	{
		// BitFlags.get(1) selects the table: 1 reads the Refined values and anything else the base
		// ones.
		switch (BitFlags.get(1))
		{
			case 1:
				return Ephemeris.eccentricitiesRefined[Ephemeris.indexOf(planet)];
			default:
				break;
		}
		return Ephemeris.eccentricities[Ephemeris.indexOf(planet)];
	}

	//--------------------------------------------------------------------------------

	public static double computeAltitude(final double hour, final double latitude,
		final double declination)
	{
		double altitudeComponent, declinationComponent, altitudeComponent1,
			declinationComponent1;

		// Returns asin(sin(latitude) cos(declination) + cos(latitude) sin(declination) sin(hour))
		// in radians, between -pi/2 and pi/2; every input is in radians.
		altitudeComponent1 = Math.sin(latitude);
		declinationComponent1 = Math.cos(declination);
		altitudeComponent1 *= declinationComponent1;
		declinationComponent = Math.cos(latitude);
		altitudeComponent = Math.sin(declination);
		declinationComponent *= altitudeComponent;
		altitudeComponent = Math.sin(hour);
		declinationComponent *= altitudeComponent;
		declinationComponent += altitudeComponent1;
		return Math.asin(declinationComponent);
	}

	//--------------------------------------------------------------------------------

	public static double computeAzimuth(final double hour,
		final double declination, final double value1)
	{
		double cosDecl1Val;
		double tan;
		double sinHourVal1;
		double result;

		// Computes atan2(sin(hour) cos(value1) - tan(declination) sin(value1), cos(hour)); hour =
		// pi/2 with value1 = 0 gives pi/2.
		cosDecl1Val = Math.cos(value1);
		sinHourVal1 = Math.sin(hour);
		sinHourVal1 *= cosDecl1Val;
		tan = Math.tan(declination);
		cosDecl1Val = Math.sin(value1);
		tan *= cosDecl1Val;
		sinHourVal1 -= tan;
		cosDecl1Val = Math.cos(hour);
		result = Math.atan2(sinHourVal1, cosDecl1Val);
		// atan2 returns values in -pi..pi, so negatives are raised by 2 pi to keep the result in
		// 0..2 pi.
		if (result < 0.)
			result += Math.PI * 2;
		return result;
	}

	//--------------------------------------------------------------------------------

	/**
	 * Computes altitude and azimuth for an hour angle; the results are not kept.
	 */
	public static void computeAngles(final double hour, final double latitude,
		final double declination)
	{
		double altitude, azimuth, hourVal, sinDeclVal;
		double sinAlt, sinLat, sinDeclComponent, cosDecl, cos, cosDecl1;

		sinLat = Math.sin(latitude);
		sinDeclComponent = Math.sin(declination);
		sinDeclComponent *= sinLat;
		cosDecl = Math.cos(declination);
		cos = Math.cos(latitude);
		cosDecl *= cos;
		// Unlike computeAltitude, hour is given in hours: 6 becomes 90 degrees with cosine 0, so
		// the altitude reduces to asin(sin(latitude) sin(declination)).
		hourVal = hour * 15.;
		hourVal = Math.toRadians(hourVal);
		cos = Math.cos(hourVal);
		cosDecl *= cos;
		altitude = sinDeclComponent + cosDecl;
		altitude = Math.asin(altitude);
		// The azimuth is acos((sin(latitude) - sin(declination) sin(altitude)) / (cos(declination)
		// cos(altitude))), which is NaN whenever the quotient leaves -1..1.
		sinDeclVal = Math.sin(latitude);
		sinDeclComponent = Math.sin(declination);
		sinAlt = Math.sin(altitude);
		sinDeclComponent *= sinAlt;
		sinDeclVal -= sinDeclComponent;
		cosDecl = Math.cos(declination);
		cos = Math.cos(altitude);
		cosDecl1 = cos;
		cosDecl *= cosDecl1;
		azimuth = sinDeclVal / cosDecl;
		azimuth = Math.acos(azimuth);
		sinDeclVal = Math.sin(hourVal);
	}

	//--------------------------------------------------------------------------------

	public static double hoursSinceNoon(final double noon,
		final double longitude, final Calendar startDate)
	{
		double a;

		// startDate goes through toUtcCalendar because siderealTime reads calendar fields as UTC
		// clock values; longitude is in degrees, and a negative difference gets 24 added, so 2 -
		// 20 becomes 6.
		a = Ephemeris.localSiderealTime(Ephemeris.toUtcCalendar(startDate),
			longitude) - noon;
		if (a < 0.)
			a += 24.;
		return a;
	}

	//--------------------------------------------------------------------------------

	public static double timeDifference(final Calendar startDate,
		final double longitude, final Calendar endDate)
	{
		final Calendar tmp;
		double mSTHours, difference;

		tmp = Calendar.getInstance();
		tmp.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH),
			startDate.get(Calendar.DAY_OF_MONTH),
			startDate.get(Calendar.HOUR_OF_DAY), startDate.get(Calendar.MINUTE),
			startDate.get(Calendar.SECOND));
		// tmp uses the default zone and subtracts that zone's offset in whole minutes.
		tmp.add(Calendar.MINUTE,
			-(tmp.get(Calendar.ZONE_OFFSET) + tmp.get(Calendar.DST_OFFSET)) / 60000);
		mSTHours = Ephemeris.localSiderealTime(tmp, longitude);
		// endDate's clock time is read in its own zone as decimal hours; local sidereal time 3.0
		// with endDate 05:30:00 gives -2.5, returned as 21.5.
		difference = endDate.get(Calendar.HOUR_OF_DAY);
		difference += endDate.get(Calendar.MINUTE) / 60.;
		difference += endDate.get(Calendar.SECOND) / 3600.;
		difference = mSTHours - difference;
		if (difference < 0.)
			difference += 24.;
		return difference;
	}

	//--------------------------------------------------------------------------------

	public static double julianCenturies(final Calendar startDate)
	{
		final double juliantEphemDate, julianDateConstantValue;

		juliantEphemDate = Ephemeris.julianDate(startDate);
		// Counts from Julian date 2415020, not from the 2451545 used by siderealTime and
		// rotationMatrix; a date of 2415020 + 36525 gives exactly 1.0.
		julianDateConstantValue = 2415020.;
		return ((juliantEphemDate - julianDateConstantValue) / 36525.);
	}

	//--------------------------------------------------------------------------------

	public static double localSiderealTime(final Calendar startDate,
		final double longitude)
	{
		double local;

		// longitude is in degrees, and 15 degrees make one hour: sidereal time 23 with longitude
		// 30 gives 23 + 2 = 25, reduced to 1.
		local = Ephemeris.siderealTime(startDate) + (longitude / 15.);
		local %= 24.;
		if (local < 0.)
			local += 24.;
		return local;
	}

	//--------------------------------------------------------------------------------

	public static double getAscendingNode(final Planet planet)
	{
		// BitFlags.get(1) equal to 1 reads the Refined table; any other value reads the base
		// table.
		switch (BitFlags.get(1))
		{
			case 1:
				return Ephemeris.ascendingNodesRefined[Ephemeris.indexOf(planet)];
			default:
				break;
		}
		return Ephemeris.ascendingNodes[Ephemeris.indexOf(planet)];
	}

	//--------------------------------------------------------------------------------

	public static double getMeanLongitude(final Planet planet)
	{
		// A flag value of 1 reads the Refined table and 0 reads the base table.
		switch (BitFlags.get(1))
		{
			case 1:
				return Ephemeris.meanLongitudesRefined[Ephemeris.indexOf(planet)];
			case 0:
				break;
			default:
				return Ephemeris.periods[Ephemeris.indexOf(planet)];
		}
		return Ephemeris.meanLongitudes[Ephemeris.indexOf(planet)];
	}

	//--------------------------------------------------------------------------------

	public static double getPerihelionLongitude(final Planet planet)
	{
		// A flag value of 1 reads the Refined table and 0 reads the base table.
		switch (BitFlags.get(1))
		{
			case 1:
				return Ephemeris.perihelionLongitudesRefined[Ephemeris.indexOf(planet)];
			case 0:
				break;
			default:
				return Ephemeris.periods[Ephemeris.indexOf(planet)];
		}
		return Ephemeris.perihelionLongitudes[Ephemeris.indexOf(planet)];
	}

	//--------------------------------------------------------------------------------

	/**
	 * Obliquity of the ecliptic in degrees, with a periodic correction
	 */
	public static double obliquity(final Calendar startDate)
	{
		double O, J = Ephemeris.julianDate(startDate);
		double C, M, N, T;

		// J counts centuries from 2451545 for the main polynomial, while T, from julianCenturies,
		// counts from 2415020 for the two periodic angles.
		J = (J - 2451545) / 36525;
		T = Ephemeris.julianCenturies(startDate);
		C = 100.002136;
		// Subtracting the integer part keeps only the fraction of a turn before scaling to
		// degrees; for negative T the cast truncates toward zero and leaves a negative fraction,
		// which differs by 360 degrees and so gives the same cosine.
		M = C * T;
		M = M - (int) M;
		M = 279.6967 + M * 360;
		C = 5.372617;
		N = C * T;
		N = N - (int) N;
		N = 259.18330 - N * 360;
		Math.sin(Math.toRadians(N));
		Math.sin(Math.toRadians(M) * 2.);
		C = Math.cos(Math.toRadians(N)) * 9.2;
		// Terms in arcseconds are divided by 3600 to give degrees: the base value 23.439292 minus
		// the J polynomial, plus 9.2 cos N and 0.5 cos 2M.
		O = 23.439292 - (0.0006 * J * J + 46.815 * J - 0.00181 * J * J * J) / 3600.;
		return (Math.cos(Math.toRadians(M) * 2.) * 0.5 + C) / 3600. + O;
	}

	//--------------------------------------------------------------------------------

	public static double getInclination(final Planet planet)
	{
		// BitFlags.get(1) equal to 1 reads the Refined table; any other value reads the base
		// table.
		switch (BitFlags.get(1))
		{
			case 1:
				return Ephemeris.inclinationsRefined[Ephemeris.indexOf(planet)];
			default:
				break;
		}
		return Ephemeris.inclinations[Ephemeris.indexOf(planet)];
	}

	//--------------------------------------------------------------------------------

	/**
	 * Index of a planet in the orbital element tables
	 */
	public static int indexOf(final Planet planet)
	{
		// Ordinals 0 to 7 map to themselves and every other ordinal to 8, so no index can run past
		// the nine-entry tables; a null planet throws on ordinal().
		switch (planet.ordinal())
		{
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
				return 3;
			case 4:
				return 4;
			case 5:
				return 5;
			case 6:
				return 6;
			case 7:
				return 7;
			default:
				return 8;
		}
	}

	//--------------------------------------------------------------------------------

	/**
	 * Rotates spherical coordinates by a 3x3 matrix
	 */
	public static double[] transformCoordinates(final double value1,
		final double value2, final double[] a)
	{
		final double[] x = new double[3], r = new double[3];
		double a1;

		// The two angles, in radians, become the unit vector (cos value1 cos value2, sin value1
		// cos value2, sin value2).
		x[0] = Math.cos(value1) * Math.cos(value2);
		x[1] = Math.sin(value1) * Math.cos(value2);
		x[2] = Math.sin(value2);
		// a is read row-major, with a[0..2] as the first row, and needs at least nine entries or
		// indexing throws.
		r[0] = a[0] * x[0];
		r[0] = r[0] + a[1] * x[1];
		r[0] = r[0] + a[2] * x[2];
		r[1] = a[3] * x[0];
		r[1] = r[1] + a[4] * x[1];
		r[1] = r[1] + a[5] * x[2];
		r[2] = a[6] * x[0];
		r[2] = r[2] + a[7] * x[1];
		r[2] = r[2] + a[8] * x[2];
		// The first result angle is folded into 0..2 pi, and the second comes from asin of the z
		// component, in -pi/2..pi/2.
		a1 = Math.atan2(r[1], r[0]);
		if (a1 < 0)
			a1 += 2 * Math.PI;
		return new double[] {a1, Math.asin(r[2])};
	}

	//--------------------------------------------------------------------------------

	public static double[] rotationMatrix(final Calendar startDate)
	{
		double[] m;
		double t, ea1, ea2, ea3, ta1, ta2, ta3, tt1, tt2, tt3;

		// Three angles grow as cubic polynomials in centuries since Julian date 2451545; they are
		// given in degrees and converted to radians.
		t = (Ephemeris.julianDate(startDate) - 2451545) / 36525.;
		ea1 = 0.6406161;
		ea1 = ea1 * t;
		ea1 = ea1 + 0.0000839 * Math.pow(t, 2.);
		ea1 = ea1 + 0.000005 * Math.pow(t, 3.);
		ea1 = Math.toRadians(ea1);
		ta1 = 0.6406161;
		ta1 = ta1 * t;
		ta1 = ta1 + 0.0003041 * Math.pow(t, 2.);
		ta1 = ta1 + 0.0000051 * Math.pow(t, 3.);
		ta1 = Math.toRadians(ta1);
		tt1 = 0.556753;
		tt1 = tt1 * t;
		tt1 = tt1 - 0.0001185 * Math.pow(t, 2.);
		tt1 = tt1 - 0.0000116 * Math.pow(t, 3.);
		tt1 = Math.toRadians(tt1);
		m = new double[9];
		ea2 = Math.cos(ea1);
		ta2 = Math.cos(ta1);
		tt2 = Math.cos(tt1);
		ea3 = Math.sin(ea1);
		ta3 = Math.sin(ta1);
		tt3 = Math.sin(tt1);
		// Filled row-major, the order transformCoordinates reads; at Julian date 2451545 every
		// angle is 0 and the matrix is the identity, so transformCoordinates then returns its
		// inputs, with the first folded into 0..2 pi.
		m[0] = ea2 * tt2 * ta2 - ea3 * ta3;
		m[1] = -1 * ea3 * tt2 * ta2 - ea2 * ta3;
		m[2] = -1 * tt3 * ta2;
		m[3] = ea3 * ta2 + ea2 * tt2 * ta3;
		m[4] = ea2 * ta2 + -1 * ea3 * tt2 * ta3;
		m[5] = -1 * tt3 * ta3;
		m[6] = ea2 * tt3;
		m[7] = -1 * ea3 * tt3;
		m[8] = tt2;
		return m;
	}

	//--------------------------------------------------------------------------------

	public static double getSemiMajorAxis(final Planet planet)
	{
		// BitFlags.get(1) equal to 1 reads the Refined table; any other value reads the base
		// table.
		switch (BitFlags.get(1))
		{
			case 1:
				return Ephemeris.semiMajorAxesRefined[Ephemeris.indexOf(planet)];
			default:
				break;
		}
		return Ephemeris.semiMajorAxes[Ephemeris.indexOf(planet)];
	}

	//--------------------------------------------------------------------------------

	public static double getPeriod(final Planet planet)
	{
		// BitFlags.get(1) equal to 1 reads the Refined table; any other value reads the base
		// table.
		switch (BitFlags.get(1))
		{
			case 1:
				return Ephemeris.periodsRefined[Ephemeris.indexOf(planet)];
			default:
				break;
		}
		return Ephemeris.periods[Ephemeris.indexOf(planet)];
	}

	//--------------------------------------------------------------------------------
}
//--------------------------------------------------------------------------------
