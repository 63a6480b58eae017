/*
 * Abstract base that joins action-mode members (menu, title, subtitle, custom view, finish) with
 * list-adapter members (item count, item id, view-holder creation and binding), so a single
 * subclass fills both roles.
 */
package app.ui.misc;

import android.view.MenuInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.g0_2;
import androidx.recyclerview.widget.v0_2;

import menu.MenuModel;

/**
 * Base class for action modes, also carrying list adapter callbacks.
 */
public abstract class ActionModeBase {

    public Object delegate;
    public boolean titleOptional;

    /**
     * Any type other than 1 returns at once, leaving delegate null; type 1 stores a new g0_2 and
     * sets titleOptional to false explicitly.
     */
    public ActionModeBase(int type) {
        // Only type 1 sets up the observer state.
        if (type != 1) {
            return;
        }
        delegate = new g0_2();
        titleOptional = false;
    }

    public abstract int getItemCount();

    /**
     * Returns -1 for every position unless a subclass overrides it.
     */
    public long getItemId(int position) {
        return -1L;
    }

    public abstract void onBindViewHolder(v0_2 holder, int position);

    public abstract v0_2 onCreateViewHolder(RecyclerView parent);

    public abstract MenuInflater getMenuInflater();

    public abstract MenuModel getMenu();

    public abstract void invalidate();

    public abstract void finish();

    public abstract void setTitle(CharSequence title);

    public abstract void setTitleResource(int resId);

    public abstract CharSequence getTitle();

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitleResource(int resId);

    public abstract CharSequence getSubtitle();

    public abstract void setCustomView(View view);

    public abstract View getCustomView();

    /**
     * Only stores the flag in the field; isTitleOptional is abstract, so a subclass may report it
     * from another source.
     */
    public void setTitleOptional(boolean titleOptional) {
        this.titleOptional = titleOptional;
    }

    public abstract boolean isTitleOptional();
}
