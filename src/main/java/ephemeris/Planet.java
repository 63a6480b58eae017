/*
 * Body constants that PlanetEphemeris matches by name() or by identity.
 */
package ephemeris;

public enum Planet {
  MERCURY,
  VENUS,
  EARTH,
  MARS,
  JUPITER,
  SATURN,
  URANUS,
  NEPTUNE,
  PLUTO,
  FALSE;

  Planet(){
    //nop
  }

}
