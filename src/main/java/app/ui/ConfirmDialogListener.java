/*
 * Dialog button handler that dismisses the dialog it was clicked in. Action 0 and every other
 * action run the same steps, so the action value does not change the outcome.
 */
package app.ui;

import android.content.DialogInterface;

import app.common.AppUtils;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public final int action;

    public ConfirmDialogListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        switch (action){
            case 0: {
                AppUtils.checkNotNull(dialog);
                dialog.dismiss();
                break;
            }
            default: {
                AppUtils.checkNotNull(dialog);
                dialog.dismiss();
                break;
            }
        }
    }

}
