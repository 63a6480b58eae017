/*
 * Three stages of an academy game: new, started or showing.
 */
package academy.game;

public enum AcademyStatus {
    NEW, STARTED, SHOWING
}
