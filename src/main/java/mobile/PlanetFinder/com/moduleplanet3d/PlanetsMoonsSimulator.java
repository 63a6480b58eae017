/*
 * A GLGame activity whose onCreate takes the 3D object name, phase, player date string and screen
 * width from the launching intent's extras. It keeps the asset manager and application context,
 * and loads the stored configuration to set latitude, longitude and unlocked. onActivityResult
 * recomputes unlocked from freshly loaded settings, so a change saved by an activity this one
 * launched is seen when control returns.
 */
package mobile.PlanetFinder.com.moduleplanet3d;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import app.settings.CelestialSettings;
import app.settings.Configuration;

import mobile.PlanetFinder.com.Framework.impl.GLGame;

public class PlanetsMoonsSimulator extends GLGame {
	
	public String objectName;
	public float objectPhase;
	public String timeState;
	public int billingScreenWidth;
    public AssetManager assetManager;
    public Context context;
    public boolean unlocked;
    public Configuration configuration;
    public float latitude;
    public float longitude;


    @Override 
    public final void onActivityResult(int requestCode, int resultCode,
      Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);       
        unlocked = new CelestialSettings(this).config.label.equals("525509b5-9566-4644-8a29-f06c68c20c86");
	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// getExtras returns null when the intent carries no extras, and the reads below would then
		// fail; missing float or int keys read as 0.
		Bundle bundle = intent.getExtras();
		context = getApplicationContext();
		objectName = bundle.getString("EXTRA_3D_OBJECTNAME_IN");		
		objectPhase = bundle.getFloat("EXTRA_3D_OBJECTPHASE_IN");
		timeState=bundle.getString("EXTRA_3D_PLAYERDATE_IN");
		billingScreenWidth=bundle.getInt("EXTRASCREENWIDTH");
        assetManager = getAssets();

        configuration = new CelestialSettings(this).config;
        // The observer's place is the stored location.
        latitude = configuration.minMagnitude;
        longitude = configuration.maxMagnitude;
        // unlocked is true only when the config label exactly equals this fixed string.
        unlocked = configuration.label.equals("525509b5-9566-4644-8a29-f06c68c20c86");
	}
		
		
	@Override public final void onResume() {
	  super.onResume();
	}

	@Override public final void onPause() {
	  super.onPause();
	}
	
}
