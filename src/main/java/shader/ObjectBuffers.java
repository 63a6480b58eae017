package shader;

import android.content.Context;
import android.opengl.GLES20;

import app.common.AppUtils;

/**
 * Shader program for the textured objects of the 3D compass (planets, labels, spaceship). Each
 * vertex is 12 floats: position, colour, texture coordinates, normal and the index of its model
 * matrices in the matrix arrays.
 */
public final class ObjectBuffers {
    public final int program;
    public final int positionHandle;
    public final int colorHandle;
    public final int texCoordHandle;
    public final int normalHandle;
    public final int indexHandle;
    public final int flagHandle;
    public final int mvpMatrixHandle;
    public final int modelMatrixHandle;
    public final int offsetHandle;
    public final int stateHandle;
    public final int textureHandle;

    public ObjectBuffers(Context context) {
        program = AppUtils.createShaderProgram(
                AppUtils.readAssetText(context, "Compass3d/shaders/objects.vert"),
                AppUtils.readAssetText(context, "Compass3d/shaders/objects.frag"));
        positionHandle = GLES20.glGetAttribLocation(program, "a_Position");
        colorHandle = GLES20.glGetAttribLocation(program, "a_Color");
        texCoordHandle = GLES20.glGetAttribLocation(program, "a_TexCoord");
        normalHandle = GLES20.glGetAttribLocation(program, "a_Normal");
        indexHandle = GLES20.glGetAttribLocation(program, "a_Index");
        flagHandle = GLES20.glGetAttribLocation(program, "a_Flag");
        mvpMatrixHandle = GLES20.glGetUniformLocation(program, "u_MvpMatrices");
        modelMatrixHandle = GLES20.glGetUniformLocation(program, "u_ModelMatrices");
        offsetHandle = GLES20.glGetUniformLocation(program, "u_Offset");
        stateHandle = GLES20.glGetUniformLocation(program, "u_State");
        textureHandle = GLES20.glGetUniformLocation(program, "u_Texture");
    }

    public final void bind() {
        GLES20.glUseProgram(program);
    }

    /**
     * Sets count model-view-projection and model matrices, the camera offset, the menu state that
     * the objects are drawn in, and the texture.
     */
    public final void fill(float[] mvpMatrices, float[] modelMatrices, float[] offset, int state, int texture, int count) {
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, count, false, mvpMatrices, 0);
        GLES20.glUniformMatrix4fv(modelMatrixHandle, count, false, modelMatrices, 0);
        GLES20.glUniform3fv(offsetHandle, 1, offset, 0);
        GLES20.glUniform1i(stateHandle, state);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureHandle, 0);
    }
}
