package shader;

import android.content.Context;
import android.opengl.GLES20;

import app.common.AppUtils;

/**
 * Shader program for the lines of the 3D compass (orbits, grid, sun aura). Each vertex is 8 floats:
 * position, colour and the index of its model matrix in the matrix array.
 */
public final class LineBuffers {
    public final int program;
    public final int positionHandle;
    public final int colorHandle;
    public final int modelIndexHandle;
    public final int matrixHandle;

    public LineBuffers(Context context) {
        program = AppUtils.createShaderProgram(
                AppUtils.readAssetText(context, "Compass3d/shaders/lines.vert"),
                AppUtils.readAssetText(context, "Compass3d/shaders/lines.frag"));
        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        colorHandle = GLES20.glGetAttribLocation(program, "a_Color");
        modelIndexHandle = GLES20.glGetAttribLocation(program, "a_ModelIndex");
        matrixHandle = GLES20.glGetUniformLocation(program, "u_Matrices");
    }

    public final void bind() {
        GLES20.glUseProgram(program);
    }
}
