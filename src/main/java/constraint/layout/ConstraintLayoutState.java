/*
 * Reads the attributes of one layout-state element into public fields: a layout resource id and
 * minimum and maximum width and height, resolved through PaintSet.layoutStateAttrs. A dimension
 * field stays NaN, and layoutId stays -1, when its attribute is absent. When the id names a layout
 * resource, the constructor also inflates it and passes the root ConstraintLayout to readLayout on
 * a new ConfigHost.
 */
package constraint.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ConstraintLayoutState {
    /**
     * NaN marks a bound that the element did not set.
     */
    public float minHeight = Float.NaN;
    public float minWidth = Float.NaN;
    public float maxWidth = Float.NaN;
    public float maxHeight = Float.NaN;
    public int layoutId = -1;

    public ConstraintLayoutState(Context context, XmlResourceParser xmlResourceParser) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), PaintSet.layoutStateAttrs);
        int indexCount = obtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            if (index == 0) {
                // getResourceTypeName needs a valid resource id and throws
                // Resources.NotFoundException for one that is not, such as the -1 default.
                this.layoutId = obtainStyledAttributes.getResourceId(index, this.layoutId);
                String resourceTypeName = context.getResources().getResourceTypeName(this.layoutId);
                context.getResources().getResourceName(this.layoutId);
                if ("layout".equals(resourceTypeName)) {
                    // The layout is inflated with no parent. Its root view must be a
                    // ConstraintLayout, or the cast throws ClassCastException.
                    new ConfigHost().readLayout((ConstraintLayout) LayoutInflater.from(context).inflate(this.layoutId, null));
                }
            } else if (index == 1) {
                // Passing the current field as the default keeps NaN when the value can't be read.
                this.maxHeight = obtainStyledAttributes.getDimension(index, this.maxHeight);
            } else if (index == 2) {
                this.minWidth = obtainStyledAttributes.getDimension(index, this.minWidth);
            } else if (index == 3) {
                this.maxWidth = obtainStyledAttributes.getDimension(index, this.maxWidth);
            } else if (index == 4) {
                this.minHeight = obtainStyledAttributes.getDimension(index, this.minHeight);
            } else {
                // Indexes outside 0 to 4 are only logged, never read.
                Log.v("ConstraintLayoutStates", "Unknown tag");
            }
        }
        obtainStyledAttributes.recycle();
    }
}
