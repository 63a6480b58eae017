/*
 * Routes a button click to a PlayerConfigActivity. Indices 0 to 3 open the dialog with that same
 * id, and any other index acts as a back press.
 */
package app.settings;

import android.view.View;

import mobile.PlanetFinder.com.Configurations.PlayerConfigActivity;

public final class DialogButtonListener implements View.OnClickListener {
    public final int dialogIndex;
    public final PlayerConfigActivity activity;

    public DialogButtonListener(final PlayerConfigActivity tc_dialog, final int n) {
        dialogIndex = n;
        activity = tc_dialog;
    }

    @Override
    public final void onClick(final View view) {
        // The index is fixed at construction, so each button needs its own listener instance.
        switch (dialogIndex) {
            case 0: {
                activity.showDialog(0);
                break;
            }
            case 1: {
                activity.showDialog(1);
                break;
            }
            case 2: {
                activity.showDialog(2);
                break;
            }
            case 3: {
                activity.showDialog(3);
                break;
            }
            default: {
                activity.onBackPressed();
            }
        }
    }
}
