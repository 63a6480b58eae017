/*
 * Spinner adapter whose rows show a text label and a lock or open-lock icon. The closed row and
 * the drop-down rows both come from getView. getView reuses a recycled row or inflates
 * academy_spinnerheadline, then fills the text from items at the row position. When showLockIcons
 * is set, it also reads the matching Boolean from the parallel unlocked list to style the row.
 */
package app.academy2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

import mobile.PlanetFinder.com.R;

public final class LockedItemAdapter extends ArrayAdapter {

    /**
     * items and unlocked are parallel: with lock icons on, unlocked needs a Boolean at every
     * position of items, or the get or the cast below fails.
     */
    public final List items;
    public final List unlocked;
    public final boolean showLockIcons;

    public LockedItemAdapter(Context context, List items, ArrayList unlocked, boolean showLockIcons) {
        super(context, R.layout.academy_spinnerheadline, items);
        this.items = items;
        this.unlocked = unlocked;
        this.showLockIcons = showLockIcons;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        AppUtils.checkParameterNotNull(parent, "parent");
        // Delegating makes each entry in the opened list look the same as the selected row.
        return getView(position, convertView, parent);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppUtils.checkParameterNotNull(parent, "parent");

        View currentView;
        if (convertView != null) {
            currentView = convertView;
        } else {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            currentView = inflater.inflate(R.layout.academy_spinnerheadline, parent, false);
            AppUtils.checkNotNullMessage(currentView, "inflate(...)");
        }

        TextView textView = (TextView) currentView.findViewById(R.id.aracademyspinnertxtview);
        textView.setText((CharSequence) items.get(position));

        ImageView imageView = (ImageView) currentView.findViewById(R.id.aracademyspinnerimageView);
        // Lock styling is set only when showLockIcons is true. Otherwise text and icon stay as
        // inflated, or as a recycled view last set them.
        if (showLockIcons) {
            boolean isUnlocked = (Boolean) unlocked.get(position);
            if (!isUnlocked) {
                // Locked rows are greyed and disabled; for example unlocked [true, false] shows
                // row 0 white with an open lock and row 1 grey with a closed lock.
                textView.setTextColor(Color.GRAY);
                textView.setEnabled(false);
                imageView.setImageResource(R.drawable.ic_round_lock_24);
            } else {
                textView.setTextColor(Color.WHITE);
                textView.setEnabled(true);
                imageView.setImageResource(R.drawable.ic_round_lock_open_24);
            }
        }
        return currentView;
    }
}
