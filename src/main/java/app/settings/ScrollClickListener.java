/*
 * Scrolls a horizontal list by a fixed distance when clicked.
 */
package app.settings;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class ScrollClickListener implements View.OnClickListener {
    public final int direction;
    public final HorizontalScrollView scrollView;
    public final int distance;

    public ScrollClickListener(HorizontalScrollView scrollView, int distance, int direction) {
        this.direction = direction;
        this.scrollView = scrollView;
        this.distance = distance;
    }

    @Override
    public final void onClick(View view) {
        HorizontalScrollView scroller = this.scrollView;
        // Direction 0 scrolls toward the start and any other value toward the end; with distance
        // 200, direction 0 calls smoothScrollBy(-200, 0).
        switch (direction) {
            case 0:
                scroller.smoothScrollBy(-distance, 0);
                break;
            default:
                scroller.smoothScrollBy(distance, 0);
        }
    }
}
