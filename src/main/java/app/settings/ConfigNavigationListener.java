/*
 * Click handler that turns a fixed action code into one navigation step taken from the host
 * dialog's activity. Codes 0, 1, 2 and any unlisted code start an activity for a result, each with
 * its own request code. Codes 4 and 5 start plain activities, and code 3 opens a calibration
 * dialog instead. Each click reads the host's fields at that moment, so extras and dialog
 * arguments reflect current host state.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ui.CompassCalibrationDialog;
import compass.view.CompassRenderer2;
import mobile.PlanetFinder.com.Configurations.AboutActivity;
import mobile.PlanetFinder.com.Configurations.BillingActivity;
import mobile.PlanetFinder.com.Configurations.ConfigurationActivity;
import mobile.PlanetFinder.com.Configurations.MySkyConfiguration;
import mobile.PlanetFinder.com.Configurations.PlayerConfigActivity;
import mobile.PlanetFinder.com.Utilities.ShimgPickerActivity;

// Opens the screen chosen by action
public final class ConfigNavigationListener implements View.OnClickListener {

    /**
     * Supplies the launching activity plus the mode, screen width, scale, tilt and orientation
     * values read on click.
     */
    public final ConfigDialog host;

    public final Context context;

    public final int action;

    /**
     * The Activity is kept only as a Context for building intents; launches go through
     * host.activity, so any results are delivered to the host's activity.
     */
    public ConfigNavigationListener(ConfigDialog host, Activity context, int action) {
        this.action = action;
        this.host = host;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Arrow cases never fall through, so placing default before case 0 changes nothing; any
        // code outside 0 to 5, such as -1 or 7, opens billing with request code 16.
        switch (action) {
            case 5 -> {
                Intent aboutpage = new Intent(context, AboutActivity.class);
                host.activity.startActivity(aboutpage);
            }
            case 4 -> {
                Intent shadowPage = new Intent(context, ShimgPickerActivity.class);
                host.activity.startActivity(shadowPage);
            }
            case 3 -> {
                // Requires host.orientation to be a CompassRenderer2. Any other type does
                // nothing on click.
                if (host.orientation instanceof CompassRenderer2) {
                    // The renderer is passed twice, once itself and once through its
                    // orbitCalculator, together with the host's yScale, xScale and tilt.
                    var calibration = new CompassCalibrationDialog(host.yScale, host.xScale, host.tilt, ((CompassRenderer2)host.orientation).orbitCalculator, (CompassRenderer2) host.orientation);
                    calibration.show(context);
                }
            }
            case 2 -> {
                Intent mySkyConfig = new Intent(context, MySkyConfiguration.class);
                host.activity.startActivityForResult(mySkyConfig, 9);
            }
            case 1 -> {
                var playerTypePage = new Intent(context, PlayerConfigActivity.class);
                // The host's current mode is sent under EXTRAPLAYERTYPE and the launch uses
                // request code 5.
                playerTypePage.putExtra("EXTRAPLAYERTYPE", host.mode);
                host.activity.startActivityForResult(playerTypePage, 5);
            }
            default -> {
                var billing = new Intent(context, BillingActivity.class);
                billing.putExtra("EXTRASCREENWIDTH", host.screenWidth);
                host.activity.startActivityForResult(billing, 16);
            }
            case 0 -> {
                var config = new Intent(context, ConfigurationActivity.class);
                // This path always sends the gyro flag as false, whatever the device supports.
                config.putExtra("EXTRAISGYROENABLED", false);
                host.activity.startActivityForResult(config, 1);
            }
        }
    }
}
