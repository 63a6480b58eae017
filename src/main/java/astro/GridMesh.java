/*
 * Generates a square grid of line segments on the y = 0 plane and wraps the float array in a
 * VertexBufferHolder. Each step writes four vertices of eight floats, forming two segments that
 * span from start to -start: one parallel to x at z = start + step and one parallel to z at x =
 * start + step.
 */
package astro;

import app.planet.VertexBufferHolder;

public final class GridMesh {
    /**
     * Static, so each new GridMesh replaces the array referenced here for every instance.
     */
    public static float[] vertices;
    public final VertexBufferHolder mesh;

    public GridMesh(int size) {
        // Four vertices per step times eight floats each gives 32 floats per step.
        vertices = new float[size * 32];
        // Integer halving: size = 10 gives offsets -5..4, with each line running from -5 to 5. A
        // negative size throws NegativeArraySizeException, and size = 0 gives an empty array.
        int start = -size / 2;
        // each step adds two lines: one along x and one along z
        for (int step = 0; step < size; step++) {
            float offset = step * 1.0f;
            int base = step * 32;
            float startCoordinate = start;
            // First segment runs along x, from (start, 0, start + step) to (end, 0, start + step).
            vertices[base + 0] = startCoordinate;
            vertices[base + 1] = 0.0f;
            vertices[base + 2] = offset + startCoordinate;
            vertices[base + 3] = 0.6f;
            vertices[base + 4] = 0.6f;
            vertices[base + 5] = 0.6f;
            vertices[base + 6] = 0.7f;
            vertices[base + 7] = 0.0f;
            // end mirrors start; for an odd size such as 3, start = -1 and end = 1, and the
            // offsets are -1, 0 and 1.
            int end = -start;
            vertices[base + 8] = end;
            vertices[base + 9] = 0.0f;
            vertices[base + 10] = offset + startCoordinate;
            vertices[base + 11] = 0.6f;
            vertices[base + 12] = 0.6f;
            vertices[base + 13] = 0.6f;
            vertices[base + 14] = 0.7f;
            vertices[base + 15] = 0.0f;
            // Second segment runs along z, from (start + step, 0, start) to (start + step, 0,
            // end).
            vertices[base + 16] = offset + startCoordinate;
            vertices[base + 17] = 0.0f;
            vertices[base + 18] = startCoordinate;
            vertices[base + 19] = 0.6f;
            vertices[base + 20] = 0.6f;
            vertices[base + 21] = 0.6f;
            vertices[base + 22] = 0.7f;
            vertices[base + 23] = 0.0f;
            vertices[base + 24] = offset + startCoordinate;
            vertices[base + 25] = 0.0f;
            vertices[base + 26] = end;
            vertices[base + 27] = 0.6f;
            vertices[base + 28] = 0.6f;
            vertices[base + 29] = 0.6f;
            vertices[base + 30] = 0.7f;
            vertices[base + 31] = 0.0f;
        }
        mesh = new VertexBufferHolder(vertices);
    }
}
