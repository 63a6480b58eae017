/*
 * Converts a pixel rectangle inside a texture into normalised 0..1 texture coordinates, using the
 * texture's stored width and height.
 */
package gl.scene;

public final class TexCoords
{
    public final float left;
    public final float top;
    public final float right;
    public final float bottom;

    public TexCoords(Texture texture, float x, float y, float regionWidth, float regionHeight)
    {
        left = x / (float) texture.width;
        top = y / (float) texture.height;
        // For example, x 64 and width 32 on a 256-wide texture give left 0.25 and right 0.375.
        right = regionWidth / (float) texture.width + left;
        bottom = regionHeight / (float) texture.height + top;
    }
}
