/*
 * Static tables keyed by body name for the Sun, the eight planets, the Moon and Pluto, lowercased
 * so case does not matter; a null name throws NullPointerException. Each method maps a name to one
 * fixed value: a texture cell, an axial tilt, a log-spaced scale, a spin rate or a scaled radius.
 * A name not listed falls back to Earth's entry, except in logScaleOf, where it gets the Sun's 0.
 * The caption strings state the same 18, 850 and 350 factors that separate spinOf's two rates.
 */
package app.solar;

import app.common.AppUtils;

public abstract class PlanetInfo {
    public static float scaleOffset = -34.0f;

    /**
     * Concatenating these floats yields text such as "Sun radius is 18.0X", since a float prints
     * with a decimal point.
     */
    private static final float SUN_VISUAL_SCALE = 18.0f;
    private static final float INNER_ORBIT_SCALE = 850.0f;
    private static final float OUTER_ORBIT_SCALE = 350.0f;

    public static final String distanceNote = "Distances to scale, Sun radius is " + SUN_VISUAL_SCALE + "X.\nInner planets " + INNER_ORBIT_SCALE + "X, outer planets " + OUTER_ORBIT_SCALE + "X.\n";
    public static final String outerHiddenSummary = "Outer planets not visible. Sun and\ninner planet distances and radius to scale.";
    public static final String outerHiddenDetail = "Outer planets not visible, inner planet distances to scale.\nSun radius is " + SUN_VISUAL_SCALE + "X. Inner planets radius " + INNER_ORBIT_SCALE + "X.";
    public static final String innerHiddenSummary = "Inner planets not visible. Sun and\nouter planet distances and radius to scale.";
    public static final String innerHiddenDetail = "Inner planets not visible, outer planet distances to scale.\nSun radius is " + SUN_VISUAL_SCALE + "X. Outer planets radius " + OUTER_ORBIT_SCALE + "X.";
    public static final String tapHint = "Single tap for details\nDouble tap to return";

    /**
     * The size of a body as SkyRenderer scales the Moon's distance by it: radiusOf.
     */
    public static float sizeOf(String name) {
        return radiusOf(name);
    }

    public static float scaleToView(float val) {
        return AppUtils.lerp(val, 0.3f, 35.0f, 0.3f, 35.0f);
    }

    /**
     * Bodies fill a four-by-four grid of quarter cells in list order. The first pair steps by 0.25
     * per body and the second pair drops a quarter every four bodies, so Mars, the sixth, gets
     * {0.25, 0.5, 0.25, 0.5}.
     */
    public static float[] textureRegionOf(String name) {
        String lName = name.toLowerCase();
        switch (lName) {
            case "sun":
                return new float[]{0.0f, 0.25f, 0.0f, 0.25f};
            case "mercury":
                return new float[]{0.25f, 0.5f, 0.0f, 0.25f};
            case "venus":
                return new float[]{0.5f, 0.75f, 0.0f, 0.25f};
            case "earth":
            default:
                // Earth's cell sits at the end of the first row, {0.75, 1.0, 0.0, 0.25}, and also
                // serves names not listed.
                return new float[]{0.75f, 1.0f, 0.0f, 0.25f};
            case "moon":
                return new float[]{0.0f, 0.25f, 0.25f, 0.5f};
            case "mars":
                return new float[]{0.25f, 0.5f, 0.25f, 0.5f};
            case "jupiter":
                return new float[]{0.5f, 0.75f, 0.25f, 0.5f};
            case "saturn":
                return new float[]{0.75f, 1.0f, 0.25f, 0.5f};
            case "uranus":
                return new float[]{0.0f, 0.25f, 0.5f, 0.75f};
            case "neptune":
                return new float[]{0.25f, 0.5f, 0.5f, 0.75f};
            case "pluto":
                return new float[]{0.5f, 0.75f, 0.5f, 0.75f};
        }
    }

    /**
     * Values are in degrees, matching Earth's 23.44.
     */
    public static float axialTiltOf(String name) {
        String lName = name.toLowerCase();
        switch (lName) {
            case "sun":
                return 7.25f;
            case "mercury":
                return 0.01f;
            case "venus":
                return 2.64f;
            case "earth":
            default:
                return 23.44f;
            case "moon":
                return 1.54f;
            case "mars":
                return 25.19f;
            case "jupiter":
                return 3.12f;
            case "saturn":
                return 26.73f;
            case "uranus":
                return 82.23f;
            case "neptune":
                return 28.33f;
            case "pluto":
                return 60.41f;
        }
    }

    /**
     * Earth is fixed at 3.0, and the planets beyond it add a natural log to 3. Jupiter, for
     * example, gives ln(5.1122184) + 3, about 4.63. Mercury, Venus and the Moon use fixed values
     * below 3.
     */
    public static float logScaleOf(String name) {
        String lName = name.toLowerCase();
        switch (lName) {
            case "sun":
            default:
                return 0.0f;
            case "mercury":
                return 1.1695051f;
            case "venus":
                return 2.1984518f;
            case "earth":
                return 3.0f;
            case "moon":
                return 0.18263905f;
            case "mars":
                // Math.log is the natural log, so Mars gives ln(1.6135981) + 3, about 3.48.
                double logVal1 = Math.log(1.6135981f);
                return (float)logVal1 + 3.0f;
            case "jupiter":
                double logVal2 = Math.log(5.1122184f);
                return (float)logVal2 + 3.0f;
            case "saturn":
                double logVal3 = Math.log(10.028273f);
                return (float)logVal3 + 3.0f;
            case "uranus":
                double logVal4 = Math.log(19.90037f);
                return (float)logVal4 + 3.0f;
            case "neptune":
                double logVal5 = Math.log(30.129251f);
                return (float)logVal5 + 3.0f;
            case "pluto":
                double logVal6 = Math.log(49.652843f);
                return (float)logVal6 + 3.0f;
        }
    }

    /**
     * Every rate is negative, and flag selects the larger one. The true value is the false value
     * times 18 for the Sun, 850 for Mercury through Mars and the Moon, and 350 for Jupiter through
     * Pluto; Earth's -0.00015, for example, becomes -0.1275.
     */
    public static float spinOf(String name, boolean flag) {
        String lName = name.toLowerCase();
        switch (lName) {
            case "sun":
                // -0.015 times 18 is -0.27, stored as -0.26999998 by float rounding.
                return flag ? -0.26999998f : -0.015f;
            case "mercury":
                return flag ? -0.0595f : -0.00007f;
            case "venus":
                return flag ? -0.12750001f : -0.00015f;
            case "earth":
            default:
                return flag ? -0.12750001f : -0.00015f;
            case "moon":
                return flag ? -0.0425f : -0.00005f;
            case "mars":
                return flag ? -0.067999996f : -0.00008f;
            case "jupiter":
                return flag ? -0.525f : -0.0015f;
            case "saturn":
                return flag ? -1.05f : -0.003f;
            case "uranus":
                return flag ? -0.24499999f : -0.0007f;
            case "neptune":
                return flag ? -0.24499999f : -0.0007f;
            case "pluto":
                return flag ? -0.021f : -0.00006f;
        }
    }

    /**
     * Each radius is divided by Earth's 6371.01 and multiplied by 0.0000425, so Earth maps to
     * 0.0000425 and the Sun, about 109.17 Earth radii, maps to roughly 0.00464.
     */
    public static float radiusOf(String name) {
        String lName = name.toLowerCase();
        switch (lName) {
            case "sun":
                float radius1 = 695508.0f;
                return radius1 / 6371.01f * 0.0000425f;
            case "mercury":
                float radius2 = 2439.4f;
                return radius2 / 6371.01f * 0.0000425f;
            case "venus":
                float radius3 = 6052.0f;
                return radius3 / 6371.01f * 0.0000425f;
            case "earth":
            default:
                float radius4 = 6371.01f;
                return radius4 / 6371.01f * 0.0000425f;
            case "moon":
                float radius5 = 1737.5f;
                return radius5 / 6371.01f * 0.0000425f;
            case "mars":
                float radius6 = 3389.5f;
                return radius6 / 6371.01f * 0.0000425f;
            case "jupiter":
                float radius7 = 69911.0f;
                return radius7 / 6371.01f * 0.0000425f;
            case "saturn":
                float radius8 = 58232.0f;
                return radius8 / 6371.01f * 0.0000425f;
            case "uranus":
                float radius9 = 25362.0f;
                return radius9 / 6371.01f * 0.0000425f;
            case "neptune":
                float radius10 = 24622.0f;
                return radius10 / 6371.01f * 0.0000425f;
            case "pluto":
                float radius11 = 1188.0f;
                return radius11 / 6371.01f * 0.0000425f;
        }
    }
}
