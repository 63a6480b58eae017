/*
 * Computes rise, set and transit-type times for one body on one date from reference Calendars and
 * declination values kept in fields. computeTimes is the entry point: it forms a first transit
 * estimate from noonDay and the static yesterday reference, then picks a method by benchmark flag:
 * a PlanetMath result, an altitude-0 search refined by repeated passes, or an altitude -0.583
 * search refined only when flag 3 holds. Refinement goes through riseTime, setTime and
 * correctionHours, which turn an hour estimate into an instant, read a shifted time and a
 * declination from timeAndValueAt or dateAndDeclination and one of the static interpolators, and
 * return a new hour value. The fields a path reads must be non-null before computeTimes runs, and
 * the three static Calendars are shared by every instance.
 */
package app.solar2;

import ephemeris.CalcResult;
import ephemeris.PlanetMath;
import app.settings.SkyLayer;
import app.util.BitFlags;

import java.util.Calendar;
import java.util.Date;

/**
 * No method here assigns a field, so the caller must fill the instance references and the shared
 * static ones before any method is used.
 */
public final class SunTimes {
	/**
	 * Start of the drift and source of the midnight in interpolateFromYesterday; computeTimes also
	 * subtracts its time of day, at 15 degrees per hour, from noonDay's to get the first transit
	 * estimate.
	 */
	public static Calendar yesterday;
	/**
	 * End of the drift in interpolateFromYesterday; computeTimes subtracts its time of day from
	 * previousSetDay's to estimate the transit from the neighbouring day.
	 */
	public static Calendar tomorrow;
	/**
	 * Start of the drift and source of the midnight in interpolateFromDayBefore, whose end is
	 * yesterday; its time of day is subtracted from nextRiseDay's for the estimate used when a
	 * time lands after 24 local hours.
	 */
	public static Calendar dayBefore;
	/**
	 * Base time of timeAndValueAt, whose date gives the midnight that fraction 0 refers to, and
	 * end of the drift in dateAndDeclination.
	 */
	public Calendar dayStart;
	/**
	 * End of the timeAndValueAt drift; read only when roundDown is true, which is how every call
	 * here passes it.
	 */
	public Calendar dayEnd;
	/**
	 * Base time of dateAndDeclination, reached when a refinement call passes dayAdjust -1.
	 */
	public Calendar riseBaseDay;
	/**
	 * Only its time of day is read: converted to degrees it is the first term of the initial
	 * transit estimate in computeTimes.
	 */
	public Calendar noonDay;
	/**
	 * Paired with tomorrow to give a transit estimate used when the first one is negative or a
	 * rise or set falls outside the local day.
	 */
	public Calendar previousSetDay;
	/**
	 * Paired with dayBefore to give a transit estimate used when the transit or set lands after 24
	 * local hours.
	 */
	public Calendar nextRiseDay;
	/**
	 * Value at fraction 0 in timeAndValueAt and at fraction 1 in dateAndDeclination.
	 */
	public double declinationStart;
	/**
	 * Value at fraction 1 in timeAndValueAt; at fraction 0.5 the result lies midway between
	 * declinationStart and this.
	 */
	public double declinationEnd;
	/**
	 * Value at fraction 0 in dateAndDeclination.
	 */
	public double declinationMid;
	/**
	 * Takes, in the hour-angle test of computeTimes, the place that riseTime and setTime give to
	 * the interpolated second value; it goes straight into Math.sin and Math.cos, so it is in
	 * radians.
	 */
	public double latitude;
	/**
	 * Replaces latitude in that test when the transit falls before local midnight.
	 */
	public double altitudeLatitude;
	/**
	 * Replaces latitude in that test when the transit or set falls after 24 local hours.
	 */
	public double horizonLatitude;
	/**
	 * Multiplies the altitude before its sine; it is unboxed on use, so null throws
	 * NullPointerException. With the altitude 0 of the flag-2 path the product is 0 whatever its
	 * value.
	 */
	public Double hourAngleScale;
	/**
	 * Scales the arccosine before the division by 15.04107, giving the hours between transit and
	 * rise or set; unboxed like hourAngleScale.
	 */
	public Double dayLengthFactor;
	/**
	 * Compared first in dateAndDeclination, so it must be non-null there.
	 */
	public SkyLayer body;
	/**
	 * Read only when body is not SkyLayer.PLANETS, because of the short-circuit in
	 * dateAndDeclination.
	 */
	public String bodyKind;

	// Shifts the first reference time by the daily drift between both references, scaled by the elapsed part of the day
	public static Calendar interpolateFromYesterday(Calendar cal2) {
		// The reference time drifts by delta per day: the difference between the two references
		// less whole days, taken within half a day, so a reference that passes hour 0 either way
		// drifts by minutes.
		long delta = Math.floorMod(tomorrow.getTimeInMillis() - yesterday.getTimeInMillis() + 43200000L, 86400000L) - 43200000L;
		// Midnight of yesterday's date in the default zone; the elapsed part of the day is
		// measured from it, so a cal2 on a later date yields a fraction above 1 and extrapolates
		// the drift.
		Calendar zero = Calendar.getInstance();
		zero.set(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// Example: a drift of 240000 ms (4 minutes) and a cal2 six hours after midnight give 0.25
		// × 240000 = 60000 ms, so the result lands one minute after yesterday.
		long dayMillis = (long)((float)(cal2.getTimeInMillis() - zero.getTimeInMillis()) / 8.64E7f * (float)delta);
		Calendar result = Calendar.getInstance();
		// The shift is added to yesterday's full instant, not to its midnight, so the result keeps
		// yesterday's time of day plus the shift.
		result.setTimeInMillis(yesterday.getTimeInMillis() + dayMillis);
		return result;
	}

	/**
	 * Same scheme one day earlier, from dayBefore towards yesterday; the refinement helpers pair
	 * it with dateAndDeclination whenever dayAdjust is -1.
	 */
	public static Calendar interpolateFromDayBefore(Calendar cal2) {
		// The drift as in interpolateFromYesterday.
		long delta = Math.floorMod(yesterday.getTimeInMillis() - dayBefore.getTimeInMillis() + 43200000L, 86400000L) - 43200000L;
		Calendar zero = Calendar.getInstance();
		zero.set(dayBefore.get(Calendar.YEAR), dayBefore.get(Calendar.MONTH), dayBefore.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long dayMillis = (long)((float)(cal2.getTimeInMillis() - zero.getTimeInMillis()) / 8.64E7f * (float)delta);
		Calendar result = Calendar.getInstance();
		result.setTimeInMillis(dayBefore.getTimeInMillis() + dayMillis);
		return result;
	}

	/**
	 * Gives {Calendar, Double}: dayStart shifted by the dayStart-to-dayEnd drift and the
	 * declination interpolated linearly, both by the fraction of a day from dayStart's midnight to
	 * cal; with roundDown false, cal is ignored and dayStart's instant and declinationStart come
	 * back unchanged.
	 */
	public final Object[] timeAndValueAt(Calendar cal, boolean roundDown) {
		Object[] result = new Object[2];
		double decl = declinationStart;
		Calendar beginDate = dayStart;
		if (roundDown) {
			// The drift as in interpolateFromYesterday.
			long delta = Math.floorMod(dayEnd.getTimeInMillis() - beginDate.getTimeInMillis() + 43200000L, 86400000L) - 43200000L;
			Calendar zero = Calendar.getInstance();
			zero.set(beginDate.get(Calendar.YEAR), beginDate.get(Calendar.MONTH), beginDate.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			// Example: a cal 18 hours after midnight gives 0.75; with a 2-minute drift the time
			// moves 90 seconds.
			float fraction = (float)(cal.getTimeInMillis() - zero.getTimeInMillis()) / 8.64E7f;
			long dayMillis = (long)(fraction * (float)delta);
			Calendar time = Calendar.getInstance();
			time.setTimeInMillis(beginDate.getTimeInMillis() + dayMillis);
			result[0] = time;
			// Same fraction: declinationStart 0.1 and declinationEnd 0.2 at 0.75 give 0.175, boxed
			// as a Double that callers unbox.
			result[1] = (double)fraction * (declinationEnd - decl) + decl;
		}
		else {
			Calendar time = Calendar.getInstance();
			// A fresh Calendar carries dayStart's instant, so a caller changing it leaves the
			// field as it was.
			time.setTimeInMillis(beginDate.getTimeInMillis());
			result[0] = time;
			result[1] = decl;
		}
		return result;
	}

	/**
	 * Refines a transit estimate: the first argument, in hours, becomes an instant on date shifted
	 * by dayAdjust days, the two reference times at that instant are read, and their difference
	 * less the longitude, at 15 degrees per hour, is the new hour value that computeTimes feeds
	 * back in.
	 */
	public final double correctionHours(double correction, double longitude, int dayAdjust, Calendar date) {
		Calendar now = (Calendar) date.clone();
		now.set(Calendar.HOUR_OF_DAY, 0);
		Calendar base = Calendar.getInstance();
		base.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// Example: correction 1.5 and dayAdjust 1 add 5400000 ms and 86400000 ms; dayAdjust -1
		// subtracts a day instead.
		long mills = base.getTimeInMillis() + (long)(correction * 3.6E6) + (long)(dayAdjust * 24 * 3.6E6);
		// For a date in the default zone, local midnight plus this offset is 00:00 UT: at +2 hours
		// midnight is 22:00 UT the day before, and adding 2 hours reaches 00:00.
		int offsetMillis = now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET);
		base.setTimeInMillis(mills + offsetMillis);
		// dayAdjust -1 reads riseBaseDay through dateAndDeclination; any other value reads
		// dayStart through timeAndValueAt.
		Calendar day = (Calendar)(dayAdjust == -1 ? dateAndDeclination(base) : timeAndValueAt(base, true))[0];
		Calendar day2 = dayAdjust == -1 ? interpolateFromDayBefore(base) : interpolateFromYesterday(base);
		// Only the time of day counts, converted at 15 degrees per hour: 06:30:00 gives 97.5
		// degrees, and the Calendar's date is dropped.
		double deg = (day.get(Calendar.HOUR_OF_DAY) + day.get(Calendar.MINUTE) / 60.0 + day.get(Calendar.SECOND) / 3600.0) * 15.0;
		double deg2 = (day2.get(Calendar.HOUR_OF_DAY) + day2.get(Calendar.MINUTE) / 60.0 + day2.get(Calendar.SECOND) / 3600.0) * 15.0;
		// Example: deg 150, deg2 90 and longitude 30 give (150 − 90 − 30) / 15 = 2 hours.
		return (deg - deg2 - longitude) / 15.0;
	}

	/**
	 * Refines a rise estimate: the first argument, in hours, is placed on date as in
	 * correctionHours, the second argument plays the longitude, and the transit value found there
	 * is reduced by the span derived from lat, altitude and the interpolated declination.
	 */
	public final double riseTime(double longitude, double longitudeNow, double lat, double altitude, int dayAdjust, Calendar date) {
		Calendar now = (Calendar) date.clone();
		now.set(Calendar.HOUR_OF_DAY, 0);
		Calendar base = Calendar.getInstance();
		base.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// The first argument is an hour estimate here: computeTimes passes the previous rise
		// estimate in this slot and the longitude in the next.
		long mills = base.getTimeInMillis() + (long)(longitude * 3.6E6) + (long)(dayAdjust * 24 * 3.6E6);
		// Calendar fields 15 and 16 give the zone and daylight-saving offsets in milliseconds,
		// taken at the target date's midnight, which they turn into UT.
		int offsetMillis = now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET);
		base.setTimeInMillis(mills + offsetMillis);
		// The shifted time and the declination come from one call, so both refer to the same
		// instant.
		Object[] values = dayAdjust == -1 ? dateAndDeclination(base) : timeAndValueAt(base, true);
		Calendar day = (Calendar)values[0];
		double decl = ((Double)values[1]).doubleValue();
		Calendar day2 = dayAdjust == -1 ? interpolateFromDayBefore(base) : interpolateFromYesterday(base);
		double deg = (day.get(Calendar.HOUR_OF_DAY) + day.get(Calendar.MINUTE) / 60.0 + day.get(Calendar.SECOND) / 3600.0) * 15.0;
		double deg2 = (day2.get(Calendar.HOUR_OF_DAY) + day2.get(Calendar.MINUTE) / 60.0 + day2.get(Calendar.SECOND) / 3600.0) * 15.0;
		double correction = (deg - deg2 - longitudeNow) / 15.0;
		// lat enters Math.sin and Math.cos directly, so it is in radians. When the acos argument
		// leaves [-1, 1] the result is NaN; computeTimes first tests a similar quotient built from
		// the latitude fields instead of this declination.
		return correction - dayLengthFactor.doubleValue() * Math.acos((Math.sin(hourAngleScale.doubleValue() * altitude) - Math.sin(lat) * Math.sin(decl)) / (Math.cos(lat) * Math.cos(decl))) / 15.04107;
	}

	/**
	 * Mirror of riseTime: the same span is added to the transit value instead of subtracted,
	 * giving the set estimate.
	 */
	public final double setTime(double longitude, double longitudeNow, double lat, double altitude, int dayAdjust, Calendar date) {
		Calendar now = (Calendar) date.clone();
		now.set(Calendar.HOUR_OF_DAY, 0);
		Calendar base = Calendar.getInstance();
		base.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long mills = base.getTimeInMillis() + (long)(longitude * 3.6E6) + (long)(dayAdjust * 24 * 3.6E6);
		int offsetMillis = now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET);
		base.setTimeInMillis(mills + offsetMillis);
		Object[] values = dayAdjust == -1 ? dateAndDeclination(base) : timeAndValueAt(base, true);
		Calendar day = (Calendar)values[0];
		double decl = ((Double)values[1]).doubleValue();
		Calendar day2 = dayAdjust == -1 ? interpolateFromDayBefore(base) : interpolateFromYesterday(base);
		double deg = (day.get(Calendar.HOUR_OF_DAY) + day.get(Calendar.MINUTE) / 60.0 + day.get(Calendar.SECOND) / 3600.0) * 15.0;
		double deg2 = (day2.get(Calendar.HOUR_OF_DAY) + day2.get(Calendar.MINUTE) / 60.0 + day2.get(Calendar.SECOND) / 3600.0) * 15.0;
		double correction = (deg - deg2 - longitudeNow) / 15.0;
		return correction + dayLengthFactor.doubleValue() * Math.acos((Math.sin(hourAngleScale.doubleValue() * altitude) - Math.sin(lat) * Math.sin(decl)) / (Math.cos(lat) * Math.cos(decl))) / 15.04107;
	}

	// Returns {dayRise, dayDown, dayTransit, day state, set-day state}
	public final Object[] computeTimes(Double longitude, Double lat, Calendar date, final int benchmark) {
		// Altitude of the flag-2 path; its boxed 0.0 also fills riseHours and setHours when no
		// crossing exists.
		Double altitude = Double.valueOf(0.0);
		// All three results start at local midnight of date; each later gets hours counted from
		// 00:00 UT, as in correctionHours, plus the zone and daylight-saving offset.
		Calendar dayRise = Calendar.getInstance();
		dayRise.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		Calendar dayTransit = Calendar.getInstance();
		dayTransit.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		Calendar dayDown = Calendar.getInstance();
		dayDown.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		Calendar now = (Calendar) date.clone();
		now.set(Calendar.HOUR_OF_DAY, 0);
		// Example: noonDay at 10:00 and yesterday at 06:00 give 150 and 90 degrees; with longitude
		// 30 the estimate is 2 hours, and with longitude 90 it is −2 hours, so the
		// neighbouring-day estimate is formed too.
		double utNoon = (noonDay.get(Calendar.HOUR_OF_DAY) + noonDay.get(Calendar.MINUTE) / 60.0
				+ noonDay.get(Calendar.SECOND) / 3600.0) * 15.0;
		double ut = (yesterday.get(Calendar.HOUR_OF_DAY) + yesterday.get(Calendar.MINUTE) / 60.0
				+ yesterday.get(Calendar.SECOND) / 3600.0) * 15.0;
		double correction = (utNoon - ut - longitude) / 15.0;
		double prevCorrection = 0.0;
		// A negative estimate lies before the day's 00:00, so a second one from previousSetDay and
		// tomorrow is kept; otherwise prevCorrection stays 0.
		if (correction < 0.0) {
			double deg = (previousSetDay.get(Calendar.HOUR_OF_DAY) + previousSetDay.get(Calendar.MINUTE) / 60.0 + previousSetDay.get(Calendar.SECOND) / 3600.0) * 15.0;
			double deg2 = (tomorrow.get(Calendar.HOUR_OF_DAY) + tomorrow.get(Calendar.MINUTE) / 60.0 + tomorrow.get(Calendar.SECOND) / 3600.0) * 15.0;
			prevCorrection = (deg - deg2 - longitude) / 15.0;
		}
		// State in slot 3: 0 for a normal day, 1 or -1 when no real hour angle exists (quotient
		// below -1 or above 1), -2 when the rise lands on another day of the month and 2 when the
		// set does; the flag-1 path maps the PlanetMath status instead.
		int rawRiseDay;
		// State in slot 4: -1 when the transit-type time in dayDown lands on another day of the
		// month, else 0.
		int rawSetDay = 0;
		int otherDay = -2;
		// Starts at one day; each flag-2 path that reads it sets it to 0 first, while one path
		// without flags keeps it and moves the transit a day later.
		long transitShift = 86400000L;
		// Flag 1 reads riseHours, setHours and transitHours from the CalcResult filled by
		// PlanetMath.calculate, flag 2 searches at altitude 0, and with neither the altitude
		// -0.583 is used; flag 1 wins if several hold.
		if (BitFlags.has(benchmark, 1)) {
			// Times taken from the ephemeris calculation
			CalcResult result = new CalcResult();
			// ZONE_OFFSET is the zone offset without daylight saving. Integer division truncates it
			// to whole hours, so +5:30 is passed as 5.
			PlanetMath.calculate(result, date, lat, Math.toRadians(longitude), date.get(Calendar.ZONE_OFFSET) / 3600000);
			// Status 3 maps to 1 and status 2 to 0; every other status maps to -1.
			int status = result.status;
			if (status == 3) {
				rawRiseDay = 1;
			}
			else if (status == 2) {
				rawRiseDay = 0;
			}
			else {
				rawRiseDay = -1;
			}
			if (rawRiseDay == 0) {
				// The rise goes into dayRise, the set into dayTransit and the transit into
				// dayDown, the same slots the other paths fill; dayTransit's midnight serves as
				// the base for dayRise.
				dayRise.setTimeInMillis(dayTransit.getTimeInMillis() + (long)(result.riseHours * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
				dayTransit.setTimeInMillis(dayTransit.getTimeInMillis() + (long)(result.setHours * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
				dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(result.transitHours * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
			}
			else if (rawRiseDay == 1) {
				// Without a rise and set, only the initial transit estimate is placed.
				dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(correction * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
			}
			else {
				dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(correction * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
			}
		}
		else if (BitFlags.has(benchmark, 2)) {
			// Altitude 0 with handling of times that roll over into a neighbouring day
			double corrHA = Math.sin(hourAngleScale * altitude) - Math.sin(latitude) * Math.sin(lat);
			// With altitude 0 the quotient is −tan(latitude)·tan(lat); a product of tangents of
			// 1.2 gives −1.2, below −1, so no hour angle exists and state 1 follows.
			double corrHe = Math.cos(latitude) * Math.cos(lat);
			Double cosHourAngle = corrHA / corrHe;
			double noonHours;
			Double riseHours;
			int horizonState;
			Double setHours;
			// No crossing: rise, set and noonHours become 0, so only the transit estimate is
			// stored.
			if (cosHourAngle < -1.0) {
				dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(correction * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
				setHours = altitude;
				riseHours = setHours;
				horizonState = 1;
				noonHours = 0.0;
			}
			else if (cosHourAngle > 1.0) {
				dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(correction * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
				setHours = altitude;
				riseHours = setHours;
				noonHours = 0.0;
				horizonState = -1;
			}
			else {
				// The span starts from the quotient above, which uses the latitude field, while
				// the refinement passes use the interpolated declination.
				double hourAngle = Math.acos(cosHourAngle);
				Double hourAngleDeg = dayLengthFactor * hourAngle / 15.04107;
				Double timeRiseUsed = correction - hourAngleDeg;
				Double timeSetUsed = hourAngleDeg + correction;
				// Four passes feed each estimate back into its helper, so each pass re-reads the
				// references at the previous estimate; the calls after the loop make a fifth.
				for (int i = 0; i < 4; i++) {
					timeRiseUsed = riseTime(timeRiseUsed, longitude, lat, altitude, 0, date);
					timeSetUsed = setTime(timeSetUsed, longitude, lat, altitude, 0, date);
					correction = correctionHours(correction, longitude, 0, date);
				}
				riseHours = riseTime(timeRiseUsed, longitude, lat, altitude, 0, date);
				setHours = setTime(timeSetUsed, longitude, lat, altitude, 0, date);
				noonHours = correctionHours(correction, longitude, 0, date);
				horizonState = 0;
			}
			// Offset hours plus the UT transit give the local hour: at −5 hours and noonHours 3.5
			// the sum is −1.5, so the transit of the local date is the one a day later, found with
			// dayAdjust 1.
			if ((now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 3.6E6 + noonHours < 0.0) {
				double corrHA2 = Math.sin(hourAngleScale * altitude) - Math.sin(altitudeLatitude) * Math.sin(lat);
				double corrHe2 = Math.cos(altitudeLatitude) * Math.cos(lat);
				Double cosHourAngle2 = corrHA2 / corrHe2;
				if (cosHourAngle2 < -1.0) {
					// Only a normal first pass places noonHours here; otherwise dayDown keeps the
					// estimate set above.
					if (horizonState == 0) dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(noonHours * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					rawRiseDay = 1;
				}
				else if (cosHourAngle2 > 1.0) {
					if (horizonState == 0) dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(noonHours * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					rawRiseDay = -1;
				}
				else {
					double hourAngle2 = Math.acos(cosHourAngle2);
					Double hourAngleDeg2 = dayLengthFactor * hourAngle2 / 15.04107;
					// The rise starts from prevCorrection, which is 0 unless the first estimate
					// was negative.
					Double timeRiseUsed2 = prevCorrection - hourAngleDeg2;
					Double timeSetUsed2 = hourAngleDeg2 + noonHours;
					long ro2;
					// A set still before local midnight is rebuilt from prevCorrection and, like
					// the rise, refined and placed one day later.
					if ((now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 3.6E6 + timeSetUsed2 < 0.0) {
						timeSetUsed2 = hourAngleDeg2 + prevCorrection;
						ro2 = 86400000L;
					}
					else {
						ro2 = 0L;
					}
					for (int i = 0; i < 4; i++) {
						timeRiseUsed2 = riseTime(timeRiseUsed2, longitude, lat, altitude, 1, date);
						timeSetUsed2 = ro2 > 0L ? setTime(timeSetUsed2, longitude, lat, altitude, 1, date)
								: setTime(timeSetUsed2, longitude, lat, altitude, 0, date);
						prevCorrection = correctionHours(prevCorrection, longitude, 1, date);
					}
					Double riseFinal = riseTime(timeRiseUsed2, longitude, lat, altitude, 1, date);
					Double setFinal = ro2 > 0L ? setTime(timeSetUsed2, longitude, lat, altitude, 1, date)
							: setTime(timeSetUsed2, longitude, lat, altitude, 0, date);
					double transitFinal = correctionHours(prevCorrection, longitude, 1, date);
					// The rise always gets the extra day, matching its refinement with dayAdjust
					// 1.
					dayRise.setTimeInMillis(dayRise.getTimeInMillis() + (long)(riseFinal * 3.6E6) + 86400000L + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					// A rise on another day of the month is marked -2; otherwise the state of the
					// first pass carries over.
					int riseDay = dayRise.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) ? horizonState : otherDay;
					dayTransit.setTimeInMillis(dayTransit.getTimeInMillis() + (long)(setFinal * 3.6E6) + ro2 + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					// A set on another day overrides the rise code with 2.
					rawRiseDay = dayTransit.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH) ? 2 : riseDay;
					if (horizonState == 0) dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(transitFinal * 3.6E6) + 86400000L + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					if (dayDown.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH)) {
						rawSetDay = -1;
					}
				}
			}
			else if ((now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 3.6E6 + noonHours > 24.0) {
				double nextDeg = (nextRiseDay.get(Calendar.HOUR_OF_DAY) + nextRiseDay.get(Calendar.MINUTE) / 60.0 + nextRiseDay.get(Calendar.SECOND) / 3600.0) * 15.0;
				double beforeDeg = (dayBefore.get(Calendar.HOUR_OF_DAY) + dayBefore.get(Calendar.MINUTE) / 60.0 + dayBefore.get(Calendar.SECOND) / 3600.0) * 15.0;
				// Estimate from nextRiseDay and dayBefore, the start for set and transit, which
				// are then refined with dayAdjust -1.
				double prevNoon = (nextDeg - beforeDeg - longitude) / 15.0;
				double corrHA2 = Math.sin(hourAngleScale * altitude) - Math.sin(horizonLatitude) * Math.sin(lat);
				double corrHe2 = Math.cos(horizonLatitude) * Math.cos(lat);
				Double cosHourAngle2 = corrHA2 / corrHe2;
				if (cosHourAngle2 < -1.0) {
					dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(prevNoon * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					rawRiseDay = 1;
				}
				else if (cosHourAngle2 > 1.0) {
					dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(prevNoon * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					rawRiseDay = -1;
				}
				else {
					double hourAngle2 = Math.acos(cosHourAngle2);
					Double hourAngleDeg2 = dayLengthFactor * hourAngle2 / 15.04107;
					// The rise starts from noonHours and is refined on date, while set and transit
					// are refined a day earlier.
					Double timeRiseUsed2 = noonHours - hourAngleDeg2;
					Double timeSetUsed2 = hourAngleDeg2 + prevNoon;
					for (int i = 0; i < 4; i++) {
						timeRiseUsed2 = riseTime(timeRiseUsed2, longitude, lat, altitude, 0, date);
						timeSetUsed2 = setTime(timeSetUsed2, longitude, lat, altitude, -1, date);
						prevNoon = correctionHours(prevNoon, longitude, -1, date);
					}
					// Only set and transit get a final call; the rise keeps its value after the
					// fourth pass.
					Double setFinal = setTime(timeSetUsed2, longitude, lat, altitude, -1, date);
					double transitFinal = correctionHours(prevNoon, longitude, -1, date);
					dayRise.setTimeInMillis(dayRise.getTimeInMillis() + (long)(timeRiseUsed2 * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					int riseDay = dayRise.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) ? horizonState : otherDay;
					// No day shift is added to the set, though it was refined with dayAdjust -1.
					dayTransit.setTimeInMillis(dayTransit.getTimeInMillis() + (long)(setFinal * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					rawRiseDay = dayTransit.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH) ? 2 : riseDay;
					dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(transitFinal * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					if (dayDown.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH)) {
						rawSetDay = -1;
					}
				}
			}
			else {
				long setShift;
				long riseShift;
				double prevNoon;
				// Normal transit: only a rise before local midnight or a set after 24 local hours
				// needs the neighbouring-day values.
				if ((now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 3.6E6 + riseHours < 0.0
						|| (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 3.6E6 + setHours > 24.0) {
					// Rise or set falls outside the day: correct it with the neighbouring day's values
					double prevSetDeg = (previousSetDay.get(Calendar.HOUR_OF_DAY) + previousSetDay.get(Calendar.MINUTE) / 60.0 + previousSetDay.get(Calendar.SECOND) / 3600.0) * 15.0;
					double tomorrowDeg = (tomorrow.get(Calendar.HOUR_OF_DAY) + tomorrow.get(Calendar.MINUTE) / 60.0 + tomorrow.get(Calendar.SECOND) / 3600.0) * 15.0;
					// Estimate from previousSetDay and tomorrow, the start for a rise moved to the
					// next day.
					prevNoon = (prevSetDeg - tomorrowDeg - longitude) / 15.0;
					double corrHA2 = Math.sin(hourAngleScale * altitude) - Math.sin(latitude) * Math.sin(lat);
					double corrHe2 = Math.cos(latitude) * Math.cos(lat);
					Double cosHourAngle2 = corrHA2 / corrHe2;
					if (cosHourAngle2 < -1.0) {
						dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(prevNoon * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
						setShift = 0L;
						transitShift = 0L;
						riseShift = 0L;
						horizonState = 1;
						prevNoon = 0.0;
					}
					else if (cosHourAngle2 > 1.0) {
						dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(prevNoon * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
						setShift = 0L;
						transitShift = 0L;
						riseShift = 0L;
						horizonState = -1;
						prevNoon = 0.0;
					}
					else {
						double hourAngle2 = Math.acos(cosHourAngle2);
						Double hourAngleDeg2 = dayLengthFactor * hourAngle2 / 15.04107;
						if ((now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 3.6E6 + riseHours < 0.0) {
							// The rise restarts from that estimate and is refined and placed one
							// day later.
							riseHours = prevNoon - hourAngleDeg2;
							riseShift = 86400000L;
						}
						else {
							riseShift = 0L;
						}
						// A late set is recomputed from the nextRiseDay-dayBefore estimate and
						// horizonLatitude; if it is still after 24 local hours, it is refined a
						// day earlier and placed a day back, otherwise it stays on date.
						if ((now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 3.6E6 + setHours > 24.0) {
							double nextDeg = (nextRiseDay.get(Calendar.HOUR_OF_DAY) + nextRiseDay.get(Calendar.MINUTE) / 60.0 + nextRiseDay.get(Calendar.SECOND) / 3600.0) * 15.0;
							double beforeDeg = (dayBefore.get(Calendar.HOUR_OF_DAY) + dayBefore.get(Calendar.MINUTE) / 60.0 + dayBefore.get(Calendar.SECOND) / 3600.0) * 15.0;
							double nextNoon = (nextDeg - beforeDeg - longitude) / 15.0;
							double corrHA3 = Math.sin(hourAngleScale * altitude) - Math.sin(horizonLatitude) * Math.sin(lat);
							double corrHe3 = Math.cos(horizonLatitude) * Math.cos(lat);
							Double cosHourAngle3 = corrHA3 / corrHe3;
							if (!(cosHourAngle3 < -1.0) && !(cosHourAngle3 > 1.0)) {
								double hourAngle3 = Math.acos(cosHourAngle3);
								setHours = dayLengthFactor * hourAngle3 / 15.04107 + nextNoon;
								// Example: offset +3 hours and setHours 22.5 give 25.5, above 24,
								// so setShift is minus one day.
								if ((now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 3.6E6 + setHours > 24.0) {
									setShift = -86400000L;
								}
								else {
									setShift = 0L;
								}
							}
							else {
								setShift = 0L;
							}
						}
						else {
							setShift = 0L;
						}
						// The transit is refined on date itself, starting from 0 hours, in every
						// zone; west of Greenwich the next day's start found the next transit.
						transitShift = 0L;
						prevNoon = 0.0;
					}
				}
				else {
					setShift = 0L;
					transitShift = 0L;
					riseShift = 0L;
					prevNoon = 0.0;
				}
				// Rise, set and transit get four passes and a final call only when a crossing
				// exists; dayAdjust follows each shift: 1 for a positive shift, -1 for a negative
				// set shift, 0 otherwise.
				if (horizonState != 1 && horizonState != -1) {
					for (int i = 0; i < 4; i++) {
						if (riseShift > 0L) {
							riseHours = riseTime(riseHours, longitude, lat, altitude, 1, date);
						}
						else {
							riseHours = riseTime(riseHours, longitude, lat, altitude, 0, date);
						}
						setHours = setShift < 0L ? setTime(setHours, longitude, lat, altitude, -1, date)
								: setTime(setHours, longitude, lat, altitude, 0, date);
						if (transitShift > 0L) {
							prevNoon = correctionHours(prevNoon, longitude, 1, date);
						}
						else {
							prevNoon = correctionHours(prevNoon, longitude, 0, date);
						}
					}
					Double riseFinal = riseShift > 0L ? riseTime(riseHours, longitude, lat, altitude, 1, date)
							: riseTime(riseHours, longitude, lat, altitude, 0, date);
					Double setFinal = setShift < 0L ? setTime(setHours, longitude, lat, altitude, -1, date)
							: setTime(setHours, longitude, lat, altitude, 0, date);
					double transitFinal;
					if (transitShift > 0L) {
						transitFinal = correctionHours(prevNoon, longitude, 1, date);
					}
					else {
						transitFinal = correctionHours(prevNoon, longitude, 0, date);
					}
					// Each shift puts its time back on the day it was refined for: one day later
					// for the rise, one day earlier for the set.
					dayRise.setTimeInMillis(dayRise.getTimeInMillis() + (long)(riseFinal * 3.6E6) + riseShift + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					int riseDay = dayRise.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) ? horizonState : otherDay;
					dayTransit.setTimeInMillis(dayTransit.getTimeInMillis() + (long)(setFinal * 3.6E6) + setShift + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					rawRiseDay = dayTransit.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH) ? 2 : riseDay;
					// transitShift is 0 on every path reaching here, so the transit stays on date.
					dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(transitFinal * 3.6E6) + transitShift + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					if (dayDown.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH)) {
						rawSetDay = -1;
					}
				}
				else {
					// No crossing: rise and set are 0 hours, and dayDown keeps the estimate placed
					// above.
					dayRise.setTimeInMillis(dayRise.getTimeInMillis() + (long)(riseHours * 3.6E6) + riseShift + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					int riseDay = dayRise.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) ? horizonState : otherDay;
					dayTransit.setTimeInMillis(dayTransit.getTimeInMillis() + (long)(setHours * 3.6E6) + setShift + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					rawRiseDay = dayTransit.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH) ? 2 : riseDay;
					// dayDown keeps its earlier value, so this test reflects where that estimate
					// landed.
					if (dayDown.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH)) {
						rawSetDay = -1;
					}
				}
			}
		}
		else {
			// Standard horizon altitude of -0.583 degrees
			Double standardAltitude = -0.583;
			// A negative first estimate makes rise and transit start from prevCorrection and land
			// one day later.
			if (correction < 0.0) {
				// Same test as on the flag-2 path, but with -0.583 multiplied by hourAngleScale
				// inside the sine.
				double corrHA2 = Math.sin(hourAngleScale * standardAltitude) - Math.sin(latitude) * Math.sin(lat);
				double corrHe2 = Math.cos(latitude) * Math.cos(lat);
				Double cosHourAngle2 = corrHA2 / corrHe2;
				if (cosHourAngle2 < -1.0) {
					dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(correction * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					rawRiseDay = 1;
				}
				else if (cosHourAngle2 > 1.0) {
					dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(correction * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					rawRiseDay = -1;
				}
				else {
					double hourAngle2 = Math.acos(cosHourAngle2);
					Double hourAngleDeg2 = dayLengthFactor * hourAngle2 / 15.04107;
					Double timeRiseUsed2 = prevCorrection - hourAngleDeg2;
					Double timeSetUsed2 = hourAngleDeg2 + correction;
					long ro2;
					// This test uses the UT hour alone, without the zone offset that the flag-2
					// path adds.
					if (timeSetUsed2 < 0.0) {
						timeSetUsed2 = hourAngleDeg2 + prevCorrection;
						ro2 = 86400000L;
					}
					else {
						ro2 = 0L;
					}
					// Flag 3 adds two passes and a final one; without it, the first estimates are
					// placed as they are.
					if (BitFlags.has(benchmark, 3)) {
						for (int i = 0; i < 2; i++) {
							timeRiseUsed2 = riseTime(timeRiseUsed2, longitude, lat, standardAltitude, 1, date);
							timeSetUsed2 = ro2 > 0L ? setTime(timeSetUsed2, longitude, lat, standardAltitude, 1, date)
									: setTime(timeSetUsed2, longitude, lat, standardAltitude, 0, date);
							prevCorrection = correctionHours(prevCorrection, longitude, 1, date);
						}
						timeRiseUsed2 = riseTime(timeRiseUsed2, longitude, lat, standardAltitude, 1, date);
						timeSetUsed2 = ro2 > 0L ? setTime(timeSetUsed2, longitude, lat, standardAltitude, 1, date)
								: setTime(timeSetUsed2, longitude, lat, standardAltitude, 0, date);
						prevCorrection = correctionHours(prevCorrection, longitude, 1, date);
					}
					dayRise.setTimeInMillis(dayRise.getTimeInMillis() + (long)(timeRiseUsed2 * 3.6E6) + 86400000L + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					// The rise state is 0 or -2 here; no test on the path without flags ever sets
					// rawSetDay.
					int riseDay = dayRise.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) ? 0 : otherDay;
					dayTransit.setTimeInMillis(dayTransit.getTimeInMillis() + (long)(timeSetUsed2 * 3.6E6) + ro2 + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					rawRiseDay = dayTransit.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH) ? 2 : riseDay;
					// The transit uses prevCorrection and one extra day, as the rise does.
					dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(prevCorrection * 3.6E6) + 86400000L + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
				}
			}
			else {
				double corrHA2 = Math.sin(hourAngleScale * standardAltitude) - Math.sin(latitude) * Math.sin(lat);
				double corrHe2 = Math.cos(latitude) * Math.cos(lat);
				Double cosHourAngle2 = corrHA2 / corrHe2;
				// A quotient below -1 skips to state 1 with only the transit placed; above 1 gives
				// state -1.
				if (!(cosHourAngle2 < -1.0)) {
					if (cosHourAngle2 > 1.0) {
						dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(correction * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
						rawRiseDay = -1;
					}
					else {
						double hourAngle2 = Math.acos(cosHourAngle2);
						Double hourAngleDeg2 = dayLengthFactor * hourAngle2 / 15.04107;
						Double timeRiseUsed2 = correction - hourAngleDeg2;
						Double timeSetUsed2 = hourAngleDeg2 + correction;
						long ro2;
						// Example: correction 12 and a span of 7 give 5 and 19 hours, both inside
						// 0 to 24, so no neighbouring-day values are needed.
						if (!(timeRiseUsed2 < 0.0) && !(timeSetUsed2 > 24.0)) {
							rawRiseDay = 0;
							ro2 = 0L;
							transitShift = 0L;
						}
						else {
							double prevSetDeg = (previousSetDay.get(Calendar.HOUR_OF_DAY) + previousSetDay.get(Calendar.MINUTE) / 60.0 + previousSetDay.get(Calendar.SECOND) / 3600.0) * 15.0;
							double tomorrowDeg = (tomorrow.get(Calendar.HOUR_OF_DAY) + tomorrow.get(Calendar.MINUTE) / 60.0 + tomorrow.get(Calendar.SECOND) / 3600.0) * 15.0;
							// The estimate from previousSetDay and tomorrow replaces correction,
							// which now serves as the transit start.
							correction = (prevSetDeg - tomorrowDeg - longitude) / 15.0;
							double corrHA3 = Math.sin(hourAngleScale * standardAltitude) - Math.sin(latitude) * Math.sin(lat);
							double corrHe3 = Math.cos(latitude) * Math.cos(lat);
							Double cosHourAngle3 = corrHA3 / corrHe3;
							if (cosHourAngle3 < -1.0) {
								dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(correction * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
								ro2 = 0L;
								transitShift = 0L;
								correction = 0.0;
								rawRiseDay = 1;
							}
							else if (cosHourAngle3 > 1.0) {
								dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(correction * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
								ro2 = 0L;
								transitShift = 0L;
								correction = 0.0;
								rawRiseDay = -1;
							}
							else {
								double hourAngle3 = Math.acos(cosHourAngle3);
								Double hourAngleDeg3 = dayLengthFactor * hourAngle3 / 15.04107;
								// A rise before 0 hours restarts from the new estimate and is
								// placed a day later through ro2.
								if (timeRiseUsed2 < 0.0) {
									timeRiseUsed2 = correction - hourAngleDeg3;
									ro2 = 86400000L;
								}
								else {
									ro2 = 0L;
								}
								// A set after 24 hours restarts from the new estimate but, unlike
								// the rise, gets no day shift.
								if (timeSetUsed2 > 24.0) {
									timeSetUsed2 = hourAngleDeg3 + correction;
								}
								// transitShift keeps its initial one day on this path, so the
								// transit is refined with dayAdjust 1 and dayDown is moved a day
								// later.
								rawRiseDay = 0;
							}
						}
						// Only state 0 reaches refinement and placement; states 1 and -1 leave
						// just dayDown.
						if (rawRiseDay != 1 && rawRiseDay != -1) {
							if (BitFlags.has(benchmark, 3)) {
								for (int i = 0; i < 2; i++) {
									if (ro2 > 0L) {
										timeRiseUsed2 = riseTime(timeRiseUsed2, longitude, lat, standardAltitude, 1, date);
									}
									else {
										timeRiseUsed2 = riseTime(timeRiseUsed2, longitude, lat, standardAltitude, 0, date);
									}
									// The set is always refined on date itself.
									timeSetUsed2 = setTime(timeSetUsed2, longitude, lat, standardAltitude, 0, date);
									if (transitShift > 0L) {
										correction = correctionHours(correction, longitude, 1, date);
									}
									else {
										correction = correctionHours(correction, longitude, 0, date);
									}
								}
								timeRiseUsed2 = ro2 > 0L ? riseTime(timeRiseUsed2, longitude, lat, standardAltitude, 1, date)
										: riseTime(timeRiseUsed2, longitude, lat, standardAltitude, 0, date);
								timeSetUsed2 = setTime(timeSetUsed2, longitude, lat, standardAltitude, 0, date);
								correction = transitShift > 0L ? correctionHours(correction, longitude, 1, date)
										: correctionHours(correction, longitude, 0, date);
							}
							dayRise.setTimeInMillis(dayRise.getTimeInMillis() + (long)(timeRiseUsed2 * 3.6E6) + ro2 + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
							// rawRiseDay is 0 here, so the rise state is 0 or -2.
							int riseDay = dayRise.get(Calendar.DAY_OF_MONTH) == date.get(Calendar.DAY_OF_MONTH) ? rawRiseDay : otherDay;
							dayTransit.setTimeInMillis(dayTransit.getTimeInMillis() + (long)(timeSetUsed2 * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
							rawRiseDay = dayTransit.get(Calendar.DAY_OF_MONTH) != date.get(Calendar.DAY_OF_MONTH) ? 2 : riseDay;
							dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(correction * 3.6E6) + transitShift + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
						}
					}
				}
				else {
					// Quotient below -1: state 1, with only the transit estimate placed.
					dayDown.setTimeInMillis(dayDown.getTimeInMillis() + (long)(correction * 3.6E6) + (now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)));
					rawRiseDay = 1;
				}
			}
		}
		// The order is rise, transit-type time, set, then the two states: slot 1 holds dayDown and
		// slot 2 dayTransit.
		return new Object[]{dayRise, dayDown, dayTransit, Integer.valueOf(rawRiseDay), Integer.valueOf(rawSetDay)};
	}

	/**
	 * Returns {Calendar, Double} like timeAndValueAt. Only for the PLANETS layer or a "PLANET" body
	 * is the time moved by the riseBaseDay-to-dayStart drift; otherwise riseBaseDay is returned as
	 * is.
	 */
	public final Object[] dateAndDeclination(Calendar cal2) {
		// Gives {Calendar, Double} for dayAdjust -1: the fraction is measured from riseBaseDay's
		// midnight, and the declination moves from declinationMid at 0 to declinationStart at 1,
		// whatever the body.
		Object[] result = new Object[2];
		// The drift as in interpolateFromYesterday.
		long delta = Math.floorMod(dayStart.getTimeInMillis() - riseBaseDay.getTimeInMillis() + 43200000L, 86400000L) - 43200000L;
		Calendar zero = Calendar.getInstance();
		zero.set(riseBaseDay.get(Calendar.YEAR), riseBaseDay.get(Calendar.MONTH), riseBaseDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		// Float division: a cal2 36 hours after that midnight gives 1.5, extrapolating beyond
		// declinationStart.
		Float fraction = Float.valueOf(cal2.getTimeInMillis() - zero.getTimeInMillis()) / 8.64E7F;
		long dayMillis = (long)(fraction * (float)delta);
		Calendar time = Calendar.getInstance();
		// body must be non-null; bodyKind is compared only when body is not PLANETS.
		if (body.equals(SkyLayer.PLANETS) || bodyKind.equals("PLANET")) {
			time.setTimeInMillis(riseBaseDay.getTimeInMillis() + dayMillis);
		}
		else {
			time.setTimeInMillis(riseBaseDay.getTimeInMillis());
		}
		result[0] = time;
		result[1] = Double.valueOf(fraction.floatValue() * (declinationStart - declinationMid) + declinationMid);
		return result;
	}
}
