/*
 * Reacts to spinner selections on the configuration activity by writing the chosen setting string
 * into the activity's dbHelper store under a KEYDB key. spinnerType, fixed at construction, picks
 * which setting a position maps to. Every write follows the same steps: query the key with w, read
 * the row count, then call O when exactly one row exists and f otherwise. The celestial-type
 * spinner also keeps the activity's check boxes in step with the selection and records it in
 * activity.celTypeIndex, so that the next selection can undo the previous lock.
 */
package app.settings;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import app.ui.TextFormat;
import mobile.PlanetFinder.com.Configurations.ConfigurationActivity;

/**
 * Serves the spinners of the configuration activity. The constructor used sets spinnerType: the
 * int one takes it as given, Object gives 1, TextFormat gives 2 and ConfigToken gives 3. Only the
 * static type of the extra argument matters, because its value is never stored.
 */
public final class ConfigSpinnerListener implements AdapterView.OnItemSelectedListener {

    // Which of the 4 spinners on the configuration activity is served
    public int spinnerType;

    /**
     * Owns the dbHelper, the check boxes and celTypeIndex that every selection reads or changes.
     */
    public final ConfigurationActivity activity;

    public ConfigSpinnerListener(ConfigurationActivity activity) {
        // Defaults to spinnerType 0, the celestial-type spinner.
        this(activity, 0);
    }

    public ConfigSpinnerListener(ConfigurationActivity activity, int spinnerType) {
        this.spinnerType = spinnerType;
        this.activity = activity;
    }

    public ConfigSpinnerListener(ConfigurationActivity activity, Object tag) {
        this(activity, 1);
    }

    public ConfigSpinnerListener(ConfigurationActivity activity, TextFormat format) {
        this(activity, 2);
    }

    public ConfigSpinnerListener(ConfigurationActivity activity, ConfigToken token) {
        this(activity, 3);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // spinnerType 0 maps to celestial type, 1 to sensor speed, 2 to ship type, and any other
        // value, including the 3 set by the ConfigToken constructor, to start mode.
        switch (spinnerType) {
            default -> {
                // Only positions 0 and 1 write anything; any other position leaves KEYDBSTARTMODE
                // unchanged.
                if (position == 0) {
                    // compass start mode selected
                    Cursor Dbcursor = activity.dbHelper.w("KEYDBSTARTMODE");
                    if (Dbcursor != null) {
                        Dbcursor.moveToFirst();
                        int rows = Dbcursor.getCount();
                        // A count of exactly 1 chooses O; zero rows or several rows both choose f.
                        if (rows == 1)
                            activity.dbHelper.O("KEYDBSTARTMODE", "Compass");
                        else
                            activity.dbHelper.f("KEYDBSTARTMODE", "Compass");
                    }
                    Dbcursor.close();
                } else if (position == 1) {
                    // augmented reality start mode selected
                    Cursor Dbcursor = activity.dbHelper.w("KEYDBSTARTMODE");
                    if (Dbcursor != null) {
                        Dbcursor.moveToFirst();
                        int rows = Dbcursor.getCount();
                        if (rows == 1)
                            activity.dbHelper.O("KEYDBSTARTMODE", "AugmentedReality");
                        else
                            activity.dbHelper.f("KEYDBSTARTMODE", "AugmentedReality");
                    }
                    Dbcursor.close();
                }
            }
            case 0 -> {
                // PLANETS stays the value for position 1 and for every position outside 0 to 9,
                // which also lock the solar system box; for example position 12 stores PLANETS.
                String celType = "PLANETS";
                if (position == 0) {
                    activity.mySkyCheckBox.setChecked(true);
                    activity.mySkyCheckBox.setEnabled(false);
                    celType = "MYSKY";
                } else if (position == 1) {
                    activity.solarSystemCheckBox.setChecked(true);
                    activity.solarSystemCheckBox.setEnabled(false);
                } else if (position == 2) {
                    activity.brightStarsCheckBox.setChecked(true);
                    activity.brightStarsCheckBox.setEnabled(false);
                    celType = "BR_STARS";
                } else if (position == 3) {
                    activity.closeStarsCheckBox.setChecked(true);
                    activity.closeStarsCheckBox.setEnabled(false);
                    celType = "CLO_STARS";
                } else if (position == 4) {
                    activity.milkyWayCheckBox.setChecked(true);
                    activity.milkyWayCheckBox.setEnabled(false);
                    celType = "MILKYWAY";
                } else if (position == 5) {
                    activity.brightGalaxiesCheckBox.setChecked(true);
                    activity.brightGalaxiesCheckBox.setEnabled(false);
                    celType = "BR_GALAXIES";
                } else if (position == 6) {
                    activity.closeGalaxiesCheckBox.setChecked(true);
                    activity.closeGalaxiesCheckBox.setEnabled(false);
                    celType = "CLO_GALAXIES";
                } else if (position == 7) {
                    activity.closeGalaxyGroupsCheckBox.setChecked(true);
                    activity.closeGalaxyGroupsCheckBox.setEnabled(false);
                    celType = "CLO_GALGROUPS";
                } else if (position == 8) {
                    activity.closeSuperclustersCheckBox.setChecked(true);
                    activity.closeSuperclustersCheckBox.setEnabled(false);
                    celType = "CLO_SUPCLUSTERS";
                } else if (position == 9) {
                    activity.universeEdgeCheckBox.setChecked(true);
                    activity.universeEdgeCheckBox.setEnabled(false);
                    celType = "UNI_EDGE";
                } else {
                    // default option
                    activity.solarSystemCheckBox.setChecked(true);
                    activity.solarSystemCheckBox.setEnabled(false);
                }
                // Re-enables the box of the previous selection so only the current one stays
                // locked; when the same position is chosen again this is skipped, leaving the
                // just-locked box disabled. For example, with celTypeIndex 2, choosing 5 locks
                // brightGalaxies, unlocks brightStars and stores BR_GALAXIES.
                if (position != activity.celTypeIndex) {
                    // An out-of-range previous index unlocks the solar system box, matching the
                    // box locked for out-of-range positions above.
                    switch (activity.celTypeIndex) {
                        case 0 -> activity.mySkyCheckBox.setEnabled(true);
                        case 1 -> activity.solarSystemCheckBox.setEnabled(true);
                        case 2 -> activity.brightStarsCheckBox.setEnabled(true);
                        case 3 -> activity.closeStarsCheckBox.setEnabled(true);
                        case 4 -> activity.milkyWayCheckBox.setEnabled(true);
                        case 5 -> activity.brightGalaxiesCheckBox.setEnabled(true);
                        case 6 -> activity.closeGalaxiesCheckBox.setEnabled(true);
                        case 7 -> activity.closeGalaxyGroupsCheckBox.setEnabled(true);
                        case 8 -> activity.closeSuperclustersCheckBox.setEnabled(true);
                        case 9 -> activity.universeEdgeCheckBox.setEnabled(true);
                        default -> activity.solarSystemCheckBox.setEnabled(true);
                    }
                }
                // Must come after the unlock switch, which reads the old index.
                activity.celTypeIndex = position;
                // Stored even when the position did not change, so reselecting writes the same
                // value again.
                Cursor Dbcursor = activity.dbHelper.w("KEYDBCELTYPE");
                if (Dbcursor != null) {
                    Dbcursor.moveToFirst();
                    int rows = Dbcursor.getCount();
                    if (rows == 1)
                        activity.dbHelper.O("KEYDBCELTYPE", celType);
                    else
                        activity.dbHelper.f("KEYDBCELTYPE", celType);
                }
                Dbcursor.close();
            }
            case 1 -> {
                // Positions 0, 1 and 2 map to MEDIUM, FAST and MAX; any other position writes
                // nothing.
                if (position == 0) {
                    Cursor Dbcursor = activity.dbHelper.w("KEYDBSENSORSPEED");
                    if (Dbcursor != null) {
                        Dbcursor.moveToFirst();
                        int rows = Dbcursor.getCount();
                        if (rows == 1)
                            activity.dbHelper.O("KEYDBSENSORSPEED", "MEDIUM");
                        else
                            activity.dbHelper.f("KEYDBSENSORSPEED", "MEDIUM");
                    }
                    Dbcursor.close();
                } else if (position == 1) {
                    Cursor Dbcursor = activity.dbHelper.w("KEYDBSENSORSPEED");
                    if (Dbcursor != null) {
                        Dbcursor.moveToFirst();
                        int rows = Dbcursor.getCount();
                        if (rows == 1)
                            activity.dbHelper.O("KEYDBSENSORSPEED", "FAST");
                        else
                            activity.dbHelper.f("KEYDBSENSORSPEED", "FAST");
                    }
                    Dbcursor.close();
                } else if (position == 2) {
                    Cursor Dbcursor = activity.dbHelper.w("KEYDBSENSORSPEED");
                    if (Dbcursor != null) {
                        Dbcursor.moveToFirst();
                        int rows = Dbcursor.getCount();
                        if (rows == 1)
                            activity.dbHelper.O("KEYDBSENSORSPEED", "MAX");
                        else
                            activity.dbHelper.f("KEYDBSENSORSPEED", "MAX");
                    }
                    Dbcursor.close();
                }
            }
            case 2 -> {
                // Position 0 stores SPACEX and 1 stores XWING; other positions write nothing.
                if (position == 0) {
                    Cursor Dbcursor = activity.dbHelper.w("KEYDBSHIPTYPE");
                    if (Dbcursor != null) {
                        Dbcursor.moveToFirst();
                        int rows = Dbcursor.getCount();
                        if (rows == 1)
                            activity.dbHelper.O("KEYDBSHIPTYPE", "SPACEX");
                        else
                            activity.dbHelper.f("KEYDBSHIPTYPE", "SPACEX");
                    }
                    Dbcursor.close();
                } else if (position == 1) {
                    Cursor Dbcursor = activity.dbHelper.w("KEYDBSHIPTYPE");
                    if (Dbcursor != null) {
                        Dbcursor.moveToFirst();
                        int rows = Dbcursor.getCount();
                        if (rows == 1)
                            activity.dbHelper.O("KEYDBSHIPTYPE", "XWING");
                        else
                            activity.dbHelper.f("KEYDBSHIPTYPE", "XWING");
                    }
                    Dbcursor.close();
                }
            }

        }

    }

    /**
     * Stored settings are left as they are when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
