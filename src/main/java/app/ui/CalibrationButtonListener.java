package app.ui;

import android.view.View;

public final class CalibrationButtonListener implements View.OnClickListener {

    public final int action;
    public final CompassCalibrationDialog owner;

    public CalibrationButtonListener(CompassCalibrationDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    public void onClick(View v) {
        // Action 0 clears calibrating and closes; the catch lets the dialog close even when
        // settings or renderState is null. Other actions only refresh the readings.
        switch (action){
            case 0: {
                try  {
                    owner.settings.renderState.isReady = false;
                } catch (NullPointerException e){
                    // No renderer to update
                }

                owner.dialog.dismiss();
                break;
            }
            default: {
                owner.updateFieldStrength();
                break;
            }
        }
    }

}
