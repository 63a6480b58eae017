package obj;

/**
 * One OBJ vertex record (v, vt or vn): its one to four components.
 */
public final class VertexAttribute {
    public final float[] values;

    public VertexAttribute(float[] values) {
        this.values = values;
    }
}
