/*
 * Computes Keplerian orbits for planets and formats a one-line daily report like the lunar one,
 * sharing results through public static fields. updateEarthPosition must run first for a day: it
 * sets offsetHours from dayOffset, earthLongitude, earthDistance and the riseHourValue used for
 * Jupiter. computeGeocentricPosition then solves Kepler's equation and sets planetRadius,
 * planetLongitude, eclipticLatitude, eclipticLongitude and heliocentricLongitude.
 * computePlanetState reads those fields for distance, phase, magnitude and angular size, and
 * formatPlanet joins the results. planetByIndex maps menu-style indices to PlanetInfo.
 */
package ephemeris;

import app.astro.AstroUtils;
import app.celestial.PlanetInfo;
import app.util.BitFlags;
import java.text.DecimalFormat;
import java.util.Calendar;
import app.ui.TextFormat;

public abstract class PlanetEphemeris extends Ephemeris {

  /**
   * planetRadius is the Sun–planet distance a(1 − e²)/(1 + e cos ν) from the latest position call,
   * in the units of getSemiMajorAxis.
   */
  public static double planetRadius;
  /**
   * planetLongitude is in degrees and is not wrapped; eclipticLatitude and eclipticLongitude are
   * in radians.
   */
  public static double planetLongitude;
  public static double eclipticLatitude;
  public static double eclipticLongitude;
  /**
   * heliocentricLongitude is in radians and comes from one of two formulas chosen by
   * computeGeocentricPosition's flag; it is returned there as dResult[0].
   */
  public static double heliocentricLongitude;
  /**
   * Set by updateEarthPosition: earthLongitude in degrees within 0..360, and earthDistance in the
   * units of getSemiMajorAxis.
   */
  public static double earthLongitude;
  public static double earthDistance;

  /**
   * Matching on name() means a null planet throws NullPointerException; EARTH counts as inner
   * here.
   */
  public static boolean isInnerPlanet(Planet p) {

    switch (p.name()) {

      case "EARTH":
      case "VENUS":
      case "MERCURY":
        return true;

      default:
        return false;
    }
  }

  /**
   * Indices 1 to 10 follow the alphabetical order of the names. Index 4 (MOON) and index 8 (SUN)
   * set only the name, and any other index returns the object with PlanetInfo(3) defaults.
   */
  public static PlanetInfo planetByIndex(int planetIndex) {

    PlanetInfo conditions;

    conditions = new PlanetInfo(3);

    switch (planetIndex) {

      case 1:
        conditions.name = "JUPITER";
        conditions.planet = Planet.JUPITER;
        conditions.inner = false;
        break;
      case 2:
        conditions.name = "MARS";
        conditions.planet = Planet.MARS;
        conditions.inner = false;
        break;
      case 3:
        conditions.name = "MERCURY";
        conditions.planet = Planet.MERCURY;
        conditions.inner = true;
        break;
      case 4:
        conditions.name = "MOON";
        break;
      case 5:
        conditions.name = "NEPTUNE";
        conditions.planet = Planet.NEPTUNE;
        conditions.inner = false;
        break;
      case 6:
        conditions.name = "PLUTO";
        conditions.planet = Planet.PLUTO;
        conditions.inner = false;
        break;
      case 7:
        conditions.name = "SATURN";
        conditions.planet = Planet.SATURN;
        conditions.inner = false;
        break;
      case 8:
        conditions.name = "SUN";
        break;
      case 9:
        conditions.name = "URANUS";
        conditions.planet = Planet.URANUS;
        conditions.inner = false;
        break;
      case 10:
        conditions.name = "VENUS";
        conditions.planet = Planet.VENUS;
        conditions.inner = true;
        break;
      default:
        break;
    }

    return conditions;
  }

  /**
   * The input is a mean anomaly M in degrees despite its name. Newton steps E −= f/(1 − e cos E)
   * run on f = E − e sin E − M, and E is returned in radians. Example with M = 90° and e = 0.1: E
   * goes from 1.5708 to 1.6708 and then to about 1.6703.
   */
  public static double solveKepler(double timeOffset, Planet planet) {

    double semiMajor,
        eccentricity,
        meanMotionRad;

    // Only one wrap is applied: callers pass values already reduced by % 360, which lie in (−360,
    // 360).
    if (timeOffset < 0) timeOffset += 360.0;

    meanMotionRad = Math.toRadians(timeOffset);

    eccentricity = getEccentricity(planet);
    // semiMajor holds the residual f; starting from E = M, it begins as −e·sin M.
    semiMajor = meanMotionRad - eccentricity * Math.sin(meanMotionRad) - meanMotionRad;

    // Newton iteration on Kepler's equation, tolerance 1e-8, at most 10 steps
    int iteration = 0;
    while (Math.abs(semiMajor) > 0.00000001 && iteration < 10) {

      eccentricity = getEccentricity(planet);
      // After ten steps the last E is returned even if the residual is still above tolerance.
      meanMotionRad -= (semiMajor / (1 - eccentricity * Math.cos(meanMotionRad)));

      eccentricity = getEccentricity(planet);
      semiMajor = meanMotionRad - eccentricity * Math.sin(meanMotionRad) - Math.toRadians(timeOffset);

      ++iteration;
    }

    return meanMotionRad;
  }

  /**
   * updateEarthPosition must have run for the same day, because this reads the Earth and Jupiter
   * values it sets. The output uses the lunar line's layout with three decimals, and the sixth
   * field is distanceSun.
   */
  public static String formatPlanet(Calendar calendar, double longitudeRad, double latitudeRad, Planet planet, boolean heliocentric) {

    double azimuthRad, altitudeRad;
    String outString, outYear, outMonth, outDay;
    double[] dCoord;
    PlanetState state;

    outYear = Integer.toString(calendar.get(Calendar.YEAR) - 1900);

    outMonth = Integer.toString(calendar.get(Calendar.MONTH) + 1);
    if (outMonth.length() == 1) outMonth = "0".concat(outMonth);

    outDay = Integer.toString(calendar.get(Calendar.DAY_OF_MONTH));
    if (outDay.length() == 1) outDay = "0".concat(outDay);

    outString = outYear + " " + outMonth + " " + outDay + " ";

    dCoord = computeGeocentricPosition(planet, heliocentric);
    azimuthRad = computeAzimuth(dCoord[0], dCoord[1], Math.toRadians(obliquity(calendar)));
    altitudeRad = computeAltitude(dCoord[0], dCoord[1], Math.toRadians(obliquity(calendar)));
    // azimuthRad goes in as rightAsc and altitudeRad as declination; dCoord[1] becomes
    // geoLatitude.
    state = computePlanetState(planet, dCoord[1], azimuthRad, altitudeRad, longitudeRad, latitudeRad);

    final DecimalFormat format = new DecimalFormat("#.###");

    String azimuthDms = formatDms((azimuthRad / Math.toRadians(15)));
    String altitudeDms = Double.toString(altitudeRad);

    double outMagnitudePlanet = state.magnitude;
    String luminance = outMagnitudePlanet < 0.0 ? "-" + format.format(Math.abs(state.magnitude))
        .replace(',', '.')
        : format.format(outMagnitudePlanet)
        .replace(',', '.');

    return TextFormat.builder(outString).append(azimuthDms)
        .append(";").append(altitudeDms)
        .append(";").append(format.format(state.distanceEarth).replace(',', '.'))
        .append(";").append(luminance)
        .append(";").append(format.format(state.phase * 100.0).replace(',', '.'))
        .append(";").append(format.format(state.distanceSun).replace(',', '.'))
        .append(";").append(formatDegrees(state.elongation))
        .append(";").append(format.format(state.angularSize).replace(',', '.'))
        .append(";").append(AstroUtils.zodiacSignOf(Math.toDegrees(dCoord[0])))
        .toString();
  }

  public static PlanetState computePlanetState(Planet planet, double geoLatitude, double rightAsc, double declination,
      double longitudeRad, double latitudeRad) {

    PlanetState state = new PlanetState();

    double radius = planetRadius;
    state.distanceSun = radius;

    // distance to Earth by the law of cosines
    double sunDistance = earthDistance;
    // Law of cosines with the latitude factor: d² = r² + R² − 2rR·cos Δλ·cos β. r = 1.524, R = 1
    // and Δλ = β = 0 give d ≈ 0.524.
    double cosTerm = Math.cos(Math.toRadians(planetLongitude - earthLongitude)) * (sunDistance * 2.0 * radius);
    state.distanceEarth = Math.sqrt(radius * radius + sunDistance * sunDistance - Math.cos(eclipticLatitude) * cosTerm);

    // BitFlags.index(1) equal to 1 selects the Alt tables; it is queried separately for size here
    // and for magnitude below.
    int sizeTable = BitFlags.index(1);
    state.angularSize = (sizeTable == 1 ? angularDiametersAlt[indexOf(planet)] : angularDiameters[indexOf(planet)])
        / state.distanceEarth;

    // Phase is (1 + cos Δ)/2 in 0..1; 1 when the angles match, 0 when they differ by π, which
    // makes the magnitude below infinite.
    double phase = state.phase = (Math.cos(heliocentricLongitude - Math.toRadians(planetLongitude)) + 1.0) * 0.5;
    // With r = 1.524, d = 0.524 and phase 1 this gives 5·log10(0.7986) ≈ −0.488 before the table
    // offset.
    double magnitude = Math.log10(planetRadius * state.distanceEarth / Math.sqrt(phase)) * 5.0;

    int magnitudeTable = BitFlags.index(1);
    magnitude = magnitude + (magnitudeTable == 1 ? magnitudesAlt[indexOf(planet)] : magnitudes[indexOf(planet)]);
    // geoLatitude 0 adds 0.2/cos(π/4) ≈ 0.283.
    state.magnitude = 0.2 / Math.cos(0.7853981633974483 - geoLatitude) + magnitude;

    // Angular separation, by the spherical law of cosines, between (rightAsc, declination) and
    // (longitudeRad, latitudeRad).
    state.elongation = Math.acos(
        Math.cos(latitudeRad) * (Math.cos(declination) * Math.cos(rightAsc - longitudeRad))
            + Math.sin(latitudeRad) * Math.sin(declination));
    state.longitude = eclipticLongitude;
    state.latitude = eclipticLatitude;

    return state;
  }

  /**
   * Derives the mean anomaly from offsetHours and the period, then gets the eccentric and true
   * anomaly. It rotates by node and inclination and stores the orbital results in the static
   * fields. It returns heliocentricLongitude and a latitude, both in radians.
   */
  public static double[] computeGeocentricPosition(Planet planet, boolean heliocentricCoords) {

    double timeOffset,
        value,
        trueAnomaly,
        longitudeDeg,
        eccentricity,
        inclinationRad,
        longAscNodeRad,
        projected;

    double[] dResult = new double[2];

    // This depends on offsetHours, which updateEarthPosition writes.
    timeOffset = offsetHours / getPeriod(planet) * 0.9856473563866011D % 360.0;

    if (timeOffset < 0) timeOffset += 360;

    trueAnomaly = eccentricToTrueAnomaly(
        solveKepler((getMeanLongitude(planet) + timeOffset - getPerihelionLongitude(planet)) % 360.0, planet), planet);

    longitudeDeg = (getPerihelionLongitude(planet) + Math.toDegrees(trueAnomaly)) % 360.0;
    if (longitudeDeg < 0) longitudeDeg += 360;
    // Jupiter's correction, added after the wrap, so the result can fall just outside 0..360.
    if (planet == Planet.JUPITER) longitudeDeg += riseHourValue;

    eclipticLongitude = Math.toRadians(longitudeDeg);

    eccentricity = getEccentricity(planet);
    longAscNodeRad = getAscendingNode(planet);
    inclinationRad = getInclination(planet);

    planetRadius = (1 - eccentricity * eccentricity) * getSemiMajorAxis(planet) / (1 + eccentricity * Math.cos(trueAnomaly));
    // getAscendingNode and getInclination are used as degrees: both pass through Math.toRadians.
    value = longitudeDeg - longAscNodeRad;

    eclipticLatitude = Math.asin(Math.sin(Math.toRadians(inclinationRad)) * Math.sin(Math.toRadians(value)));

    // Heliocentric longitude
    planetLongitude = Math.toDegrees(Math.atan2(
        Math.cos(Math.toRadians(inclinationRad)) * Math.sin(Math.toRadians(value)),
        Math.cos(Math.toRadians(value))
    )) + longAscNodeRad;

    projected = planetRadius * Math.cos(eclipticLatitude);

    // Both branches use atan, not atan2, so the result stays within ±π/2 of its base angle: λE + π
    // when the flag is true, λP otherwise.
    if (heliocentricCoords) {
      heliocentricLongitude = Math.atan(
          Math.sin(Math.toRadians(earthLongitude - planetLongitude)) * projected
              / (earthDistance - Math.cos(Math.toRadians(earthLongitude - planetLongitude)) * projected)
      ) + (Math.toRadians(earthLongitude) + Math.PI);
    } else {
      heliocentricLongitude = Math.toRadians(planetLongitude) + Math.atan(
          Math.sin(Math.toRadians(planetLongitude - earthLongitude)) * earthDistance
              / (projected - Math.cos(Math.toRadians(planetLongitude - earthLongitude)) * earthDistance)
      );
    }

    // The denominator sin(λP − λE)·R is zero when the two longitudes match or differ by 180°.
    double latitude = Math.atan(
        Math.sin(heliocentricLongitude - Math.toRadians(planetLongitude)) * (Math.tan(eclipticLatitude) * projected)
            / (Math.sin(Math.toRadians(planetLongitude - earthLongitude)) * earthDistance)
    );

    dResult[0] = heliocentricLongitude;
    dResult[1] = latitude;

    return dResult;
  }

  /**
   * Repeats the first half of computeGeocentricPosition and returns r, eclipticLongitude and
   * eclipticLatitude. It leaves planetLongitude and heliocentricLongitude as they were.
   */
  public static double[] computeHeliocentricPosition(Planet planet, boolean heliocentricCoords) {

    double timeOffset,
        trueAnomaly,
        longitudeDeg,
        eccentricity,
        inclinationRad,
        longAscNodeRad;

    double[] dResult = new double[3];

    timeOffset = offsetHours / getPeriod(planet) * 0.9856473563866011D % 360.0;

    if (timeOffset < 0) timeOffset += 360;

    trueAnomaly = eccentricToTrueAnomaly(
        solveKepler((getMeanLongitude(planet) + timeOffset - getPerihelionLongitude(planet)) % 360.0, planet), planet);

    longitudeDeg = (getPerihelionLongitude(planet) + Math.toDegrees(trueAnomaly)) % 360.0;
    if (longitudeDeg < 0) longitudeDeg += 360;
    // This is the same Jupiter adjustment, so both position methods agree on longitude.
    if (planet == Planet.JUPITER) longitudeDeg += riseHourValue;

    eclipticLongitude = Math.toRadians(longitudeDeg);

    eccentricity = getEccentricity(planet);
    longAscNodeRad = getAscendingNode(planet);
    inclinationRad = getInclination(planet);

    planetRadius = (1 - eccentricity * eccentricity) * getSemiMajorAxis(planet) / (1 + eccentricity * Math.cos(trueAnomaly));

    eclipticLatitude = Math.asin(
        Math.sin(Math.toRadians(inclinationRad)) * Math.sin(Math.toRadians(longitudeDeg - longAscNodeRad)));

    dResult[0] = planetRadius;
    dResult[1] = eclipticLongitude;
    dResult[2] = eclipticLatitude;

    return dResult;
  }

  /**
   * The first argument is the eccentric anomaly E, not the eccentricity: ν =
   * 2·atan(√((1+e)/(1−e))·tan(E/2)). e = 0.1 and E = 1.6703 give ν ≈ 1.770 rad. Because atan
   * returns values in (−π/2, π/2), an E above π gives a negative ν, which callers later wrap.
   */
  public static double eccentricToTrueAnomaly(double eccentricity, Planet planet) {
    double e, ec, at, at1, at2;
    e = getEccentricity(planet);
    ec = eccentricity;
    at1 = (1 + e);
    at1 /= (1 - e);
    at1 = Math.sqrt(at1);
    at2 = Math.tan(ec / 2);
    at = at1 * at2;
    at = Math.atan(at);

    at *= 2;

    return at;
  }

  /**
   * calendar drives Earth's orbit and the shared offsetHours, while dd only feeds the Jupiter
   * term.
   */
  public static void updateEarthPosition(double dd, Calendar calendar) {

    double eccentricity,
        en,
        values,
        longitudeDeg,
        t,
        f,
        d,
        argument,
        difference;

    // The day offset goes to offsetHours for the later planet calls and to a local copy for Earth.
    int days = offsetHours = dayOffset(calendar);

    Planet planet = Planet.EARTH;

    eccentricity = getEccentricity(planet);
    en = days / getPeriod(planet) * 0.9856473563866011D % 360.0;

    if (en < 0) en += 360;

    values = solveKepler((getMeanLongitude(planet) + en - getPerihelionLongitude(planet)) % 360.0, planet);
    longitudeDeg = (getPerihelionLongitude(planet) + Math.toDegrees(eccentricToTrueAnomaly(values, planet))) % 360.0;

    earthLongitude = longitudeDeg;
    earthLongitude = longitudeDeg < 0 ? longitudeDeg + 360.0 : longitudeDeg;

    // Same r = a(1 − e²)/(1 + e cos ν) as for the planets, with ν recomputed from values.
    earthDistance = (1.0 - Math.pow(eccentricity, 2.0)) * getSemiMajorAxis(planet) / (Math.cos(eccentricToTrueAnomaly(values, planet)) * eccentricity + 1.0);

    // periodic correction added to Jupiter's heliocentric longitude
    t = dd / 5.0 + 0.1;
    f = 3034.9061 * dd + 237.47555;
    d = dd * 1222.1139 + 265.9165;
    // riseHourValue is in degrees, since it is added to longitudeDeg. With dd = 0 the argument
    // reduces to about 134.63°, and riseHourValue comes to about 0.240°.
    argument = 5.0 * d - f * 2.0;
    difference = d - f;

    riseHourValue = Math.sin(Math.toRadians(argument)) * (0.3314 - 0.0103 * t)
        - Math.cos(Math.toRadians(argument)) * (t * 0.0644);

    // further terms, computed but not used
    Math.cos(Math.toRadians(argument));
    Math.sin(Math.toRadians(argument));
    Math.sin(Math.toRadians(difference));
    Math.sin(Math.toRadians(2.0 * difference));
    Math.sin(Math.toRadians(difference));
    Math.cos(Math.toRadians(d));
    Math.cos(Math.toRadians(difference));
    Math.sin(Math.toRadians(d));
  }
}
