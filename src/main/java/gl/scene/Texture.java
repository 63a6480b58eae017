/*
 * Loads an image asset into an OpenGL ES texture object and keeps the id, size and filter settings
 * needed to bind, delete and reload it. The constructor loads at once, so it makes GL calls
 * through the render context at construction time. load generates a new id, decodes the bitmap and
 * uploads it with nearest filtering. It then unbinds, records the bitmap's size and recycles it.
 * reload repeats load and reapplies the stored filters with the texture bound.
 */
package gl.scene;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import app.celestial.CelestialOrbitData;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import mobile.PlanetFinder.com.Framework.impl.GLGame;

public final class Texture
{
    public final CelestialOrbitData glView;
    public final CelestialOrbitData fileIo;
    public final String path;
    /**
     * Replaced by a freshly generated id on each load.
     */
    public int textureId;
    public int minFilter;
    public int magFilter;
    /**
     * Pixel size of the last loaded bitmap; TexCoords divides by these values to normalise.
     */
    public int width;
    public int height;

    public Texture(GLGame game, String path)
    {
        glView = game.renderContext;
        fileIo = game.fileContext;
        this.path = path;
        load();
    }

    public final void bind()
    {
        // 3553 = GL_TEXTURE_2D
        ((GL10)glView.extra).glBindTexture(3553, textureId);
    }

    public final void delete()
    {
        GL10 gl = (GL10)glView.extra;
        gl.glBindTexture(3553, textureId);
        gl.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    public final void load()
    {
        String assetPath = path;
        GL10 gl = (GL10)glView.extra;
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        textureId = ids[0];
        InputStream stream = null;

        try
        {
            stream = fileIo.openModelAsset(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            gl.glBindTexture(3553, textureId);
            GLUtils.texImage2D(3553, 0, bitmap, 0);
            // 9728 = GL_NEAREST
            minFilter = 9728;
            magFilter = 9728;
            GL10 filterGl = (GL10)glView.extra;
            // 10241 = GL_TEXTURE_MIN_FILTER, 10240 = GL_TEXTURE_MAG_FILTER
            filterGl.glTexParameterf(3553, 10241, (float) minFilter);
            filterGl.glTexParameterf(3553, 10240, (float) magFilter);
            // Leaves texture 0 bound, so callers must call bind before drawing with this texture.
            gl.glBindTexture(3553, 0);
            // The size is read before recycle because a recycled bitmap can no longer be used.
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            bitmap.recycle();
        }
        catch (IOException exception)
        {
            // An IOException from opening the asset becomes an unchecked RuntimeException that
            // names the path, such as "Couldn't load texture 'a.png'".
            StringBuilder message = new StringBuilder();
            message.append("Couldn't load texture '");
            message.append(assetPath);
            message.append("'");
            throw new RuntimeException(message.toString(), exception);
        }
        finally
        {
            // Close failures are swallowed so they do not replace the try block's result or its
            // exception.
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }
    }

    public final void reload()
    {
        load();
        bind();
        // The filters are reapplied with the new id bound, because load leaves texture 0 bound.
        int min = minFilter;
        int mag = magFilter;
        minFilter = min;
        magFilter = mag;
        GL10 gl = (GL10)glView.extra;
        gl.glTexParameterf(3553, 10241, (float)min);
        gl.glTexParameterf(3553, 10240, (float)mag);
        ((GL10)glView.extra).glBindTexture(3553, textureId);
    }
}
