/*
 * Five states a celestial object can be in during the academy.
 */
package academy.game;

public enum CelestialState {
    VANILLA, PENDING, FOUND, SHOWN, SKIPPED
}
