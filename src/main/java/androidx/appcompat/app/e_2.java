package androidx.appcompat.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Calendar;

import app.settings.SkyLayer;
import catalog.CatalogLoader;
import compass.view.CompassRenderer;
import compass.view.CompassRenderer2;
import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;

/**
 * The project's own handler (not the library's) of the compass screen, on the main looper. It takes
 * the ephemeris worker's frames: what = 0 carries the bodies of the current layer, what = 1 tells
 * that a time sweep has reached its end.
 */
public final class e_2 extends Handler {
    public final CompassActivity activity;

    public e_2(CompassActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        CompassRenderer2 view = activity.skyView;
        if (message.what == 0) {
            Bundle data = message.getData();
            String[] entries = (String[]) data.getSerializable("CELESTIALDATA");
            Double[] azimuths = (Double[]) data.getSerializable("AZCOORDS");
            Calendar shownTime = (Calendar) data.getSerializable("PLAYERDATE");
            SkyLayer layer = (SkyLayer) data.getSerializable("CELTYPE");
            // A fresh worker for another layer sends its first frame with ISNEWCELTYPE, which
            // rebuilds the drawers. Any other frame lays out the shown child for the bodies
            // (updateObjects) and then places them (loadObjects).
            if (data.getBoolean("ISNEWCELTYPE")) {
                view.loadObjects(entries, azimuths, true, layer);
            } else {
                view.updateObjects(entries, CatalogLoader.namesOf(entries), azimuths);
                view.loadObjects(entries, azimuths, false, layer);
            }
            // The time the bodies are shown for: the sweep's date while time travel plays,
            // otherwise now.
            view.renderState.showCelestial = data.getBoolean("ISPLAYER");
            view.renderState.calendar = shownTime;
            CompassRenderer.currentTime = shownTime;
            view.overlayRenderer.time = shownTime;
            view.detailsRenderer.time = shownTime;
        } else if (message.what == 1) {
            // The sweep has stopped at its end; the time bar shows the paused state.
            view.renderState.showDate = false;
            view.renderState.showCoords = true;
        }
    }
}
