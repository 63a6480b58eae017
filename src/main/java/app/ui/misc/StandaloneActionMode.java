/*
 * Action mode whose title, subtitle and custom view live in an ActionBarContextView and whose menu
 * events go to an ActionModeCallback. The constructor only passes type to the base, so context,
 * contextView, menu and callback must be assigned before any other method is called; setters write
 * straight into the view's fields and call its d().
 */
package app.ui.misc;

import android.content.Context;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.v0_2;

import java.lang.ref.WeakReference;

import compat.ViewSupport;
import menu.MenuModel;
import menu.MenuModelCallback;

public final class StandaloneActionMode extends ActionModeBase implements MenuModelCallback {

    public Context context;
    public ActionBarContextView contextView;
    public MenuModel menu;
    public ActionModeCallback callback;
    public WeakReference viewRef;
    public boolean finished;

    /**
     * The title is kept in the view's l field, which getTitle reads back, then d() runs before
     * ViewSupport.applyTitle.
     */
    public void setTitle(CharSequence title) {
        ActionBarContextView view = contextView;
        view.l = title;
        view.d();
        ViewSupport.applyTitle(view, title);
    }

    public void setTitleResource(int resId) {
        setTitle(context.getString(resId));
    }

    public CharSequence getTitle() {
        return contextView.l;
    }

    public void setSubtitle(CharSequence subtitle) {
        ActionBarContextView view = contextView;
        view.m = subtitle;
        view.d();
    }

    public void setSubtitleResource(int resId) {
        setSubtitle(context.getString(resId));
    }

    public CharSequence getSubtitle() {
        return contextView.m;
    }

    /**
     * The view itself goes to contextView.h and only a weak reference is kept here, so
     * getCustomView can return null once the view is collected; passing null clears the reference.
     */
    public void setCustomView(View view) {
        contextView.h(view);
        this.viewRef = view != null ? new WeakReference(view) : null;
    }

    public View getCustomView() {
        return viewRef != null ? (View) viewRef.get() : null;
    }

    public void invalidate() {
        callback.onPrepare(this, menu);
    }

    /**
     * The finished flag turns repeat calls into no-ops, so onDestroy reaches the callback at most
     * once.
     */
    public void finish() {
        if (!finished) {
            this.finished = true;
            callback.onDestroy(this);
        }
    }

    public MenuModel getMenu() {
        return this.menu;
    }

    public MenuInflater getMenuInflater() {
        return new AppMenuInflater(contextView.getContext());
    }

    @Override
    public boolean onMenuItemSelected(MenuModel menuModel, MenuItem menuItem) {
        return callback.onItemClicked(this, menuItem);
    }

    /**
     * Re-runs the callback's onPrepare through invalidate, then calls l() on the view's g field
     * when it is set.
     */
    @Override
    public void onMenuChanged(MenuModel menuModel) {
        invalidate();
        androidx.appcompat.widget.n_2 presenter = contextView.g;
        if (presenter != null) {
            presenter.l();
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(v0_2 holder, int position) {
    }

    @Override
    public v0_2 onCreateViewHolder(RecyclerView parent) {
        return null;
    }

    @Override
    public boolean isTitleOptional() {
        return contextView.v;
    }

    /**
     * requestLayout runs only when the value differs from the view's v flag; the base field is
     * updated too, though isTitleOptional reads the view's flag.
     */
    @Override
    public void setTitleOptional(boolean titleOptional) {
        super.setTitleOptional(titleOptional);
        if (titleOptional != contextView.v) contextView.requestLayout();
        contextView.v = titleOptional;
    }

    public StandaloneActionMode(int type) {
        super(type);
    }
}
