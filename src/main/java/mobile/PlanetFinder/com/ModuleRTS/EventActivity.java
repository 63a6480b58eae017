/*
 * Shows when a chosen sky object rises, sets and reaches dawn on a chart, along with its current
 * position. onCreate reads the location, night mode, sky layer and object data from the intent
 * extras. It then styles the check boxes and labels, fills in the EventGraphics view's bitmaps and
 * paints, and calls computeEvents for the present time. computeEvents builds a PlanetWidgetData
 * calculator for noon of the day before and then for noon of the requested day, and compares the
 * two days' rise, set and dawn times to handle events that cross midnight. It passes the result to
 * graphics.updateSky. The check boxes toggle display flags on the same view, and dialog id 0 is a
 * date picker seeded from the year, month and day fields.
 */
package mobile.PlanetFinder.com.ModuleRTS;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.common.AppUtils;
import compass.view.CompassPaints;
import app.planet2.Utils;
import app.settings.DateSetListener;
import app.settings.SkyLayer;
import app.solar2.EventClickListener;
import app.solar2.PlanetWidgetData;

import java.util.Calendar;

import mobile.PlanetFinder.com.R;

public class EventActivity extends Activity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * computeEvents reassigns these visibility flags on each run and hands them to updateSky;
	 * nightMode comes from the red-eyes extra and only drives the styling in onCreate.
	 */
	public boolean nightMode = false, riseVisible = true, setVisible = true, dawnVisible = true;
	/**
	 * Every altitude is a radian value from getHorizontalCoords multiplied by degreesPerRadian, so
	 * it is stored in degrees.
	 */
	public double riseAltitude = 0, setAltitude = 0, nextSetAltitude = 0, dawnAltitude = 0;
	/**
	 * onCreate converts latitude from degrees to radians, while longitude is stored exactly as the
	 * extra gives it.
	 */
	public float latitudeRad, longitude;
	public Context appContext;
	public TextView dateText, latLonText;
	/**
	 * objectType stays "" unless celData is non-empty, in which case it takes field 5 of the
	 * semicolon-split record; it is compared against "PLANET" and "STAR".
	 */
	public String objectName, objectType = "";
	public CheckBox showNameCheck, showRtsCheck, showCurrentCheck, showPhaseCheck;
	public EventGraphics graphics;
	/**
	 * month is 1-based (Calendar.MONTH + 1), so onCreateDialog subtracts 1 before building the
	 * picker; the hour and minute fields come from AppUtils.roundedHourMinute.
	 */
	public int month, day, year, riseHour = 0, riseMinute = 0,
			setHour = 0, setMinute = 0, nextRiseHour = 0, nextRiseMinute = 0,
			dawnHour = 0, dawnMinute = 0, screenWidth;
	
	/**
	 * Replaced twice in each computeEvents call; the last instance, built for the requested day,
	 * supplies the illumination data, the coordinates and cache.extra.
	 */
	public PlanetWidgetData skyCalculator;
	public Button setDateButton, refreshButton;
	public SkyLayer celestialType;
	/**
	 * A semicolon-separated object record; it reaches the calculator only for the MYSKY layer, and
	 * every other layer passes null.
	 */
	public String celData;
	
	public final Double degreesPerRadian = 57.29577951308232;
	public final Double radiansPerDegree = 0.017453292519943295;
	/**
	 * The listener for the date picker that onCreateDialog builds for id 0.
	 */
	public final DateSetListener dateListener = new DateSetListener(this, 2);

	/**
	 * Works from the calendar day of date: both computeTimes calls use noon instants, and only the
	 * final current-position lookup uses the exact hour, minute and second of date.
	 */
	public final void computeEvents(String name, Calendar date) {
		
		// Names that match none of the checks below, such as stars or galaxies, keep index 0.
		int planetIndex = 0;
		
		if(name.equals("JUPITER")) planetIndex = 2;
		
		if(name.equals("MARS")) planetIndex = 3;
		
		if(name.equals("MERCURY")) planetIndex = 4;
		
		if(name.equals("MOON")) planetIndex = 5;
		
		if(name.equals("NEPTUNE")) planetIndex = 6;
		
		if(name.equals("PLUTO")) planetIndex = 7;
		
		if(name.equals("SATURN")) planetIndex = 8;
		
		if(name.equals("SUN")) planetIndex = 9;
		
		if(name.equals("URANUS")) planetIndex = 10;
		
		if(name.equals("VENUS")) planetIndex = 11;
		
		// These initial instances are placeholders that are overwritten by the computeTimes
		// results.
		Calendar aHorizontalNow = Calendar.getInstance();
		Calendar sHorizontalNow = Calendar.getInstance();
		Calendar dHorizontalNow = Calendar.getInstance();
		Calendar yesterdayRise = Calendar.getInstance();
		Calendar yesterdaySet = Calendar.getInstance();
		Calendar yesterdayDawn = Calendar.getInstance();
		Calendar sortHorizontalNow = Calendar.getInstance();
		// Pinning the time to 12:00 makes computeTimes see the same day whatever the time of date;
		// set() does not clear the milliseconds field.
		sortHorizontalNow.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 12, 0, 0);
		Calendar aHorizontalYesterday = Calendar.getInstance();
		aHorizontalYesterday.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), 12, 0, 0);
		Calendar nHorizontalNow = Calendar.getInstance();
    	Calendar fHorizontalNow = Calendar.getInstance();
    	// Subtracting 24 hours of milliseconds moves noon back one day and crosses month and year
    	// ends on its own; across a daylight-saving change the wall-clock hour can land at 11:00
    	// or 13:00.
    	aHorizontalYesterday.setTimeInMillis(aHorizontalYesterday.getTimeInMillis() - 24L * 3600L * 1000L);
    	// A separate copy of the previous-day instant is made for the calculator, so it does not
    	// share the instance that computeTimes receives.
    	fHorizontalNow.set(aHorizontalYesterday.get(Calendar.YEAR),aHorizontalYesterday.get(Calendar.MONTH),aHorizontalYesterday.get(Calendar.DAY_OF_MONTH),aHorizontalYesterday.get(Calendar.HOUR_OF_DAY),aHorizontalYesterday.get(Calendar.MINUTE),aHorizontalYesterday.get(Calendar.SECOND));
    	
    	// The first calculator covers the previous day, and its results serve only as the
    	// reference for the midnight checks further down.
    	if(celestialType.equals(SkyLayer.MYSKY)) {
    		skyCalculator = new PlanetWidgetData(latitudeRad, longitude, planetIndex, name, appContext, fHorizontalNow, celestialType, celData);
    	} else {
    		skyCalculator = new PlanetWidgetData(latitudeRad, longitude, planetIndex, name, appContext, fHorizontalNow, celestialType, null);
    	}
    	
    	// Defaults to 4; it becomes 1 for the Sun, 2 for the Moon and 3 for Mercury, Venus or
    	// Mars, and only when the layer is PLANETS or objectType is "PLANET". Jupiter, Saturn and
    	// the other planets stay at 4.
    	int magnitudeMode = 4;
    	
		if (celestialType.equals(SkyLayer.PLANETS) || objectType.equals("PLANET")) {
			if (planetIndex == 9 || objectName.equals("SUN")) {
				magnitudeMode = 1;
			} else if (planetIndex == 5 || objectName.equals("MOON")) {
				magnitudeMode = 2;
			} else if (planetIndex == 3 || planetIndex == 4 || planetIndex == 11 || objectName.equals("MERCURY") || objectName.equals("VENUS") || objectName.equals("MARS")) {
				magnitudeMode = 3;
			}
		}
    	
    	// Events of the previous day
    	Object[] eventResults = skyCalculator.calculator.computeTimes(Double.valueOf(longitude), Double.valueOf(latitudeRad), aHorizontalYesterday, magnitudeMode);
    	
    	// computeTimes returns the rise [0], set [1] and dawn [2] as Calendars, and an Integer flag
    	// at [3].
    	yesterdayRise = (Calendar) eventResults[0];
    	yesterdaySet = (Calendar) eventResults[1];
    	yesterdayDawn = (Calendar) eventResults[2];
    	
		// A fresh copy of the requested noon is made for the second calculator, so it does not
		// share the instance that computeTimes receives.
		nHorizontalNow.set(sortHorizontalNow.get(Calendar.YEAR),
				sortHorizontalNow.get(Calendar.MONTH),
				sortHorizontalNow.get(Calendar.DAY_OF_MONTH),
				sortHorizontalNow.get(Calendar.HOUR_OF_DAY),
				sortHorizontalNow.get(Calendar.MINUTE),
				sortHorizontalNow.get(Calendar.SECOND));
    	// This calculator replaces the previous-day one, and every later getHorizontalCoords call
    	// and data read in this method uses it.
    	if(celestialType.equals(SkyLayer.MYSKY)) {
    		skyCalculator = new PlanetWidgetData(latitudeRad, longitude, planetIndex, name, appContext, nHorizontalNow, celestialType, celData);
    	} else {
    		skyCalculator = new PlanetWidgetData(latitudeRad, longitude, planetIndex, name, appContext, nHorizontalNow, celestialType, null);
    	}
    	
    	// Events of the requested day
    	eventResults = skyCalculator.calculator.computeTimes(Double.valueOf(longitude), Double.valueOf(latitudeRad), sortHorizontalNow, magnitudeMode);
    	
    	aHorizontalNow = (Calendar) eventResults[0];
    	sHorizontalNow = (Calendar) eventResults[1];
    	dHorizontalNow = (Calendar) eventResults[2];
    	// A value of 1 or -1 selects the first branch below, where only the set is drawn; any
    	// other value selects the regular rise/set/dawn branch.
    	int isRiseBeforeSet = ((Integer)eventResults[3]).intValue();
    	
    	// ZONE_OFFSET plus DST_OFFSET is in milliseconds and is negated into minutes, e.g.
    	// 3,600,000 + 3,600,000 gives -120, and a +5:30 zone (19,800,000 ms) gives -330. Only the
    	// rise and dawn times are shifted here; sHorizontalNow keeps its value.
    	int hoursAdd = aHorizontalNow.get(Calendar.ZONE_OFFSET) + aHorizontalNow.get(Calendar.DST_OFFSET);
    	int value = -hoursAdd / 60000;
    	
    	aHorizontalNow.add(Calendar.MINUTE, value);
    	dHorizontalNow.add(Calendar.MINUTE, value);
    	
    	// The string stays "0" if anything in the try block throws, which gives 0% illumination.
    	String illumStringNow = "0";
    	
    	try {
    		// Field 6 of the primary and secondary semicolon-separated data is read as the
    		// illumination; a short record or a non-numeric value drops into the catch block.
    		float prevIllum = Float.parseFloat(skyCalculator.primaryData.split(";")[6]), nextIllum = Float.parseFloat(skyCalculator.secondaryData.split(";")[6]);
    		
    		Calendar rightNow = Calendar.getInstance(), midnight = Calendar.getInstance();
    		// Midnight is taken from the device clock's current day, not from the requested date,
    		// so the fraction measures progress through today.
    		midnight.set(rightNow.get(Calendar.YEAR), rightNow.get(Calendar.MONTH), rightNow.get(Calendar.DAY_OF_MONTH), 0, 0 ,0);
    		// The elapsed milliseconds are divided by 8.616E7; for example, 43,080,000 ms since
    		// midnight gives 0.5.
    		float fractionOfDay = Math.abs((rightNow.getTimeInMillis()-midnight.getTimeInMillis())/8.616E7f);
    		
    		// Both branches compute prev + (next − prev) × fraction; for example, prev 60, next 40
    		// and fraction 0.25 give 55.
    		if (prevIllum > nextIllum){
				illumStringNow = String.valueOf(prevIllum - (prevIllum - nextIllum)*fractionOfDay);
			} else {
				illumStringNow = String.valueOf(prevIllum + (nextIllum - prevIllum)*fractionOfDay);
			}
    		
    	} catch (Exception e) {
    		// illumination stays 0 when the data has none
    	}
    	// The int cast truncates, so 45.9 becomes 45.
    	graphics.illuminationPercent = (int) Float.parseFloat(illumStringNow);
		
		Double degreeScale = degreesPerRadian;
		
		//-------------------------------------------------------------------------------------------------------
		//Calculate Sets and Rises--------------------------------------------------------------------------------
		//-------------------------------------------------------------------------------------------------------
		
		if((isRiseBeforeSet == 1) || (isRiseBeforeSet == -1)) {
			Calendar rHorizontalNow = Calendar.getInstance();
			rHorizontalNow.set(sHorizontalNow.get(Calendar.YEAR), sHorizontalNow.get(Calendar.MONTH), sHorizontalNow.get(Calendar.DAY_OF_MONTH), sHorizontalNow.get(Calendar.HOUR_OF_DAY), sHorizontalNow.get(Calendar.MINUTE), sHorizontalNow.get(Calendar.SECOND));
			Double[] riseAzAlt = skyCalculator.getHorizontalCoords(rHorizontalNow, false);
			riseVisible = false;
			int[] lastSet = AppUtils.roundedHourMinute(sHorizontalNow);
			setHour = lastSet[0];
			setMinute = lastSet[1];
			setAltitude = riseAzAlt[1] * degreeScale;
			
			// sHorizontalNow is moved 12 hours past the set in place, and the altitude at that
			// moment becomes nextSetAltitude.
			sHorizontalNow.setTimeInMillis(sHorizontalNow.getTimeInMillis()+12L*3600L*1000L);
			rHorizontalNow = Calendar.getInstance();
			rHorizontalNow.set(sHorizontalNow.get(Calendar.YEAR), sHorizontalNow.get(Calendar.MONTH), sHorizontalNow.get(Calendar.DAY_OF_MONTH), sHorizontalNow.get(Calendar.HOUR_OF_DAY), sHorizontalNow.get(Calendar.MINUTE), sHorizontalNow.get(Calendar.SECOND));
			riseAzAlt = skyCalculator.getHorizontalCoords(rHorizontalNow, false);
			
			nextSetAltitude = riseAzAlt[1] * degreeScale;
			setVisible = true;
			dawnVisible = false;
		} else {
			// A rise at or after 22:00 on the previous day combined with a shifted rise at or
			// before 02:00 today counts as the same event wrapping past midnight. For example,
			// 23:50 yesterday and 00:40 today hides the rise and leaves riseAltitude unchanged.
			if(yesterdayRise.get(Calendar.HOUR_OF_DAY) >= 22 && aHorizontalNow.get(Calendar.HOUR_OF_DAY) <= 2) {
				int[] lastRise = AppUtils.roundedHourMinute(aHorizontalNow);
				riseHour = lastRise[0];
				riseMinute = lastRise[1];
				riseVisible = false;
			} else {
				// Outside the midnight case, the rise altitude is read from element 0 of the
				// coordinates returned with the flag set to true.
				Double[] riseAzAlt = skyCalculator.getHorizontalCoords(aHorizontalNow, true);
				int[] lastRise = AppUtils.roundedHourMinute(aHorizontalNow);
				riseHour = lastRise[0];
				riseMinute = lastRise[1];
				riseAltitude = riseAzAlt[0] * degreeScale;
				riseVisible = true;
			}
			
			// When the set crosses midnight the same way, today's set time is kept and hidden, and
			// the previous day's set time goes into the nextRise fields.
			if(yesterdaySet.get(Calendar.HOUR_OF_DAY) >= 22 && sHorizontalNow.get(Calendar.HOUR_OF_DAY) <= 2) {
				Calendar rHorizontalNow = Calendar.getInstance();
				rHorizontalNow.set(sHorizontalNow.get(Calendar.YEAR), sHorizontalNow.get(Calendar.MONTH), sHorizontalNow.get(Calendar.DAY_OF_MONTH), sHorizontalNow.get(Calendar.HOUR_OF_DAY), sHorizontalNow.get(Calendar.MINUTE), sHorizontalNow.get(Calendar.SECOND));
				Double[] riseAzAlt = skyCalculator.getHorizontalCoords(rHorizontalNow, false);
				int[] lastSet = AppUtils.roundedHourMinute(sHorizontalNow);
				setHour = lastSet[0];
				setMinute = lastSet[1];
				lastSet = AppUtils.roundedHourMinute(yesterdaySet);
				nextRiseHour = lastSet[0];
				nextRiseMinute = lastSet[1];
				setAltitude = riseAzAlt[1] * degreeScale;
				setVisible = false;
			} else {
				// In the regular case the set altitude comes from element 1 of the coordinates
				// computed at the set time.
				Calendar rHorizontalNow = Calendar.getInstance();
				rHorizontalNow.set(sHorizontalNow.get(Calendar.YEAR), sHorizontalNow.get(Calendar.MONTH), sHorizontalNow.get(Calendar.DAY_OF_MONTH), sHorizontalNow.get(Calendar.HOUR_OF_DAY), sHorizontalNow.get(Calendar.MINUTE), sHorizontalNow.get(Calendar.SECOND));
				Double[] riseAzAlt = skyCalculator.getHorizontalCoords(rHorizontalNow, false);
				int[] lastSet = AppUtils.roundedHourMinute(sHorizontalNow);
				setHour = lastSet[0];
				setMinute = lastSet[1];
				setAltitude = riseAzAlt[1] * degreeScale;
				setVisible = true;
			}
			
			// Across midnight the dawn is the previous day's one and hidden; otherwise it is the
			// day's own.
			if(yesterdayDawn.get(Calendar.HOUR_OF_DAY) >= 22 && dHorizontalNow.get(Calendar.HOUR_OF_DAY) <= 2) {
				int[] lastDawn = AppUtils.roundedHourMinute(yesterdayDawn);
				dawnHour = lastDawn[0];
				dawnMinute = lastDawn[1];
				dawnVisible = false;
			} else {
				Double[] riseAzAlt = skyCalculator.getHorizontalCoords(dHorizontalNow, true);
				int[] lastDawn = AppUtils.roundedHourMinute(dHorizontalNow);
				dawnHour = lastDawn[0];
				dawnMinute = lastDawn[1];
				dawnAltitude = riseAzAlt[0] * degreeScale;
				dawnVisible = true;
			}
		}
		
		// The current position uses the full time of date, not noon; element 1 is converted to
		// altitude and element 0 to azimuth, both in degrees.
		Calendar aHorizontalPlusFive = Calendar.getInstance();
		aHorizontalPlusFive.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND));
		Double[] currentAzAlt = skyCalculator.getHorizontalCoords(aHorizontalPlusFive, false);
		Double currentAltitude = currentAzAlt[1] * degreeScale;
		Double currentAzimuth  = currentAzAlt[0] * degreeScale;
		
		//---------------------------------------------------------------------------------------------------------------
		// Set UI editors with appropriate values -----------------------------------------------------------------------
		//---------------------------------------------------------------------------------------------------------------
		
		if(celestialType == SkyLayer.BR_STARS || celestialType == SkyLayer.CLO_STARS) {
			// cache.extra is read as a String. For UNI_EDGE it is parsed as a float and for
			// CLO_SUPCLUSTERS as an int; a parse failure throws out of this method.
			graphics.defaultColorFilter = CompassPaints.filterForSpectralType((String)skyCalculator.cache.extra);
		} else {
			// Layers that none of these checks match leave defaultColorFilter and galaxyType as
			// they were.
			if(celestialType == SkyLayer.UNI_EDGE) {
				graphics.defaultColorFilter = CompassPaints.filterForMagnitude(Float.parseFloat((String)skyCalculator.cache.extra));
			} else {
				if(celestialType == SkyLayer.CLO_SUPCLUSTERS) {
					graphics.defaultColorFilter = CompassPaints.filterForRange(Integer.parseInt((String)skyCalculator.cache.extra));
				} else {
					if(celestialType == SkyLayer.MYSKY) {
						// For a MYSKY star, cache.extra is a spectral type string; for any other
						// MYSKY object it is stored unparsed as galaxyType.
						if(objectType.equals("STAR")) {
							graphics.defaultColorFilter = CompassPaints.filterForSpectralType((String)skyCalculator.cache.extra);
						} else {
							graphics.galaxyType = (String)skyCalculator.cache.extra;
						}
					}
				}
			}
		}
		// The hour and minute of date position the current-time marker; the other arguments are
		// the fields this method has just set.
		graphics.updateSky(riseVisible,
				setVisible,
				dawnVisible,
				riseHour,
				riseMinute,
				riseAltitude,
				setHour,
				setMinute,
				setAltitude,
				nextSetAltitude,
				nextRiseHour,
				nextRiseMinute,
				dawnHour,
				dawnMinute,
				dawnAltitude,
				currentAltitude,
				currentAzimuth,
				date.get(Calendar.HOUR_OF_DAY),
				date.get(Calendar.MINUTE),
				objectName);
	}

	/**
	 * The date part comes from the year, month and day fields and the time part from the argument;
	 * for example, month 3, day 7 and 9:05:02 render as "…-03-07 09:05:02".
	 */
	public final void updateDateText(Calendar currentTime) {
		dateText.setText(year + "-" + twoDigits(month) + "-" + twoDigits(day) + " " + twoDigits(currentTime.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits(currentTime.get(Calendar.MINUTE)) + ":" + twoDigits(currentTime.get(Calendar.SECOND)));
	}
	
	/**
	 * Numbers from 0 to 9 gain a leading zero, while 10 and above are returned unchanged.
	 */
	public static String twoDigits(int n) {
		return (n >= 10) ? String.valueOf(n) : "0" + String.valueOf(n);
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkButton, boolean isChecked) {
		if (checkButton.getId() == R.id.eventCbxShowName) {
			if(isChecked) {
				graphics.objectNameShown = true;
				graphics.invalidate();
				showNameCheck.setChecked(true);
			} else {
				graphics.objectNameShown = false;
				graphics.invalidate();
				showNameCheck.setChecked(false);
			}
			
		}
		if (checkButton.getId() == R.id.eventCbxShowRTSinfo) {
			if(isChecked) {
				graphics.timeLabelsShown = true;
				graphics.invalidate();
				showRtsCheck.setChecked(true);
			} else {
				graphics.timeLabelsShown = false;
				graphics.invalidate();
				showRtsCheck.setChecked(false);
			}
			
		}
		if (checkButton.getId() == R.id.eventCbxShowCurrentinfo) {
			if(isChecked) {
				graphics.linesShown = true;
				graphics.invalidate();
				showCurrentCheck.setChecked(true);
			} else {
				graphics.linesShown = false;
				graphics.invalidate();
				showCurrentCheck.setChecked(false);
			}
			
		}
		if (checkButton.getId() == R.id.eventCbxShowPhase) {
			if(isChecked) {
				graphics.illuminationShown = true;
				graphics.invalidate();
				showPhaseCheck.setChecked(true);
			} else {
				graphics.illuminationShown = false;
				graphics.invalidate();
				showPhaseCheck.setChecked(false);
			}
			
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.events);
		appContext = getApplicationContext();
		
		Display defaultDisplay = ((WindowManager) getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
    	int i = defaultDisplay.getWidth();
    	screenWidth = i;
    	int j = defaultDisplay.getHeight();
    	// The button height is (height − height/10) / 14; for example, a height of 800 gives (800
    	// − 80) / 14 = 51 px, and a quarter of that is used as padding below.
    	int k = j/10;
    	int buttonHeight = (j - k) / 14;

		//Start getting data from the calling Activity-----------------------------------------------------------------
		Bundle extras = getIntent().getExtras();
		
		// The latitude arrives in degrees and is converted to radians with radiansPerDegree, while
		// the longitude is kept in its original units.
		latitudeRad = (float)(radiansPerDegree*extras.getFloat("EXTRAEVENTLATITUDEIN"));
		longitude = extras.getFloat("EXTRAEVENTLONGITUDEIN");
		nightMode = extras.getBoolean("EXTRAEVENTREDEYESIN");
		
		celestialType = (SkyLayer)extras.getSerializable("EXTRAEVENTCELESTIALIN");
		celData = extras.getString("EXTRAEVENTCELDATAIN");
		
		// An empty celData leaves objectType as "", which skips the "PLANET" and "STAR" checks in
		// computeEvents.
		if(!celData.equals("")) {
			String[] dataArray = celData.split(";");
			objectType = dataArray[5];
		}
		
		objectName = extras.getString("EXTRAEVENTOBJECTNAMEIN");
		
		//Declare UI Elements--------------------------------------------------------------------------------------------------------------
		showNameCheck = (CheckBox)findViewById(R.id.eventCbxShowName);
		// Every box starts checked, and registering this activity sends later toggles to
		// onCheckedChanged.
		showNameCheck.setChecked(true);
		showNameCheck.setOnCheckedChangeListener(this);
		showNameCheck.setTextColor(0xFF33FF00);

		showRtsCheck = (CheckBox)findViewById(R.id.eventCbxShowRTSinfo);
		showRtsCheck.setChecked(true);
		showRtsCheck.setOnCheckedChangeListener(this);
		showRtsCheck.setTextColor(0xFF33FF00);

		showCurrentCheck = (CheckBox)findViewById(R.id.eventCbxShowCurrentinfo);
		showCurrentCheck.setChecked(true);
		showCurrentCheck.setOnCheckedChangeListener(this);
		showCurrentCheck.setTextColor(0xFF33FF00);
		
		showPhaseCheck = (CheckBox)findViewById(R.id.eventCbxShowPhase);
		showPhaseCheck.setChecked(true);
		showPhaseCheck.setOnCheckedChangeListener(this);
		showPhaseCheck.setTextColor(0xFF33FF00);

		dateText = (TextView)findViewById(R.id.eventDateTxt);
		// The text size is a fixed pixel value taken from the screen width; for example, 720 px
		// gives 40 px text.
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/18);
		dateText.setTextColor(0xFF33FF00);
		dateText.setPadding(dateText.getPaddingLeft(), buttonHeight / 4, dateText.getPaddingRight(), dateText.getPaddingBottom());

		latLonText = (TextView)findViewById(R.id.eventLatLonTxt);
		latLonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth/18);
		StringBuilder builder = new StringBuilder("Longitude: ");
		Utils.appendSubstring(longitude, 6, Float.toString(longitude), 0, builder);
		// The radians are converted back to degrees and cut to at most six characters, so 51.4779…
		// shows as "51.477".
		String latitudeText = Double.toString(Math.toDegrees(latitudeRad));
		latLonText.setText(builder.append("°, Latitude: ").append(latitudeText.substring(0, Math.min(latitudeText.length(), 6))).append("°").toString());
		latLonText.setTextColor(0xFF33FF00);
		latLonText.setPadding(latLonText.getPaddingLeft(), latLonText.getPaddingBottom(), latLonText.getPaddingRight(), buttonHeight / 4);
		
		setDateButton = (Button)findViewById(R.id.eventSetDateBtn);
		refreshButton = (Button)findViewById(R.id.eventRefreshBtn);
		
		// Night mode repaints every label red, swaps in night check-box drawables, and multiplies
		// both button backgrounds by red.
		if(nightMode) {
			dateText.setTextColor(0xFFFF0000);
			latLonText.setTextColor(0xFFFF0000);
			showNameCheck.setTextColor(0xFFFF0000);
			showNameCheck.setButtonDrawable(R.drawable.btn_night_check);
			showRtsCheck.setTextColor(0xFFFF0000);
			showRtsCheck.setButtonDrawable(R.drawable.btn_night_check);
			showCurrentCheck.setTextColor(0xFFFF0000);
			showCurrentCheck.setButtonDrawable(R.drawable.btn_night_check);
			showPhaseCheck.setTextColor(0xFFFF0000);
			showPhaseCheck.setButtonDrawable(R.drawable.btn_night_check);
			refreshButton.getBackground().setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);
			setDateButton.getBackground().setColorFilter(0xFFFF0000, PorterDuff.Mode.MULTIPLY);
		}
		
		setDateButton.setOnClickListener(new EventClickListener(this, 0));
		
		// The date fields start at today, and the picker and updateDateText later read them.
		Calendar currentTime = Calendar.getInstance();
		year = currentTime.get(Calendar.YEAR);
		month = currentTime.get(Calendar.MONTH) +1;
		day = currentTime.get(Calendar.DAY_OF_MONTH);
		
		refreshButton.setOnClickListener(new EventClickListener(this, 1));
		
		currentTime = Calendar.getInstance();
		updateDateText(currentTime);
		
		graphics = (EventGraphics)findViewById(R.id.eventImgView);
		// redMode reads the same extra as nightMode, so the chart and the controls switch
		// together.
		graphics.redMode = extras.getBoolean("EXTRAEVENTREDEYESIN");
		graphics.invalidate();
		
		// Set up the chart for the screen width and the selected object
		graphics.objectType = celestialType;
		graphics.objectName = objectName;
		graphics.objectCategory = objectType;
		graphics.viewWidth = screenWidth;
		graphics.horizonRatio = 0.6f;
		// Coordinates scale from a 588 × 352 reference layout, with a view height of width × 0.6.
		// At a width of 588 the width scale is 1, so originX is 17 and pixelsPerHour is 23.125,
		// and 24 hours span 555 px.
		float width = screenWidth;
		float widthScale = width / 588;
		float heightScale = (float) (width * 0.6f * 1.0) / 352;
		graphics.originX = 17 * widthScale;
		graphics.originY = 226 * heightScale;
		graphics.pixelsPerHour = 23.125f * widthScale;
		graphics.density = 26.0f * heightScale;
		graphics.symbolPaint = new Paint();
		
		if(celestialType == SkyLayer.PLANETS) {
			graphics.objectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.planets);
		} else if(celestialType == SkyLayer.BR_STARS || celestialType == SkyLayer.CLO_STARS) {
			graphics.objectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stars);
		} else if(celestialType == SkyLayer.MILKYWAY) {
			graphics.objectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.milkyway2);
		} else if(celestialType == SkyLayer.CLO_GALAXIES || celestialType == SkyLayer.BR_GALAXIES) {
			graphics.objectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.galaxies);
		} else if(celestialType == SkyLayer.CLO_GALGROUPS) {
			graphics.objectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.galaxygroup);
		} else if(celestialType == SkyLayer.CLO_SUPCLUSTERS) {
			graphics.objectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.superclusters);
		} else if(celestialType == SkyLayer.UNI_EDGE) {
			graphics.objectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.universeedge);
		} else if(celestialType == SkyLayer.MYSKY) {
			graphics.objectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mysky);
		}
		// These static sizes are one-eighth of the sheet; for example, a 512 px sheet gives 64 px
		// cells, and every instance shares them.
		EventGraphics.unitHeight = graphics.objectBitmap.getHeight() / 8;
		EventGraphics.unitWidth = graphics.objectBitmap.getWidth() / 8;
		
		if(graphics.redMode) {
			Bitmap bitmap = BitmapFactory.decodeResource(graphics.getResources(), R.raw.wnghtbkr);
			// The background is scaled to the view width by width × horizonRatio, matching the
			// bounds set on the drawable just below.
			graphics.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, graphics.viewWidth, (int) (graphics.viewWidth * graphics.horizonRatio * 1.0), false);
			graphics.backgroundDrawable = new BitmapDrawable(graphics.getResources().openRawResource(R.raw.wnghtscr));
		} else {
			Bitmap bitmap = BitmapFactory.decodeResource(graphics.getResources(), R.raw.wnghtbk);
			graphics.backgroundBitmap = Bitmap.createScaledBitmap(bitmap, graphics.viewWidth, (int) (graphics.viewWidth * graphics.horizonRatio * 1.0), false);
			graphics.backgroundDrawable = new BitmapDrawable(graphics.getResources().openRawResource(R.raw.wnghtsc));
		}
		graphics.backgroundDrawable.setBounds(0, 0, graphics.viewWidth, (int) (graphics.viewWidth * graphics.horizonRatio));
		graphics.setImageBitmap(graphics.backgroundBitmap);
		
		graphics.horizonPath = new Path();
		// The horizon path is a single horizontal line at y = 0 running across the full view
		// width.
		graphics.horizonPath.moveTo(0.0f, 0.0f);
		graphics.horizonPath.lineTo(graphics.viewWidth, 0.0f);
		
		graphics.curvePaint = new Paint();
		// The colour literal has a zero alpha byte, so the following setAlpha(255) is what makes
		// the stroke visible; the later paints rely on the same pairing.
		graphics.curvePaint.setColor(0xFFC90E);
		graphics.curvePaint.setAlpha(255);
		graphics.curvePaint.setStyle(Paint.Style.STROKE);
		graphics.curvePaint.setStrokeWidth(1.0f);
		graphics.curvePaint.setMaskFilter(graphics.maskFilter);
		
		graphics.labelPaint = new Paint();
		graphics.labelPaint.setColor(0x33FF00);
		graphics.labelPaint.setAlpha(255);
		graphics.labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		graphics.labelPaint.setStrokeWidth(2.0f);
		graphics.labelPaint.setTextSize(graphics.viewWidth / 18);
		
		// Each derived paint then sets its own colour, alpha, style and size.
		graphics.smallTextPaint = Utils.withAlign(graphics.labelPaint, Paint.Align.CENTER);
		graphics.smallTextPaint.setColor(0x33FF00);
		graphics.smallTextPaint.setAlpha(255);
		graphics.smallTextPaint.setStyle(Paint.Style.FILL);
		graphics.smallTextPaint.setTextSize(graphics.viewWidth / 21);
		
		graphics.textPaint = Utils.withAlign(graphics.smallTextPaint, Paint.Align.CENTER);
		graphics.textPaint.setColor(0x33FF00);
		graphics.textPaint.setAlpha(255);
		graphics.textPaint.setStyle(Paint.Style.FILL);
		graphics.textPaint.setTextSize(graphics.viewWidth / 18);
		
		graphics.dashedPaint = Utils.withAlign(graphics.textPaint, Paint.Align.CENTER);
		graphics.dashedPaint.setColor(0x33FF00);
		graphics.dashedPaint.setAlpha(255);
		graphics.dashedPaint.setStyle(Paint.Style.STROKE);
		graphics.dashedPaint.setStrokeWidth(1.0f);
		graphics.dashedPaint.setPathEffect(new DashPathEffect(new float[]{6.0f, 3.0f}, 0.0f));
		
		graphics.highlightDashedPaint = new Paint();
		graphics.highlightDashedPaint.setColor(0xFFC90E);
		graphics.highlightDashedPaint.setAlpha(255);
		graphics.highlightDashedPaint.setStyle(Paint.Style.STROKE);
		graphics.highlightDashedPaint.setStrokeWidth(1.0f);
		graphics.highlightDashedPaint.setPathEffect(new DashPathEffect(new float[]{6.0f, 3.0f}, 0.0f));
		
		graphics.highlightTextPaint = new Paint();
		graphics.highlightTextPaint.setColor(0xFFC90E);
		graphics.highlightTextPaint.setAlpha(255);
		graphics.highlightTextPaint.setStyle(Paint.Style.FILL);
		graphics.highlightTextPaint.setTextSize(graphics.viewWidth / 22);
		graphics.highlightTextPaint.setTextAlign(Paint.Align.CENTER);
		
		// Night mode applies graphics.nightFilter to the chart paints, and day mode clears the
		// filter on six of them.
		if(graphics.redMode) {
			graphics.curvePaint.setColorFilter(graphics.nightFilter);
			graphics.labelPaint.setColorFilter(graphics.nightFilter);
			graphics.smallTextPaint.setColorFilter(graphics.nightFilter);
			graphics.dashedPaint.setColorFilter(graphics.nightFilter);
			graphics.highlightDashedPaint.setColorFilter(graphics.nightFilter);
			graphics.highlightTextPaint.setColorFilter(graphics.nightFilter);
			graphics.textPaint.setColorFilter(graphics.nightFilter);
		} else {
			graphics.curvePaint.setColorFilter(null);
			graphics.labelPaint.setColorFilter(null);
			graphics.smallTextPaint.setColorFilter(null);
			graphics.dashedPaint.setColorFilter(null);
			graphics.highlightDashedPaint.setColorFilter(null);
			graphics.highlightTextPaint.setColorFilter(null);
		}
		
		//--------------------------------------------------------------------------------------------------------------------------------------------
		//Compute rise/set events----------------------------------------------------------------------------------------------------------------
		//--------------------------------------------------------------------------------------------------------------------------------------------
		
		computeEvents(objectName, currentTime);
	}
	
	@Override
	public final Dialog onCreateDialog(int id) {
//		Creates the date-picker dialog
		switch (id) {
		case 0:
			DatePickerDialog dateDialog = new DatePickerDialog(this, dateListener, year, month -1, day);
			return dateDialog;
		}
		return null;
	}
	
	/**
	 * Walks the tree depth-first, detaching each background drawable's callback, and removes a
	 * group's children only after they have been visited.
	 */
	public static void releaseViews(View view) {
		if(view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if(view instanceof ViewGroup) {
			for(int i = 0, j = ((ViewGroup)view).getChildCount();i < j;i++) {
				releaseViews(((ViewGroup)view).getChildAt(i));
			}
			((ViewGroup)view).removeAllViews();
		}
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		
		View eventLayout = findViewById(R.id.eventScrollView);
		releaseViews(eventLayout);
		
		System.gc();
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
