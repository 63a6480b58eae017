/*
 * Switches the text shown on the about screen between the EULA and the release notes whenever the
 * radio selection changes.
 */
package app.settings;

import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.common.AppUtils;

import mobile.PlanetFinder.com.Configurations.AboutActivity;
import mobile.PlanetFinder.com.R;

public final class EulaToggleListener implements RadioGroup.OnCheckedChangeListener {
    public final AboutActivity activity;
    public final TextView textView;

    public EulaToggleListener(AboutActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        AboutActivity aboutActivity = activity;

        AppUtils.checkParameterNotNull(aboutActivity, "this$0");

        RadioButton switchButton = (RadioButton) aboutActivity.findViewById(checkedId);
        int id = switchButton.getId();

        // Only the rbeula button shows eulaText; any other checked button shows releaseNotes.
        int messageResId = (id != R.id.rbeula) ? R.string.releaseNotes : R.string.eulaText;
        textView.setText(messageResId);
    }
}
