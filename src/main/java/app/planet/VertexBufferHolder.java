/*
 * One class with two roles, chosen by constructor. The float-array constructor stores a direct
 * FloatBuffer that bindAttribute feeds to an OpenGL ES vertex attribute. The screen constructor
 * turns it into a Volley error listener that logs CO2 fetch failures. Calling a method meant for
 * the other role fails with a ClassCastException on value.
 */
package app.planet;

import android.opengl.GLES20;
import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class VertexBufferHolder implements ErrorListener {

    // Holds either a vertex FloatBuffer or the screen reporting CO2 fetch errors.
    public final Object value;

    public VertexBufferHolder(SolarSystemScreen screen) {
        this.value = screen;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ((SolarSystemScreen) this.value).getClass();
        Log.e("SphereScreen ", "Unable to fetch CO2Monthly value, error message is:" + volleyError.getMessage());
    }

    /**
     * offset counts floats because it sets the FloatBuffer position, while stride is in bytes as
     * glVertexAttribPointer expects. The position is reset to 0 afterwards so later binds start
     * from a known place.
     */
    public final void bindAttribute(int offset, int index, int size, int stride) {
        FloatBuffer floatBuffer = (FloatBuffer) this.value;
        ((Buffer) floatBuffer).position(offset);
        // 5126 is GL_FLOAT
        GLES20.glVertexAttribPointer(index, size, 5126, false, stride, floatBuffer);
        // The pointer set above only takes effect once the array at this index is enabled.
        GLES20.glEnableVertexAttribArray(index);
        ((Buffer) floatBuffer).position(0);
    }

    public VertexBufferHolder(float[] values) {
        // Four bytes per float, so 9 values take 36 bytes; OpenGL reads the memory directly, hence
        // a direct buffer in native byte order. put leaves the position at the end, which
        // bindAttribute overrides.
        this.value = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(values);
    }
}
