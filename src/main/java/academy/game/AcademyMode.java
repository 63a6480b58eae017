/*
 * Three kinds of academy round: planets, stars or constellations.
 */
package academy.game;

public enum AcademyMode {
    PLANETS, STARS, CONSTELLATIONS
}
