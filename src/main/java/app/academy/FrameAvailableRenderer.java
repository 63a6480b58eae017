/*
 * Asks the ARSurfaceView to draw again each time the camera texture has a new frame; surfaceView
 * must be set before the texture delivers frames, or the callback throws NullPointerException.
 */
package app.academy;

import android.graphics.SurfaceTexture;

import java.nio.FloatBuffer;

/**
 * Texture frame available listener
 */
public final class FrameAvailableRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public ARSurfaceView surfaceView;
    public SurfaceTexture surfaceTexture;
    public int textureId;
    public int programHandle;
    public int[] textureIds;
    public int frameWidth;
    public int frameHeight;

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.surfaceView.requestRender();
    }
}
