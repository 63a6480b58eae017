/*
 * Allocates a native-order direct vertex buffer of 16 bytes per vertex, a matching int scratch
 * array, and, when indices are requested, a 16-bit index buffer. The class holds these buffers and
 * the view they belong to but has no drawing methods of its own.
 */
package gl.scene;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import app.celestial.CelestialOrbitData;

public final class PlainMesh
{
    public final IntBuffer vertexBuffer;
    public final ShortBuffer indexBuffer;
    public final CelestialOrbitData glView;
    public final int[] vertexArray;
    public final int stride;

    public PlainMesh(CelestialOrbitData glView, int vertexCount, int indexCount)
    {
        this.glView = glView;
        stride = 16;
        int byteCount = vertexCount * 16;
        // One int per 4 bytes, so each vertex holds four 32-bit values.
        vertexArray = new int[byteCount / 4];
        ByteBuffer buffer = ByteBuffer.allocateDirect(byteCount);
        buffer.order(ByteOrder.nativeOrder());
        vertexBuffer = buffer.asIntBuffer();

        // An index count of zero or less leaves indexBuffer null.
        if (indexCount > 0)
        {
            ByteBuffer indices = ByteBuffer.allocateDirect(indexCount * 16 / 8);
            indices.order(ByteOrder.nativeOrder());
            indexBuffer = indices.asShortBuffer();
        }
        else
        {
            indexBuffer = null;
        }
    }
}
