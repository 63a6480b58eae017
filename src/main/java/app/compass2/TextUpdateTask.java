/*
 * Runnable that writes one text into the compass activity's panel, picking the view by an int
 * kind. Kind 0 sets the fps label with an "Fps: " prefix, kind 1 the time label, and any other
 * kind the phase label.
 */
package app.compass2;

import mobile.PlanetFinder.com.ModuleCompass3d.Compass3dActivity;

public final class TextUpdateTask implements Runnable {

    public final int kind;
    public final Compass3dActivity activity;
    public final String text;

    public TextUpdateTask(Compass3dActivity activity, String text, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        String text = this.text;
        Compass3dActivity activity = this.activity;
        switch (kind) {
            case 0: {
                activity.ui.fpsText.setText("Fps: " + text);
                return;
            }
            case 1: {
                activity.ui.timeText.setText(text);
                return;
            }
            default: {
                activity.ui.phaseText.setText(text);
                return;
            }
        }
    }
}
