/*
 * Lists the three compass display modes that ConfigDialog uses to decide which settings entries it
 * shows.
 */
package app.settings;

public enum CompassMode {
    COMPASS,
    COMPASS3D,
    AR,
}
