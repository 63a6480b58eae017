/*
 * Runnable that runs one of two actions on the compass activity's panel, chosen by an int code.
 * Code 0 resets the play button icon to play. Any other code starts PlanetsMoonsSimulator for the
 * panel's selected object with fixed phase and date extras, waiting for a result.
 */
package app.compass2;

import android.content.Intent;

import mobile.PlanetFinder.com.ModuleCompass3d.Compass3dActivity;
import mobile.PlanetFinder.com.R;
import mobile.PlanetFinder.com.moduleplanet3d.PlanetsMoonsSimulator;

public final class SimulatorLaunchTask implements Runnable {

    public final int action;
    public final Compass3dActivity activity;

    public SimulatorLaunchTask(Compass3dActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int action = this.action;
        Compass3dActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.ui.playButton.setImageResource(R.drawable.ic_media_play);
                return;
            }
            default: {
                CompassPanel ui = activity.ui;
                String selectedObject = ui.selectedObject;
                Intent i = new Intent(ui.context, PlanetsMoonsSimulator.class);
                i.putExtra("EXTRA_3D_OBJECTNAME_IN", selectedObject);
                // The phase is fixed at 100 and the player date is an empty string; request code 6
                // is the code that comes back with the result.
                i.putExtra("EXTRA_3D_OBJECTPHASE_IN", 100.0f);
                i.putExtra("EXTRA_3D_PLAYERDATE_IN", "");
                ui.activity.startActivityForResult(i, 6);
                return;
            }
        }
    }
}
