package app.academy2;

import android.view.View;
import android.widget.AdapterView;

import app.mysky.CelestialIndex;

/**
 * Records which my-sky name the clicked suggestion of the AR search is (its index in
 * CelestialIndex); in my-sky mode the track button tracks that name.
 */
public final class SkyListItemClickListener implements AdapterView.OnItemClickListener {

    public final SearchDialog dialog;

    public SkyListItemClickListener(SearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts in the filtered list, so the clicked name is looked up.
        String name = String.valueOf(parent.getItemAtPosition(position));
        String[] names = CelestialIndex.instance.names;
        for (int i = 0; i < names.length; i++) {
            if (name.equals(names[i])) {
                dialog.selectedIndex = i;
                return;
            }
        }
    }
}
