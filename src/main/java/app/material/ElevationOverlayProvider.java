/*
 * Reads theme values once at construction: whether the elevation overlay is enabled (false if the
 * attribute is missing), the overlay, accent and surface colors (0 if missing), and the display
 * density. All fields are final, so a theme or display change needs a new instance.
 */
package app.material;

import android.content.Context;

import mobile.PlanetFinder.com.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayProvider {
    /**
     * Rounds to 5.
     */
    public static final int ELEVATION_OFFSET = (int) Math.round(5.1000000000000005);
    public final int accentColor;
    public final float density;
    public final boolean overlayEnabled;
    public final int overlayColor;
    public final int surfaceColor;

    public ElevationOverlayProvider(Context context) {
        boolean overlayEnabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
        int overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
        int accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.overlayEnabled = overlayEnabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }
}
