/*
 * Immutable pair of display density and font scale, with value equality, hashing and a readable
 * string form.
 */
package ui.unit;

import app.common.AppUtils;

public final class Density
{
    public final float density;
    public final float fontScale;

    public Density(float density, float fontScale)
    {
        this.density = density;
        this.fontScale = fontScale;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        else if (!(other instanceof Density))
        {
            return false;
        }
        else
        {
            Density that = (Density)other;

            if (!AppUtils.equalsNullable(this.density, that.density))
            {
                return false;
            }
            else if (!AppUtils.equalsNullable(this.fontScale, that.fontScale))
            {
                return false;
            }
            return true;
        }
    }

    @Override
    public final int hashCode()
    {
        // The two hashes are combined as density hash × 31 + fontScale hash, so swapping the two
        // values generally changes the result.
        int densityHash = Float.hashCode(this.density);
        int fontScaleHash = Float.hashCode(this.fontScale);
        return densityHash * 31 + fontScaleHash;
    }

    @Override
    public final String toString()
    {
        StringBuilder builder = new StringBuilder();
        // Density 2 and font scale 1 print as "DensityImpl(density=2.0, fontScale=1.0)".
        builder.append("DensityImpl(density=");
        builder.append(this.density);
        builder.append(", fontScale=");
        builder.append(this.fontScale);
        builder.append(")");
        return builder.toString();
    }
}
