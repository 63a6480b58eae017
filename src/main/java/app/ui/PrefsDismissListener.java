/*
 * Button handler that stores one preference and then calls dismiss on i0_2.d. Action 0 resets
 * "launch_count" to 0, and any other action sets "dontshowagain" to true. With a null editor
 * nothing is stored, but the dismiss still runs.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.internal.play_billing.i0_2;

public final class PrefsDismissListener implements View.OnClickListener {

    public final int action;
    public final SharedPreferences.Editor editor;

    public PrefsDismissListener(SharedPreferences.Editor editor, int action) {
        this.action = action;
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        switch (action){
            case 0: {
                if (editor != null) {
                    editor.putLong("launch_count", 0);
                    editor.commit();
                }

                i0_2.d.dismiss();
                break;
            }
            default: {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }

                i0_2.d.dismiss();
                break;
            }
        }
    }

}
