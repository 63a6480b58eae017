/*
 * Wraps a context in a ContextThemeWrapper for the materialThemeOverlay resolved from the given
 * attributes and default style. If no overlay is set, or the context already wraps that same
 * theme, the context is returned unchanged. When it does wrap, a theme style given through
 * android:theme or the app theme attribute is applied on top of the overlay.
 */
package app.ui2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import mobile.PlanetFinder.com.R;

public abstract class ThemeOverlays {

    public static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
    public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    public static Context createThemedContext(Context context,
                                               AttributeSet attrs,
                                               int defStyleAttr,
                                               int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int overlayResId = a.getResourceId(0, 0);
        a.recycle();

        boolean isResPresent = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == overlayResId;

        if (overlayResId != 0 && !isResPresent) {
            ContextThemeWrapper overlaidContext = new ContextThemeWrapper(context, overlayResId);
            TypedArray ta = context.obtainStyledAttributes(attrs, THEME_ATTRS);
            int styleResId = ta.getResourceId(0, 0);
            int styleResIdFromAttr = ta.getResourceId(1, 0);
            ta.recycle();

            // The platform android:theme takes precedence; the app attribute is used only when the
            // first resolves to 0.
            if (styleResId == 0) {
                styleResId = styleResIdFromAttr;
            }
            if (styleResId != 0) {
                overlaidContext.getTheme().applyStyle(styleResId, true);
            }

            return overlaidContext;
        } else {
            return context;
        }
    }
}
