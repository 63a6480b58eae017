package obj;

/**
 * Which face indices AppUtils.reindexObjFaces splits positions by: 0 texture coordinates,
 * otherwise normals.
 */
public final class ObjAttributeKind {
    public final int d;

    public ObjAttributeKind(int d) {
        this.d = d;
    }
}
