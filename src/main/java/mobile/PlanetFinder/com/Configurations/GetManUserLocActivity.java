package mobile.PlanetFinder.com.Configurations;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.b_2;

import app.settings.LocationTimerThread;
import app.settings.UserLocationListener;

import java.util.Calendar;

import mobile.PlanetFinder.com.R;

/**
 * Lets the user enter the location manually, prefilled from the saved
 * or the cached location. On finishing the location listener is removed.
 */
public class GetManUserLocActivity extends Activity {

    /**
     * Database for user value storage 
     */
    public b_2 database;
    public String statusText;
    /**
     * Coordinate input edit texts
     */
    public EditText latitudeInput;
    public EditText longitudeInput;
    /**
     * The info text view is a status line
     */
    public TextView infoText;
    /**
     * Ok button
     */
    public Button okButton; 
    /**
     * Get location button
     */
    public Button getLocationButton;
    /** 
     *   Use location button, hidden
     */
    public Button useLocationButton;
    /**
     * Fetches the cached location
     */
    public LocationManager locationManager;
    public Location lastLocation;
    public double cachedLongitude;
    public double cachedLatitude;
    public boolean hasCachedLocation = false;
    public final int minUpdateInterval = 10;
    /**
     * 32 * 1000 = 32000. Only this value is handed to the location timer thread.
     */
    public final int minUpdateDistance = 32 * 1000;
    /**
     * Timer for caching location updates
     */
    public LocationTimerThread locationHelper;
    /**
     * True if the timer is listening for locations
     */
    public boolean isListening = false;
    /**
     * The application context to create the timer thread
     */
    public Context appContext;
    /**
     * Number of location updates
     */
    public static int locationUpdateCount;
    /**
     * The timestamp holds the current time
     */
    public Calendar timestamp; 
    /**
     * Location listener for handling location updates
     */
    public final UserLocationListener locationListener = new UserLocationListener(this);
    
	/**
	 * Populates the location inputs from the database or the cached location
	 * 
	 * @param savedInstanceState
	 *            The most recently supplied data is in this bundle.
	 */
	@Override
    public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.maingetul);
		/*
		 * Create the application context
		 */
		appContext = getApplicationContext();
		/*
		 * Create the thread for caching user locations
		 */
		locationHelper = new LocationTimerThread(this, this.minUpdateDistance, this);
		/*
		 * Init counts
		 */
		GetManUserLocActivity.locationUpdateCount = 0;
		/*
		 * Open db
		 */
		database = new b_2(appContext);
		// The database stays open until database.e() at the end of onCreate. All cursor reads must
		// happen before that.
		database.G();
		/*
		 * Edit texts
		 */
		latitudeInput = (EditText) findViewById(R.id.eLat);
		longitudeInput = (EditText) findViewById(R.id.eLon);
		/*
		 * Info text view
		 */
		infoText = (TextView) findViewById(R.id.txtLocInfo);
		/*
		 * Fetch data
		 */
		try
		{
		    /*
		     * Fetch location. Surrounded in try, prevents crashing if no location is available.
		     */
		    this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			boolean isNetworkLocationon = this.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			if (isNetworkLocationon) 
		    {
			    // The permission check comes first, so getLastKnownLocation is never called
			    // without coarse permission. A null last location throws here and ends in the
			    // catch below, which sets hasCachedLocation false.
			    if ((androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (!locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER).equals(null))) 
			    {
			    	this.lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			    	this.cachedLongitude = this.lastLocation.getLongitude();		
			    	this.cachedLatitude = this.lastLocation.getLatitude();
			    	hasCachedLocation = true;
			    } 
			    else 
			    {
			    	hasCachedLocation = false;		    	
			    }
		    } 
			else 
			{
			    hasCachedLocation = false;	
			}
		}
		catch(Exception e)
		{
		    /*
		     * Try to recover with manual input
		     */
			String msg = "Error occured in getCachedUserLocation, debug var is: error is:" + e.toString();
			msg+="\n Trying to recover with manual entry of user location...";
			Log.d("GetManualUserLocation", msg);
			hasCachedLocation = false;	
		}
		/*
		 * Check if isManualLocation is true, then tell the user that this is forced by application
		 * UserSavedLocation - according to its validity
		 */
		boolean isManualLocation = false;
		final Cursor result = database.w("ISMANUALLOCATION");
		if (result != null)
		{
			result.moveToFirst();
			// Only a single row is read. Boolean.valueOf yields true only for "true" in any letter
			// case, so anything else means false.
			if (result.getCount() == 1)
			{
				final String value = result.getString(0);
				isManualLocation = (Boolean.valueOf(value)).booleanValue();
			}
		}
		result.close();
		/*
		 * Load the user location from database
		 */
		String value = null;
		Cursor resultCursor = database.w("LATITUDE");
		if (resultCursor != null) 
		{
			resultCursor.moveToFirst();
			// Without a saved latitude, the cached location is used, and without that a fixed
			// default. The info text turns red only in that last case.
			if (resultCursor.getCount() == 1) 
			{
				value = resultCursor.getString(0);		
				this.infoText.setTextColor(android.graphics.Color.GREEN);
				// A saved latitude with the manual flag set reads as saved. Without the flag it
				// reads as forced manual.
				if(isManualLocation)
				{
					infoText.setText(R.string.locationFromSavedMSG);	
				}
				else	
				{
					infoText.setText(R.string.locationForcedManMSG);
				}
				/*
				 * Set latitude edit text
				 */
				this.latitudeInput.setText(value);
			}
			else	
			{
				if(this.hasCachedLocation)
				{
					value = "Current location is fetched from location cache and is, ";
					value += " LATITUDE " + Double.toString(this.cachedLatitude);
					value += " LONGITUDE " + Double.toString(this.cachedLongitude);		
					this.infoText.setTextColor(android.graphics.Color.GREEN);
					this.infoText.setText(value);	
					this.latitudeInput.setText(Double.toString(this.cachedLatitude));
				}
				else
				{
					infoText.setTextColor(android.graphics.Color.RED);
					infoText.setText(R.string.locationNotProvidedMSG);		
					this.latitudeInput.setText(Float.toString(48.858093f));
				}
			}
		}
		resultCursor.close();
		
		resultCursor = database.w("LONGITUDE");
		if (resultCursor != null) 
		{
			resultCursor.moveToFirst();
			if (resultCursor.getCount() == 1) 
			{
				value = resultCursor.getString(0);
				/*
				 * Set longitude edit text
				 */
				this.longitudeInput.setText(value);
			}
			else
			{
				// The longitude follows the same order: saved value, then cached value, then the
				// fixed default.
				if(this.hasCachedLocation)
				{
					this.longitudeInput.setText(Double.toString(this.cachedLongitude));
				}
				else
				{
					this.longitudeInput.setText(Float.toString(2.294694f));
				}
			}
		}
		resultCursor.close();
		/*
		 * OK Button
		 */
		okButton = (Button) findViewById(R.id.ok);
		/*
		 * Get location button
		 */
		getLocationButton = (Button) findViewById(R.id.getLocationBtn);
		/*
		 * Handle permission
		 */
		if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) 
		{
			    //Button not clickable
			    infoText.setText(R.string.locationNotGrantedMSG);
			    // Without coarse permission, the message replaces the location text set above and
			    // fetching is disabled.
			    getLocationButton.setEnabled(false);		
		}
		/*
		 * Use location button
		 */
		useLocationButton = (Button) findViewById(R.id.useLocationBtn);	
		/*
		 * The button is not needed any more
		 */
		useLocationButton.setVisibility(Button.GONE);
		useLocationButton.setClickable(false);
		/*
		 * Ok button click listener
		 */
		okButton.setOnClickListener(new app.settings.ManualLocationClickListener(this, 0));
		/*
		 * Get location click listener
		 * Button 1
		 */
		getLocationButton.setOnClickListener(new app.settings.ManualLocationClickListener(this, 1));
		/*
		 * Use location click listener button 2
		 */
		useLocationButton.setOnClickListener(new app.settings.ManualLocationClickListener(this, 2));
		/*
		 * Close db
		 */
		database.e();	
	}

	@Override
	public final void onResume() 
	{
		super.onResume();
	}
	
	@Override
	public final void onPause() 
	{
		super.onPause();
		/*
		 * Remove the location listener when finishing
		 */
		if (this.isFinishing()) 
		{
			try 
			{
				this.locationManager.removeUpdates(locationListener);
			} 
			catch (Exception e) 
			{
				// Failures here are only logged, so finishing always continues.
				Log.e("GetManualUserLocation", "Error occured on finishing activity. Error is: " + e.getMessage());
			}
		}
	}
}
