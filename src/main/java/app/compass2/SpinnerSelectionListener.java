/*
 * Spinner item listener whose owner type depends on spinnerKind. Kind 0, the default for the
 * CompassPanel constructor, stores the lowercased name of the picked entry in the panel's
 * selectedObject. Any other kind treats the owner as a ShimgPickerActivity and records the picked
 * position there.
 */
package app.compass2;

import android.view.View;
import android.widget.AdapterView;

import mobile.PlanetFinder.com.R;
import mobile.PlanetFinder.com.Utilities.ShimgPickerActivity;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    public int spinnerKind;
    public final Object owner;

    /**
     * The owner must match the kind, or the cast in onItemSelected fails with a
     * ClassCastException.
     */
    public SpinnerSelectionListener(int kind, Object owner) {
        this.spinnerKind = kind;
        this.owner = owner;
    }

    public SpinnerSelectionListener(CompassPanel owner) {
        this(0, owner);
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.spinnerKind) {
            case 0: {
                CompassPanel panel = (CompassPanel) this.owner;
                // The array is chosen by the same view-mode rule as CompassPanel.refreshSpinner (3
                // full, 1 inner, anything else outer), so position indexes the list the spinner
                // shows; for example, position 2 in mode 1 takes the third inner entry.
                // Lowercasing lets the search switch match.
                if (panel.controller.settings.viewMode == 3) {
                    panel.selectedObject = panel.context.getResources()
                            .getStringArray(R.array.searchCompass3dCel_full_array)[position].toLowerCase();
                } else {
                    CompassPanel panel2 = (CompassPanel) this.owner;
                    if (panel2.controller.settings.viewMode == 1) {
                        panel2.selectedObject = panel2.context.getResources()
                                .getStringArray(R.array.searchCompass3dCel_inner_array)[position].toLowerCase();
                    } else {
                        CompassPanel panel3 = (CompassPanel) this.owner;
                        panel3.selectedObject = panel3.context.getResources()
                                .getStringArray(R.array.searchCompass3dCel_outer_array)[position].toLowerCase();
                    }
                }
                return;
            }
            default: {
                ShimgPickerActivity activity = (ShimgPickerActivity) this.owner;
                // Marks an image as chosen and keeps the spinner position as its index.
                activity.imageLoaded = true;
                activity.selectedIndex = position;
                return;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
