/*
 * Sets up a 2D orthographic projection over a frustum of fixed size centred on a movable point,
 * together with an ambient light level. applyCamera reads the current view size for the viewport
 * and resets the projection matrix. It then loads the orthographic box around center and switches
 * back to an identity modelview, so later drawing starts untransformed.
 */
package gl.scene;

import android.opengl.GLSurfaceView;

import androidx.appcompat.app.m0_2;

import app.celestial.CelestialOrbitData;

import gl.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

public final class OrthoCamera
{
    /**
     * Starts at half the frustum size, so the visible area initially spans 0..width and 0..height.
     * It is mutable, so moving it pans the view.
     */
    public final Vector2 center;
    public final m0_2 lightPosition;
    public final float frustumWidth;
    public final float frustumHeight;
    public final CelestialOrbitData surface;

    public OrthoCamera(CelestialOrbitData surface, float frustumWidth, float frustumHeight)
    {
        this.surface = surface;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        Vector2 point = new Vector2();
        point.x = frustumWidth / 2.0F;
        point.y = frustumHeight / 2.0F;
        center = point;
        m0_2 light = new m0_2();
        lightPosition = light;
        float[] values = (float[]) light.e;
        // Ambient light components in RGBA order, passed to glLightModelfv from offset 0.
        values[0] = 2.0F;
        values[1] = 2.0F;
        values[2] = 2.0F;
        values[3] = 1.0F;
    }

    public final void applyCamera()
    {
        CelestialOrbitData view = surface;
        GL10 gl = (GL10)view.extra;
        gl.glViewport(0, 0, ((GLSurfaceView)view.data).getWidth(), ((GLSurfaceView)view.data).getHeight());
        // 5889 = GL_PROJECTION
        gl.glMatrixMode(5889);
        gl.glLoadIdentity();
        // 2899 = GL_LIGHT_MODEL_AMBIENT
        gl.glLightModelfv(2899, (float[]) lightPosition.e, 0);
        float centerX = center.x;
        float halfWidth = frustumWidth * 1.0F / 2.0F;
        float centerY = center.y;
        float halfHeight = frustumHeight * 1.0F / 2.0F;
        // With center (240,160) and a 480×320 frustum, this gives left 0, right 480, bottom 0 and
        // top 320.
        gl.glOrthof(centerX - halfWidth, halfWidth + centerX, centerY - halfHeight, centerY + halfHeight, 1.0F, -1.0F);
        // 5888 = GL_MODELVIEW
        gl.glMatrixMode(5888);
        gl.glLoadIdentity();
    }
}
