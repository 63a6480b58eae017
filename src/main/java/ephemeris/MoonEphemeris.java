/*
 * Computes the Moon's position and brightness for a calendar day and formats them as one line: a
 * "YY MM DD " prefix (year minus 1900, zero-padded month and day) followed by semicolon-separated
 * values. formatMoon seeds the static fields sunMeanAnomaly, solarLongitude and dayCount, then
 * calls computeMoonPosition. That call sets moonAnomaly, equationOfCenter and moonPhaseAngle,
 * which earthMoonDistance and the illumination step then read. The statics are therefore shared by
 * every caller, and the calls only give consistent results in that order.
 */
package ephemeris;

import app.astro.AstroUtils;
import java.text.DecimalFormat;
import java.util.Calendar;
import app.ui.TextFormat;

public abstract class MoonEphemeris extends Ephemeris {

  public static double solarLongitude;
  /**
   * formatMoon sets positionsReady and computeMoonPosition sets angleReady, both before the
   * illumination check in formatMoon reads them.
   */
  public static boolean positionsReady;
  public static double sunMeanAnomaly;
  public static double moonPhaseAngle;
  public static double equationOfCenter;
  public static double moonAnomaly;
  public static boolean angleReady;

  /**
   * equatorialRad is stored as solarLongitude, while longitudeRad and latitudeRad only feed the
   * elongation; calendar fixes both the date prefix and the epoch.
   */
  public static String formatMoon(Calendar calendar, double equatorialRad, double longitudeRad, double latitudeRad) {

    double distanceKm,
        far,
        declination,
        rightAsc,
        d,
        illuminatedFraction,
        magnitude,
        elongation;

    String year, month, day, outString, revisedMagnitude;

    year = Integer.toString(calendar.get(Calendar.YEAR) - 1900);
    month = Integer.toString(calendar.get(Calendar.MONTH) + 1);
    if (month.length() == 1) month = "0".concat(month);
    day = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
    if (day.length() == 1) day = "0".concat(day);
    outString = year + " " + month + " " + day + " ";

    // Generate position
    PlanetMath.setEpoch(julianCenturies(calendar));

    d = dayOffset(calendar);

    sunMeanAnomaly = Math.toRadians(d * 0.9856473563866011 + PlanetMath.sunMeanLongitude - PlanetMath.sunPerigee);
    // computeMoonPosition reads dayCount, solarLongitude and sunMeanAnomaly, so all three must be
    // set before it runs.
    dayCount = dayOffset(calendar);
    solarLongitude = equatorialRad;
    positionsReady = true;

    double[] result = computeMoonPosition();

    // Compute moon's geocentric equatorial coordinates
    declination = computeAltitude(result[0], result[1], Math.toRadians(obliquity(calendar)));
    rightAsc = computeAzimuth(result[0], result[1], Math.toRadians(obliquity(calendar)));

    // (1 − cos Δ)/2 is 0 when the Moon and solar longitudes match and 1 when they differ by π; a
    // difference of π/2 gives 0.5.
    if (positionsReady && angleReady) {
      illuminatedFraction = (1 - Math.cos(moonPhaseAngle - solarLongitude)) * 0.5;
    } else {
      illuminatedFraction = 0;
    }

    // Earth-Moon distance in km
    distanceKm = earthMoonDistance();

    // Moon's apparent diameter in degrees
    far = 0.5181 / (distanceKm / 384401.0D);

    // local azimuth, computed but not used
    double hourAngle = longitudeRad - rightAsc;
    Math.atan2(Math.sin(hourAngle) * Math.cos(latitudeRad),
        Math.sin(latitudeRad) * Math.cos(declination)
            - Math.cos(hourAngle) * (Math.cos(latitudeRad) * Math.sin(declination)));

    // phase angle and illumination law for the apparent magnitude
    double phaseAngle = Math.acos(2.0 * illuminatedFraction - 1.0);
    // illuminatedFraction 1 gives phaseAngle 0 and perturbedIllum 2/3, while fraction 0 gives
    // phaseAngle π, perturbedIllum 0 and a magnitude of positive infinity.
    double geocentpheIllum = Math.cos(phaseAngle) * (1.0 - phaseAngle / Math.PI);
    double perturbedIllum = (Math.sin(phaseAngle) * 0.3183098861837907 + geocentpheIllum) * 0.6666666666666666;

    // distance in astronomical units
    double distanceAu = distanceKm * 1000.0 / 1.495978707E11;

    magnitude = Math.log10(distanceAu * distanceAu / perturbedIllum) * 2.5 + 0.25;

    elongation = Math.acos(
        Math.cos(latitudeRad) * (Math.cos(declination) * Math.cos(rightAsc - longitudeRad))
            + Math.sin(latitudeRad) * Math.sin(declination)
    );

    // Up to five decimals in the default locale; replace(',', '.') turns a comma decimal separator
    // into a point.
    final DecimalFormat format = new DecimalFormat("#.#####");

    String azimuthDms = formatDms((rightAsc / Math.toRadians(15)));
    String altitudeDms = Double.toString(declination);

    // Formatting the absolute value behind a literal "-" keeps an ASCII minus whatever minus
    // symbol the locale uses.
    if (magnitude < 0.0) {
      revisedMagnitude = "-" + format.format(Math.abs(magnitude)).replace(',', '.');
    } else {
      revisedMagnitude = format.format(magnitude).replace(',', '.');
    }

    // The fields run in this order: formatDms of rightAsc divided by 15° in radians, declination
    // as a raw double, distance in AU, magnitude, illuminated percent, a fixed 0, elongation, far
    // times 3600, and the zodiac sign of result[0] in degrees.
    return TextFormat.builder(outString).append(azimuthDms)
        .append(";").append(altitudeDms)
        .append(";").append(format.format(distanceAu).replace(',', '.'))
        .append(";").append(revisedMagnitude)
        .append(";").append(format.format(illuminatedFraction * 100.0D).replace(',', '.'))
        .append(";0;").append(formatDegrees(elongation))
        .append(";").append(format.format(3600.0 * far).replace(',', '.'))
        .append(";").append(AstroUtils.zodiacSignOf(Math.toDegrees(result[0])))
        .toString();
  }

  /**
   * Reads moonAnomaly in radians and equationOfCenter in degrees from the latest
   * computeMoonPosition; a cosine of 1 gives about 363 297 km and a cosine of −1 about 405 504 km.
   */
  public static double earthMoonDistance() {
    return 383242.41154199 / (1 + 0.0549 * Math.cos(moonAnomaly + Math.toRadians(equationOfCenter)));
  }

  /**
   * Uses dayCount, solarLongitude and sunMeanAnomaly to correct the mean longitude and anomaly
   * with periodic terms. It stores moonAnomaly, equationOfCenter and moonPhaseAngle for later
   * calls, and returns an ecliptic-style longitude and latitude in radians.
   */
  public static double[] computeMoonPosition() {

    double wd;
    double nd;
    double node;
    double j;
    double dv;
    double as;
    double r;
    double lon;
    double phaseAngle;

    double result[] = new double[2];

    int days = dayCount;

    // mean longitude
    wd = (days * 13.1763966 + 91.929336) % 360.0;
    // Java's % keeps the dividend's sign, so a negative day count needs the +360 to land in
    // 0..360.
    if (wd < 0) wd += 360;

    // mean anomaly
    nd = (wd - days * 0.1114041 - 130.143076) % 360.0;
    if (nd < 0) nd += 360;

    j = Math.toRadians(wd);

    // ascending node
    node = (291.682547 - dayCount * 0.0529539) % 360.0;
    if (node < 0) node += 360;

    dv = 1.2739 * Math.sin((j - solarLongitude) * 2.0 - Math.toRadians(nd));
    as = 0.1858 * Math.sin(sunMeanAnomaly);

    moonAnomaly = Math.toRadians(nd + dv - as - Math.sin(sunMeanAnomaly) * 0.37);

    equationOfCenter = 6.2886 * Math.sin(moonAnomaly);
    r = 0.214 * Math.sin(moonAnomaly * 2.0);

    j = Math.toRadians(wd + dv + equationOfCenter - as + r);

    phaseAngle = 0.6583 * Math.sin((j - solarLongitude) * 2.0);
    moonPhaseAngle = Math.toRadians(phaseAngle) + j;

    lon = Math.toRadians(node - Math.sin(sunMeanAnomaly) * 0.16);

    // This is a fixed tilt of 5.145396°, applied to the longitude measured from the node.
    double latitudeRad = Math.toRadians(5.145396);
    double num = Math.cos(latitudeRad) * Math.sin(moonPhaseAngle - lon);
    double den = Math.cos(moonPhaseAngle - lon);

    // The atan2 result plus the node is not wrapped, so result[0] can fall outside 0..2π.
    result[0] = Math.atan2(num, den) + lon;
    result[1] = Math.asin(Math.sin(latitudeRad) * Math.sin(moonPhaseAngle - lon));
    angleReady = true;

    return result;
  }
}
