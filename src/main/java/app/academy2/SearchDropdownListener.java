/*
 * Reacts to the category spinner in the search dialog by swapping the suggestion list of the
 * dialog's autocomplete field. Each selection clears the typed text and resets the dialog's
 * mySkyMode flag. It then builds a new ArrayAdapter over the suggestion array for that position
 * and hands it to the field. TrackButtonListener later reads mySkyMode to decide which map
 * supplies the target's coordinates.
 */
package app.academy2;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import app.common.AppUtils;

import mobile.PlanetFinder.com.R;

public final class SearchDropdownListener implements AdapterView.OnItemSelectedListener {

    public final Context context;
    public final SearchDialog dialog;
    /**
     * Not final because every selection replaces it, so it holds the adapter for the most recent
     * category.
     */
    public ArrayAdapter adapter;
    public final AutoCompleteTextView searchField;
    public final String[] planetSuggestions;
    public final String[] starSuggestions;
    public final String[] northSuggestions;
    public final String[] northTopTenSuggestions;
    public final String[] southSuggestions;
    public final String[] southTopTenSuggestions;

    public SearchDropdownListener(Context context, SearchDialog dialog, ArrayAdapter adapter,
                            AutoCompleteTextView searchField, String[] planetSuggestions,
                            String[] starSuggestions, String[] northSuggestions,
                            String[] northTopTenSuggestions, String[] southSuggestions,
                            String[] southTopTenSuggestions) {
        this.context = context;
        this.dialog = dialog;
        this.adapter = adapter;
        this.searchField = searchField;
        this.planetSuggestions = planetSuggestions;
        this.starSuggestions = starSuggestions;
        this.northSuggestions = northSuggestions;
        this.northTopTenSuggestions = northTopTenSuggestions;
        this.southSuggestions = southSuggestions;
        this.southTopTenSuggestions = southTopTenSuggestions;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AppUtils.checkParameterNotNull(view, "view");
        // Reset first so that only position 5 leaves the flag set; for example moving from 5 to 0
        // turns it off again.
        dialog.mySkyMode = false;
        if (searchField != null) {
            // Clearing keeps a name typed for the previous category from staying in the field.
            searchField.setText(Editable.Factory.getInstance().newEditable(""));
        }

        String[] planetSuggestions = this.planetSuggestions;
        Context context = this.context;
        // Positions 0 to 5 map in order to planets, stars, north, north top ten, south and south
        // top ten; any other position falls back to the planet list.
        switch (position) {
            case 0:
                adapter = new ArrayAdapter(context, R.layout.search_dropdown_item, planetSuggestions);
                break;
            case 1:
                adapter = new ArrayAdapter(context, R.layout.search_dropdown_item, starSuggestions);
                break;
            case 2:
                adapter = new ArrayAdapter(context, R.layout.search_dropdown_item, northSuggestions);
                break;
            case 3:
                adapter = new ArrayAdapter(context, R.layout.search_dropdown_item, northTopTenSuggestions);
                break;
            case 4:
                adapter = new ArrayAdapter(context, R.layout.search_dropdown_item, southSuggestions);
                break;
            case 5:
                adapter = new ArrayAdapter(context, R.layout.search_dropdown_item, southTopTenSuggestions);
                // The only case that sets mySkyMode, so a track request made after picking this
                // entry takes its coordinates from mySkyData.
                dialog.mySkyMode = true;
                break;
            default:
                adapter = new ArrayAdapter(context, R.layout.search_dropdown_item, planetSuggestions);
                break;
        }

        if (searchField != null) {
            searchField.setAdapter(adapter);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
