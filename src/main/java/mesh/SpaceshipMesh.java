package mesh;

import java.nio.IntBuffer;

import app.planet.VertexBufferHolder;

/**
 * The spaceship of the 3D compass, built by SkyRenderer from its OBJ asset: 12 floats per vertex
 * (vertexData, shared by every instance) and three int indices per triangle.
 */
public final class SpaceshipMesh {
    public static float[] vertexData;
    public int vertexCount;
    public VertexBufferHolder vertexBuffer;
    public IntBuffer indices;
    public int indexCount;
}
