package app.ui;

import android.app.AlertDialog;
import android.content.Context;

import app.academy.ArRenderer;
import app.academy2.CalibrationClickListener;
import app.compass.ArOrientationTracker;

/**
 * Asks whether the sensor offsets that a tap on the AR sky worked out (pitch offsetX, yaw offsetY,
 * in degrees) are applied; Cancel keeps the previous offsets.
 */
public final class OffsetDialog {

    public final AlertDialog.Builder builder;

    public OffsetDialog(Context context, ArOrientationTracker tracker, ArRenderer renderer, int offsetX,
                        int lastOffsetX, int offsetY, int lastOffsetY) {
        builder = new AlertDialog.Builder(context);
        builder.setTitle("Calibrate sensors");
        builder.setMessage("Pitch offset " + offsetX + "\u00b0 (was " + lastOffsetX + "\u00b0)\nHeading offset "
                + offsetY + "\u00b0 (was " + lastOffsetY + "\u00b0)");
        builder.setPositiveButton("Apply", new CalibrationClickListener(tracker, offsetX, offsetY, context));
        builder.setNegativeButton("Cancel", new CalibrationClickListener(tracker, lastOffsetX, lastOffsetY, context));
    }
}
