/*
 * Dialog button handler that writes the pitch and yaw captured at construction into an
 * ArOrientationTracker's offset fields and shows a short confirmation toast.
 */
package app.academy2;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.common.AppUtils;
import app.compass.ArOrientationTracker;

public final class CalibrationClickListener implements DialogInterface.OnClickListener {

    public final ArOrientationTracker store;
    public final int calibrationOffsetX;
    public final int calibrationOffsetY;
    public final Context context;

    public CalibrationClickListener(ArOrientationTracker store, int pitch, int yaw, Context context) {
        this.store = store;
        this.calibrationOffsetX = pitch;
        this.calibrationOffsetY = yaw;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppUtils.checkParameterNotNull(dialog, "dialog");
        
        ArOrientationTracker target = this.store;
        // The constructor's pitch ends up in pitchOffsetDeg and yaw in yawOffsetDeg; the button
        // index is not consulted.
        target.pitchOffsetDeg = calibrationOffsetX;
        target.yawOffsetDeg = calibrationOffsetY;
        
        Toast.makeText(this.context, "Sensor calibrated", Toast.LENGTH_SHORT).show();
    }
}
