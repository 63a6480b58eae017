/*
 * Shows the my-sky info layout and closes itself when its close button is tapped.
 */
package mobile.PlanetFinder.com.Configurations;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import mobile.PlanetFinder.com.R;

public class MySkyInfo extends Activity implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		// Only the close button finishes the activity. Clicks from any other view are ignored.
		if (v.getId() == R.id.btnMySkyInfoClose) {
			this.finish();
		}

	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myskyinfo);

		final Button cancelBtn = (Button) findViewById(R.id.btnMySkyInfoClose);
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

}
