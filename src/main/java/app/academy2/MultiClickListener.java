/*
 * Handles a click according to the action code given at construction; only action 1 does anything.
 * That action compares configuration.label with a fixed string and opens the CO2 chart or the
 * billing screen, passing on the host activity's screen sizes.
 */
package app.academy2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.settings.Configuration;

import mobile.PlanetFinder.com.Configurations.BillingActivity;
import mobile.PlanetFinder.com.moduleplanet3d.CO2ChartActivity;
import mobile.PlanetFinder.com.moduleplanet3d.EarthHealthActivity;

/**
 * Action 1, Earth health's chart button: opens the CO2 chart when the app is unlocked, else the
 * unlock screen (request 16).
 */
public final class MultiClickListener implements View.OnClickListener {

    public final Activity activity;
    public final int action;
    public final Configuration configuration;

    public MultiClickListener(Activity activity, int action, Configuration configuration) {
        this.activity = activity;
        this.action = action;
        this.configuration = configuration;
    }

    @Override
    public void onClick(View v) {
        if (action == 1) {
            // With action 1, the host must be an EarthHealthActivity, or this cast throws
            // ClassCastException.
            EarthHealthActivity earthHealth = (EarthHealthActivity) activity;
            if (configuration.label.equals("525509b5-9566-4644-8a29-f06c68c20c86")) {
                Intent intent = new Intent(activity, CO2ChartActivity.class);
                intent.putExtra("EXTRASCREENWIDTH", earthHealth.screenWidth);
                intent.putExtra("EXTRASCREENHEIGHT", earthHealth.screenHeight);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, BillingActivity.class);
                intent.putExtra("EXTRASCREENWIDTH", earthHealth.billingScreenWidth);
                // Request code 16 lets the host recognise the billing result in its
                // onActivityResult.
                activity.startActivityForResult(intent, 16);
            }
        }
    }
}
