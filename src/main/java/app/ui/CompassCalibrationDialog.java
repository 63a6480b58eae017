/*
 * Shows a compass calibration dialog that compares the field strength measured by the magnetometer
 * with the reference strength from the geomagnetic model at a fixed location. show() marks the
 * renderer's renderState ready, builds the dialog from its layout, fills in both readings and
 * wires the two buttons to CalibrationButtonListener with actions 0 and 1. Refresh calls
 * updateFieldStrength again, and close clears the flag and dismisses. The dialog field is set only
 * in show(), so updateFieldStrength must not run before it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.hardware.GeomagneticField;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.util.Date;

import app.compass.OrientationTracker;
import compass.view.CompassRenderer2;

import mobile.PlanetFinder.com.R;

public final class CompassCalibrationDialog {

    /**
     * Static monitor, so the computation below is serialised across all instances.
     */
    public static final Object lock = new Object();

    public final OrientationTracker sensors;
    public final CompassRenderer2 settings;
    public Dialog dialog;
    public final float latitude, longitude, altitude;

    public CompassCalibrationDialog(float latitude, float longitude, float altitude, OrientationTracker sensors, CompassRenderer2 settings) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;

        this.sensors = sensors;
        this.settings = settings;
    }

    public void updateFieldStrength() {

        float[] currentCompassFiltered = null;

        // Works on a copy, so the three components come from one snapshot of the shared array even
        // if it changes meanwhile.
        currentCompassFiltered = OrientationTracker.magnetometerValues.clone();

        double currentFieldStrength = -1;
        float actualFieldStrength = -1;

        synchronized(lock) {
            float xo=currentCompassFiltered[0];
            float yo=currentCompassFiltered[1];
            float zo=currentCompassFiltered[2];

            // Vector magnitude rounded to three decimals: components 30, 40, 0 give 50.0.
            currentFieldStrength = Math.round(Math.sqrt(xo*xo+yo*yo+zo*zo)*1000)*0.001;

            GeomagneticField geomagneticField = new GeomagneticField(latitude, longitude, altitude, new Date().getTime());

            // getFieldStrength is in nanotesla. Rounding and then scaling by 0.001 gives
            // microtesla, so 48312.6 nT becomes 48313 and then about 48.313 uT.
            actualFieldStrength = Math.round(geomagneticField.getFieldStrength())*0.001f;

        }

        TextView tv1 = dialog.findViewById(R.id.mFieldStrengh);
        TextView tv2 = dialog.findViewById(R.id.refFieldStrengh);

        String tv1content = "Compass mesure a magnetic field strength of: " + currentFieldStrength + " microTesla (uT)";
        String tv2content = "Reference magnetic field strength is: " + actualFieldStrength + " microTesla (uT)";

        tv1.setText(tv1content);
        tv2.setText(tv2content);

        // More than 15% off the reference gets the parsed colour, 7.5% to 15% gets yellow, and
        // anything closer gets green. With a reference of 50, readings above 57.5 or below 42.5
        // fall in the first band.
        if(currentFieldStrength > actualFieldStrength * 1.15f || currentFieldStrength < actualFieldStrength * 0.85f  ) {
            tv1.setTextColor(Color.parseColor("#F7994C"));
        } else if (currentFieldStrength > actualFieldStrength * 1.075f || currentFieldStrength < actualFieldStrength * 0.925f ) {
            tv1.setTextColor(Color.YELLOW);
        } else {
            tv1.setTextColor(Color.GREEN);
        }
    }

    public void show(Context _context) {

        if (settings != null) {
            settings.renderState.isReady = true;
        }

        dialog = new Dialog(_context);
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);

        dialog.setContentView(R.layout.mcalinstructions);
        dialog.setTitle("Calibrate compass");
        dialog.setCancelable(true);

        updateFieldStrength();

        Button btnClose = (Button) dialog.findViewById(R.id.btnCalOk);
        Button btnUpdate = (Button) dialog.findViewById(R.id.btnCalRefresh);

        btnClose.setOnClickListener(new CalibrationButtonListener(this,0));
        btnUpdate.setOnClickListener(new CalibrationButtonListener(this, 1));

        dialog.show();

        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.mipmap.ic_launcher);


    }

}
