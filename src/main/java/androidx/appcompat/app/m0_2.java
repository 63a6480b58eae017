package androidx.appcompat.app;

/**
 * An RGBA colour of the GL scenes, kept under this name by the code that uses it: e holds red,
 * green, blue and alpha (the simulator's background, the ambient light of its HUD camera).
 */
public final class m0_2 {

    public final float[] e = new float[4];

    public final void setColor(float red, float green, float blue, float alpha) {
        e[0] = red;
        e[1] = green;
        e[2] = blue;
        e[3] = alpha;
    }
}
