/*
 * Routes handler messages to the AR activity, passing its activity reference and
 * location-permission flag to AppUtils.showLocationDialog.
 */
package app.academy;

import android.os.Handler;
import android.os.Message;

import app.common.AppUtils;

import mobile.PlanetFinder.com.ModuleARCamera.ARActivity;

/**
 * Handler callback of the AR activity; message 2 shows the location dialog.
 */
public final class ArMessageCallback implements Handler.Callback {

    public final ARActivity activity;

    public ArMessageCallback(ARActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        int screenWidth = ARActivity.screenWidth;
        ARActivity self = this.activity;

        if (message.what == 2) {
            AppUtils.showLocationDialog(self.activity, self.hasLocationPermissions);
        }

        // Returning false leaves the message unconsumed, so Handler also runs its own
        // handleMessage for every message, including 2.
        return false;
    }
}
