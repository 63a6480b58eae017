/*
 * Builds the academy settings dialog of the AR view and starts a quiz round from it. bind inflates
 * the layout, presets a new AcademyGame to the planet list, fills the category spinner with
 * per-row open flags, hands the constellation and star name arrays to SpinnerSelectionListener,
 * and wires Play to start. start narrows the game's list to names that have a sky position in the
 * search dialog's data, marks each one VANILLA, and publishes the game to the renderer settings
 * and the academy screen. bind has to run before dialog is shown, because it creates the dialog.
 */
package app.academy2;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import academy.game.AcademyGame;
import academy.game.AcademyGameState;
import academy.game.AcademyMode;
import academy.game.AcademyStatus;
import academy.game.CelestialState;
import academy.game.InputMode;
import app.academy.AcademyScreen;
import app.academy.ArRenderer;
import app.hud.ConstellationData;
import app.settings.Configuration;
import mobile.PlanetFinder.com.ModuleARCamera.ARActivity;
import mobile.PlanetFinder.com.R;

/**
 * The academy dialog of the AR view (its target button): the category chooser and the number of
 * targets; Play opens the academy panel with a new round.
 */
public final class AcademySettingsDialog {

    /**
     * Both fields stay null until bind runs.
     */
    public AlertDialog dialog;
    public View dialogView;

    public final void bind(ArRenderer renderer, Configuration configuration) {
        ARActivity activity = (ARActivity) renderer.activityRef.get();
        Resources res = activity.getResources();
        dialogView = LayoutInflater.from(activity).inflate(R.layout.academysettings, null);
        EditText number = dialogView.findViewById(R.id.academySettingsNumber);
        Spinner spinner = dialogView.findViewById(R.id.academySettingsSpinner);

        String[] planets = res.getStringArray(R.array.arAcademyPlanetNames);
        AcademyGame game = new AcademyGame();
        game.celType = AcademyMode.PLANETS;
        game.celList = planets;
        // The track mode is read once, here, so a later change of orientationMode does not reach
        // this game.
        game.academyTrackMode = renderer.settings.orientationMode ? InputMode.ORIENTATION : InputMode.TOUCH;
        game.state = new AcademyGameState(AcademyStatus.NEW, "", "", 0, 0L, "", "");

        // Categories 3 and 5 to 8 come with the unlocked app (the same check as the chart screen).
        boolean unlocked = configuration.label.equals("525509b5-9566-4644-8a29-f06c68c20c86");
        ArrayList<Boolean> open = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // Flags are filled for indices 0 to 8; without the label match, for example, index 3
            // is closed, index 4 is open, and indices 5 to 8 are closed.
            open.add(unlocked || !(i == 3 || i >= 5));
        }
        spinner.setAdapter(new LockedItemAdapter(activity, Arrays.asList(res.getStringArray(R.array.arAcademyCategories)),
                open, true));
        String[] north = ConstellationData.northernConstellations();
        String[] south = ConstellationData.southernConstellations();
        // The combined array holds the northern names first, then the southern names.
        String[] all = Arrays.copyOf(north, north.length + south.length);
        System.arraycopy(south, 0, all, north.length, south.length);
        String[] northTopTen = res.getStringArray(R.array.arAcademyNorthTopTen);
        String[] southTopTen = ConstellationData.featuredConstellations();
        // The short lists are the first five entries of each top ten; Arrays.copyOf pads with
        // nulls if a source array is shorter than five.
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(renderer, activity, planets,
                res.getStringArray(R.array.arAcademyStarNames), Arrays.copyOf(northTopTen, 5), northTopTen,
                Arrays.copyOf(southTopTen, 5), southTopTen, north, south, all, game, number, unlocked));
        // The default count is the planet count, which matches the preset planet category.
        number.setText(String.valueOf(planets.length));

        dialog = new AlertDialog.Builder(activity)
                .setTitle("Academy")
                .setView(dialogView)
                .setPositiveButton("Play", (d, which) -> start(renderer, activity, game, number))
                .setNegativeButton("Cancel", null)
                .create();
        dialog.setOnDismissListener(new ViewRemovingDismissListener(this));
    }

    /**
     * Fills the round with the first targets of the category that have a sky position and shows
     * the academy panel.
     */
    public final void start(ArRenderer renderer, ARActivity activity, AcademyGame game, EditText number) {
        // Star positions are added after planet positions, so a star key that equals a planet key
        // replaces the planet's position.
        Map<String, Double[]> positions = new HashMap<>();
        SearchDialog search = renderer.searchDialog;
        if (search.planetData != null) {
            positions.putAll(search.planetData);
        }
        if (search.starData != null) {
            positions.putAll(search.starData);
        }
        int wanted;
        try {
            wanted = Integer.parseInt(number.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Text that is not a number asks for the whole list, while zero or a negative number
            // leaves the round with no targets.
            wanted = game.celList.length;
        }
        ArrayList<String> targets = new ArrayList<>();
        for (String name : game.celList) {
            // A constellation is located through its alpha star; a name with no alpha star entry
            // gets a null key and is skipped.
            Object key = game.celType == AcademyMode.CONSTELLATIONS ? ConstellationData.alphaStars.get(name) : name;
            // The list order is kept, so with wanted 3 and five located names, the first three are
            // taken.
            if (targets.size() < wanted && key != null && positions.containsKey(key)) {
                targets.add(name);
            }
        }
        game.celList = targets.toArray(new String[0]);
        game.celNumber = game.celList.length;
        // The merged position map itself becomes the game's celHashMap.
        game.celHashMap = positions;
        Map<String, CelestialState> states = new HashMap<>();
        for (String name : game.celList) {
            states.put(name, CelestialState.VANILLA);
        }
        game.academyCelStateHashMap = states;

        renderer.settings.game = game;
        renderer.settings.active = true;
        renderer.settings.hintEnabled = true;
        AcademyScreen screen = activity.academyUi;
        screen.academyGame = game;
        screen.getStartButton().setText("Start");
        // The status and message views may be null, so each is cleared only when it exists.
        if (screen.statusText != null) {
            screen.statusText.setText("");
        }
        if (screen.messageText != null) {
            screen.messageText.setText("");
        }
        screen.getPanel().setVisibility(View.VISIBLE);
        screen.rootLayout.setVisibility(View.VISIBLE);
    }
}
