/*
 * Holds the compass state the settings menu needs and shows that menu as a dialog of seven
 * buttons. The first constructor takes every value from the caller; the second builds an AR menu
 * with tilt 0 and requires the activity, configuration and tracker. showDialog gives each button a
 * ConfigNavigationListener with an index from 0 to 6 and hides entries by mode and configuration
 * label.
 */
package app.settings;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import app.common.AppUtils;
import app.compass.ArOrientationTracker;
import compass.view.CompassRenderer2;

import mobile.PlanetFinder.com.R;

public final class ConfigDialog {
    public final CompassMode mode;
    public final Activity activity;
    public final Configuration configuration;
    /**
     * Typed as Object, so it holds either the CompassRenderer2 or the ArOrientationTracker passed
     * in; ConfigClickListener index 3 needs the tracker.
     */
    public final Object orientation;
    public final float yScale;
    public final float xScale;
    public final float tilt;
    public final int screenWidth;
    /**
     * Replaced by each showDialog call; an earlier dialog is not kept.
     */
    public Dialog dialog;

    public ConfigDialog(Activity activity, Configuration configuration, int screenWidth, float yScale, float xScale, float tilt, CompassRenderer2 orientation, CompassMode mode) {
        this.activity = activity;
        this.configuration = configuration;
        this.yScale = yScale;
        this.xScale = xScale;
        this.tilt = tilt;
        this.orientation = orientation;
        this.mode = mode;
        this.screenWidth = screenWidth;
    }

    public ConfigDialog(Activity activity, Configuration configuration, float xScale, float yScale, ArOrientationTracker orientation, int screenWidth) {
        CompassMode mode_ = CompassMode.AR;

        AppUtils.checkParameterNotNull(activity, "mActivity");
        AppUtils.checkParameterNotNull(configuration, "mConfiguration");
        AppUtils.checkParameterNotNull(orientation, "mAROrientation");

        this.activity = activity;
        this.configuration = configuration;
        this.yScale = xScale;
        this.xScale = yScale;

        this.tilt = 0.0F;
        this.orientation = orientation;
        this.mode = mode_;
        this.screenWidth = screenWidth;
    }

    public final void showDialog() {
        Activity context = this.activity;
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(R.layout.configdispatcher);
        this.dialog.setCancelable(true);
        View planetConfigButton = (ImageButton) this.dialog.findViewById(R.id.planetConfigBtn);

        View playerConfigButton = (ImageButton) this.dialog.findViewById(R.id.playerConfigBtn);
        View mySkyConfigButton = (ImageButton) this.dialog.findViewById(R.id.mySkyConfigBtn);
        View calibrateButton = (ImageButton) this.dialog.findViewById(R.id.calibrateBtn);
        View shareButton = (ImageButton) this.dialog.findViewById(R.id.shareBtn);
        View eulaButton = (ImageButton) this.dialog.findViewById(R.id.eulaBtn);
        View unlockButton = (ImageButton) this.dialog.findViewById(R.id.unlockBtn);

        planetConfigButton.setOnClickListener(new ConfigNavigationListener(this, context, 0));
        playerConfigButton.setOnClickListener(new ConfigNavigationListener(this, context, 1));
        mySkyConfigButton.setOnClickListener(new ConfigNavigationListener(this, context, 2));
        calibrateButton.setOnClickListener(new ConfigNavigationListener(this, context, 3));
        shareButton.setOnClickListener(new ConfigNavigationListener(this, context, 4));
        eulaButton.setOnClickListener(new ConfigNavigationListener(this, context, 5));
        unlockButton.setOnClickListener(new ConfigNavigationListener(this, context, 6));

        // COMPASS3D hides my sky, calibrate, share and unlock, leaving planet, player and eula.
        if (this.mode == CompassMode.COMPASS3D) {
            this.dialog.findViewById(R.id.mySkyConfigLayout).setVisibility(View.GONE);
            this.dialog.findViewById(R.id.calibrateLayout).setVisibility(View.GONE);
            this.dialog.findViewById(R.id.shareLayout).setVisibility(View.GONE);
            this.dialog.findViewById(R.id.unlockLayout).setVisibility(View.GONE);
        }

        // In COMPASS mode my sky stays only when label equals the fixed identifier string, and AR
        // mode hides nothing; a null label throws NullPointerException.
        if (this.mode == CompassMode.COMPASS && !this.configuration.label.equals("525509b5-9566-4644-8a29-f06c68c20c86")) {
            this.dialog.findViewById(R.id.mySkyConfigLayout).setVisibility(View.GONE);
        }

        this.dialog.show();
    }
}
