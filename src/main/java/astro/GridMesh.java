package astro;

import app.planet.VertexBufferHolder;

public final class GridMesh {
    /**
     * Static, so every new GridMesh replaces the array seen by all instances.
     */
    public static float[] vertices;
    public final VertexBufferHolder mesh;

    public GridMesh(int i) {
        // One line per unit in each direction. 32 floats per step: two lines, two vertices each, 8
        // floats per vertex (xyz, rgba, 0).
        int i2 = (int) (i / 1.0f);
        vertices = new float[i2 * 32];
        // Integer halving: i = 10 gives offsets -5..4, with each line running from -5 to 5. A
        // negative i throws NegativeArraySizeException, and i = 0 gives an empty array.
        int i3 = -i / 2;
        // each step adds two lines: one along x and one along z
        for (int i4 = 0; i4 < i2; i4++) {
            float f2 = i4 * 1.0f;
            int i5 = i4 * 32;
            float f3 = i3;
            vertices[i5 + 0] = f3;
            vertices[i5 + 1] = 0.0f;
            vertices[i5 + 2] = f2 + f3;
            vertices[i5 + 3] = 0.6f;
            vertices[i5 + 4] = 0.6f;
            vertices[i5 + 5] = 0.6f;
            vertices[i5 + 6] = 0.7f;
            vertices[i5 + 7] = 0.0f;
            int i6 = -i3;
            vertices[i5 + 8] = i6;
            vertices[i5 + 9] = 0.0f;
            vertices[i5 + 10] = f2 + f3;
            vertices[i5 + 11] = 0.6f;
            vertices[i5 + 12] = 0.6f;
            vertices[i5 + 13] = 0.6f;
            vertices[i5 + 14] = 0.7f;
            vertices[i5 + 15] = 0.0f;
            vertices[i5 + 16] = f2 + f3;
            vertices[i5 + 17] = 0.0f;
            vertices[i5 + 18] = f3;
            vertices[i5 + 19] = 0.6f;
            vertices[i5 + 20] = 0.6f;
            vertices[i5 + 21] = 0.6f;
            vertices[i5 + 22] = 0.7f;
            vertices[i5 + 23] = 0.0f;
            vertices[i5 + 24] = f2 + f3;
            vertices[i5 + 25] = 0.0f;
            vertices[i5 + 26] = i6;
            vertices[i5 + 27] = 0.6f;
            vertices[i5 + 28] = 0.6f;
            vertices[i5 + 29] = 0.6f;
            vertices[i5 + 30] = 0.7f;
            vertices[i5 + 31] = 0.0f;
        }
        mesh = new VertexBufferHolder(vertices);
    }
}
