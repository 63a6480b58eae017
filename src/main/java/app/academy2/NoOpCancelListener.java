/*
 * Cancel listener that does nothing when a dialog is cancelled.
 */
package app.academy2;

import android.content.DialogInterface;

public final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
