/*
 * Drives the control bar of the 3D compass screen: it holds references to the text views, check
 * boxes, spinner and buttons, plus the colour lists used to tint them, and turns user input into
 * changes on the shared SkyRenderer and DateRange. bindState takes a Configuration and repaints
 * every control in one of two colour schemes, rebuilding the search spinner for the renderer's
 * current view mode, so controller must be assigned before it is called. onCheckedChanged copies
 * check box states into the renderer's settings, and onClick dispatches on view id to search,
 * settings, view-mode cycling, booster and playback handling. selectedObject is filled in by
 * SpinnerSelectionListener and read here when searching.
 */
package app.compass2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Calendar;

import app.common.AppUtils;
import app.geometry.Transform;
import app.settings.CompassMode;
import app.settings.ConfigDialog;
import app.settings.Configuration;
import app.settings.Defaults;
import app.solar.CompassOptions;
import app.solar.DateRange;
import app.solar.OrbitAnimator;
import app.solar.PlanetData;
import app.solar.PlanetInfo;

import mobile.PlanetFinder.com.ModuleCompass3d.Compass3dActivity;
import mobile.PlanetFinder.com.R;

public final class CompassPanel implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Copy of Configuration.compassEnabled taken in bindState; onCheckedChanged reads it to decide
     * whether a toggled check box gets its own background tint.
     */
    public boolean darkMode;
    public float offsetY;
    public float offsetX;
    public TextView fpsText;
    public TextView timeText;
    public TextView phaseText;
    public Context context;
    public Compass3dActivity activity;
    /**
     * Lowercased entry name chosen in the search spinner; the search matches it against planet
     * names and the selectedPlanet switch, so an entry from a different array than the spinner
     * shows would not match.
     */
    public String selectedObject;
    public ConstraintLayout rootLayout;
    public LightingColorFilter tintFilter;
    public Spinner searchSpinner;
    public CheckBox timeModeCheckBox;
    public CheckBox observerCheckBox;
    public CheckBox gridCheckBox;
    public CheckBox orbitsCheckBox;
    public CheckBox labelsCheckBox;
    public ImageButton searchButton;
    public ImageButton settingsButton;
    public ImageButton solarSysButton;
    public ImageButton boosterButton;
    public ImageButton playButton;
    public ImageButton stopButton;
    public ImageButton rewindButton;
    public ImageButton ffButton;
    public ColorStateList activeButtonTint;
    public ColorStateList activeTint;
    public ColorStateList inactiveCheckTint;
    public ColorStateList inactiveSpinnerTint;
    public ColorStateList inactiveButtonTint;
    public ColorStateList inactiveTint;
    public ColorStateList observerActiveTint;
    public ColorStateList gridActiveTint;
    public ColorStateList orbitsActiveTint;
    public ColorStateList labelsActiveTint;
    /**
     * Playback flags changed by the time-mode check box and the play, stop, rewind and
     * fast-forward buttons, then handed to the controller.
     */
    public DateRange playbackState;
    public Configuration planetState;
    public SkyRenderer controller;

    /**
     * Mode 3 loads the full list, mode 1 the inner list, and any other value (2 included) the
     * outer list. SpinnerSelectionListener picks its array by the same rule, so spinner positions
     * map to the same names. Dark mode swaps both the header and drop-down layouts for their red
     * variants, and setting a new adapter replaces the previous entries.
     */
    public final void refreshSpinner(int mode, boolean dark) {
        ArrayAdapter adapter;
        Context ctx = this.context;
        int layout = R.layout.spinnerheadline;
        if (mode == 3) {
            adapter = ArrayAdapter.createFromResource(
                    ctx,
                    R.array.searchCompass3dCel_full_array,
                    dark ? R.layout.spinnerheadlinered : layout
            );
        } else if (mode == 1) {
            adapter = ArrayAdapter.createFromResource(
                    ctx,
                    R.array.searchCompass3dCel_inner_array,
                    dark ? R.layout.spinnerheadlinered : layout
            );
        } else {
            adapter = ArrayAdapter.createFromResource(
                    ctx,
                    R.array.searchCompass3dCel_outer_array,
                    dark ? R.layout.spinnerheadlinered : layout
            );
        }

        if (dark) {
            adapter.setDropDownViewResource(R.layout.spinnertextred);
        } else {
            adapter.setDropDownViewResource(R.layout.spinnertext);
        }

        this.searchSpinner.setAdapter(adapter);
    }

    public final void bindState(Configuration state) {
        this.planetState = state;

        // Visibility of the fps text follows showNames; every other setting in this method is
        // keyed on compassEnabled.
        if (!state.showNames) {
            this.fpsText.setVisibility(View.GONE);
        } else {
            this.fpsText.setVisibility(View.VISIBLE);
        }

        boolean dark = state.compassEnabled;
        this.darkMode = dark;
        // In the tinted scheme every check box gets the same active tints and every image button
        // gets tintFilter laid over its icon.
        if (dark) {
            this.fpsText.setTextColor(this.activeTint);
            this.phaseText.setTextColor(this.activeTint);
            this.timeText.setTextColor(this.activeTint);

            this.orbitsCheckBox.setBackgroundTintList(this.activeTint);
            this.orbitsCheckBox.setButtonTintList(this.activeButtonTint);

            this.labelsCheckBox.setBackgroundTintList(this.activeTint);
            this.labelsCheckBox.setButtonTintList(this.activeButtonTint);

            this.gridCheckBox.setBackgroundTintList(this.activeTint);
            this.gridCheckBox.setButtonTintList(this.activeButtonTint);

            this.observerCheckBox.setBackgroundTintList(this.activeTint);
            this.observerCheckBox.setButtonTintList(this.activeButtonTint);

            this.timeModeCheckBox.setButtonTintList(this.activeTint);
            this.timeModeCheckBox.setTextColor(this.activeTint);

            this.searchSpinner.setBackgroundTintList(this.activeTint);
            // Called in both branches because the spinner layouts depend on darkMode, which was
            // just updated.
            refreshSpinner(this.controller.settings.viewMode, this.darkMode);

            this.searchButton.setBackgroundTintList(this.activeButtonTint);
            this.searchButton.setColorFilter(this.tintFilter);

            this.settingsButton.setBackgroundTintList(this.activeButtonTint);
            this.settingsButton.setColorFilter(this.tintFilter);

            this.solarSysButton.setBackgroundTintList(this.activeButtonTint);
            this.solarSysButton.setColorFilter(this.tintFilter);

            this.boosterButton.setBackgroundTintList(this.activeButtonTint);
            this.boosterButton.setColorFilter(this.tintFilter);

            this.playButton.setBackgroundTintList(this.activeButtonTint);
            this.playButton.setColorFilter(this.tintFilter);

            this.stopButton.setBackgroundTintList(this.activeButtonTint);
            this.stopButton.setColorFilter(this.tintFilter);

            this.rewindButton.setBackgroundTintList(this.activeButtonTint);
            this.rewindButton.setColorFilter(this.tintFilter);

            this.ffButton.setBackgroundTintList(this.activeButtonTint);
            this.ffButton.setColorFilter(this.tintFilter);
        } else {
            // In the plain scheme each check box gets its own active background tint, button tints
            // are reset with null, and clearColorFilter removes tintFilter from every image
            // button.
            this.fpsText.setTextColor(this.inactiveTint);
            this.phaseText.setTextColor(this.inactiveTint);
            this.timeText.setTextColor(this.inactiveTint);

            this.orbitsCheckBox.setBackgroundTintList(this.orbitsActiveTint);
            this.orbitsCheckBox.setButtonTintList(null);

            this.labelsCheckBox.setBackgroundTintList(this.labelsActiveTint);
            this.labelsCheckBox.setButtonTintList(null);

            this.gridCheckBox.setBackgroundTintList(this.gridActiveTint);
            this.gridCheckBox.setButtonTintList(null);

            this.observerCheckBox.setBackgroundTintList(this.observerActiveTint);
            this.observerCheckBox.setButtonTintList(null);

            this.timeModeCheckBox.setButtonTintList(null);
            this.timeModeCheckBox.setTextColor(this.inactiveCheckTint);

            this.searchSpinner.setBackgroundTintList(this.inactiveSpinnerTint);
            refreshSpinner(this.controller.settings.viewMode, this.darkMode);

            this.searchButton.setBackgroundTintList(this.inactiveButtonTint);
            this.searchButton.clearColorFilter();

            this.settingsButton.setBackgroundTintList(this.inactiveButtonTint);
            this.settingsButton.clearColorFilter();

            this.solarSysButton.setBackgroundTintList(this.inactiveButtonTint);
            this.solarSysButton.clearColorFilter();

            this.boosterButton.setBackgroundTintList(this.inactiveButtonTint);
            this.boosterButton.clearColorFilter();

            this.playButton.setBackgroundTintList(this.inactiveButtonTint);
            this.playButton.clearColorFilter();

            this.stopButton.setBackgroundTintList(this.inactiveButtonTint);
            this.stopButton.clearColorFilter();

            this.rewindButton.setBackgroundTintList(this.inactiveButtonTint);
            this.rewindButton.clearColorFilter();

            this.ffButton.setBackgroundTintList(this.inactiveButtonTint);
            this.ffButton.clearColorFilter();
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Each id is tested separately, so a button whose id matches none of these ids is ignored.
        // Calling setChecked with the value the box already has does not notify the listener
        // again, so echoing the state back does not recurse.
        if (button.getId() == R.id.checkBoxPlayerTimeMode) {
            this.playbackState.isCancelled = checked;
            this.timeModeCheckBox.setChecked(checked);
            // The new flag only reaches the renderer through this call.
            this.controller.updateObserver(this.playbackState);
        }
        if (button.getId() == R.id.checkBoxObserver) {
            this.controller.settings.showShip = checked;
            this.observerCheckBox.setChecked(checked);

            // In dark mode the background keeps the activeTint set by bindState. Only the plain
            // scheme switches between the box's active tint and a fixed colour parsed from a hex
            // string.
            if (!this.darkMode) {
                ColorStateList c;
                if (checked) {
                    c = this.observerActiveTint;
                } else {
                    c = ColorStateList.valueOf(Color.parseColor("#626567"));
                }
                this.observerCheckBox.setBackgroundTintList(c);
            }
        }
        if (button.getId() == R.id.checkBoxGrid) {
            this.controller.settings.showGrid = checked;
            this.gridCheckBox.setChecked(checked);

            if (!this.darkMode) {
                ColorStateList c;
                if (checked) {
                    c = this.gridActiveTint;
                } else {
                    c = ColorStateList.valueOf(Color.parseColor("#626567"));
                }
                this.gridCheckBox.setBackgroundTintList(c);
            }
        }
        if (button.getId() == R.id.checkBoxLabels) {
            this.controller.settings.showLabels = checked;
            this.labelsCheckBox.setChecked(checked);

            if (!this.darkMode) {
                ColorStateList c;
                if (checked) {
                    c = this.labelsActiveTint;
                } else {
                    c = ColorStateList.valueOf(Color.parseColor("#626567"));
                }
                this.labelsCheckBox.setBackgroundTintList(c);
            }
        }
        if (button.getId() == R.id.checkBoxOrbits) {
            this.controller.settings.showOrbits = checked;
            this.orbitsCheckBox.setChecked(checked);

            if (!this.darkMode) {
                ColorStateList c;
                if (checked) {
                    c = this.orbitsActiveTint;
                } else {
                    c = ColorStateList.valueOf(Color.parseColor("#626567"));
                }
                this.orbitsCheckBox.setBackgroundTintList(c);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Search does nothing while searchBlocked is set, and selectedObject must be non-null
        // because it is lowercased at once.
        if (view.getId() == R.id.btnSearchCompass3dUI && !this.controller.settings.searchBlocked) {
            SkyRenderer renderer = this.controller;
            String name = this.selectedObject;
            PlanetData[] planets = renderer.celestialData.planets;

            boolean isMoon = name.toLowerCase().equals("moon");
            int index = -1;

            // The moon is not looked up by name: it gets index 4, which is also its selectedPlanet
            // code below. An index of -1 (no name matched) skips the whole search.
            if (isMoon) {
                index = 4;
            } else {
                for (int i = 0; i < planets.length; i++) {
                    // Both sides are lowercased, so the match ignores case.
                    if (planets[i].name.toLowerCase().equals(name.toLowerCase())) {
                        index = i;
                        break;
                    }
                }
            }

            if (index != -1) {
                boolean wasBoosted = renderer.settings.magnified;
                renderer.settings.defaultMagnified = wasBoosted;
                // Searching for the moon turns boosting off. The earlier value stays in
                // defaultMagnified.
                renderer.settings.magnified = isMoon ? false : wasBoosted;

                // The moon is located relative to the earth entry
                PlanetData target;
                if (isMoon) {
                    target = renderer.celestialData.planets[2];
                } else {
                    target = renderer.celestialData.planets[index];
                }

                // View mode 2 shrinks the orbit radius to a fifth; for example, a radius of 50 is
                // placed at 10.
                float scaleFactor = 1.0f;
                if (renderer.settings.viewMode == 2) {
                    float f = PlanetInfo.scaleOffset;
                    scaleFactor = 0.2f;
                }

                boolean boosted = renderer.settings.magnified;
                Transform view2 = new Transform();
                float[] origin = {0.0f, 0.0f, 0.0f};

                // Gives the target's position relative to the origin from its radius (after
                // scaling) and its scale and tilt values, in that argument order.
                float[] pos = AppUtils.sphericalToCartesian(target.radius * scaleFactor, target.scale, target.tilt, origin);

                if (name.toLowerCase().equals("moon")) {
                    // The moon's offset from the earth entry is built from that entry's
                    // meanAnomaly (radius), inclination and argument, rotated about Z, and then
                    // combined with the earth position in pos.
                    float r = (float) target.meanAnomaly;
                    if (boosted) {
                        float f2 = PlanetInfo.scaleOffset;
                        r *= 20.0f;
                    }

                    float[] moonPos = AppUtils.sphericalToCartesian(r, (float) target.inclination, (float) target.argument, origin);
                    // Rotates the moon offset about Z by minus the axial tilt, converted from degrees
                    // to radians; for example, 90 gives about -1.571.
                    float[] rotation = AppUtils.rotationZMatrix((float) Math.toRadians(-target.axialTilt));
                    float[] orbitVec = AppUtils.multiplyMat3Vec3(rotation, moonPos);
                    pos = AppUtils.offsetVector(pos[0], pos[1], pos[2], orbitVec);
                }

                float spinOffset;
                view2.zoom = 0.0f;
                view2.pitch = 0.0f;
                view2.roll = 0.0f;
                // The view target is the negated object position, so the object is moved to the
                // origin. z also adds a per-object offset from PlanetInfo.spinOf; for example, pos
                // (3, -1, 2) with an offset of 0.5 gives x -3, y 1 and z -1.5.
                view2.x = -pos[0];
                view2.y = -pos[1];

                float spinBase = -pos[2];
                if (name.toLowerCase().equals("moon")) {
                    spinOffset = PlanetInfo.spinOf("moon", boosted);
                } else {
                    spinOffset = PlanetInfo.spinOf(target.name, boosted);
                }
                view2.z = spinBase + spinOffset;

                renderer.viewState = view2;

                // The current camera (zoom, azimuth as pitch, offsets, with z taken from
                // PlanetInfo.scaleOffset) is saved as the animation start and stored in savedState
                // before OrbitAnimator runs from it to view2.
                Transform oldView = new Transform();
                renderer.savedState = oldView;
                oldView.zoom = renderer.zoom;
                oldView.pitch = renderer.azimuth;
                oldView.roll = 0.0f;

                oldView.x = renderer.offsetX;
                oldView.y = renderer.offsetY;
                oldView.z = PlanetInfo.scaleOffset;
                renderer.spinAnim = new OrbitAnimator(
                        oldView,
                        view2,
                        renderer.currentDay,
                        2.2f,
                        renderer.settings.scale,
                        SkyRenderer.sceneScale,
                        3
                );

                CompassOptions opts = renderer.settings;
                opts.getClass();
                // The switch compares the raw name, which matches the lowercase cases because the
                // spinner listener lowercases it. These codes differ from array positions: earth
                // is code 3, while the moon path reads the earth entry at position 2. Any other
                // name gives -1.
                switch (name) {
                    case "jupiter": {
                        opts.selectedPlanet = 6;
                        break;
                    }
                    case "saturn": {
                        opts.selectedPlanet = 7;
                        break;
                    }
                    case "uranus": {
                        opts.selectedPlanet = 8;
                        break;
                    }
                    case "sun": {
                        opts.selectedPlanet = 0;
                        break;
                    }
                    case "mars": {
                        opts.selectedPlanet = 5;
                        break;
                    }
                    case "moon": {
                        opts.selectedPlanet = 4;
                        break;
                    }
                    case "earth": {
                        opts.selectedPlanet = 3;
                        break;
                    }
                    case "pluto": {
                        opts.selectedPlanet = 10;
                        break;
                    }
                    case "venus": {
                        opts.selectedPlanet = 2;
                        break;
                    }
                    case "mercury": {
                        opts.selectedPlanet = 1;
                        break;
                    }
                    case "neptune": {
                        opts.selectedPlanet = 9;
                        break;
                    }
                    default: {
                        opts.selectedPlanet = -1;
                        break;
                    }
                }

                // spinning blocks the view-mode and booster buttons; this class never clears it.
                // The updated settings are then pushed to the touch controller.
                renderer.settings.spinning = true;
                renderer.touchController.applySettings(renderer.settings);
            }
        }
        if (view.getId() == R.id.btnSettingsCompass3dUI) {
            Configuration state = this.planetState;
            // While the defaults are in force, the end is 365 days after the start, however often
            // the dialog opens.
            if (Defaults.enabled) {
                Defaults.endCalendar = (Calendar) Defaults.startCalendar.clone();
                Defaults.endCalendar.add(Calendar.DATE, 365);
            }
            // The dialog edits this panel's planetState in COMPASS3D mode.
            new ConfigDialog(this.activity, state, 0, this.offsetX, this.offsetY, 0.0f, null, CompassMode.COMPASS3D).showDialog();
        }
        // Ignored while spinning. Each press cycles the view mode 1 to 2 to 3 to 1, sets the icon
        // for the new mode and rebuilds the spinner with the matching list; any other mode value
        // leaves everything unchanged.
        if (view.getId() == R.id.btnSolarSysViewUI && !this.controller.settings.spinning) {
            if (this.controller.settings.viewMode == 1) {
                this.solarSysButton.setImageResource(R.drawable.btnsolarsysviewouter);
                SkyRenderer renderer = this.controller;
                boolean scale = renderer.settings.scale;
                renderer.setViewMode(2, scale);
                refreshSpinner(2, this.darkMode);
            } else if (this.controller.settings.viewMode == 2) {
                this.solarSysButton.setImageResource(R.drawable.btnsolarsysviewall);
                SkyRenderer renderer = this.controller;
                boolean scale = renderer.settings.scale;
                renderer.setViewMode(3, scale);
                refreshSpinner(3, this.darkMode);
            } else if (this.controller.settings.viewMode == 3) {
                this.solarSysButton.setImageResource(R.drawable.btnsolarsysviewinner);
                SkyRenderer renderer = this.controller;
                boolean scale = renderer.settings.scale;
                renderer.setViewMode(1, scale);
                refreshSpinner(1, this.darkMode);
            }
        }
        // Ignored while spinning or while boosterLocked is set. Asks the renderer to move to the
        // opposite of the current magnified state, keeping its scale setting, and swaps the icon
        // to match.
        if (view.getId() == R.id.btnSolarSysBooster && !this.controller.settings.spinning && !this.controller.settings.boosterLocked) {
            if (this.controller.settings.magnified) {
                this.boosterButton.setImageResource(R.drawable.btnboosterout);
                SkyRenderer renderer = this.controller;
                boolean scale = renderer.settings.scale;
                renderer.startTransition(false, scale);
            } else {
                this.boosterButton.setImageResource(R.drawable.btnboosterin);
                SkyRenderer renderer = this.controller;
                boolean scale = renderer.settings.scale;
                renderer.startTransition(true, scale);
            }
        }
        if (view.getId() == R.id.btnPlayCompass3dUI) {
            DateRange range = this.playbackState;
            // The first press after a stop (hasNotified false) marks the range as notified and
            // loaded and reloads the observer. Later presses flip isLoaded and isDirty, which
            // always hold opposite values, and only call updateObserver. The icon shows pause
            // while loaded.
            if (range.hasNotified) {
                if (range.isLoaded) {
                    range.isLoaded = false;
                    range.isDirty = true;
                    this.playButton.setImageResource(R.drawable.ic_media_play);
                } else {
                    range.isLoaded = true;
                    range.isDirty = false;
                    this.playButton.setImageResource(R.drawable.ic_media_pause);
                }
                this.controller.updateObserver(this.playbackState);
            } else {
                range.hasNotified = true;
                range.isLoaded = true;
                range.isDirty = false;
                this.controller.reloadObserver(range, false);
                this.playButton.setImageResource(R.drawable.ic_media_pause);
            }
        }
        if (view.getId() == R.id.btnStopCompass3dUI) {
            DateRange range = this.playbackState;
            // Clears all five flags, so the next play press takes the first-press path, then
            // reloads the observer with true.
            range.isLoaded = false;
            range.isDirty = false;
            range.hasNotified = false;
            range.isPaused = false;
            range.isFinished = false;
            this.playButton.setImageResource(R.drawable.ic_media_play);
            this.controller.reloadObserver(this.playbackState, true);
        }
        if (view.getId() == R.id.btnRewCompass3dUI) {
            DateRange range = this.playbackState;
            // Rewind sets isPaused and fast-forward sets isFinished; within this class only the
            // stop button clears them.
            range.isPaused = true;
            this.controller.updateObserver(range);
        }
        if (view.getId() == R.id.btnFFCompass3dUI) {
            DateRange range = this.playbackState;
            range.isFinished = true;
            this.controller.updateObserver(range);
        }
    }
}
