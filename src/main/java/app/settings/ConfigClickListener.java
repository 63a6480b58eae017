/*
 * Opens the settings entry chosen by index when clicked, reading shared values from the
 * ConfigDialog and launching through that dialog's activity. Index 0, 1 and 2 and the default case
 * start activities for a result with request codes 101, 5, 9 and 16, so their replies arrive in
 * that activity's onActivityResult. Index 4 and 5 start screens without a result, and index 3
 * shows a calibration dialog. The intents use the stored activity as their context.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.common.AppUtils;
import app.compass.ArOrientationTracker;
import app.ui.CompassCalibrationDialog;

import mobile.PlanetFinder.com.Configurations.AboutActivity;
import mobile.PlanetFinder.com.Configurations.BillingActivity;
import mobile.PlanetFinder.com.Configurations.ConfigurationActivity;
import mobile.PlanetFinder.com.Configurations.MySkyConfiguration;
import mobile.PlanetFinder.com.Configurations.PlayerConfigActivity;
import mobile.PlanetFinder.com.Utilities.ShimgPickerActivity;

public final class ConfigClickListener implements View.OnClickListener {
    public final int index;
    public final Activity activity;
    public final ConfigDialog dispatcher;

    public ConfigClickListener(Activity activity, ConfigDialog dispatcher, int index) {
        this.index = index;
        this.activity = activity;
        this.dispatcher = dispatcher;
    }

    /**
     * Fixed to index 3, so a listener built this way always opens calibration.
     */
    public ConfigClickListener(ConfigDialog dispatcher, Activity activity) {
        this.index = 3;
        this.dispatcher = dispatcher;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity holderActivity = this.activity;
        ConfigDialog owner = this.dispatcher;
        Intent intent;

        switch (index) {
            case 0: {
                AppUtils.checkParameterNotNull(holderActivity, "$context");
                AppUtils.checkParameterNotNull(owner, "this$0");

                intent = new Intent(holderActivity, ConfigurationActivity.class);
                // Throws if the dialog's configuration is null; the gyro extra is always false.
                owner.configuration.getClass();
                intent.putExtra("EXTRAISGYROENABLED", false);
                owner.activity.startActivityForResult(intent, 101);
                break;
            }
            case 1: {
                AppUtils.checkParameterNotNull(holderActivity, "$context");
                AppUtils.checkParameterNotNull(owner, "this$0");

                intent = new Intent(holderActivity, PlayerConfigActivity.class);
                intent.putExtra("EXTRAPLAYERTYPE", owner.mode);
                owner.activity.startActivityForResult(intent, 5);
                break;
            }
            case 2: {
                AppUtils.checkParameterNotNull(holderActivity, "$context");
                AppUtils.checkParameterNotNull(owner, "this$0");

                intent = new Intent(holderActivity, MySkyConfiguration.class);
                owner.activity.startActivityForResult(intent, 9);
                break;
            }
            case 3: {
                AppUtils.checkParameterNotNull(owner, "this$0");
                AppUtils.checkParameterNotNull(holderActivity, "$context");

                // Casts the dialog's orientation to ArOrientationTracker, so a dialog holding any
                // other kind of orientation throws ClassCastException here.
                new CompassCalibrationDialog(owner.xScale, owner.yScale, owner.tilt, (ArOrientationTracker) owner.orientation, null).show(holderActivity);
                break;
            }
            case 4: {
                AppUtils.checkParameterNotNull(holderActivity, "$context");
                AppUtils.checkParameterNotNull(owner, "this$0");

                intent = new Intent(holderActivity, ShimgPickerActivity.class);
                owner.activity.startActivity(intent);
                break;
            }
            case 5: {
                AppUtils.checkParameterNotNull(holderActivity, "$context");
                AppUtils.checkParameterNotNull(owner, "this$0");

                intent = new Intent(holderActivity, AboutActivity.class);
                owner.activity.startActivity(intent);
                break;
            }
            // Every index above 5 or below 0 opens billing and passes the dialog's screen width.
            default: {
                AppUtils.checkParameterNotNull(holderActivity, "$context");
                AppUtils.checkParameterNotNull(owner, "this$0");

                intent = new Intent(holderActivity, BillingActivity.class);
                intent.putExtra("EXTRASCREENWIDTH", owner.screenWidth);
                owner.activity.startActivityForResult(intent, 16);
                break;
            }
        }
    }
}
