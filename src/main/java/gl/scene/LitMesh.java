/*
 * Holds interleaved vertex data for a lit, textured mesh in a native-order direct buffer and draws
 * it through OpenGL ES 1.x client-state pointers. Callers fill it with setVertices, then call
 * bindPointers, draw and unbindPointers for each draw. The GL object is read from the shared
 * view's extra field on every call. Floats are stored as raw int bits so an IntBuffer can hold
 * them and still feed the float pointers.
 */
package gl.scene;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

import app.celestial.CelestialOrbitData;

public final class LitMesh
{
    public final IntBuffer vertexBuffer;
    public final ShortBuffer indexBuffer;
    public final CelestialOrbitData glView;
    /**
     * Scratch array as large as the whole buffer, reused by setVertices so converting floats to
     * int bits allocates nothing per call.
     */
    public final int[] vertexArray;
    public final int stride;

    public LitMesh(CelestialOrbitData glView, int vertexCount, int indexCount)
    {
        this.glView = glView;
        // Position (3) + texture coordinates (2) + normal (3) floats per vertex
        stride = 32;
        int byteCount = vertexCount * 32;
        // One int per 4 bytes: 10 vertices give 320 bytes and 80 ints.
        vertexArray = new int[byteCount / 4];
        ByteBuffer buffer = ByteBuffer.allocateDirect(byteCount);
        buffer.order(ByteOrder.nativeOrder());
        vertexBuffer = buffer.asIntBuffer();

        if (indexCount > 0)
        {
            // Two bytes per 16-bit index, so 6 indices give 12 bytes.
            ByteBuffer indices = ByteBuffer.allocateDirect(indexCount * 16 / 8);
            indices.order(ByteOrder.nativeOrder());
            indexBuffer = indices.asShortBuffer();
        }
        else
        {
            indexBuffer = null;
        }
    }

    public final void bindPointers()
    {
        GL10 gl = (GL10)glView.extra;
        // 32884 = GL_VERTEX_ARRAY, 5126 = GL_FLOAT
        gl.glEnableClientState(32884);
        IntBuffer buffer = vertexBuffer;
        buffer.position(0);
        int vertexStride = stride;
        // Within each 8-int record, positions start at int 0, texture coordinates at int 3 and
        // normals at int 5. Each is reached by moving the buffer's position before its pointer
        // call.
        gl.glVertexPointer(3, 5126, vertexStride, buffer);
        // 32888 = GL_TEXTURE_COORD_ARRAY
        gl.glEnableClientState(32888);
        buffer.position(3);
        gl.glTexCoordPointer(2, 5126, vertexStride, buffer);
        // 32885 = GL_NORMAL_ARRAY
        gl.glEnableClientState(32885);
        buffer.position(5);
        gl.glNormalPointer(5126, vertexStride, buffer);
    }

    public final void draw(int count)
    {
        GL10 gl = (GL10)glView.extra;
        ShortBuffer indices = indexBuffer;

        // 4 = GL_TRIANGLES, 5123 = GL_UNSIGNED_SHORT
        if (indices != null)
        {
            indices.position(0);
            // count is a number of indices when an index buffer exists; otherwise it is a number
            // of vertices taken from the start.
            gl.glDrawElements(4, count, 5123, indices);
        }
        else
        {
            gl.glDrawArrays(4, 0, count);
        }
    }

    public final void setVertices(float[] vertices, int length)
    {
        IntBuffer buffer = vertexBuffer;
        // clear resets the position to 0 so put writes from the start; flip then limits the buffer
        // to what was written.
        buffer.clear();
        int[] bits = vertexArray;

        // length counts floats, not vertices, and must not exceed vertexArray's length or the copy
        // throws.
        for (int index = 0; index < length; ++index)
        {
            bits[index] = Float.floatToRawIntBits(vertices[index]);
        }

        buffer.put(bits, 0, length);
        buffer.flip();
    }

    public final void unbindPointers()
    {
        GL10 gl = (GL10)glView.extra;
        gl.glDisableClientState(32888);
        gl.glDisableClientState(32885);
    }
}
