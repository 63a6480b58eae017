package tasks;

import app.settings.GrantSource;

import mobile.PlanetFinder.com.Configurations.BillingActivity;

/**
 * Shows a billing error (the message set up for its source) in red in the unlock screen's header.
 */
public final class MessageRunnable implements Runnable {
    public final BillingActivity activity;
    public final GrantSource source;
    public final String message;
    public final int index;

    public MessageRunnable(BillingActivity activity, GrantSource source, String message, int index) {
        this.activity = activity;
        this.source = source;
        this.message = message;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.headerText.setText(message);
        activity.headerText.setTextColor(activity.redColor);
    }
}
