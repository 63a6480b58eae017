package obj;

/**
 * Reads one OBJ face line (h) from the cursor g: the position (a), texture (b) and normal (c)
 * indices of each vertex, whether the face has texture (d) and normal (e) indices, and how many
 * vertices it has (f).
 */
public final class ObjFaceParser {
    public int[] a;
    public int[] b;
    public int[] c;
    public boolean d;
    public boolean e;
    public int f;
    public int g;
    public char[] h;

    /**
     * True when the cursor has reached the end of the line.
     */
    public final boolean a() {
        return g >= h.length;
    }

    /**
     * Reads a signed whole number at the cursor; 0 when there is none.
     */
    public final int b() {
        int sign = 1;
        if (g < h.length && (h[g] == '-' || h[g] == '+')) {
            sign = h[g] == '-' ? -1 : 1;
            g++;
        }
        int value = 0;
        while (g < h.length && h[g] >= '0' && h[g] <= '9') {
            value = value * 10 + (h[g] - '0');
            g++;
        }
        return sign * value;
    }

    /**
     * Moves the cursor past spaces and tabs.
     */
    public final void c() {
        while (g < h.length && Character.isWhitespace(h[g])) {
            g++;
        }
    }
}
