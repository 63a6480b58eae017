/*
 * Names the sky layers that a Configuration can select as its celestialType.
 */
package app.settings;

public enum SkyLayer {
    MYSKY,
    PLANETS,
    BR_STARS,
    CLO_STARS,
    MILKYWAY,
    BR_GALAXIES,
    CLO_GALAXIES,
    CLO_GALGROUPS,
    CLO_SUPCLUSTERS,
    UNI_EDGE
}
