package mobile.PlanetFinder.com.Configurations;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.settings.EulaToggleListener;

import mobile.PlanetFinder.com.R;

/**
 * The about screen: its radio group switches the text between the licence agreement and the
 * release notes.
 */
public class AboutActivity extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);

		final TextView aboutText = (TextView) findViewById(R.id.aboutText);
		final RadioGroup aboutGroup = (RadioGroup) findViewById(R.id.rgabout);
		aboutGroup.setOnCheckedChangeListener(new EulaToggleListener(this, aboutText));
		// The licence agreement is shown first.
		aboutGroup.check(R.id.rbeula);
	}
}
