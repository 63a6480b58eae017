/*
 * Edits the time range and the step sizes that the player shares through the static Defaults.
 * onCreate first may stretch a near-zero range in AR mode. It then copies Defaults into the date
 * and time fields and fills the edit boxes from the value set that belongs to the mode. The date
 * and time dialogs come from onCreateDialog with ids 0 to 3. onBackPressed clamps and orients the
 * steps and writes everything back. It finishes with RESULT_OK only when the range spans at least
 * one step.
 */
package mobile.PlanetFinder.com.Configurations;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.settings.TimeSetListener;
import app.settings.CompassMode;
import app.settings.Defaults;
import app.settings.DialogButtonListener;
import app.settings.DateSetListener;

import java.util.Calendar;

import mobile.PlanetFinder.com.R;

import app.common.AppUtils;

public class PlayerConfigActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Read from the launching intent. It picks both the labels and which Defaults fields the three
	 * step boxes read and write.
	 */
	public CompassMode playerType;

	// the callback received when the user "sets" the date in the dialog
	public final DateSetListener startDateListener = new DateSetListener(this,
			0);

	public final DateSetListener endDateListener = new DateSetListener(this, 1);

	public final TimeSetListener startTimeListener = new TimeSetListener(this,
			0);

	public final TimeSetListener endTimeListener = new TimeSetListener(this, 1);
	public Button startDateButton;

	public Button doneButton;

	public Button startTimeButton;

	public Button endDateButton;

	public Button endTimeButton;

	public EditText intervalEdit;

	public EditText forwardIntervalEdit;

	public EditText rewindIntervalEdit;

	public TextView endTimeText;

	public TextView endDateText;

	public TextView startTimeText;

	public TextView startDateText;

	// Used to control date and time controls
	public int startHour;

	public int endHour;

	public int startMinute;

	public int endMinute;

	public int startDay;

	public int endDay;

	public int startYear;
	
	public int endYear;
	
	public int startMonth;

	public int endMonth;

	/**
	 * Removes the error markers that onBackPressed puts on the four date and time texts when the
	 * range is too short.
	 */
	public static void clearErrors(final PlayerConfigActivity plConfig) {
		plConfig.startDateText.setError(null);
		plConfig.startTimeText.setError(null);
		plConfig.endDateText.setError(null);
		plConfig.endTimeText.setError(null);
	}

	public boolean pauseMaxima;

	public CheckBox pauseMaximaCheckBox;

	public static String twoDigits(int n) {
		// Pads only values below ten, e.g. 7 becomes "07" and 12 stays "12".
		return (n >= 10) ? String.valueOf(n) : "0" + String.valueOf(n);
	}

	public final void updateEndDateText() {
		// Adds 1 to the month because Calendar months start at 0, so index 0 with day 5 shows as
		// "-01-05".
		this.endDateText.setText(endYear + "-" + PlayerConfigActivity.twoDigits(endMonth + 1)
						+ "-"
						+ PlayerConfigActivity.twoDigits(this.endDay));
	}

	public final void updateEndTimeText() {
		this.endTimeText.setText(PlayerConfigActivity.twoDigits(this.endHour)
			+ ":"
			+ PlayerConfigActivity.twoDigits(this.endMinute));
	}

	public final void updateStartDateText() {
		this.startDateText.setText(startYear + "-"
						+ PlayerConfigActivity.twoDigits(startMonth + 1) + "-"
						+ PlayerConfigActivity.twoDigits(startDay));
	}

	public final void updateStartTimeText() {
		this.startTimeText
				.setText(PlayerConfigActivity.twoDigits(startHour)
						+ ":"
						+ PlayerConfigActivity.twoDigits(startMinute));
	}

	/** The field's whole number, or zero when its text is empty or not a number. */
	private static int parseOrZero(EditText field) {
		try {
			return Integer.parseInt(field.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public final void onBackPressed() {

		Intent parent = new Intent();

		// The shared calendars are written before validation. A rejected range therefore still
		// leaves these values in Defaults.
		Defaults.startCalendar.set(startYear, startMonth,
				startDay, startHour, startMinute);

		Defaults.endCalendar.set(endYear, endMonth, endDay,
				endHour, endMinute);

		final Calendar myStart = Calendar.getInstance();
		myStart.set(startYear, startMonth, startDay, startHour,
				startMinute);
		final Calendar myEnd = Calendar.getInstance();
		myEnd.set(endYear, endMonth, endDay, endHour, endMinute);

		// Empty or non-numeric text counts as zero here and in the two parses below.
		int steps = parseOrZero(this.intervalEdit);

		// In 3D mode steps are days: zero becomes Defaults.ONE, and the magnitude is clamped
		// between Defaults.ONE and Defaults.THIRTY while the sign is kept.
		if (this.playerType == CompassMode.COMPASS3D) {
			if (steps == 0) {
				steps = Defaults.ONE;
			}
			if (Math.abs(steps) < Defaults.ONE) {
				steps = (int) (Math.signum(steps) * Defaults.ONE);
			}
			if (Math.abs(steps) > Defaults.THIRTY) {
				steps = (int) (Math.signum(steps) * Defaults.THIRTY);
			}
			// The sign is then forced to point from start toward end. For example, 5 with a start
			// after the end becomes -5, and -5 with a start before the end becomes 5. When start
			// equals end the sign is left as entered.
			int cmpStartEnd = myStart.compareTo(myEnd);
			// Solves sign issue if wrong values are entered by hand
			// i.e. steps > 0 should advance initially start to end date,
			// not the otherway around
			if (cmpStartEnd < 0 && Math.signum(steps) < 0) {
				steps = -steps;
			}
			if (cmpStartEnd > 0 && Math.signum(steps) > 0) {
				steps = -steps;
			}
		} else {
			// In other modes steps are seconds: zero becomes Defaults.TEN, and the magnitude is
			// clamped between Defaults.TEN and Defaults.HALF_HOUR_SECONDS.
			if (steps == 0) {
				steps = Defaults.TEN;
			}
			if (Math.abs(steps) < Defaults.TEN) {
				steps = (int) (Math.signum(steps) * Defaults.TEN);
			}
			if (Math.abs(steps) > Defaults.HALF_HOUR_SECONDS) {
				steps = (int) (Math.signum(steps) * Defaults.HALF_HOUR_SECONDS);
			}
			int cmpStartEnd = myStart.compareTo(myEnd);
			// Solves sign issue if wrong values are entered by hand
			if (cmpStartEnd < 0 && Math.signum(steps) < 0) {
				steps = -steps;
			}
			if (cmpStartEnd > 0 && Math.signum(steps) > 0) {
				steps = -steps;
			}
		}

		// Fast Forward...
		int extraSteps = parseOrZero(this.forwardIntervalEdit);
		// The forward and rewind amounts are clamped by AppUtils for the current mode and skip the
		// sign handling used for the main step.
		extraSteps = AppUtils.clampToModeRange(extraSteps, this.playerType);
		// Rewind
		int extraRewindSteps = parseOrZero(this.rewindIntervalEdit);
		extraRewindSteps = AppUtils.clampToModeRange(extraRewindSteps, this.playerType);

		// Each mode stores into its own three Defaults fields, the same fields onCreate reads
		// back. The two modes therefore keep separate settings.
		if (this.playerType == CompassMode.COMPASS3D) {
			Defaults.stepCount = steps;
			Defaults.retryCount = extraSteps;
			Defaults.batchSize = extraRewindSteps;
		} else {
			Defaults.sweepLimit = steps;
			Defaults.intervalSeconds = extraSteps;
			Defaults.timeoutSeconds = extraRewindSteps;
		}
		Defaults.verbose = this.pauseMaxima;

		// 3D steps are in days, the others in seconds
		int ttsteps = (this.playerType == CompassMode.COMPASS3D) ? steps * 86400 : steps;

		final long incInMillis = Math.abs(ttsteps) * 1000L;
		// The added millisecond lets a span exactly one step long pass. For example, a 10 s span
		// and a 10 s step give 10001 ms against 10000 ms, so the range is accepted.
		final long diffInMillis = Math.abs(myEnd.getTimeInMillis()
				- myStart.getTimeInMillis()) + 1;

		// When the range is too short, the activity stays open with errors flagged on all four
		// texts and no result set.
		if (diffInMillis < incInMillis) {
			Toast.makeText(
					getApplicationContext(),
							"Sorry, start and end datetimes must be separated by at least the player incremental time step.",
							Toast.LENGTH_LONG).show();
			startDateText.setError("");
			startTimeText.setError("");
			endDateText.setError("");
			endTimeText.setError("");
		} else {
			// Only a valid range reaches setResult and finish, and Defaults.enabled is cleared on
			// this path only.
			setResult(RESULT_OK, parent);
			Defaults.enabled = false;
			finish();
		}
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.getId() == R.id.plPauseMaxima) {
			this.pauseMaxima = isChecked;
			// Setting the same checked state again does not notify the listener a second time, so
			// this cannot recurse.
			this.pauseMaximaCheckBox.setChecked(isChecked);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The extras must carry EXTRAPLAYERTYPE. Its value drives the mode checks below.
		final Bundle values = this.getIntent().getExtras();
		// Start and end count as the same moment when they are less than one second apart.
		final boolean oneDay = Math.abs(Defaults.startCalendar
				.getTimeInMillis() - Defaults.endCalendar.getTimeInMillis()) < 1000;

		this.playerType = (CompassMode) values.get("EXTRAPLAYERTYPE");
		if (playerType == CompassMode.AR && oneDay) {
			// In AR mode, move the end time 12 hours later
			Defaults.endCalendar.add(Calendar.HOUR, 12);
		}

		// The no-title window feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.playerconf);

		this.doneButton = (Button) findViewById(R.id.playerDoneBt);

		this.startDateButton = (Button) findViewById(R.id.playerStartDateBt);
		this.startTimeButton = (Button) findViewById(R.id.playerStartTimeBt);
		// 3D mode works in whole days, so its time buttons and time texts are hidden.
		this.startTimeButton
				.setVisibility(this.playerType == CompassMode.COMPASS3D ? View.GONE
						: View.VISIBLE);
		this.endDateButton = (Button) findViewById(R.id.playerEndDateBt);
		this.endTimeButton = (Button) findViewById(R.id.playerEndTimeBt);
		this.endTimeButton
				.setVisibility(this.playerType == CompassMode.COMPASS3D ? View.GONE
						: View.VISIBLE);
		this.pauseMaximaCheckBox = (CheckBox) findViewById(R.id.plPauseMaxima);
		this.pauseMaximaCheckBox.setOnCheckedChangeListener(this);
		this.pauseMaximaCheckBox.setChecked(Defaults.verbose);
		// The pause checkbox is shown only in COMPASS mode, but its state is still stored in
		// Defaults.verbose for every mode.
		this.pauseMaximaCheckBox
				.setVisibility(this.playerType == CompassMode.COMPASS ? View.VISIBLE
						: View.GONE);

		// Step controls
		String stepLabel = getString(R.string.plConfPickStep);
		String fastForwardLabel = getString(R.string.plConfPickForward);
		String rewindLabel = getString(R.string.plConfPickRewind);
		// Non-3D values are the defaults and are replaced below when the mode is 3D, matching the
		// fields onBackPressed writes.
		int stepValue = Defaults.sweepLimit;
		int fastForwardValue = Defaults.intervalSeconds;
		int rewindValue = Defaults.timeoutSeconds;
		if (this.playerType == CompassMode.COMPASS3D) {
			stepLabel = getString(R.string.c3DplConfPickStep);
			fastForwardLabel = getString(R.string.c3DplConfPickForward);
			rewindLabel = getString(R.string.c3DplConfPickRewind);
			stepValue = Defaults.stepCount;
			fastForwardValue = Defaults.retryCount;
			rewindValue = Defaults.batchSize;
		}

		((TextView) findViewById(R.id.plConfPickStep)).setText(stepLabel);
		this.intervalEdit = (EditText) findViewById(R.id.editInterval);
		// The step is shown without its sign because onBackPressed recomputes the sign from the
		// start and end order.
		this.intervalEdit.setText(Integer.toString(Math.abs(stepValue)));

		((TextView) findViewById(R.id.plConfPickFastForward)).setText(fastForwardLabel);
		((TextView) findViewById(R.id.plConfPickRewind)).setText(rewindLabel);

		this.forwardIntervalEdit = (EditText) findViewById(R.id.editForwardInterval);
		this.forwardIntervalEdit.setText(Integer.toString(fastForwardValue));
		this.rewindIntervalEdit = (EditText) findViewById(R.id.editRewindInterval);
		this.rewindIntervalEdit.setText(Integer.toString(rewindValue));

		this.startDateText = (TextView) findViewById(R.id.textStartDate);
		this.startTimeText = (TextView) findViewById(R.id.textStartTime);
		this.startTimeText
				.setVisibility(this.playerType == CompassMode.COMPASS3D ? View.GONE
						: View.VISIBLE);
		this.endDateText = (TextView) findViewById(R.id.textEndDate);
		this.endTimeText = (TextView) findViewById(R.id.textEndTime);
		this.endTimeText
				.setVisibility(this.playerType == CompassMode.COMPASS3D ? View.GONE
						: View.VISIBLE);

		// add a click listener to the start_date button
		this.startDateButton
				.setOnClickListener(new DialogButtonListener(this, 0));

		// add a click listener to the end_date button
		this.endDateButton.setOnClickListener(new DialogButtonListener(this, 1));

		// add a click listener to the start_time button
		this.startTimeButton.setOnClickListener(new DialogButtonListener(this,
				2));

		// add a click listener to the end_time button
		this.endTimeButton.setOnClickListener(new DialogButtonListener(this, 3));

		// add a click listener to the done button
		this.doneButton.setOnClickListener(new DialogButtonListener(this, 4));

		// These copies are the working state that the pickers, the text updaters and onBackPressed
		// use. Defaults is written again only on back.
		this.startYear = Defaults.startCalendar.get(Calendar.YEAR);
		this.startMonth = Defaults.startCalendar.get(Calendar.MONTH);
		this.startDay = Defaults.startCalendar.get(Calendar.DAY_OF_MONTH);
		this.startHour = Defaults.startCalendar.get(Calendar.HOUR_OF_DAY);
		this.startMinute = Defaults.startCalendar.get(Calendar.MINUTE);
		this.endYear = Defaults.endCalendar.get(Calendar.YEAR);
		this.endMonth = Defaults.endCalendar.get(Calendar.MONTH);
		this.endDay = Defaults.endCalendar.get(Calendar.DAY_OF_MONTH);
		this.endHour = Defaults.endCalendar.get(Calendar.HOUR_OF_DAY);
		this.endMinute = Defaults.endCalendar.get(Calendar.MINUTE);
	}

	@Override
	public final Dialog onCreateDialog(int id) {
		// The cases here are ids 0 to 3. Any other id, such as the 4 given to the done button's
		// listener, gets null.
		switch (id) {
		case 0:
			return new DatePickerDialog(this, this.startDateListener,
					startYear, startMonth, startDay);
		case 1:
			return new DatePickerDialog(this, this.endDateListener, endYear,
					endMonth, endDay);
		case 2:
			return new TimePickerDialog(this, this.startTimeListener,
					startHour, startMinute, false);
		case 3:
			return new TimePickerDialog(this, this.endTimeListener, endHour,
					endMinute, false);
		}
		return null;
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Runs on every resume, so the texts show the current field values, including those first
		// filled by onCreate.
		this.updateStartDateText();
		this.updateEndDateText();
		this.updateStartTimeText();
		this.updateEndTimeText();
	}
}
