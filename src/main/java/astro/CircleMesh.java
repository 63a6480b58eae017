package astro;

import app.planet.VertexBufferHolder;

import java.nio.ShortBuffer;

public final class CircleMesh {
    public static final float[] DEFAULT_CENTER = {0.0f, 0.0f, 0.0f};
    /**
     * Static, so each new CircleMesh overwrites it. vertexBuffer gets its own copy through put.
     */
    public static short[] indices;
    public final VertexBufferHolder mesh;
    public final ShortBuffer vertexBuffer;

    public CircleMesh() {
        float[] fArr = DEFAULT_CENTER;
        float f = fArr[0];
        float f2 = fArr[1];
        float f3 = fArr[2];
        // Radius of the circle.
        float f4 = 5.0f;
        // 363 vertices of 8 floats each: one leading vertex, the center, and 361 rim points.
        // Because 0° and 360° are both emitted, the first rim point is repeated.
        float[] fArr2 = new float[(((int) 360.0f) + 3) * 8];
        double radians = Math.toRadians(1.0f);
        // Vertex 0 is never referenced by the indices, which start at the center, vertex 1.
        fArr2[0] = 0.036125f;
        fArr2[1] = 0.0f;
        fArr2[2] = 0.0f;
        fArr2[3] = 1.0f;
        fArr2[4] = 0.0f;
        fArr2[5] = 0.0f;
        fArr2[6] = 1.0f;
        fArr2[7] = 0.0f;
        fArr2[8] = f;
        fArr2[9] = f2;
        fArr2[10] = f3;
        fArr2[11] = 0.5529412f;
        fArr2[12] = 0.5529412f;
        fArr2[13] = 0.5529412f;
        fArr2[14] = 0.6f;
        fArr2[15] = 0.0f;
        int i = 16;
        // rim vertices, one per degree, in the y/z plane around the center
        for (int i2 = 0; i2 <= ((int) 360.0f); i2++) {
            // x stays at the center, so the circle lies in the y/z plane.
            float fCos = (float) (f4 * Math.cos(i2 * radians)) + f2;
            float fSin = (float) (f4 * Math.sin(i2 * radians)) + f3;
            fArr2[i] = f;
            fArr2[i + 1] = fCos;
            fArr2[i + 2] = fSin;
            fArr2[i + 3] = 0.5529412f;
            fArr2[i + 4] = 0.5529412f;
            fArr2[i + 5] = 0.5529412f;
            fArr2[i + 6] = 0.3f;
            fArr2[i + 7] = 0.0f;
            i += 8;
        }
        this.mesh = new VertexBufferHolder(fArr2);
        short[] sArr = new short[((int) 360.0f) * 3];
        int i3 = 0;
        // Triangle fan: step k gives (1, k+2, k+3), e.g. k = 0 gives (1, 2, 3). The last step
        // gives (1, 361, 2), closing on the first rim point, so vertex 362 is unused.
        for (int i4 = 0; i4 < ((int) 360.0f); i4++) {
            if (i4 == ((int) 360.0f) - 1) {
                sArr[i3] = 1;
                sArr[i3 + 1] = (short) (i4 + 2);
                sArr[i3 + 2] = 2;
            } else {
                sArr[i3] = 1;
                sArr[i3 + 1] = (short) (i4 + 2);
                sArr[i3 + 2] = (short) (i4 + 3);
            }
            i3 = (short) (i3 + 3);
        }
        indices = sArr;
        ShortBuffer shortBufferAllocate = ShortBuffer.allocate(((int) 360.0f) * 3);
        this.vertexBuffer = shortBufferAllocate;
        shortBufferAllocate.put(indices);
        // Rewinds so reads start at the first index.
        shortBufferAllocate.position(0);
    }
}
