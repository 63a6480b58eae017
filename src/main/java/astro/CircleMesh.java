/*
 * Builds a flat disc of radius 5 around DEFAULT_CENTER as a triangle fan. A float array with eight
 * floats per vertex is wrapped in a VertexBufferHolder, and 360 triangles of short indices are
 * stored both in the static indices array and in a ShortBuffer. Vertex 0 holds fixed values,
 * vertex 1 is the center, and vertices 2 to 362 form the rim.
 */
package astro;

import app.planet.VertexBufferHolder;

import java.nio.ShortBuffer;

public final class CircleMesh {
    public static final float[] DEFAULT_CENTER = {0.0f, 0.0f, 0.0f};
    public static short[] indices;
    public final VertexBufferHolder mesh;
    public final ShortBuffer vertexBuffer;

    public CircleMesh() {
        float centerX = DEFAULT_CENTER[0];
        float centerY = DEFAULT_CENTER[1];
        float centerZ = DEFAULT_CENTER[2];
        float radius = 5.0f;
        // Room for 363 vertices of eight floats: the two leading vertices plus 361 rim vertices,
        // since the loop runs from 0 to 360 inclusive; 16 + 361 * 8 = 2904 fills it exactly.
        float[] circle = new float[(360 + 3) * 8];
        double radians = Math.toRadians(1.0f);
        circle[0] = 0.036125f;
        circle[1] = 0.0f;
        circle[2] = 0.0f;
        circle[3] = 1.0f;
        circle[4] = 0.0f;
        circle[5] = 0.0f;
        circle[6] = 1.0f;
        circle[7] = 0.0f;
        circle[8] = centerX;
        circle[9] = centerY;
        circle[10] = centerZ;
        circle[11] = 0.5529412f;
        circle[12] = 0.5529412f;
        circle[13] = 0.5529412f;
        circle[14] = 0.6f;
        circle[15] = 0.0f;
        // Rim vertices start after the two leading vertices (2 * 8 floats).
        int index = 16;
        // rim vertices, one per degree, in the y/z plane around the center
        for (int degree = 0; degree <= 360; degree++) {
            float fCos = (float) (radius * Math.cos(degree * radians)) + centerY;
            float fSin = (float) (radius * Math.sin(degree * radians)) + centerZ;
            circle[index] = centerX;
            circle[index + 1] = fCos;
            circle[index + 2] = fSin;
            circle[index + 3] = 0.5529412f;
            circle[index + 4] = 0.5529412f;
            circle[index + 5] = 0.5529412f;
            circle[index + 6] = 0.3f;
            circle[index + 7] = 0.0f;
            index += 8;
        }
        this.mesh = new VertexBufferHolder(circle);
        short[] fan = new short[360 * 3];
        int fanIndex = 0;
        // Each step joins the center (vertex 1) with rim vertices step + 2 and step + 3, so step 0
        // gives (1, 2, 3).
        for (int step = 0; step < 360; step++) {
            // Step 359 gives (1, 361, 2), closing the fan on the first rim vertex; vertex 362
            // (degree 360) sits at the same position as vertex 2.
            if (step == 360 - 1) {
                fan[fanIndex] = 1;
                fan[fanIndex + 1] = (short) (step + 2);
                fan[fanIndex + 2] = 2;
            } else {
                fan[fanIndex] = 1;
                fan[fanIndex + 1] = (short) (step + 2);
                fan[fanIndex + 2] = (short) (step + 3);
            }
            fanIndex = (short) (fanIndex + 3);
        }
        // Static, so each new CircleMesh overwrites the indices seen through every instance.
        indices = fan;
        ShortBuffer buffer = ShortBuffer.allocate(360 * 3);
        this.vertexBuffer = buffer;
        buffer.put(indices);
        // put leaves the position at 1080; rewinding to 0 lets readers of the buffer start at the
        // first index.
        buffer.position(0);
    }
}
