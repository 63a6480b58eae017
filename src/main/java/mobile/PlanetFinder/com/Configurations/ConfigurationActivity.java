/*
 * Settings screen: it loads stored preferences into check boxes, a radio group and spinners, and
 * writes changes back to a local store through dbHelper. Every read uses the same pattern: w(key)
 * returns a Cursor, and only a result with exactly one row supplies column 0. Every write calls
 * O(key, value) when that lookup finds one row and f(key, value) otherwise. Some boxes are written
 * the moment they are toggled in onCheckedChanged, the refresh-rate spinner is written on each
 * selection, and the rest are written together in onBackPressed before finish(). onResume decides
 * from CelestialSettings whether two settings groups are shown and whether the layer list is saved
 * on exit.
 */
package mobile.PlanetFinder.com.Configurations;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.b_2;

import mobile.PlanetFinder.com.R;
import app.settings.CelestialSettings;
import app.settings.SkyLayer;
import app.settings.ConfigSpinnerListener;
import app.settings.ConfigToken;
import app.settings.Configuration;
import app.ui.TextFormat;

public class ConfigurationActivity extends Activity implements AdapterView.OnItemSelectedListener,  
	CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	  
	/**
	 * Request code sent with the manual-location launch in onClick; onActivityResult receives it
	 * back but only passes it to super.
	 */
	static final int LOC_REQ_CODE = 3;
	//Configuration button.
	public CheckBox redEyesCheckBox;
	public CheckBox animateSolarSysTransitionCheckBox;
	public CheckBox tabletCheckBox;
	public CheckBox rotateEarthCheckBox;
	public CheckBox showAboveHorizonCheckBox;
	public CheckBox showMagneticCompassCheckBox;
	public CheckBox showAltLinesCheckBox;
	public CheckBox manualLocationCheckBox;
	public CheckBox trackPlanetsCheckBox;
	public CheckBox drawGroundCheckBox;
	public CheckBox drawGridCheckBox;
	public CheckBox drawConstellationsCheckBox;
	public CheckBox dynamicBackgroundCheckBox;
	
	/**
	 * Ten planet boxes, in the same order as the ten comma-separated entries of planetMask: Sun,
	 * Mercury, Venus, Moon, Mars, Jupiter, Saturn, Uranus, Neptune, Pluto. onCreate reads that
	 * string by position and onBackPressed writes it in the same order.
	 */
	public CheckBox showSunCheckBox;
	public CheckBox showMercuryCheckBox;
	public CheckBox showVenusCheckBox;
	public CheckBox showMoonCheckBox;
	public CheckBox showMarsCheckBox;
	public CheckBox showJupiterCheckBox;
	public CheckBox showSaturnCheckBox;
	public CheckBox showUranusCheckBox;
	public CheckBox showNeptuneCheckBox;
	public CheckBox showPlutoCheckBox;

	/**
	 * Ten layer boxes, one for each token that can appear in celNavigation. Their checked states
	 * are joined back into KEYDBCELNAVIGATION on back press, but only when the label check in
	 * onResume passes.
	 */
	public CheckBox mySkyCheckBox;
	public CheckBox solarSystemCheckBox;
	public CheckBox brightStarsCheckBox;
	public CheckBox closeStarsCheckBox;
	public CheckBox milkyWayCheckBox;
	public CheckBox brightGalaxiesCheckBox;
	public CheckBox closeGalaxiesCheckBox;
	public CheckBox closeGalaxyGroupsCheckBox;	
	public CheckBox closeSuperclustersCheckBox;
	public CheckBox universeEdgeCheckBox;
	
	public CheckBox showFpsCheckBox;
	
	/**
	 * Only the radio group's initial check comes from storage. Later clicks reach
	 * onRadioButtonClicked, which updates landscapeOrientation rather than writing anything.
	 */
	public RadioGroup orientationGroup;
	/**
	 * Each spinner gets its rows from a string-array resource. The row chosen in onCreate is
	 * derived from the stored text, so these mappings must stay in step with the order of the
	 * arrays.
	 */
	public Spinner defaultCelSpinner;
	public Spinner startModeSpinner;
	public Spinner refreshRateSpinner;
	public Spinner sensorSpeedSpinner;
	public Spinner shipTypeSpinner;
	
	//visibility 
	public LinearLayout solar3dSettingsWrapper;
	public LinearLayout compassSettingsWrapper;
	
	//String constant cels.
	public String planetMask = "true,true,true,true,true,true,true,true,true,true";
	/**
	 * Defaults used when no KEYDBCELNAVIGATION row exists: all ten layer tokens, comma-separated,
	 * with no spaces, because onCreate compares tokens with equals after split(",").
	 */
	public String celNavigation = "MYSKY,PLANETS,BR_STARS,CLO_STARS,MILKYWAY,BR_GALAXIES,CLO_GALAXIES,CLO_GALGROUPS,CLO_SUPCLUSTERS,UNI_EDGE";
	/**
	 * Default layer, used when KEYDBCELTYPE has no single row. It also decides which layer box is
	 * disabled and is written as the fallback layer list when no layer box is checked on exit.
	 */
	public String celType = "PLANETS";
	//Spinner value.
	public int celTypeIndex = 1;
	/**
	 * Holds the orientation between onCreate and onBackPressed. The radio buttons change only this
	 * field, and it is stored only on back press.
	 */
	public boolean landscapeOrientation = false;
	//local database.
	public b_2 dbHelper ;
	/**
	 * Assigned in onResume, which runs before the user can press back, so onBackPressed can read
	 * its label.
	 */
	public Configuration premiumInfo;

	@Override
	public final void onPause(){
		super.onPause();
	}
	
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		//--- customize the configuration screen---//
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout must be set before any findViewById call below, or those lookups find no
		// views.
		setContentView(R.layout.config);
		
		//premium settings wrappers.
		solar3dSettingsWrapper = (LinearLayout) findViewById(R.id.premiumSolar3dSettingsWrapper);
		compassSettingsWrapper = (LinearLayout) findViewById(R.id.premiumCompassSettingsWrapper);
		
		//local database helper.	
		dbHelper = new b_2(this);
		// Called once, before any w lookup in this method.
		dbHelper.G();
	
		//red eyes mode.
		redEyesCheckBox = (CheckBox) findViewById(R.id.REDEYESCheckBox);
		redEyesCheckBox.setOnCheckedChangeListener(this);

		//Animate solar system transition.
		animateSolarSysTransitionCheckBox = (CheckBox) findViewById(R.id.animateSolarSysTr);
		animateSolarSysTransitionCheckBox.setOnCheckedChangeListener(this);

		//tablet mode.
		tabletCheckBox = (CheckBox) findViewById(R.id.TABLETCheckBox);
		tabletCheckBox.setOnCheckedChangeListener(this);
		
		// The listener is attached on the line above, so this call runs onCheckedChanged whenever
		// it changes the box. A stored KEYDBISTABLET value read later overrides this resource
		// default.
		tabletCheckBox.setChecked(this.getResources().getBoolean(R.bool.isTablet));
		//rotate earth.
		rotateEarthCheckBox = (CheckBox) findViewById(R.id.rotateEarth);
		rotateEarthCheckBox.setOnCheckedChangeListener(this);	
		//show above horizon.
		showAboveHorizonCheckBox = (CheckBox) findViewById(R.id.showAboveHorizont);
		showAboveHorizonCheckBox.setOnCheckedChangeListener(this);
		//check if to display the 3d magnetic compass.
		showMagneticCompassCheckBox = (CheckBox) findViewById(R.id.SHOWMAGNETICCOMPASS);
		showMagneticCompassCheckBox.setOnCheckedChangeListener(this);
		//show altitude lines.
		showAltLinesCheckBox = (CheckBox) findViewById(R.id.SHOWALTLINES);
		showAltLinesCheckBox.setOnCheckedChangeListener(this);
		
		//track planets.
		trackPlanetsCheckBox = (CheckBox) findViewById(R.id.trackPlanets);
		trackPlanetsCheckBox.setOnCheckedChangeListener(this);
		//manual location base option.
		manualLocationCheckBox = (CheckBox) findViewById(R.id.manualCheckBox);
		manualLocationCheckBox.setOnCheckedChangeListener(this);
		//show fps value
		showFpsCheckBox = (CheckBox) findViewById(R.id.SHOWFPSCheckBox);
		showFpsCheckBox.setOnCheckedChangeListener(this);
		//draw ground.
		drawGroundCheckBox = (CheckBox) findViewById(R.id.DRGRD);
		drawGroundCheckBox.setOnCheckedChangeListener(this);
		// Forced off here so that, when no KEYDBARADVGROUND row exists, ground drawing starts
		// unchecked whatever the layout says.
		drawGroundCheckBox.setChecked(false);
		//draw grid.
		drawGridCheckBox = (CheckBox) findViewById(R.id.DRGRID);
		drawGridCheckBox.setOnCheckedChangeListener(this);
		//draw constellations.
		drawConstellationsCheckBox = (CheckBox) findViewById(R.id.DRCONSTID);
		drawConstellationsCheckBox.setOnCheckedChangeListener(this);
		//dynamic background.
		dynamicBackgroundCheckBox = (CheckBox) findViewById(R.id.dynLight);
		dynamicBackgroundCheckBox.setOnCheckedChangeListener(this);
		
		//the planet mask -> to display the planet or not.
		showSunCheckBox = (CheckBox) findViewById(R.id.showSunCbx);
		showSunCheckBox.setOnCheckedChangeListener(this);
		showMercuryCheckBox = (CheckBox) findViewById(R.id.showMercuryCbx);
		showMercuryCheckBox.setOnCheckedChangeListener(this);
		showVenusCheckBox = (CheckBox) findViewById(R.id.showVenusCbx);
		showVenusCheckBox.setOnCheckedChangeListener(this);
		showMoonCheckBox = (CheckBox) findViewById(R.id.showMoonCbx);
		showMoonCheckBox.setOnCheckedChangeListener(this);
		showMarsCheckBox = (CheckBox) findViewById(R.id.showMarsCbx);
		showMarsCheckBox.setOnCheckedChangeListener(this);
		showJupiterCheckBox = (CheckBox) findViewById(R.id.showJupiterCbx);
		showJupiterCheckBox.setOnCheckedChangeListener(this);
		showSaturnCheckBox = (CheckBox) findViewById(R.id.showSaturnCbx);
		showSaturnCheckBox.setOnCheckedChangeListener(this);
		showUranusCheckBox = (CheckBox) findViewById(R.id.showUranusCbx);
		showUranusCheckBox.setOnCheckedChangeListener(this);
		showNeptuneCheckBox = (CheckBox) findViewById(R.id.showNeptuneCbx);
		showNeptuneCheckBox.setOnCheckedChangeListener(this);
		showPlutoCheckBox = (CheckBox) findViewById(R.id.showPlutoCbx);
		showPlutoCheckBox.setOnCheckedChangeListener(this);
		
		
		//the cel navigation check boxes
		mySkyCheckBox = (CheckBox) findViewById(R.id.showMySkyCels);
		mySkyCheckBox.setOnCheckedChangeListener(this);
		solarSystemCheckBox = (CheckBox) findViewById(R.id.showSolCels);
		solarSystemCheckBox.setOnCheckedChangeListener(this);
		brightStarsCheckBox = (CheckBox) findViewById(R.id.showBriStarsCels);
		brightStarsCheckBox.setOnCheckedChangeListener(this);
		closeStarsCheckBox = (CheckBox) findViewById(R.id.showCloStarsCels);
		closeStarsCheckBox.setOnCheckedChangeListener(this);
		milkyWayCheckBox = (CheckBox) findViewById(R.id.showMilkyCels);
		milkyWayCheckBox.setOnCheckedChangeListener(this);
		brightGalaxiesCheckBox = (CheckBox) findViewById(R.id.showBriGalCels);
		brightGalaxiesCheckBox.setOnCheckedChangeListener(this);
		closeGalaxiesCheckBox = (CheckBox) findViewById(R.id.showCloGalCels);
		closeGalaxiesCheckBox.setOnCheckedChangeListener(this);
		closeGalaxyGroupsCheckBox = (CheckBox) findViewById(R.id.showSCloGalGroupsCels);
		closeGalaxyGroupsCheckBox.setOnCheckedChangeListener(this);
		closeSuperclustersCheckBox = (CheckBox) findViewById(R.id.showCloSupCluCels);
		closeSuperclustersCheckBox.setOnCheckedChangeListener(this);
		universeEdgeCheckBox = (CheckBox) findViewById(R.id.showUniEdgeCels);
		universeEdgeCheckBox.setOnCheckedChangeListener(this);
		
		
		//manual location
		Button buttonManualLocation = (Button) findViewById(R.id.setManualButon);
		// onClick is registered only on this button, so every onClick call means a manual-location
		// request.
		buttonManualLocation.setOnClickListener(this);
		//define orientation
		orientationGroup = (RadioGroup) findViewById(R.id.rgroupori); 

		
		//--- check for database entries.	---//
		//actual status.
		Cursor mCursor = dbHelper.w("REDEYES");
		// Listeners are already attached, so each setChecked below that changes a box also runs
		// onCheckedChanged. For red eyes and the other immediately saved boxes, that writes the
		// restored value straight back. Boolean.valueOf gives true only for the text "true",
		// ignoring case; any other text unchecks the box.
		if(mCursor!=null){
			mCursor.moveToFirst();
			if(mCursor.getCount()==1){
				redEyesCheckBox.setChecked(Boolean.valueOf(mCursor.getString(0)));
			}
		}
		mCursor.close();
		//actual status.
		Cursor animateCursor = dbHelper.w("ANIMATETR");
		if(animateCursor!=null){
			animateCursor.moveToFirst();
			if(animateCursor.getCount()==1){
				animateSolarSysTransitionCheckBox.setChecked(Boolean.valueOf(animateCursor.getString(0)));
			}
		}
		animateCursor.close();	
		//actual status.
		Cursor mCursor1 = dbHelper.w("KEYDBISTABLET");
		// Same read pattern: with no row or several rows, the box keeps the resource-based default
		// set above.
		if(mCursor1!=null){
			mCursor1.moveToFirst();
			if(mCursor1.getCount()==1){
				tabletCheckBox.setChecked(Boolean.valueOf(mCursor1.getString(0)));
			}
		}
		mCursor1.close();
		
		//actual status.
		Cursor mCursor2 = dbHelper.w("KEYDBSHOWFPS");
		if(mCursor2!=null){
			mCursor2.moveToFirst();
			if(mCursor2.getCount()==1){
				showFpsCheckBox.setChecked(Boolean.valueOf(mCursor2.getString(0)));
			}
		}
		mCursor2.close();

		Cursor mCursor3 = dbHelper.w("ROTATEEARTH");
		if(mCursor3!=null){
			mCursor3.moveToFirst();
			if(mCursor3.getCount()==1){
				rotateEarthCheckBox.setChecked(Boolean.valueOf(mCursor3.getString(0)));
			}
		}
		mCursor3.close();
		
		Cursor mCursor4 = dbHelper.w("SHOWMAGNETICCOMPASS");
		if(mCursor4!=null){
			mCursor4.moveToFirst();
			if(mCursor4.getCount()==1){
				showMagneticCompassCheckBox.setChecked(Boolean.valueOf(mCursor4.getString(0)));
			}
		}
		mCursor4.close();
		
		Cursor mCursor5 = dbHelper.w("KEYDBALTLINESCOMPASS");
		if(mCursor5!=null){
			mCursor5.moveToFirst();
			if(mCursor5.getCount()==1){
				showAltLinesCheckBox.setChecked(Boolean.valueOf(mCursor5.getString(0)));
			}
		}
		mCursor5.close();
		
		Cursor mCursor6 = dbHelper.w("KEYDBTRACKPLANETS");
		if(mCursor6!=null){
			mCursor6.moveToFirst();
			if(mCursor6.getCount()==1){
				trackPlanetsCheckBox.setChecked(Boolean.valueOf(mCursor6.getString(0)));
			}
		}
		mCursor6.close();
		
		Cursor manualCursor = dbHelper.w("ISMANUALLOCATION");
		if(manualCursor!=null){
			manualCursor.moveToFirst();
			if(manualCursor.getCount()==1){
				manualLocationCheckBox.setChecked(Boolean.valueOf(manualCursor.getString(0)));
			}
		}
		manualCursor.close();
		//celestial navigation masks.
		Cursor mCursor80 = dbHelper.w("KEYDBPLANETMASK");
		// The raw comma string is kept here and split into the planet boxes further down, after
		// all lookups are done.
		if(mCursor80!=null){
			mCursor80.moveToFirst();
			if(mCursor80.getCount()==1){
				planetMask = mCursor80.getString(0);
			}
		}
		mCursor80.close();
		//celestial navigation masks.
		Cursor mCursor2a = dbHelper.w("KEYDBCELNAVIGATION");
		// The layer list is copied as raw text, and its tokens are matched against the box names
		// after the lookups.
		if(mCursor2a!=null){
			mCursor2a.moveToFirst();
			if(mCursor2a.getCount()==1){
				celNavigation = mCursor2a.getString(0);
			}
		}
		mCursor2a.close();
		//Landscape or portrait.
		Cursor mCursor2b = dbHelper.w("KEYDBARORIENTATION");
		// Orientation is stored as "true"/"false" text, where "true" means landscape; it is
		// applied to the radio group below.
		if(mCursor2b!=null){
			mCursor2b.moveToFirst();
			if(mCursor2b.getCount()==1){
				landscapeOrientation = Boolean.valueOf(mCursor2b.getString(0));
			}
		}
		mCursor2b.close();
		Cursor mCursor3a = dbHelper.w("KEYDBARADVGROUND");
		if(mCursor3a!=null){
			mCursor3a.moveToFirst();
			if(mCursor3a.getCount()==1){
				drawGroundCheckBox.setChecked(Boolean.valueOf(mCursor3a.getString(0)));
			}
		}
		mCursor3a.close();
		
		Cursor mCursor3b = dbHelper.w("KEYDBARDRAWGRID");
		if(mCursor3b!=null){
			mCursor3b.moveToFirst();
			if(mCursor3b.getCount()==1){
				drawGridCheckBox.setChecked(Boolean.valueOf(mCursor3b.getString(0)));
			}
		}
		mCursor3b.close();
		
		Cursor mCursor3c = dbHelper.w("KEYDBARDRAWCONST");
		if(mCursor3c!=null){
			mCursor3c.moveToFirst();
			if(mCursor3c.getCount()==1){
				drawConstellationsCheckBox.setChecked(Boolean.valueOf(mCursor3c.getString(0)));
			}
		}
		mCursor3c.close();
		
		Cursor mCursor3d = dbHelper.w("KEYDBARDYNBACKGROUND");
		if(mCursor3d!=null){
			mCursor3d.moveToFirst();
			if(mCursor3d.getCount()==1){
				dynamicBackgroundCheckBox.setChecked(Boolean.valueOf(mCursor3d.getString(0)));
			}
		}
		mCursor3d.close();
		
		Cursor mCursor3e = dbHelper.w("KEYDBDISPABOVEHORIZONT");
		if(mCursor3e!=null){
			mCursor3e.moveToFirst();
			if(mCursor3e.getCount()==1){
				showAboveHorizonCheckBox.setChecked(Boolean.valueOf(mCursor3e.getString(0)));
			}
		}
		mCursor3e.close();
		
		//--- set selected view values.---//
		String[] items = planetMask.split(",");
		// The mask is read by position: "true,false,true,..." checks Sun, unchecks Mercury, checks
		// Venus, and so on up to index 9 for Pluto.
		showSunCheckBox.setChecked(Boolean.parseBoolean(items[0]));
		showMercuryCheckBox.setChecked(Boolean.parseBoolean(items[1]));
		showVenusCheckBox.setChecked(Boolean.parseBoolean(items[2]));
		showMoonCheckBox.setChecked(Boolean.parseBoolean(items[3]));
		showMarsCheckBox.setChecked(Boolean.parseBoolean(items[4]));
		showJupiterCheckBox.setChecked(Boolean.parseBoolean(items[5]));
		showSaturnCheckBox.setChecked(Boolean.parseBoolean(items[6]));
		showUranusCheckBox.setChecked(Boolean.parseBoolean(items[7]));
		showNeptuneCheckBox.setChecked(Boolean.parseBoolean(items[8]));
		showPlutoCheckBox.setChecked(Boolean.parseBoolean(items[9]));
		
		// Tokens only ever check boxes. A layer missing from the stored list keeps the state the
		// layout gave it, so "MYSKY,BR_STARS" checks exactly those two boxes and leaves the others
		// unchanged.
		String[] celnavArray = celNavigation.split(",");
		for(String item: celnavArray) {
			if(item.equals("MYSKY")){ mySkyCheckBox.setChecked(true); }
			if(item.equals("PLANETS")){ solarSystemCheckBox.setChecked(true); }
			if(item.equals("BR_STARS")){ brightStarsCheckBox.setChecked(true); }
			if(item.equals("CLO_STARS")){ closeStarsCheckBox.setChecked(true); }
			if(item.equals("MILKYWAY")){ milkyWayCheckBox.setChecked(true); }
			if(item.equals("BR_GALAXIES")){ brightGalaxiesCheckBox.setChecked(true); }
			if(item.equals("CLO_GALAXIES")){ closeGalaxiesCheckBox.setChecked(true); }
			if(item.equals("CLO_GALGROUPS")){ closeGalaxyGroupsCheckBox.setChecked(true); }
			if(item.equals("CLO_SUPCLUSTERS")){ closeSuperclustersCheckBox.setChecked(true); }
			if(item.equals("UNI_EDGE")){ universeEdgeCheckBox.setChecked(true); }
		}
		
		// Maps the boolean to one of the two radio buttons. Calling check() here does not go
		// through onRadioButtonClicked.
		if(landscapeOrientation){
			orientationGroup.check(R.id.rbtnlandscape); 
		}else{
			orientationGroup.check(R.id.rbtnportrait); 
		}
				
		
		//--- DEFAULT CELESTIAL MODE SPINNER.---//
		// use the custom spinner ArrayAdapter
		defaultCelSpinner = (Spinner) findViewById(R.id.defaultCel);
		// The spinner's header uses spinnerheadline and its drop-down rows use spinnertext.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.defaultCels_array, R.layout.spinnerheadline);
		adapter.setDropDownViewResource(R.layout.spinnertext);
		defaultCelSpinner.setAdapter(adapter);
		// The one-argument listener constructor is used only here. Changes to this spinner are
		// handled by ConfigSpinnerListener, not by this activity's onItemSelected.
		defaultCelSpinner.setOnItemSelectedListener(new ConfigSpinnerListener(this));
		// The stored layer name sets both celType and the spinner row. When the lookup does not
		// return exactly one row, PLANETS and row 1 are used.
		Cursor mCursor7 = dbHelper.w("KEYDBCELTYPE");
		if(mCursor7!=null){
			mCursor7.moveToFirst();
			if(mCursor7.getCount()==1){
				celType = mCursor7.getString(0);
				//spinner index of the stored celestial type.
				SkyLayer cel = SkyLayer.valueOf(celType);
				// Converts the stored name to its spinner row. For example, "CLO_STARS" becomes
				// SkyLayer.CLO_STARS, index 3, and the spinner shows row 3. The rows run MYSKY 0
				// through UNI_EDGE 9.
				if(cel==SkyLayer.MYSKY){
					celTypeIndex = 0;
				}else if(cel==SkyLayer.PLANETS){
					celTypeIndex = 1;
				}else if(cel==SkyLayer.BR_STARS){
					celTypeIndex = 2;
				}else if(cel==SkyLayer.CLO_STARS){
					celTypeIndex = 3;		
				}else if(cel==SkyLayer.MILKYWAY){
					celTypeIndex = 4;
				}else if(cel==SkyLayer.BR_GALAXIES){
					celTypeIndex = 5;
				}else if(cel==SkyLayer.CLO_GALAXIES){
					celTypeIndex = 6;
				}else if(cel==SkyLayer.CLO_GALGROUPS){
					celTypeIndex = 7;
				}else if(cel==SkyLayer.CLO_SUPCLUSTERS){
					celTypeIndex = 8;
				}else if(cel==SkyLayer.UNI_EDGE){
					celTypeIndex = 9;
				}else{
					// Any other SkyLayer constant falls back to row 0.
					celTypeIndex = 0;
				}
				defaultCelSpinner.setSelection(celTypeIndex);
			}else{
				// This also resets celType, so the enable and disable block below uses PLANETS.
				celType = "PLANETS"; defaultCelSpinner.setSelection(1); 
			}
		}
		mCursor7.close();
		
		
		//--- ship type spinner.---//
		shipTypeSpinner = (Spinner) findViewById(R.id.shipTypeSpinner);
		ArrayAdapter<CharSequence> shipTypeAdapter = ArrayAdapter.createFromResource(
				this, R.array.ship_array, R.layout.spinnerheadline);
		shipTypeAdapter.setDropDownViewResource(R.layout.spinnertext);
		shipTypeSpinner.setAdapter(shipTypeAdapter);
		// The typed null only picks which ConfigSpinnerListener constructor is called. Here
		// TextFormat selects the overload for the ship spinner, and the start-mode and
		// sensor-speed spinners below use ConfigToken and Object.
		shipTypeSpinner.setOnItemSelectedListener(new ConfigSpinnerListener(this, (TextFormat) null));
		
		
		Cursor mCursor8 = dbHelper.w("KEYDBSHIPTYPE");
		if(mCursor8!=null){
			mCursor8.moveToFirst();
			if(mCursor8.getCount()==1){
				// The shipIndex result is turned into a spinner row: 1 gives row 0, 2 gives row 1,
				// and any other value, like a missing row, gives row 0.
				int index = TextFormat.shipIndex(mCursor8.getString(0));
				if(index==1){
					shipTypeSpinner.setSelection(0); 
				}else if(index==2){
					shipTypeSpinner.setSelection(1); 
				}else{
					//default value.
					shipTypeSpinner.setSelection(0); 
				}
			}else{
				shipTypeSpinner.setSelection(0);	
			}
		}
		mCursor8.close();
		
		
		//--- enable/disable checkboxes.---//
		if(celType.equals("MYSKY")){
			// The box for the current default layer is disabled and every other layer box is
			// enabled, so the default layer's box cannot be toggled on this screen.
			mySkyCheckBox.setEnabled(false);
		}else{
			mySkyCheckBox.setEnabled(true);
		}
		
		if(celType.equals("PLANETS")){
			solarSystemCheckBox.setEnabled(false);
		}else{
			solarSystemCheckBox.setEnabled(true);
		}
		
		if(celType.equals("BR_STARS")){
			brightStarsCheckBox.setEnabled(false);
		}else{
			brightStarsCheckBox.setEnabled(true);
		}
		
		if(celType.equals("CLO_STARS")){
			closeStarsCheckBox.setEnabled(false);
		}else{
			closeStarsCheckBox.setEnabled(true);
		}
		
		if(celType.equals("MILKYWAY")){
			milkyWayCheckBox.setEnabled(false);
		}else{
			milkyWayCheckBox.setEnabled(true);
		}
		
		if(celType.equals("BR_GALAXIES")){
			brightGalaxiesCheckBox.setEnabled(false);
		}else{
			brightGalaxiesCheckBox.setEnabled(true);
		}
		
		if(celType.equals("CLO_GALAXIES")){
			closeGalaxiesCheckBox.setEnabled(false);
		}else{
			closeGalaxiesCheckBox.setEnabled(true);
		}
		
		if(celType.equals("CLO_GALGROUPS")){
			closeGalaxyGroupsCheckBox.setEnabled(false);
		}else{
			closeGalaxyGroupsCheckBox.setEnabled(true);
		}
		
		if(celType.equals("CLO_SUPCLUSTERS")){
			closeSuperclustersCheckBox.setEnabled(false);
		}else{
			closeSuperclustersCheckBox.setEnabled(true);
		}
		
		if(celType.equals("UNI_EDGE")){
			universeEdgeCheckBox.setEnabled(false);
		}else{
			universeEdgeCheckBox.setEnabled(true);
		}
		
		//--- start mode, compass or ar
		startModeSpinner = (Spinner) findViewById(R.id.startMode);
		ArrayAdapter<CharSequence> startModeAdapter = ArrayAdapter.createFromResource(
				this, R.array.startMode_array, R.layout.spinnerheadline);
		startModeAdapter.setDropDownViewResource(R.layout.spinnertext);
		startModeSpinner.setAdapter(startModeAdapter);
		// Start mode changes are handled by the ConfigToken-overload listener; this activity only
		// sets the initial row.
		startModeSpinner.setOnItemSelectedListener(new ConfigSpinnerListener(this, (ConfigToken) null));
		
		//use mode
		Cursor startModeCursor = dbHelper.w("KEYDBSTARTMODE");
		if(startModeCursor!=null){
			startModeCursor.moveToFirst();
			// Stored "Compass" selects row 0 and "AugmentedReality" selects row 1. Anything else,
			// including no row, also selects row 1. The text is compared exactly, so "compass" in
			// lower case falls to the default.
			if(startModeCursor.getCount()==1&&startModeCursor.getString(0).equals("Compass")){
				startModeSpinner.setSelection(0);
			}else if(startModeCursor.getCount()==1&&startModeCursor.getString(0).equals("AugmentedReality")){
				startModeSpinner.setSelection(1);
			}else{
				//default --> AR mode.
				startModeSpinner.setSelection(1); 
			}
		}
		startModeCursor.close();
		
		
		//--- refresh rate spinner.---//
		refreshRateSpinner = (Spinner) findViewById(R.id.refreshRates);
		ArrayAdapter<CharSequence> refreshRateAdapter = ArrayAdapter.createFromResource(
		this, R.array.refreshRates_array, R.layout.spinnerheadline);
		refreshRateAdapter.setDropDownViewResource(R.layout.spinnertext);
		refreshRateSpinner.setAdapter(refreshRateAdapter);
		// Unlike the other spinners, this one reports to this activity, so its selections are
		// stored by onItemSelected.
		refreshRateSpinner.setOnItemSelectedListener(this);
		Cursor mCursor10 = dbHelper.w("REFRESH_RATE");
		if(mCursor10!=null){
			mCursor10.moveToFirst();
			// SLOW, MEDIUM and FAST map to rows 0, 1 and 2. Missing or unknown text shows MEDIUM
			// at row 1, which matches position 1 written back by onItemSelected.
			if(mCursor10.getCount()==1&&mCursor10.getString(0).equals("SLOW")){
				refreshRateSpinner.setSelection(0);
			}else if(mCursor10.getCount()==1&&mCursor10.getString(0).equals("MEDIUM")){
				refreshRateSpinner.setSelection(1);
			}else if(mCursor10.getCount()==1&&mCursor10.getString(0).equals("FAST")){
				refreshRateSpinner.setSelection(2);
			}else{
				//default value.
				refreshRateSpinner.setSelection(1);
			}
		}
		mCursor10.close();
		
		//--- sensor speed max, fast, medium
		sensorSpeedSpinner = (Spinner) findViewById(R.id.sensorSpeed);
		ArrayAdapter<CharSequence> sensorSpeedAdapter = ArrayAdapter.createFromResource(
				this, R.array.sensorSpeeds_array, R.layout.spinnerheadline);
		sensorSpeedAdapter.setDropDownViewResource(R.layout.spinnertext);
		sensorSpeedSpinner.setAdapter(sensorSpeedAdapter);
		// The Object overload is used only for the sensor-speed spinner.
		sensorSpeedSpinner.setOnItemSelectedListener(new ConfigSpinnerListener(this, (Object) null));
		Cursor mCursor11 = dbHelper.w("KEYDBSENSORSPEED");
		if(mCursor11!=null){
			mCursor11.moveToFirst();
			// The mapping differs from the refresh rate: MEDIUM is row 0, FAST is row 1 and MAX is
			// row 2, and the default is row 0.
			if(mCursor11.getCount()==1&&mCursor11.getString(0).equals("MEDIUM")){
				sensorSpeedSpinner.setSelection(0);
			}else if(mCursor11.getCount()==1&&mCursor11.getString(0).equals("FAST")){
				sensorSpeedSpinner.setSelection(1);
			}else if(mCursor11.getCount()==1&&mCursor11.getString(0).equals("MAX")){
				sensorSpeedSpinner.setSelection(2);
			}else{
				//default value.
				sensorSpeedSpinner.setSelection(0);
			}
		}
		mCursor11.close();
	}
	
	@Override
	public final void onResume() {
		// A new CelestialSettings is built on every resume, so premiumInfo reflects the current
		// state each time the screen comes to the front.
		final CelestialSettings celestial = new CelestialSettings(this);
		premiumInfo = celestial.config;
		
		// Matching the fixed label shows both settings wrappers; any other label removes them from
		// the layout with GONE. The same comparison in onBackPressed decides whether the layer
		// list is saved.
		if(premiumInfo.label.equals("525509b5-9566-4644-8a29-f06c68c20c86")){
			solar3dSettingsWrapper.setVisibility(View.VISIBLE);
			compassSettingsWrapper.setVisibility(View.VISIBLE);
		}else{
			solar3dSettingsWrapper.setVisibility(View.GONE);
			compassSettingsWrapper.setVisibility(View.GONE);
		}
		
		// The visibility work happens before super.onResume() is called.
		super.onResume();
	}

	/**
	 * dbHelper opened in onCreate is closed here, also when the activity is only recreated.
	 * onBackPressed calls e() before finish(), so this may be a second call. Any exception it
	 * throws is only logged.
	 */
	@Override
	public final void onDestroy(){
		try{
			dbHelper.e();
		}catch(Exception e){Log.i("ConfigurationActivity", "could not close database...");}
		super.onDestroy();
	}

	@Override
	public final void onStop(){
		super.onStop();
	}

	@Override
	public final void onItemSelected(AdapterView parent, View w, int position,long id) {
		// Only the refresh-rate spinner reports here, so position is its row: 0 stores SLOW, 1
		// MEDIUM and 2 FAST. Any other position writes nothing.
		switch(position){
			case 0:
				// Write pattern: the key is looked up first, and one existing row sends the value
				// through O while zero or several rows send it through f.
				Cursor mCursor = dbHelper.w("REFRESH_RATE");
				if (mCursor != null) {
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						dbHelper.O("REFRESH_RATE", "SLOW");
					}else{
						dbHelper.f("REFRESH_RATE", "SLOW");
					}
				}
				mCursor.close();
				break;
			case 1: 
				Cursor mCursor1 = dbHelper.w("REFRESH_RATE");
				if (mCursor1 != null) {
					mCursor1.moveToFirst();
					if(mCursor1.getCount()==1){
						dbHelper.O("REFRESH_RATE", "MEDIUM");
					}else{
						dbHelper.f("REFRESH_RATE", "MEDIUM");
					}
				}
				mCursor1.close();
			break;
			case 2: 
				Cursor mCursor2 = dbHelper.w("REFRESH_RATE");
				if (mCursor2 != null) {
					mCursor2.moveToFirst();
					if(mCursor2.getCount()==1){
						dbHelper.O("REFRESH_RATE", "FAST");
					}else{
						dbHelper.f("REFRESH_RATE", "FAST");
					}
				}
				mCursor2.close();
			break;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	  //Do nothing.
	}

	/**
	 * Click handler that takes the clicked view and only records the chosen orientation in
	 * landscapeOrientation. Nothing is stored until onBackPressed, so leaving any other way loses
	 * the choice.
	 */
	public void onRadioButtonClicked(View view) {
	    // Is the button now checked?
	    boolean checked = ((RadioButton) view).isChecked();
	    
	    // Check which radio button was clicked
	    switch(view.getId()) {
	        case R.id.rbtnlandscape:
	            // A click that leaves the button unchecked changes nothing; only the button that
	            // ends up checked sets the field.
	            if (checked){
	            	landscapeOrientation = true;
	            }
	        break;
	        case R.id.rbtnportrait:
	            if (checked){
	            	landscapeOrientation = false;
	            }
	        break;
	    }
	}

	/**
	 * Permission results are received but not acted on.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
	}

	@Override
	public final void onClick(View view) {
		// Launch get manual user location activity
		Intent intent = new Intent(this, GetManUserLocActivity.class);
		// The request code comes back through onActivityResult, which does nothing beyond super,
		// so a location entered there is only seen here through the LATITUDE lookup when the
		// manual box is checked.
		startActivityForResult(intent, LOC_REQ_CODE);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the default handling runs; the returned Intent is not read.
		super.onActivityResult(requestCode, resultCode, data);
	}
	

	
	/**
	 * Dispatches on the view id. Red eyes, solar animation, Earth rotation, magnetic compass and
	 * manual location are written to storage as soon as they change. Every other box is only
	 * reapplied to itself and saved in onBackPressed. Several if blocks can never match together,
	 * because each compares the same id with a different resource id.
	 */
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//redeyes
		if(buttonView.getId( ) == R.id.REDEYESCheckBox) {
			if(isChecked) {
				// The stored value is the text "true" or "false", which is the form onCreate reads
				// back with Boolean.valueOf.
				Cursor mCursor = dbHelper.w("REDEYES");
				if (mCursor != null) {
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						dbHelper.O("REDEYES", "true");
					}else{
						dbHelper.f("REDEYES", "true");
					}
				}
				mCursor.close();	
				// setChecked with the state the box already has does not change it, so this line
				// leaves the box as the user set it.
				this.redEyesCheckBox.setChecked(true);
			} else {
				Cursor mCursor = dbHelper.w("REDEYES");
				if (mCursor != null) {
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						dbHelper.O("REDEYES", "false");
					}else{
						dbHelper.f("REDEYES", "false");
					}
				}
				mCursor.close();
				this.redEyesCheckBox.setChecked(false);
			}
		}
		
		//animate solar system.
		if(buttonView.getId( ) == R.id.animateSolarSysTr) {
			if(isChecked) {
				Cursor aCursor = dbHelper.w("ANIMATETR");
				if (aCursor != null) {
					aCursor.moveToFirst();
					if(aCursor.getCount()==1){
						dbHelper.O("ANIMATETR", "true");
					}else{
						dbHelper.f("ANIMATETR", "true");
					}
				}
				aCursor.close();	
				this.animateSolarSysTransitionCheckBox.setChecked(true);
			} else {
				Cursor aCursor = dbHelper.w("ANIMATETR");
				if (aCursor != null) {
					aCursor.moveToFirst();
					if(aCursor.getCount()==1){
						dbHelper.O("ANIMATETR", "false");
					}else{
						dbHelper.f("ANIMATETR", "false");
					}
				}
				aCursor.close();
				this.animateSolarSysTransitionCheckBox.setChecked(false);
			}
		}
		
		//rotate earth.
		if(buttonView.getId( ) == R.id.rotateEarth) {
			if(isChecked){
				Cursor mCursor = dbHelper.w("ROTATEEARTH");
				if (mCursor != null) {
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						dbHelper.O("ROTATEEARTH", "true");
					}else{
						dbHelper.f("ROTATEEARTH", "true");
					}
				}
				mCursor.close();
				this.rotateEarthCheckBox.setChecked(true);
			}else{
				Cursor mCursor = dbHelper.w("ROTATEEARTH");
				if (mCursor != null) {
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						dbHelper.O("ROTATEEARTH", "false");
					}else{
						dbHelper.f("ROTATEEARTH", "false");
					}
				}
				mCursor.close();
				this.rotateEarthCheckBox.setChecked(false);
			}
		}
		
		//show 3d compass
		if(buttonView.getId( ) == R.id.SHOWMAGNETICCOMPASS) {
			if(isChecked){
				Cursor mCursor = dbHelper.w("SHOWMAGNETICCOMPASS");
				if (mCursor != null) {
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						dbHelper.O("SHOWMAGNETICCOMPASS", "true");
					}else{
						dbHelper.f("SHOWMAGNETICCOMPASS", "true");
					}
				}
				mCursor.close();
				this.showMagneticCompassCheckBox.setChecked(true);
			}else{
				Cursor mCursor = dbHelper.w("SHOWMAGNETICCOMPASS");
				if (mCursor != null) {
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						dbHelper.O("SHOWMAGNETICCOMPASS", "false");
					}else{
						dbHelper.f("SHOWMAGNETICCOMPASS", "false");
					}
				}
				mCursor.close();
				this.showMagneticCompassCheckBox.setChecked(false);
			}
		}
		
		//show manual position.
		if(buttonView.getId( ) == R.id.manualCheckBox) {
			if(isChecked){
				// Turning manual location on needs a stored LATITUDE. With exactly one LATITUDE
				// row, ISMANUALLOCATION becomes "true". Otherwise a toast asks for a location,
				// "false" is stored, and the box is unchecked again.
				Cursor mCursor = dbHelper.w("LATITUDE");
				if (mCursor != null) {
					mCursor.moveToFirst();
					Cursor manualCursor;
					if(mCursor.getCount()==1){
						//manual position.
						mCursor.close();
						// LATITUDE was found, so the location flag is stored as enabled.
						manualCursor = dbHelper.w("ISMANUALLOCATION");
						if (manualCursor != null) {
							manualCursor.moveToFirst();
							if(manualCursor.getCount()==1){
								dbHelper.O("ISMANUALLOCATION", "true");
							}else{
								dbHelper.f("ISMANUALLOCATION", "true");
							}
						}
						manualCursor.close();
						this.manualLocationCheckBox.setChecked(true);
					}else{
						mCursor.close();
						// No usable LATITUDE row: the user is told, and the code below stores
						// false and unchecks the box.
						Toast.makeText(getApplicationContext(), "Please first enter a manual location.", Toast.LENGTH_SHORT).show();
						//no manual position.
						manualCursor = dbHelper.w("ISMANUALLOCATION");
						if (manualCursor != null) {
							manualCursor.moveToFirst();
							if(manualCursor.getCount()==1){
								dbHelper.O("ISMANUALLOCATION", "false");
							}else{
								dbHelper.f("ISMANUALLOCATION", "false");
							}
						}
						manualCursor.close();
						this.manualLocationCheckBox.setChecked(false);
					}
					manualCursor.close();
				}else{
					//no manual position.
					Cursor manualCursor = dbHelper.w("ISMANUALLOCATION");
					if (manualCursor != null) {
						manualCursor.moveToFirst();
						if(manualCursor.getCount()==1){
							dbHelper.O("ISMANUALLOCATION", "false");
						}else{
							dbHelper.f("ISMANUALLOCATION", "false");
						}
					}
					manualCursor.close();
					this.manualLocationCheckBox.setChecked(false);
				}
			}else{
				// Turning the box off never checks LATITUDE; it always stores "false".
				Cursor mCursor = dbHelper.w("ISMANUALLOCATION");
				if (mCursor != null) {
					mCursor.moveToFirst();
					if(mCursor.getCount()==1){
						dbHelper.O("ISMANUALLOCATION", "false");
					}else{
						dbHelper.f("ISMANUALLOCATION", "false");
					}
				}
				mCursor.close();
				this.manualLocationCheckBox.setChecked(false);
			}
		}
		
		//planet mask. 
		if(buttonView.getId( ) == R.id.showSunCbx) {
			// Planet boxes are not stored here. Their states are combined into KEYDBPLANETMASK in
			// onBackPressed.
			this.showSunCheckBox.setChecked(isChecked);
		}
		
		if(buttonView.getId( ) == R.id.showMercuryCbx) {
			this.showMercuryCheckBox.setChecked(isChecked);
		}
		
		if(buttonView.getId( ) == R.id.showVenusCbx) {
			this.showVenusCheckBox.setChecked(isChecked);
		}
		
		if(buttonView.getId( ) == R.id.showMoonCbx) {
			this.showMoonCheckBox.setChecked(isChecked);
		}
		
		if(buttonView.getId( ) == R.id.showMarsCbx) {
			this.showMarsCheckBox.setChecked(isChecked);
		}
		
		if(buttonView.getId( ) == R.id.showJupiterCbx) {
			this.showJupiterCheckBox.setChecked(isChecked);
		}
		
		if(buttonView.getId( ) == R.id.showSaturnCbx) {
			this.showSaturnCheckBox.setChecked(isChecked);
		}
		
		if(buttonView.getId( ) == R.id.showUranusCbx) {
			this.showUranusCheckBox.setChecked(isChecked);
		}
		
		if(buttonView.getId( ) == R.id.showNeptuneCbx) {
			this.showNeptuneCheckBox.setChecked(isChecked);
		}
		
		if(buttonView.getId( ) == R.id.showPlutoCbx) {
			this.showPlutoCheckBox.setChecked(isChecked);
		}
		
		//navigation mask.
		if(buttonView.getId( ) == R.id.showMySkyCels) {
			// Layer boxes are combined into KEYDBCELNAVIGATION on back press, and only when the
			// label check passes.
			this.mySkyCheckBox.setChecked(isChecked);
		}
		if(buttonView.getId( ) == R.id.showSolCels) {
			this.solarSystemCheckBox.setChecked(isChecked);
		}
		if(buttonView.getId( ) == R.id.showBriStarsCels) {
			this.brightStarsCheckBox.setChecked(isChecked);
		}
		if(buttonView.getId( ) == R.id.showCloStarsCels) {
			this.closeStarsCheckBox.setChecked(isChecked);
		}
		if(buttonView.getId( ) == R.id.showMilkyCels) {
			this.milkyWayCheckBox.setChecked(isChecked);
		}
		if(buttonView.getId( ) == R.id.showBriGalCels) {
			this.brightGalaxiesCheckBox.setChecked(isChecked);
		}
		if(buttonView.getId( ) == R.id.showCloGalCels) {
			this.closeGalaxiesCheckBox.setChecked(isChecked);
		}
		if(buttonView.getId( ) == R.id.showSCloGalGroupsCels) {
			this.closeGalaxyGroupsCheckBox.setChecked(isChecked);
		}
		if(buttonView.getId( ) == R.id.showCloSupCluCels) {
			this.closeSuperclustersCheckBox.setChecked(isChecked);
		}
		if(buttonView.getId( ) == R.id.showUniEdgeCels) {
			this.universeEdgeCheckBox.setChecked(isChecked);
		}

		//Track planets.
		if(buttonView.getId( ) == R.id.trackPlanets) {
			// Track planets and the display boxes below are saved in onBackPressed, each under its
			// own key.
			this.trackPlanetsCheckBox.setChecked(isChecked);
		}
	
		//Draw ground
		if(buttonView.getId( ) == R.id.DRGRD) {
			this.drawGroundCheckBox.setChecked(isChecked);
		}
		
		//Draw grid.
		if(buttonView.getId( ) == R.id.DRGRID) {
			this.drawGridCheckBox.setChecked(isChecked);
		}
		
		//Draw Constellations.
		if(buttonView.getId( ) == R.id.DRCONSTID) {
			this.drawConstellationsCheckBox.setChecked(isChecked);
		}
		//dynamic light.
		if(buttonView.getId( ) == R.id.dynLight) {
			this.dynamicBackgroundCheckBox.setChecked(isChecked);
		}
		
		//Show fps.
		if(buttonView.getId( ) == R.id.SHOWFPSCheckBox) {
			this.showFpsCheckBox.setChecked(isChecked);
		}
		
		//Show above horizon.
		if(buttonView.getId( ) == R.id.showAboveHorizont) {
			this.showAboveHorizonCheckBox.setChecked(isChecked);
		}
		
		//Show alt lines.
		if(buttonView.getId( ) == R.id.SHOWALTLINES) {
			this.showAltLinesCheckBox.setChecked(isChecked);
		}
		
		//tablet.
		if(buttonView.getId( ) == R.id.TABLETCheckBox) {
			this.tabletCheckBox.setChecked(isChecked);
		}
	}
	
	/**
	 * Saves everything not written immediately, then returns RESULT_OK with an empty Intent and
	 * finishes. Leaving the screen any other way skips these writes, so planet mask, layers,
	 * orientation and the display boxes changed since opening are lost.
	 */
	@Override
	public final void onBackPressed() {
		//planet cursor.
		Cursor mCursor9a = dbHelper.w("KEYDBPLANETMASK");
		if(mCursor9a!=null){
			mCursor9a.moveToFirst();
			if(mCursor9a.getCount()==1){
				// The ten states are joined in the fixed planet order. For example, all planets on
				// except Pluto gives "true,true,true,true,true,true,true,true,true,false", which
				// onCreate splits back by index.
				dbHelper.O("KEYDBPLANETMASK",
						Boolean.toString(showSunCheckBox.isChecked())+","+
						Boolean.toString(showMercuryCheckBox.isChecked())+","+
						Boolean.toString(showVenusCheckBox.isChecked())+","+
						Boolean.toString(showMoonCheckBox.isChecked())+","+
						Boolean.toString(showMarsCheckBox.isChecked())+","+
						Boolean.toString(showJupiterCheckBox.isChecked())+","+
						Boolean.toString(showSaturnCheckBox.isChecked())+","+
						Boolean.toString(showUranusCheckBox.isChecked())+","+
						Boolean.toString(showNeptuneCheckBox.isChecked())+","+
						Boolean.toString(showPlutoCheckBox.isChecked())
				);
			}else{
				dbHelper.f("KEYDBPLANETMASK",
						Boolean.toString(showSunCheckBox.isChecked())+","+
						Boolean.toString(showMercuryCheckBox.isChecked())+","+
						Boolean.toString(showVenusCheckBox.isChecked())+","+
						Boolean.toString(showMoonCheckBox.isChecked())+","+
						Boolean.toString(showMarsCheckBox.isChecked())+","+
						Boolean.toString(showJupiterCheckBox.isChecked())+","+
						Boolean.toString(showSaturnCheckBox.isChecked())+","+
						Boolean.toString(showUranusCheckBox.isChecked())+","+
						Boolean.toString(showNeptuneCheckBox.isChecked())+","+
						Boolean.toString(showPlutoCheckBox.isChecked())
				);
			}
		}
		mCursor9a.close();
		
		//premium label.
		if(premiumInfo.label.equals("525509b5-9566-4644-8a29-f06c68c20c86")){
			//cel navigation cursor.
			Cursor mCursor2a = dbHelper.w("KEYDBCELNAVIGATION");
			// Inside the label check, the layer list is rebuilt from the box states in fixed
			// order, with each token followed by a comma.
			if(mCursor2a!=null){
				// Tokens are added in the order MYSKY through UNI_EDGE, whatever the order of the
				// stored list when the screen opened.
				String actualMasks = "";
				if(mySkyCheckBox.isChecked()){
					actualMasks = actualMasks.concat("MYSKY,");
				}
				if(solarSystemCheckBox.isChecked()){
					actualMasks = actualMasks.concat("PLANETS,");
				}
				if(brightStarsCheckBox.isChecked()){
					actualMasks = TextFormat.concat(actualMasks, "BR_STARS,");
				}
				if(closeStarsCheckBox.isChecked()){
					actualMasks = TextFormat.concat(actualMasks, "CLO_STARS,");
				}
				if(milkyWayCheckBox.isChecked()){
					actualMasks = TextFormat.concat(actualMasks, "MILKYWAY,");
				}
				if(brightGalaxiesCheckBox.isChecked()){
					actualMasks = TextFormat.concat(actualMasks, "BR_GALAXIES,");	
				}
				if(closeGalaxiesCheckBox.isChecked()){
					actualMasks = TextFormat.concat(actualMasks, "CLO_GALAXIES,");	
				}
				if(closeGalaxyGroupsCheckBox.isChecked()){
					actualMasks = TextFormat.concat(actualMasks, "CLO_GALGROUPS,");
				}
				if(closeSuperclustersCheckBox.isChecked()){
					actualMasks = TextFormat.concat(actualMasks, "CLO_SUPCLUSTERS,");
				}
				if(universeEdgeCheckBox.isChecked()){
					actualMasks = TextFormat.concat(actualMasks, "UNI_EDGE,");
				}
				// Removes the trailing comma. With MYSKY and BR_STARS checked, "MYSKY,BR_STARS,"
				// has its last comma at 14, and substring(0,14) gives "MYSKY,BR_STARS". With no
				// box checked the string is empty and lastIndexOf gives -1.
				int index = actualMasks.lastIndexOf(",");
				if(index>0){
					actualMasks = actualMasks.substring(0,index);
				}else{
					// An empty selection is replaced by the default layer, such as "PLANETS", so
					// the stored list always names at least one layer.
					actualMasks = celType;
				}
				mCursor2a.moveToFirst();
				if(mCursor2a.getCount()==1){
					dbHelper.O("KEYDBCELNAVIGATION", actualMasks);
				}else{
					dbHelper.f("KEYDBCELNAVIGATION", actualMasks);
				}
			}
			mCursor2a.close();
		}
		

		//Track planet cursor.
		Cursor mCursor2aa = dbHelper.w("KEYDBTRACKPLANETS");
		if (mCursor2aa != null) {
			mCursor2aa.moveToFirst();
			if(mCursor2aa.getCount()==1){
				// Boolean.toString gives "true" or "false", the same text that onCreate parses.
				dbHelper.O("KEYDBTRACKPLANETS", Boolean.toString(trackPlanetsCheckBox.isChecked()));
			}else{
				dbHelper.f("KEYDBTRACKPLANETS", Boolean.toString(trackPlanetsCheckBox.isChecked()));
			}
		}
		mCursor2aa.close();
	
		
		//landscape/portrait orientation
		Cursor mCursor2b = dbHelper.w("KEYDBARORIENTATION");
		if (mCursor2b != null) {
			mCursor2b.moveToFirst();
			if(mCursor2b.getCount()==1){
				// The radio choice is stored as "true" for landscape and "false" for portrait.
				dbHelper.O("KEYDBARORIENTATION", Boolean.toString(landscapeOrientation));
			}else{
				dbHelper.f("KEYDBARORIENTATION", Boolean.toString(landscapeOrientation));
			}
		}
		mCursor2b.close();
		
		//draw ground cursor.
		Cursor mCursor3a = dbHelper.w("KEYDBARADVGROUND");
		if (mCursor3a != null) {
			mCursor3a.moveToFirst();
			if(mCursor3a.getCount()==1){
				dbHelper.O("KEYDBARADVGROUND", Boolean.toString(drawGroundCheckBox.isChecked()));
			}else{
				dbHelper.f("KEYDBARADVGROUND", Boolean.toString(drawGroundCheckBox.isChecked()));
			}
		}
		mCursor3a.close();
		
		//draw grid cursor.
		Cursor mCursor3b = dbHelper.w("KEYDBARDRAWGRID");
		if (mCursor3b != null) {
			mCursor3b.moveToFirst();
			if(mCursor3b.getCount()==1){
				dbHelper.O("KEYDBARDRAWGRID", Boolean.toString(drawGridCheckBox.isChecked()));
			}else{
				dbHelper.f("KEYDBARDRAWGRID", Boolean.toString(drawGridCheckBox.isChecked()));
			}
		}
		mCursor3b.close();
		
		//draw constellations cursor.
		Cursor mCursor3c = dbHelper.w("KEYDBARDRAWCONST");
		if (mCursor3c != null) {
			mCursor3c.moveToFirst();
			if(mCursor3c.getCount()==1){
				dbHelper.O("KEYDBARDRAWCONST", Boolean.toString(drawConstellationsCheckBox.isChecked()));
			}else{
				dbHelper.f("KEYDBARDRAWCONST", Boolean.toString(drawConstellationsCheckBox.isChecked()));
			}
		}
		mCursor3c.close();
		
		//draw dynamic light.
		Cursor mCursor3d = dbHelper.w("KEYDBARDYNBACKGROUND");
		if (mCursor3d != null) {
			mCursor3d.moveToFirst();
			if(mCursor3d.getCount()==1){
				dbHelper.O("KEYDBARDYNBACKGROUND", Boolean.toString(dynamicBackgroundCheckBox.isChecked()));
			}else{
				dbHelper.f("KEYDBARDYNBACKGROUND", Boolean.toString(dynamicBackgroundCheckBox.isChecked()));
			}
		}
		mCursor3d.close();

		//show above horizont.
		Cursor mCursor3e = dbHelper.w("KEYDBDISPABOVEHORIZONT");
		if (mCursor3e != null) {
			mCursor3e.moveToFirst();
			if(mCursor3e.getCount()==1){
				dbHelper.O("KEYDBDISPABOVEHORIZONT", Boolean.toString(showAboveHorizonCheckBox.isChecked()));
			}else{
				dbHelper.f("KEYDBDISPABOVEHORIZONT", Boolean.toString(showAboveHorizonCheckBox.isChecked()));
			}
		}
		mCursor3e.close();
		
		//show alt lines
		Cursor mCursor4 = dbHelper.w("KEYDBALTLINESCOMPASS");
		if (mCursor4 != null) {
			mCursor4.moveToFirst();
			if(mCursor4.getCount()==1){
				dbHelper.O("KEYDBALTLINESCOMPASS", Boolean.toString(showAltLinesCheckBox.isChecked()));
			}else{
				dbHelper.f("KEYDBALTLINESCOMPASS", Boolean.toString(showAltLinesCheckBox.isChecked()));
			}
		}
		mCursor4.close();
		
		//show fps
		Cursor mCursor5 = dbHelper.w("KEYDBSHOWFPS");
		if (mCursor5 != null) {
			mCursor5.moveToFirst();
			if(mCursor5.getCount()==1){
				dbHelper.O("KEYDBSHOWFPS", Boolean.toString(showFpsCheckBox.isChecked()));
			}else{
				dbHelper.f("KEYDBSHOWFPS", Boolean.toString(showFpsCheckBox.isChecked()));
			}
		}
		mCursor5.close();
		
		//tablet
		Cursor mCursor6 = dbHelper.w("KEYDBISTABLET");
		if (mCursor6 != null) {
			mCursor6.moveToFirst();
			if(mCursor6.getCount()==1){
				dbHelper.O("KEYDBISTABLET", Boolean.toString(tabletCheckBox.isChecked()));
			}else{
				dbHelper.f("KEYDBISTABLET", Boolean.toString(tabletCheckBox.isChecked()));
			}
		}
		mCursor6.close();
		
		//Close activity. and return result.
		setResult(RESULT_OK, new Intent());
		// Called after the last write and before finish(), so no w, O or f call on dbHelper
		// follows it here.
		dbHelper.e();
		// finish() leads to onDestroy, which calls e() again inside a try block.
		finish();
	}
}
