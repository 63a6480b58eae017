/*
 * Maps a body name stored in planetName to fixed asset file names and to per-moon layout and
 * motion tables, with one extra hook that computes positions through AstroUtils. Each getter reads
 * planetName and compares it by exact, case-sensitive equals against ten uppercase names,
 * returning a newly built string or array for the first match. For every named body, the per-moon
 * arrays from getAngles, getStartOffsets, getSpeeds, getScales, getMoonImages and
 * getHighlightIndices have the same length as getMoonCount, so callers can read them in parallel
 * by index. planetName must be assigned before any getter runs, because the constructor leaves it
 * null.
 */
package app.ui;

import android.content.res.AssetManager;
import app.astro.AstroUtils;
import creators.InstanceCreator;
import com.google.gson.JsonIOException;
import java.util.Calendar;

/**
 * Asset file names and moon layout tables for a body, selected by {@link #planetName}.
 */
public final class PlanetAssets implements InstanceCreator {

    /**
     * Every getter calls equals on this value, so a null name throws NullPointerException; a name
     * outside the ten listed, or in other case such as "Mars", falls through to each method's
     * fallback.
     */
    public String planetName;

    /**
     * Sets nothing, so planetName starts null and the caller has to fill it in before reading any
     * table.
     */
    public PlanetAssets(

    ) {}

    /**
     * Always throws JsonIOException carrying planetName, so this creator never yields a
     * copy.
     */
    @Override
    public Object duplicate() {
        throw new JsonIOException(planetName);
    }

    /**
     * A name that matches none of the ten still gets a non-empty result here: it falls back to
     * "saturnc.jpg", the same file SATURN maps to, while most other getters fall back to empty
     * values.
     */
    public String getSurfaceImage() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return "jupiterc.jpg";
        if (name.equals("MARS")) return "marsc.jpg";
        if (name.equals("MERCURY")) return "mercuryc.jpg";
        if (name.equals("MOON")) return "earthatm.jpg";
        if (name.equals("NEPTUNE")) return "neptune.jpg";
        if (name.equals("PLUTO")) return "pluto.jpg";
        if (name.equals("SATURN")) return "saturnc.jpg";
        if (name.equals("SUN")) return "sun.jpg";
        if (name.equals("URANUS")) return "uranus.jpg";
        if (name.equals("VENUS")) return "venusatm.jpg";
        return "saturnc.jpg";
    }

    /**
     * For each named body the array holds getMoonCount() + 1 entries, one more than the per-moon
     * arrays; for example JUPITER gives 5 for 4 moons and SUN gives 1 for 0 moons. An unknown name
     * gives length 0 rather than 1.
     */
    public String[] getNameImages() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return new String[]{"jupplnamn.png", "jupionamn.png", "jupeurnamn.png", "jupgannamn.png", "jupcalnamn.png"};
        if (name.equals("MARS")) return new String[]{"marplanam.png", "marphonam.png", "mardeinam.png"};
        if (name.equals("MERCURY")) return new String[]{"merplanam.png"};
        if (name.equals("MOON")) return new String[]{"earthnamn.png", "moonnam.png"};
        if (name.equals("NEPTUNE")) return new String[]{"nepplanam.png", "neptrinam.png"};
        if (name.equals("PLUTO")) return new String[]{"pluplanam.png", "pluchanam.png"};
        if (name.equals("SATURN")) return new String[]{"satplanam.png", "satmimnam.png", "satencnam.png", "sattetnam.png", "satdionam.png", "satrhenam.png", "sattitnam.png", "satiapnam.png"};
        if (name.equals("SUN")) return new String[]{"sunname.png"};
        if (name.equals("URANUS")) return new String[]{"uraplanam.png", "uramirnam.png", "uraarinam.png", "uraumbnam.png", "uratitnam.png", "uraobenam.png"};
        if (name.equals("VENUS")) return new String[]{"venplanam.png"};
        return new String[0];
    }

    /**
     * Values come in groups of four: x, y, then 128 and 128, forming a grid of 128-pixel cells.
     * JUPITER has 15 groups in 4 columns, so group i starts at x = (i % 4) * 128 and y = (i / 4) *
     * 128; group 5 gives (128, 128). SATURN and URANUS use 8 columns reaching x = 896. MERCURY,
     * SUN, VENUS and unknown names have no groups.
     */
    public int[] getTileOffsets() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return new int[]{0, 0, 128, 128, 128, 0, 128, 128, 256, 0, 128, 128, 384, 0, 128, 128, 0, 128, 128, 128, 128, 128, 128, 128, 256, 128, 128, 128, 384, 128, 128, 128, 0, 256, 128, 128, 128, 256, 128, 128, 256, 256, 128, 128, 384, 256, 128, 128, 0, 384, 128, 128, 128, 384, 128, 128, 256, 384, 128, 128};
        if (name.equals("MARS")) return new int[]{0, 0, 128, 128, 128, 0, 128, 128, 256, 0, 128, 128, 384, 0, 128, 128, 0, 128, 128, 128, 128, 128, 128, 128, 256, 128, 128, 128, 384, 128, 128, 128, 0, 256, 128, 128};
        if (name.equals("MERCURY")) return new int[]{};
        if (name.equals("MOON")) return new int[]{0, 0, 128, 128, 128, 0, 128, 128, 256, 0, 128, 128, 384, 0, 128, 128, 0, 128, 128, 128, 128, 128, 128, 128};
        if (name.equals("NEPTUNE")) return new int[]{0, 0, 128, 128, 128, 0, 128, 128, 256, 0, 128, 128, 384, 0, 128, 128, 0, 128, 128, 128, 128, 128, 128, 128};
        if (name.equals("PLUTO")) return new int[]{0, 0, 128, 128, 128, 0, 128, 128, 256, 0, 128, 128, 384, 0, 128, 128, 0, 128, 128, 128, 128, 128, 128, 128};
        if (name.equals("SATURN")) return new int[]{0, 0, 128, 128, 128, 0, 128, 128, 256, 0, 128, 128, 384, 0, 128, 128, 512, 0, 128, 128, 640, 0, 128, 128, 768, 0, 128, 128, 896, 0, 128, 128, 0, 128, 128, 128, 128, 128, 128, 128, 256, 128, 128, 128, 384, 128, 128, 128, 512, 128, 128, 128, 640, 128, 128, 128, 768, 128, 128, 128, 896, 128, 128, 128, 0, 256, 128, 128, 128, 256, 128, 128, 256, 256, 128, 128, 384, 256, 128, 128, 512, 256, 128, 128, 640, 256, 128, 128, 768, 256, 128, 128, 896, 256, 128, 128};
        if (name.equals("SUN")) return new int[]{};
        if (name.equals("URANUS")) return new int[]{0, 0, 128, 128, 128, 0, 128, 128, 256, 0, 128, 128, 384, 0, 128, 128, 512, 0, 128, 128, 640, 0, 128, 128, 768, 0, 128, 128, 896, 0, 128, 128, 0, 128, 128, 128, 128, 128, 128, 128, 256, 128, 128, 128, 384, 128, 128, 128, 512, 128, 128, 128, 640, 128, 128, 128, 768, 128, 128, 128, 896, 128, 128, 128, 0, 256, 128, 128, 128, 256, 128, 128};
        if (name.equals("VENUS")) return new int[]{};
        return new int[]{};
    }

    /**
     * MERCURY, SUN, VENUS and any unmatched name return the empty string rather than null, so a
     * caller that needs a file has to check for length zero.
     */
    public String getThumbnailImage() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return "jupthatlb.jpg";
        if (name.equals("MARS")) return "marthatlb.jpg";
        if (name.equals("MERCURY")) return "";
        if (name.equals("MOON")) return "moonatl.jpg";
        if (name.equals("NEPTUNE")) return "nepthatl.jpg";
        if (name.equals("PLUTO")) return "pluthuatl.jpg";
        if (name.equals("SATURN")) return "satthuatl.jpg";
        if (name.equals("SUN")) return "";
        if (name.equals("URANUS")) return "urathumbatl.jpg";
        if (name.equals("VENUS")) return "";
        return "";
    }

    /**
     * Each value is smaller than the number of four-int groups getTileOffsets returns for the same
     * body. For example, SATURN's largest value is 14 against 24 groups, and JUPITER's is 13
     * against 15.
     */
    public int[] getHighlightIndices() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return new int[]{3, 4, 7, 13};
        if (name.equals("MARS")) return new int[]{4, 6};
        if (name.equals("MERCURY")) return new int[]{};
        if (name.equals("MOON")) return new int[]{4};
        if (name.equals("NEPTUNE")) return new int[]{4};
        if (name.equals("PLUTO")) return new int[]{4};
        if (name.equals("SATURN")) return new int[]{3, 4, 5, 6, 7, 10, 14};
        if (name.equals("SUN")) return new int[]{};
        if (name.equals("URANUS")) return new int[]{3, 5, 7, 9, 11};
        if (name.equals("VENUS")) return new int[]{};
        return new int[]{};
    }

    /**
     * Angles are in degrees. There is one per moon, and within each body they never decrease, from
     * 0 up to 270 for SATURN.
     */
    public float[] getAngles() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return new float[]{0.0f, 60.0f, 180.0f, 210.0f};
        if (name.equals("MARS")) return new float[]{60.0f, 120.0f};
        if (name.equals("MERCURY")) return new float[]{};
        if (name.equals("MOON")) return new float[]{90.0f};
        if (name.equals("NEPTUNE")) return new float[]{90.0f};
        if (name.equals("PLUTO")) return new float[]{90.0f};
        if (name.equals("SATURN")) return new float[]{0.0f, 30.0f, 90.0f, 110.0f, 150.0f, 180.0f, 270.0f};
        if (name.equals("SUN")) return new float[]{};
        if (name.equals("URANUS")) return new float[]{0.0f, 30.0f, 90.0f, 110.0f, 150.0f};
        if (name.equals("VENUS")) return new float[]{};
        return new float[]{};
    }

    /**
     * Every entry is 0 for every body. The arrays exist only so that their lengths match the other
     * per-moon tables.
     */
    public float[] getStartOffsets() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return new float[]{0.0f, 0.0f, 0.0f, 0.0f};
        if (name.equals("MARS")) return new float[]{0.0f, 0.0f};
        if (name.equals("MERCURY")) return new float[]{};
        if (name.equals("MOON")) return new float[]{0.0f};
        if (name.equals("NEPTUNE")) return new float[]{0.0f};
        if (name.equals("PLUTO")) return new float[]{0.0f};
        if (name.equals("SATURN")) return new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        if (name.equals("SUN")) return new float[]{};
        if (name.equals("URANUS")) return new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f};
        if (name.equals("VENUS")) return new float[]{};
        return new float[]{};
    }

    /**
     * Magnitudes fall as the moon index rises. JUPITER halves each step (50, 25, 12.5, 6.25), and
     * SATURN is 100 divided by 1, 2, 4, 8, 10, 12 and 16; 8.333333 is 100 / 12. MARS, NEPTUNE,
     * PLUTO and URANUS use negative values, so their sign is the reverse of the other bodies.
     */
    public float[] getSpeeds() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return new float[]{50.0f, 25.0f, 12.5f, 6.25f};
        if (name.equals("MARS")) return new float[]{-50.0f, -25.0f};
        if (name.equals("MERCURY")) return new float[]{};
        if (name.equals("MOON")) return new float[]{50.0f};
        if (name.equals("NEPTUNE")) return new float[]{-50.0f};
        if (name.equals("PLUTO")) return new float[]{-50.0f};
        if (name.equals("SATURN")) return new float[]{100.0f, 50.0f, 25.0f, 12.5f, 10.0f, 8.333333f, 6.25f};
        if (name.equals("SUN")) return new float[]{};
        if (name.equals("URANUS")) return new float[]{-100.0f, -50.0f, -25.0f, -12.5f, -10.0f};
        if (name.equals("VENUS")) return new float[]{};
        return new float[]{};
    }

    /**
     * The sets for JUPITER, MARS and SATURN peak at 0.3, and each single-moon body uses exactly
     * 0.3. URANUS tops out at 0.15.
     */
    public float[] getScales() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return new float[]{0.20865005f, 0.17795685f, 0.3f, 0.2748138f};
        if (name.equals("MARS")) return new float[]{0.3f, 0.17027028f};
        if (name.equals("MERCURY")) return new float[]{};
        if (name.equals("MOON")) return new float[]{0.3f};
        if (name.equals("NEPTUNE")) return new float[]{0.3f};
        if (name.equals("PLUTO")) return new float[]{0.3f};
        if (name.equals("SATURN")) return new float[]{0.023067962f, 0.029359223f, 0.06186408f, 0.06541748f, 0.08895146f, 0.3f, 0.08563107f};
        if (name.equals("SUN")) return new float[]{};
        if (name.equals("URANUS")) return new float[]{0.044863015f, 0.11014079f, 0.11124429f, 0.15f, 0.14486302f};
        if (name.equals("VENUS")) return new float[]{};
        return new float[]{};
    }

    /**
     * The array order gives each moon's index in the parallel tables: SATURN's sixth entry sits at
     * index 5, the same index as its 0.3 scale and its 180-degree angle.
     */
    public String[] getMoonImages() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return new String[]{"io.jpg", "europa.jpg", "ganymede.jpg", "callisto.jpg"};
        if (name.equals("MARS")) return new String[]{"phobosc.jpg", "deimoscb.jpg"};
        if (name.equals("MERCURY")) return new String[]{};
        if (name.equals("MOON")) return new String[]{"moon.jpg"};
        if (name.equals("NEPTUNE")) return new String[]{"triton.jpg"};
        if (name.equals("PLUTO")) return new String[]{"charonc.jpg"};
        if (name.equals("SATURN")) return new String[]{"mimas.jpg", "enceladus.jpg", "tethys.jpg", "dione.jpg", "rhea.jpg", "titanc.jpg", "iapetus.jpg"};
        if (name.equals("SUN")) return new String[]{};
        if (name.equals("URANUS")) return new String[]{"miranda.jpg", "ariel.jpg", "umbriel.jpg", "titania.jpg", "oberon.jpg"};
        if (name.equals("VENUS")) return new String[]{};
        return new String[]{};
    }

    /**
     * These counts equal the lengths of the per-moon arrays for each named body. An unknown name
     * gives 0, which matches the empty per-moon fallbacks but not the surface image fallback.
     */
    public int getMoonCount() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return 4;
        if (name.equals("MARS")) return 2;
        if (name.equals("MERCURY")) return 0;
        if (name.equals("MOON")) return 1;
        if (name.equals("NEPTUNE")) return 1;
        if (name.equals("PLUTO")) return 1;
        if (name.equals("SATURN")) return 7;
        if (name.equals("SUN")) return 0;
        if (name.equals("URANUS")) return 5;
        if (name.equals("VENUS")) return 0;
        return 0;
    }

    /**
     * Only JUPITER and SATURN pass now and am on, handing AstroUtils the body name and that body's
     * getOrbitRates() table. Every other name ignores both arguments and gets the fixed
     * three-value array {0.1, 0, 0}, whose length does not depend on the moon count.
     */
    public float[] loadPositions(Calendar now, AssetManager am) {
        String name = this.planetName;
        if (name.equals("JUPITER")) return AstroUtils.loadSatelliteAngles("JUPITER", getOrbitRates(), now, am);
        if (name.equals("SATURN")) return AstroUtils.loadSatelliteAngles("SATURN", getOrbitRates(), now, am);
        return new float[]{0.1f, 0.0f, 0.0f};
    }

    /**
     * JUPITER's four rates and SATURN's seven match their moon counts and shrink with each index.
     * Every other name, unknown ones included, gets the same four values -50, -25, -12.5 and
     * -6.25; loadPositions never passes these on, because it asks for rates only for JUPITER and
     * SATURN.
     */
    public float[] getOrbitRates() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return new float[]{0.002355196f, 0.0011733186f, 0.00058237975f, 0.00024966517f};
        if (name.equals("SATURN")) return new float[]{0.004421233f, 0.0030408786f, 0.0022071523f, 0.0015223953f, 0.00092233904f, 0.00026130804f, 5.2523093e-05f};
        return new float[]{-50.0f, -25.0f, -12.5f, -6.25f};
    }

    /**
     * Only JUPITER and SATURN have entries, one per moon and increasing with index. SATURN's jump
     * from 12.2 to 35.6 comes at its last entry. Every other name gets an empty array.
     */
    public float[] getRadii() {
        String name = this.planetName;
        if (name.equals("JUPITER")) return new float[]{4.2f, 6.7f, 10.7f, 18.8f};
        if (name.equals("SATURN")) return new float[]{1.8f, 2.4f, 2.9f, 3.8f, 5.3f, 12.2f, 35.6f};
        return new float[]{};
    }
}
