/*
 * Builds the geometry for a planet name label: a quad cut from a shared texture atlas and tinted
 * according to the name, plus two extra vertices. The constructor picks atlas bounds and a tint
 * from the lower-cased name, sizes and offsets the quad from the numeric argument f, and fills
 * vertices with six vertices of twelve floats each. indices draws the quad as two triangles over
 * vertices 0 to 3. Names not listed fall back to the earth atlas bounds and tint.
 */
package astro;

import app.solar.PlanetInfo;

public final class PlanetLabel {
    public final float[] vertices;
    /**
     * Two triangles, (0, 1, 2) and (2, 1, 3), sharing the edge between vertices 1 and 2 and
     * covering the four corners written first in vertices.
     */
    public final short[] indices = {0, 1, 2, 2, 1, 3};

    public PlanetLabel(float f, String str) {
        final float f2 = PlanetInfo.scaleOffset;
        // texture atlas coordinates: u0, u1, v0, v1
        float[] fArr = {0.64648f, 0.8623f, 0.0f, 0.09961f};
        // Earth and any unlisted name keep the initial bounds. A null name throws
        // NullPointerException at this call.
        switch (str.toLowerCase()) {
            case "sun":
                fArr[0] = 0.0f;
                fArr[1] = 0.12891f;
                fArr[2] = 0.0f;
                fArr[3] = 0.09961f;
                break;
            case "mercury":
                fArr[0] = 0.12891f;
                fArr[1] = 0.43164f;
                fArr[2] = 0.0f;
                fArr[3] = 0.09961f;
                break;
            case "venus":
                fArr[0] = 0.43164f;
                fArr[1] = 0.64648f;
                fArr[2] = 0.0f;
                fArr[3] = 0.09961f;
                break;
            case "earth":
                break;
            case "moon":
                fArr[0] = 0.0f;
                fArr[1] = 0.17676f;
                fArr[2] = 0.09961f;
                fArr[3] = 0.19922f;
                break;
            case "mars":
                fArr[0] = 0.17676f;
                fArr[1] = 0.34961f;
                fArr[2] = 0.09961f;
                fArr[3] = 0.19922f;
                break;
            case "jupiter":
                fArr[0] = 0.34961f;
                fArr[1] = 0.64941f;
                fArr[2] = 0.09961f;
                fArr[3] = 0.19922f;
                break;
            case "saturn":
                fArr[0] = 0.64941f;
                fArr[1] = 0.9043f;
                fArr[2] = 0.09961f;
                fArr[3] = 0.19922f;
                break;
            case "uranus":
                fArr[0] = 0.0f;
                fArr[1] = 0.25391f;
                fArr[2] = 0.19922f;
                fArr[3] = 0.29492f;
                break;
            case "neptune":
                fArr[0] = 0.25391f;
                fArr[1] = 0.55371f;
                fArr[2] = 0.19922f;
                fArr[3] = 0.29492f;
                break;
            case "pluto":
                fArr[0] = 0.55371f;
                fArr[1] = 0.7666f;
                fArr[2] = 0.19922f;
                fArr[3] = 0.29492f;
                break;
            default:
                break;
        }
        // tint colour (r, g, b)
        float[] fArr2 = {1.0f, 1.0f, 1.0f};
        // Earth and default share one case group, so unknown names get the earth tint as well,
        // matching the atlas fallback above.
        switch (str.toLowerCase()) {
            case "sun":
                fArr2[0] = 0.99607843f;
                fArr2[1] = 0.72156864f;
                fArr2[2] = 0.28235295f;
                break;
            case "mercury":
                fArr2[0] = 0.6156863f;
                fArr2[1] = 0.5764706f;
                fArr2[2] = 0.5019608f;
                break;
            case "venus":
                fArr2[0] = 0.9254902f;
                fArr2[1] = 0.76862746f;
                fArr2[2] = 0.5254902f;
                break;
            case "earth":
            default:
                fArr2[0] = 0.31764707f;
                fArr2[1] = 0.9254902f;
                fArr2[2] = 0.39215687f;
                break;
            case "moon":
                fArr2[0] = 0.80784315f;
                fArr2[1] = 0.7882353f;
                fArr2[2] = 0.8039216f;
                break;
            case "mars":
                fArr2[0] = 0.8901961f;
                fArr2[1] = 0.4f;
                fArr2[2] = 0.21960784f;
                break;
            case "jupiter":
                fArr2[0] = 0.8f;
                fArr2[1] = 0.49411765f;
                fArr2[2] = 0.11764706f;
                break;
            case "saturn":
                fArr2[0] = 0.87058824f;
                fArr2[1] = 0.7882353f;
                fArr2[2] = 0.57254905f;
                break;
            case "uranus":
                fArr2[0] = 0.6392157f;
                fArr2[1] = 0.83137256f;
                fArr2[2] = 0.85882354f;
                break;
            case "neptune":
                fArr2[0] = 0.24705882f;
                fArr2[1] = 0.48235294f;
                fArr2[2] = 0.81960785f;
                break;
            case "pluto":
                fArr2[0] = 0.69803923f;
                fArr2[1] = 0.62352943f;
                fArr2[2] = 0.5686275f;
                break;
        }
        // Parity of f picks the side: even values give i = -1, and any other value, including a
        // fraction such as 3.5, gives 1.
        float f3 = f % 2.0f;
        int i = f3 == 0.0f ? -1 : 1;
        // f below 6 gives a small label with a 0.15 offset and 0.5 scale; from 6 up, 0.6 and 4.0.
        // These use f before the moon adjustment below.
        float f6 = f < 6.0f ? 0.15f : 0.6f;
        float f4 = f < 6.0f ? 0.5f : 4.0f;
        float f5 = f < 6.0f ? 0.5f : 4.0f;
        boolean zEquals = str.toLowerCase().equals("moon");
        // vertical offset: even layers below, odd layers above
        float f7 = i * f6;
        // Quad size is the atlas span times the scale; for the earth entry with f = 2, the width
        // is 0.21582 * 0.5 = 0.10791 and the height 0.09961 * 0.5 ≈ 0.0498.
        float f9 = (fArr[1] - fArr[0]) * f4;
        float f10 = (fArr[3] - fArr[2]) * f5;
        // For the moon, the last float written into each vertex drops by one, while size and side
        // were already chosen from the original f; vertex 4 adds the one back.
        if (zEquals) {
            f -= 1.0f;
        }
        // The quad is centered on x = 0 and on y = f7; with f = 2, f7 = -0.15, so y runs from
        // about -0.175 to -0.125.
        float f11 = -f9 / 2.0f + 0.0f;
        float f12 = -f10 / 2.0f + f7;
        float f13 = f9 / 2.0f + 0.0f;
        float f14 = f10 / 2.0f;
        float f15 = f14 + f7;
        // Picks the quad edge nearest y = 0: the lower edge (f7 - f14, equal to f12) when f7 is
        // not negative, otherwise the upper edge f15. In the f = 2 example it is about -0.125.
        float f16 = !(f7 < 0.0f) ? f7 - f14 : f15;
        // Per vertex: position xyz, tint rgb, atlas u and v, then 0, 0, 1 and f. Corners go (f11,
        // f12), (f13, f12), (f11, f15), (f13, f15); the lower pair takes v1 and the upper pair v0.
        // Vertices 4 and 5 run from the origin to (0, f16), with 1, 1, 1 in the tint slots and
        // 0.99, 0.99 in the atlas slots.
        float[] fArr4 = {f11, f12, 0.0f, fArr2[0], fArr2[1], fArr2[2], fArr[0], fArr[3], 0.0f, 0.0f, 1.0f, f, f13, f12, 0.0f, fArr2[0], fArr2[1], fArr2[2], fArr[1], fArr[3], 0.0f, 0.0f, 1.0f, f, f11, f15, 0.0f, fArr2[0], fArr2[1], fArr2[2], fArr[0], fArr[2], 0.0f, 0.0f, 1.0f, f, f13, f15, 0.0f, fArr2[0], fArr2[1], fArr2[2], fArr[1], fArr[2], 0.0f, 0.0f, 1.0f, f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.99f, 0.99f, 0.0f, 0.0f, 1.0f, zEquals ? f + 1.0f : f, 0.0f, f16, 0.0f, 1.0f, 1.0f, 1.0f, 0.99f, 0.99f, 0.0f, 0.0f, 1.0f, f};
        this.vertices = fArr4;
    }
}
