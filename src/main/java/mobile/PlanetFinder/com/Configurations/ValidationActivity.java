/*
 * A one-screen message box: onCreate puts the intent's text into the layout's message view, and
 * the OK button's listener ends the activity.
 */
package mobile.PlanetFinder.com.Configurations;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobile.PlanetFinder.com.R;

/**
 * Shows the message that it is given (EXTRADATEVALIDATIONMESSAGE) and returns on OK.
 */
public class ValidationActivity extends Activity
{
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validation);
		final TextView message = (TextView) findViewById(R.id.validation_txt_message);
		message.setText(getIntent().getStringExtra("EXTRADATEVALIDATIONMESSAGE"));
		final Button ok = (Button) findViewById(R.id.validation_btn_ok);
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// No data intent is set, so the caller receives RESULT_OK with null data.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
