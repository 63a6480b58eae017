/*
 * One listener class serves two dialog buttons, and the constructor used decides which. In track
 * mode it reads the name typed in the search dialog and checks it against the constellation table,
 * the celestial names and the user's sky names. An accepted name is recorded on the renderer, the
 * sky model is rebuilt with a selection, and the target's coordinates go into the orientation
 * tracker before the dialog closes. In reset mode it clears the renderer's selection, rebuilds the
 * model without one and closes the dialog. Both paths turn off info.state.enabled.
 */
package app.academy2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;

import app.academy.ArRenderer;
import app.common.AppUtils;
import app.compass.ArOrientationTracker;
import app.hud.ConstellationData;
import app.hud.SkyModel;
import app.mysky.CelestialIndex;
import app.settings.Configuration;
import app.text.TextHelper;

public final class TrackButtonListener implements View.OnClickListener {

    // MODE: 0 = Track button, 1 = Reset button
    public final int MODE;
    /**
     * The renderer carries the selection: selectedName, selectedType and hasSelection are written
     * here and stay set between clicks.
     */
    public final ArRenderer owner;
    public final SkyModel info;
    public final Configuration configuration;
    public final ArOrientationTracker orientation;
    public final SearchDialog dialog;

    // Constructor for Reset button
    public TrackButtonListener(ArRenderer owner, SkyModel info, Configuration cfg,
                         ArOrientationTracker orientation, SearchDialog dialog) {
        // The two constructors differ only in argument order, which is what selects the mode, so
        // swapping arguments at a call site picks the other button.
        this.MODE = 1;
        this.owner = owner;
        this.info = info;
        this.configuration = cfg;
        this.orientation = orientation;
        this.dialog = dialog;
    }

    // Constructor for Track button
    public TrackButtonListener(SearchDialog dialog, ArRenderer owner, SkyModel info,
                         Configuration cfg, ArOrientationTracker orientation) {
        this.MODE = 0;
        this.dialog = dialog;
        this.owner = owner;
        this.info = info;
        this.configuration = cfg;
        this.orientation = orientation;
    }

    @Override
    public final void onClick(View view) {
        switch (MODE) {
            case 0: {
                AppUtils.checkParameterNotNull(dialog, "this$0");
                AppUtils.checkParameterNotNull(owner, "$arRenderer");
                AppUtils.checkParameterNotNull(info, "$mINFO");
                AppUtils.checkParameterNotNull(configuration, "$mConfiguration");
                AppUtils.checkParameterNotNull(orientation, "$mAROrientation");

                EditText searchField = dialog.searchField;
                if (!String.valueOf(searchField != null ? searchField.getText() : null).equals(null)) {
                    EditText searchField1 = dialog.searchField;
                    // Input that is empty after TextHelper.trim skips the whole track path and
                    // ends at the toast below.
                    if (!TextHelper.trim(String.valueOf(searchField1 != null ? searchField1.getText() : null)).toString().equals("")) {
                        EditText searchField2 = dialog.searchField;
                        // The untrimmed text is what gets stored and compared below.
                        String enteredName = owner.selectedName = String.valueOf(searchField2 != null ? searchField2.getText() : null);

                        boolean containsAlpha;
                        if (!dialog.mySkyMode) {
                            // In my-sky mode the constellation table is not consulted, so a
                            // constellation name is accepted only if it appears in one of the two
                            // name arrays.
                            containsAlpha = ConstellationData.alphaStars.containsKey(enteredName);
                        } else {
                            containsAlpha = false;
                        }

                        boolean isAimValid;
                        if (!containsAlpha) {
                            String selectedName = owner.selectedName;
                            isAimValid = false;
                            // A match in either celestialNames or mySkyNames accepts the name; the
                            // second loop still runs after a hit in the first.
                            for (String name : dialog.celestialNames) {
                                if (AppUtils.equalsNullable(selectedName, name)) {
                                    isAimValid = true;
                                    break;
                                }
                            }
                            // Names from the user's own sky list are accepted as well
                            for (String name : dialog.mySkyNames) {
                                if (AppUtils.equalsNullable(selectedName, name)) {
                                    isAimValid = true;
                                    break;
                                }
                            }
                        } else {
                            isAimValid = true;
                        }

                        if (isAimValid) {
                            owner.hasSelection = true;
                            // The type is chosen in this order: planet name, then my-sky mode,
                            // then constellation, else Celestial; for example a planet name typed
                            // in my-sky mode is still PLANETS.
                            if (AppUtils.isPlanetName(owner.selectedName)) {
                                owner.selectedType = "PLANETS";
                            } else if (dialog.mySkyMode) {
                                owner.selectedType = "MySky";
                            } else if (containsAlpha) {
                                owner.selectedType = "Constellation";
                            } else {
                                owner.selectedType = "Celestial";
                            }

                            if (Boolean.valueOf(owner.hasSelection) != null) {
                                // The model is rebuilt with the current time and compass setting,
                                // and useTranslatedNames follows whether the name matched a
                                // constellation.
                                boolean compassEnabled = configuration.compassEnabled;
                                Calendar calendar = Calendar.getInstance();
                                info.build(calendar, compassEnabled, owner.hasSelection);
                                orientation.aimingEnabled = owner.hasSelection;
                                orientation.useTranslatedNames = containsAlpha;
                            }

                            Double[] coords;
                            if (AppUtils.equalsNullable(owner.selectedType, "PLANETS")) {
                                // Planet lookups have no check in this branch and rely on the
                                // single check after the branches.
                                coords = (Double[]) dialog.planetData.get(owner.selectedName);
                            } else if (dialog.mySkyMode) {
                                Object value = dialog.mySkyData.get(owner.selectedName);
                                AppUtils.checkNotNull(value);
                                coords = (Double[]) value;
                                CelestialIndex index = CelestialIndex.instance;
                                int selectedIndex = dialog.selectedIndex;
                                // In my-sky mode the tracker's target name becomes the
                                // CelestialIndex entry at the dialog's selectedIndex rather than
                                // the typed text; the coordinates were already read using the
                                // typed name.
                                owner.selectedName = index.names[selectedIndex];
                            } else if (containsAlpha) {
                                // A constellation is aimed at through its alpha star: the table
                                // maps the constellation name to a star name, and starData is then
                                // looked up with that star name.
                                String alphaStar = (String) ConstellationData.alphaStars.get(owner.selectedName);
                                Object value = dialog.starData.get(alphaStar != null ? alphaStar : "");
                                AppUtils.checkNotNull(value);
                                coords = (Double[]) value;
                            } else {
                                Object value = dialog.starData.get(owner.selectedName);
                                AppUtils.checkNotNull(value);
                                coords = (Double[]) value;
                            }

                            String targetName = owner.selectedName;
                            AppUtils.checkNotNull(coords);
                            // Index 0 becomes targetYawRad and index 1 becomes targetPitchRad, so every
                            // coordinate array needs at least two entries.
                            double firstCoord = coords[0];
                            double secondCoord = coords[1];
                            orientation.targetName = targetName;
                            orientation.targetYawRad = firstCoord;
                            orientation.targetPitchRad = secondCoord;
                            // Name, yaw and pitch are all written before distanceReady is set.
                            orientation.distanceReady = true;
                            info.state.enabled = false;
                            dialog.alertDialog.dismiss();
                            return;
                        }
                    }
                }

                // Reached for blank input or a name found in no list; the dialog stays open so the
                // user can try again.
                Context ctx = (Context) dialog.activityRef.get();
                AppUtils.checkNotNull(ctx);
                Toast.makeText(ctx, "Please enter a valid name for celestial to track.", Toast.LENGTH_LONG).show();
                return;
            }

            default: {
                AppUtils.checkParameterNotNull(owner, "$arRenderer");
                AppUtils.checkParameterNotNull(info, "$mINFO");
                AppUtils.checkParameterNotNull(configuration, "$mConfiguration");
                AppUtils.checkParameterNotNull(orientation, "$mAROrientation");
                AppUtils.checkParameterNotNull(dialog, "this$0");

                // Cleared before build so the model is rebuilt without a target. The tracker's
                // distanceReady and target coordinates are not touched here.
                owner.hasSelection = false;
                owner.selectedName = "";
                owner.selectedType = "";

                boolean compassEnabled = configuration.compassEnabled;
                Calendar cal = Calendar.getInstance();
                info.build(cal, compassEnabled, owner.hasSelection);
                orientation.aimingEnabled = owner.hasSelection;
                // Always cleared on reset, whereas the track path sets it from the constellation
                // match.
                orientation.useTranslatedNames = false;

                // As on the track path, the click ends by disabling the model state and closing
                // the dialog.
                info.state.enabled = false;
                dialog.alertDialog.dismiss();
                return;
            }
        }
    }
}
