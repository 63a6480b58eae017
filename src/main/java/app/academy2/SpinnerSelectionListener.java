/*
 * Handles the academy game's category spinner. Each position chooses a game mode and a name list
 * and writes them into the shared AcademyGame object. It also puts a preset text and a hint into
 * the search field. Positions 3 to 8 are gated by topTenEnabled: when it is off, the spinner is
 * moved back to position 0 and the activity behind the renderer's weak reference starts its
 * billing screen instead. onNothingSelected leaves the current state unchanged.
 */
package app.academy2;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import academy.game.AcademyGame;
import academy.game.AcademyMode;
import app.academy.ArRenderer;
import app.common.AppUtils;

import mobile.PlanetFinder.com.ModuleARCamera.ARActivity;
import mobile.PlanetFinder.com.R;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * Used only to reach the activity through its weak reference when a gated entry is picked.
     */
    public final ArRenderer renderer;
    public final Context context;
    public final String[] planetNames;
    public final String[] starNames;
    public final String[] northTopFiveNames;
    public final String[] northTopTenNames;
    public final String[] southTopFiveNames;
    public final String[] southTopTenNames;
    public final String[] northHemisphereNames;
    public final String[] southHemisphereNames;
    public final String[] southCelestialNames;
    /**
     * Shared game state; this listener writes its celType and celList.
     */
    public final AcademyGame holder;
    public final EditText searchField;
    /**
     * Fixed at construction, so a change in what is unlocked needs a new listener.
     */
    public final boolean topTenEnabled;

    public SpinnerSelectionListener(ArRenderer renderer, Context context, String[] planetNames, String[] starNames,
                              String[] northTopFiveNames, String[] northTopTenNames, String[] southTopFiveNames,
                              String[] southTopTenNames, String[] northHemisphereNames, String[] southHemisphereNames,
                              String[] southCelestialNames, AcademyGame holder, EditText searchField,
                              boolean topTenEnabled) {
        this.renderer = renderer;
        this.context = context;
        this.planetNames = planetNames;
        this.starNames = starNames;
        this.northTopFiveNames = northTopFiveNames;
        this.northTopTenNames = northTopTenNames;
        this.southTopFiveNames = southTopFiveNames;
        this.southTopTenNames = southTopTenNames;
        this.northHemisphereNames = northHemisphereNames;
        this.southHemisphereNames = southHemisphereNames;
        this.southCelestialNames = southCelestialNames;
        this.holder = holder;
        this.searchField = searchField;
        this.topTenEnabled = topTenEnabled;
    }

    /**
     * Writes mode and list to the shared holder, then replaces the field's text with the given
     * editable and its hint with the given string; celList must not be null.
     */
    public final void updateSelection(AcademyMode mode, String[] celList, Editable editable, String hint) {
        AppUtils.checkParameterNotNull(celList, "celList");
        holder.celType = mode;
        holder.celList = celList;
        searchField.setText(editable);
        searchField.setHint(hint);
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        AppUtils.checkParameterNotNull(view, "view");
        // Each case passes its own field text and label; for example position 2 gives
        // CONSTELLATIONS, the north top-five names and the text "5".
        switch (position) {
            case 0:
                updateSelection(AcademyMode.PLANETS, planetNames, Editable.Factory.getInstance().newEditable("7"), context.getResources().getString(R.string.arAcademyPlanetLabel));
                break;
            case 1:
                updateSelection(AcademyMode.STARS, starNames, Editable.Factory.getInstance().newEditable("10"), context.getResources().getString(R.string.arAcademyStarsTopTenBrightestLabel));
                break;
            case 2:
                updateSelection(AcademyMode.CONSTELLATIONS, northTopFiveNames, Editable.Factory.getInstance().newEditable("5"), context.getResources().getString(R.string.arAcademyConstTopFiveNorLabel));
                break;
            case 3:
                if (topTenEnabled) {
                    updateSelection(AcademyMode.CONSTELLATIONS, northTopTenNames, Editable.Factory.getInstance().newEditable("10"), context.getResources().getString(R.string.arAcademyConstTopTenNorLabel));
                } else {
                    // Moving the spinner back to 0 keeps the gated entry from staying selected.
                    if (parent != null) {
                        parent.setSelection(0);
                    }
                    ((ARActivity) renderer.activityRef.get()).startBillingActivity();
                }
                break;
            case 4:
                updateSelection(AcademyMode.CONSTELLATIONS, southTopFiveNames, Editable.Factory.getInstance().newEditable("5"), context.getResources().getString(R.string.arAcademyConstTopFiveSouthLabel));
                break;
            case 5:
                if (topTenEnabled) {
                    updateSelection(AcademyMode.CONSTELLATIONS, southTopTenNames, Editable.Factory.getInstance().newEditable("10"), context.getResources().getString(R.string.arAcademyConstTopTenSouthLabel));
                } else {
                    if (parent != null) {
                        parent.setSelection(0);
                    }
                    ((ARActivity) renderer.activityRef.get()).startBillingActivity();
                }
                break;
            case 6:
                if (topTenEnabled) {
                    // For positions 6, 7 and 8 the field text becomes "36", "53" and "89"
                    // respectively.
                    updateSelection(AcademyMode.CONSTELLATIONS, northHemisphereNames, Editable.Factory.getInstance().newEditable("36"), context.getResources().getString(R.string.arAcademyConstNorCelHemiLabel));
                } else {
                    if (parent != null) {
                        parent.setSelection(0);
                    }
                    ((ARActivity) renderer.activityRef.get()).startBillingActivity();
                }
                break;
            case 7:
                if (topTenEnabled) {
                    updateSelection(AcademyMode.CONSTELLATIONS, southHemisphereNames, Editable.Factory.getInstance().newEditable("53"), context.getResources().getString(R.string.arAcademyConstSouthCelHemiLabel));
                } else {
                    if (parent != null) {
                        parent.setSelection(0);
                    }
                    ((ARActivity) renderer.activityRef.get()).startBillingActivity();
                }
                break;
            case 8:
                if (topTenEnabled) {
                    updateSelection(AcademyMode.CONSTELLATIONS, southCelestialNames, Editable.Factory.getInstance().newEditable("89"), context.getResources().getString(R.string.arAcademyConstSouthCelHemiLabel));
                } else {
                    if (parent != null) {
                        parent.setSelection(0);
                    }
                    ((ARActivity) renderer.activityRef.get()).startBillingActivity();
                }
                break;
            default:
                // Out-of-range positions load the same planet setup as position 0 and also move
                // the spinner to 0.
                updateSelection(AcademyMode.PLANETS, planetNames, Editable.Factory.getInstance().newEditable("7"), context.getResources().getString(R.string.arAcademyPlanetLabel));
                if (parent != null) {
                    parent.setSelection(0);
                }
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
