package androidx.appcompat.app;

import android.app.Dialog;
import android.view.View;

/**
 * The project's own numbered click listener (not the library's): kind 3 dismisses the dialog it
 * holds, as the OK button of the my-sky info dialog.
 */
public final class a_2 implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public a_2(int kind, Dialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            default:
                dialog.dismiss();
                break;
        }
    }
}
