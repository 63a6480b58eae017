/*
 * Updates the billing screen for the status chosen at construction: 0 shows the unlocked view, 1
 * the locked view, 2 the started message and any other value the pending message, both messages in
 * grey.
 */
package app.settings;

import mobile.PlanetFinder.com.Configurations.BillingActivity;
import mobile.PlanetFinder.com.R;

public final class BillingStatusRunnable implements Runnable {
    public final int index;
    public final BillingActivity activity;

    public BillingStatusRunnable(BillingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                activity.showUnlocked();
                break;
            case 1:
                activity.showLocked();
                break;
            // Values 2 and above change only the header text and its colour, without calling
            // showLocked or showUnlocked.
            case 2:
                activity.headerText.setText(activity.getString(R.string.inAppPurchaseStarted));
                activity.headerText.setTextColor(activity.greyColor);
                break;
            default:
                activity.headerText.setText(activity.getString(R.string.inAppPurchasePending));
                activity.headerText.setTextColor(activity.greyColor);
                break;
        }
    }
}
