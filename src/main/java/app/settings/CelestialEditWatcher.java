/*
 * Wraps the given EditText in the InputValidatingWatcher base and records, in two public final
 * fields, which MySkyCelestial screen and which integer mode it was built for.
 */
package app.settings;

import android.widget.EditText;

import app.ui.InputValidatingWatcher;
import mobile.PlanetFinder.com.Configurations.MySkyCelestial;

public final class CelestialEditWatcher extends InputValidatingWatcher {
    public final int mode;
    public final MySkyCelestial celestial;

    public CelestialEditWatcher(MySkyCelestial mySkyCelestial, EditText editText, int i) {
        super(editText);
        this.mode = i;
        this.celestial = mySkyCelestial;
    }
}
