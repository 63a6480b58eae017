package app.compass2;

import android.opengl.GLES20;

import java.nio.ShortBuffer;

import app.hud.PlanetMesh;
import app.planet.VertexBufferHolder;

/**
 * The bodies of the 3D compass in one vertex buffer and one index buffer. The meshes may differ in
 * size (Saturn carries its ring), so each mesh's indices are moved past the vertices before it.
 */
public final class PlanetMenu {
    public final VertexBufferHolder vertexData;
    public final ShortBuffer indexBuffer;
    public final int indexCount;

    public PlanetMenu(PlanetMesh[] meshes) {
        int floatCount = 0;
        int count = 0;
        for (PlanetMesh mesh : meshes) {
            floatCount += mesh.vertices.length;
            count += mesh.indices.length;
        }
        final float[] vertices = new float[floatCount];
        final short[] indices = new short[count];
        int floatOffset = 0;
        int indexOffset = 0;
        for (PlanetMesh mesh : meshes) {
            // 12 floats per vertex
            final int firstVertex = floatOffset / 12;
            System.arraycopy(mesh.vertices, 0, vertices, floatOffset, mesh.vertices.length);
            for (short index : mesh.indices) {
                indices[indexOffset++] = (short) (firstVertex + index);
            }
            floatOffset += mesh.vertices.length;
        }
        vertexData = new VertexBufferHolder(vertices);
        indexBuffer = ShortBuffer.allocate(count).put(indices);
        indexBuffer.position(0);
        indexCount = count;
    }

    public final void draw() {
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }
}
