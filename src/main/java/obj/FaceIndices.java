package obj;

/**
 * One OBJ face: zero-based position indices (a), and texture coordinate (b) and normal (c)
 * indices, which are null when the face has none.
 */
public final class FaceIndices {
    public final int[] a;
    public final int[] b;
    public final int[] c;

    public FaceIndices(int[] a, int[] b, int[] c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
