/*
 * Launch screen that checks the device date, loads the settings, sets up billing and asks for
 * location permission, then forwards to the compass or AR module. onCreate flags a date outside
 * the 1900 to 2100 window and records the screen size. onResume either shows the validation screen
 * or, once the permission outcome is known, takes a location from LocationTracker, waits briefly
 * for one, falls back to values from the configuration and starts the chosen module for a result.
 * onActivityResult finishes this activity when the module returns, and clears the date flag when
 * validation returns so the next onResume proceeds. onDestroy detaches the billing manager and the
 * location tracker.
 */
package mobile.PlanetFinder.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.f_2;
import com.android.billingclient.api.o_2;
import com.android.billingclient.api.s_2;
import com.android.billingclient.api.u_2;
import com.google.android.gms.internal.play_billing.d_2;
import com.google.android.gms.internal.play_billing.j_2;
import com.google.android.gms.internal.play_billing.r_2;

import app.compass.LocationTracker;
import app.settings.BillingManager;
import app.settings.CelestialSettings;
import app.settings.Configuration;
import app.settings.GrantSource;
import app.settings.PurchaseUpdateListener;
import app.start.StartSource;

import chartapi.BillingListener;
import chartapi.LocationCallback;

import java.util.Calendar;

import mobile.PlanetFinder.com.Configurations.ValidationActivity;
import mobile.PlanetFinder.com.ModuleARCamera.ARActivity;
import mobile.PlanetFinder.com.ModuleCompass.CompassActivity;

public class StartActivity extends Activity implements LocationCallback, BillingListener 
{	/*
	 * The location tracker
	 */
	public LocationTracker locator;
	public BillingManager billing;
	public Configuration configuration;
	/* 1 = StartActivity */
	public final int sourceMode = 1;
	/* Vars for validating the time of the device/mobile
	 * 
	 */
	public Calendar minDate;
	public Calendar maxDate;
	/**
	 * Set in onCreate when the date is out of range and cleared after the validation screen
	 * returns; while it is true, onResume shows that screen instead of a module.
	 */
	public boolean dateOutOfRange = false;
	/*
	 * Screen width and height
	 */
	public static int screenWidth;
	/**
	 * Static and written in onCreate, then passed as extras to whichever module onResume starts.
	 */
	public static int screenHeight;
	/*
	 * Location data
	 */
	public float locationLatitude;
	public float locationLongitude;
	public float locationAltitude;
	public boolean hasLocation;
	public boolean forcedManualLocation;
	public boolean hasLocationPermission;
	/**
	 * Set after any permission result, granted or not, so onResume can go on even when the user
	 * refuses.
	 */
	public boolean permissionResultReceived;

	public StartActivity()
	{
		super();
	    locationLatitude = 0;
	    locationLongitude = 0;
	    locationAltitude = 0;
	    hasLocation = false;
	    forcedManualLocation = false;
	    hasLocationPermission = false;
	    permissionResultReceived = false;
	}
	
    /*
     * Finishes this activity when the started module returns,
     * clears the date warning after the validation screen
     */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
		      // Request code 0 is used for both module launches, so returning from either one also
		      // ends this activity.
		      case 0:
		      {
		            finish(); 
		      } break;
		      // Code 2 is the validation screen; clearing the flag lets the following onResume
		      // start a module.
		      case 2:
		      {
		    	  dateOutOfRange = false;
		      }
		 }
	}	
   
   @Override
   public final void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      /*
       * Application context for configuration and billing
       */
      Context applicationContext = getApplicationContext();
      /*
       * Check if we have a valid date from the mobile
       */
      String msg = "";
      
      /*
       * this Calendar will hold the current date see it next to minDate and maxDate
       */
      final Calendar currDate = Calendar.getInstance();
      // min year is 1900
      minDate = Calendar.getInstance();
      // Calendar months are zero-based, so this bound is 1 February 1900, and maxDate is likewise
      // 1 February 2100.
      minDate.set(1900, 1, 1);
     /*
      *  max year is 2100
      */
      maxDate = Calendar.getInstance();
      maxDate.set(2100, 1, 1);
      /*
       * Check if the current date of the device is valid
       */
      if(currDate.compareTo(maxDate) == 1 || currDate.compareTo(minDate) == -1)
      {
 		/*
 		 * Date of device IS out of range build message
 		 */
 		msg = "The current date (" + currDate.get(Calendar.YEAR) + "-" + (currDate.get(Calendar.MONTH) + 1) + "-" + currDate.get(Calendar.DAY_OF_MONTH) + ") of your device is not within planet ";
 		msg += "finder range of planetary data. Therefore planetary data will not be correct. You can still use the application for all other kind of celestials but be aware that you cannot trust ";
 		msg += "solar system celestials positions.";
 		// The message is kept in dateWarning and sent on to ValidationActivity by onResume.
 		dateWarning = msg;
 		/*
 		 * DateOutOfRange is true
 		 */
 		dateOutOfRange = true; 
      }     
      
      /*
       * Hide the title bar
       */
	   this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	   /*
	    * Set the content layout for the app
	    */
	   setContentView(R.layout.startactivity);
	   /*
	    * Load the configuration
	    */	   
	   configuration = new CelestialSettings(applicationContext).config;
	   /*
	    * Store the start source mode and the SDK version in the configuration
		*/
	   Configuration.sourceMode = this.sourceMode;
	   // Both values go into static Configuration fields, so later screens can read them without
	   // an intent extra.
	   Configuration.sdkVersion = Build.VERSION.SDK_INT;
       /* 
       * Billing manager singleton, set up with this activity as callback
       */
		billing = BillingManager.getInstance(applicationContext);
		// Registers this activity as the manager's callback with the loaded label, which needs
		// configuration to be set just above.
		billing.setup(this, configuration.label, getString(R.string.inAppPurchaseApplicationErrorUnlock), getString(R.string.inAppPurchaseBackendErrorVerify));
       /*
        * Ask for the ACCESS_COARSE_LOCATION on startup, if permission denied set this.hasLocationPermission false
        */
	   if(androidx.core.content.ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) 
	   {
		   this.hasLocationPermission = false;
	   	   // Code 11 is matched in onRequestPermissionsResult; without the permission, onResume
	   	   // waits for that result before starting any module.
	   	   androidx.core.app.ActivityCompat.requestPermissions(this,
	   	          new String[] { android.Manifest.permission.ACCESS_COARSE_LOCATION },
	   	          11);
	   }
	   else
	   {	
		   this.hasLocationPermission = true;   
	   }
	   /* 
	    * Read the screen size from the display metrics
	    */
	  WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	  final int screenDimensions[] = {0,0};
	  android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
	  windowManager.getDefaultDisplay().getMetrics(metrics);
	  screenDimensions[0] = metrics.widthPixels;
	  screenDimensions[1] = metrics.heightPixels;
	  screenWidth = screenDimensions[0];
	  screenHeight = screenDimensions[1];
   }
   
   @Override
	public final void onDestroy() 
	{
	    super.onDestroy();
	    if(billing != null)
	    {
	    	billing.accessCallback = null;
	    	billing.disconnectBilling();
	    	billing = null;
	    }
	    if(locator != null)
	    {
	    	locator.stopUpdates();
	    	// The callback is cleared on LocationTracker.instance, the same object that onResume
	    	// put into locator, so the tracker stops pointing at this destroyed activity.
	    	LocationTracker.instance.callback = null;
	    	locator = null;
	    }
	}
   
	@Override
	public final void onPause()
	{
		super.onPause();
    }
	
	 /**
     * Callback for when the user makes a selection in the Android system permission dialog
     * @param requestCode
     *          Identifier for the permission request
     * @param permissions
     *          Permission names requested
     * @param grantResults
     *          Whether each permission is granted 
     */
	@Override
	public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) 
	{
	    switch (requestCode) 
	    {
	        case 11:
	        {
	            // Only a granted coarse permission leads on to the fine request with code 12; that
	            // second result has no case here but still sets permissionResultReceived.
	            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) 
	            {
	            	this.hasLocationPermission = true;
				               	
				    if(androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) 
				    {
				       // request fine location
				       androidx.core.app.ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, 12);
				    }
	            } 
	        }
	    }
	    // Runs for every request code and every outcome, so once the first dialog closes, onResume
	    // no longer waits.
	    permissionResultReceived = true;
	}

	@Override
    public final void onResume()
    {
		super.onResume();
		if(BillingManager.billingClient == null || !BillingManager.billingClient.b())
		{
			Log.i("BillingUtilities", "Connect to google play billing called");
			BillingManager.billingClient.c(BillingManager.retryHandler);
		}
		 /*
         * Start the module
         */
   		if(dateOutOfRange)
   		{
   			// Code 2 brings the result back to onActivityResult, which clears dateOutOfRange.
   			final Intent intent = new Intent(getApplicationContext(), ValidationActivity.class); 
   			intent.putExtra("EXTRADATEVALIDATIONMESSAGE", this.dateWarning);
    		startActivityForResult(intent, 2);    
   		}
   		else if((this.hasLocationPermission || this.permissionResultReceived))
   		{
   	   		locator = LocationTracker.instance;
   	   		locator.startUpdates(getApplicationContext(), this);
   	   		// A location is copied only when the tracker has one, configuration.flipped is false
   	   		// and permission was granted; the doubles are narrowed to float.
   	   		if((LocationTracker.hasLocation) && (configuration.flipped == false) && (this.hasLocationPermission))
   	   		{
   	   		    try
   	   		    {
   	   		    	this.locationLatitude = (float) LocationTracker.lastLatitude;		
   		   	    	this.locationLongitude = (float) LocationTracker.lastLongitude;		
   		   	    	this.locationAltitude = (float) LocationTracker.lastAltitude;		
   		   	    	hasLocation = true;
        		}
        		catch(NullPointerException nll)
   	        	{
   	        	}
   	   		}
   	   		/*
   	   		 * Wait up to four times 250 ms for the location tracker to collect a location
   	   		 */
   	   		if(this.hasLocationPermission)
   	   		{
   		   		// At most 4 passes of 250 ms, so waiting costs up to 1000 ms, and the loop ends as
   		   		// soon as hasLocation is true; with configuration.flipped true no pass can set it,
   		   		// so all four sleeps run.
   		   		for(int count = 0; count < 4 && !hasLocation; count++)
   		   		{
   		   			try
   		   			{
   		   				final boolean hadLocation = LocationTracker.hasLocation;
   		   				java.lang.Thread.sleep(250);
   		   				if((LocationTracker.hasLocation) && (configuration.flipped == false))
   		   				{
   		   		   		   this.locationLatitude = (float) LocationTracker.lastLatitude;		
   		   		   		   this.locationLongitude = (float) LocationTracker.lastLongitude;		
   		   		   		   this.locationAltitude = (float) LocationTracker.lastAltitude;		
   		   		   		   hasLocation = true;
   		   				}
   		   			}
   		   			catch(java.lang.InterruptedException interrupt)
   		   			{
   		   				// An interrupt only moves on to the next pass and does not end the wait.
   		   				interrupt.printStackTrace();
   		   			}
   		   		}
   	   		}
   	   		// When no location was collected, the configuration supplies one: with flipped false,
   	   		// for example, latitude and longitude come from configuration.minMagnitude and
   	   		// maxMagnitude, altitude is 0 and forcedManualLocation becomes true.
   	   		if(!hasLocation)
   	   		{
   	   			// Fall back to the configured location
   	   			this.locationAltitude = 0;
   	   			this.locationLatitude = configuration.minMagnitude;
   	   			this.locationLongitude = configuration.maxMagnitude;
   	   			this.forcedManualLocation = !configuration.flipped;
   	   			this.hasLocation = true;
   	   		}
   	   		// A zoomLevel of 2 selects the AR module; every other value starts the compass.
   	   		if(configuration.zoomLevel != 2)
   	   		{   		   		
   	   				final boolean hasLocationSensor = this.hasLocationPermission;
				    final Intent intent = new Intent(getApplicationContext(), CompassActivity.class);
				    intent.putExtra("EXTRACONFIGURATION", configuration);
				    intent.putExtra("EXTRAHASLOCATIONPERMISSIONS", hasLocationSensor);
				    intent.putExtra("EXTRALOCATIONLATITUDE", this.locationLatitude);
				    intent.putExtra("EXTRALOCATIONLONGITUDE", this.locationLongitude);
				    intent.putExtra("EXTRALOCATIONALTITUDE", this.locationAltitude);
				    intent.putExtra("EXTRAFORCEDMANUALLOCATION", this.forcedManualLocation);
				    intent.putExtra("EXTRASTARTSOURCE", StartSource.STARTACTIVITY);
				    intent.putExtra("EXTRASCREENWIDTH", screenWidth);
				    intent.putExtra("EXTRASCREENHEIGHT", screenHeight);
				    startActivityForResult(intent, 0);		
   	   		}
	   		else
	   		{
	   			    final Intent intent = new Intent(getApplicationContext(), ARActivity.class);
				    intent.putExtra("EXTRAARVIEWISTRACKING", false);
				    // The AR launch begins without tracking: the tracking flag is false, the key
				    // is "-1" and the position is -1, while the started flag is set to true.
				    intent.putExtra("EXTRAARVIEWTRACKKEY", "-1");
				    intent.putExtra("EXTRAARVIEWTRACKCELPOSIN", -1);
				    intent.putExtra("EXTRAARVIEWBTNSTARTED", true);
				    intent.putExtra("EXTRACONFIGURATION", configuration);
				    intent.putExtra("EXTRAHASLOCATIONPERMISSIONS", this.hasLocationPermission);
				    intent.putExtra("EXTRALOCATIONLATITUDE", this.locationLatitude);
				    intent.putExtra("EXTRALOCATIONLONGITUDE", this.locationLongitude);
				    intent.putExtra("EXTRALOCATIONALTITUDE", this.locationAltitude);
				    intent.putExtra("EXTRAFORCEDMANUALLOCATION", this.forcedManualLocation);
				    intent.putExtra("EXTRASTARTSOURCE", StartSource.STARTACTIVITY);
				    intent.putExtra("EXTRASCREENWIDTH", screenWidth);
				    intent.putExtra("EXTRASCREENHEIGHT", screenHeight);
				    startActivityForResult(intent, 0);    	
	   		}
    	}
    }

	@Override
    public final void onStart()
    {
    	super.onStart();
    	// Initializes the client before onResume, which reads BillingManager.billingClient.
    	billing.initBillingClient(getApplicationContext());
    }
	
	
	/**
	 * Updates are ignored here; onResume reads LocationTracker's static fields directly instead.
	 */
	@Override
	public final void updateLocation(Location location) 
	{	
	}

	@Override
	public final boolean hasForcedManualLocation() 
	{
		// Returns false whatever forcedManualLocation holds; that field only reaches the module as
		// an intent extra.
		return false;
	}

	public String dateWarning = "";
	
	@Override
	public final void connectBilling() 
	{
		// Same lazy rebuild as in BillingActivity: only a null manager is fetched and set up
		// again, and the connect call runs every time.
		if(billing == null)
		{
			billing = BillingManager.getInstance(getApplicationContext());
	        billing.setup(this, configuration.label, getString(R.string.inAppPurchaseApplicationErrorUnlock), getString(R.string.inAppPurchaseBackendErrorVerify));
		}
		billing.connectBillingClient();	
	}

	/**
	 * This and the billing callbacks below are empty, so billing events change nothing on this
	 * screen.
	 */
	@Override
	public final void onBillingError(GrantSource source, String message) 
	{
	}

	@Override
	public final void onBillingDisconnected() 
	{
	}

	@Override
	public final void onPurchaseDone() 
	{
	}

	@Override
	public final void onPurchaseFailed() 
	{
		
	}

	@Override
	public final void onConnected() 
	{
	}

	/*
	 * Query the in-app purchases, failures are reported to the purchases listener
	 */
	@Override
	public final void queryPurchases() 
	{		
		Log.i("StartActivityTag", "Get purchases called");
		final a_2 client = BillingManager.billingClient;
		final PurchaseUpdateListener listener = BillingManager.purchaseListener;
		// When b() is false, the u_2.j result goes to BillingManager.purchaseListener together
		// with j_2.h, after being passed through s_2.a to client.i.
		if(!client.b())
		{
			final f_2 result = u_2.j;
			client.i(s_2.a(2, 9, result));
			final d_2 listHolder = com.google.android.gms.internal.play_billing.f_2.e;
			listener.a(result, j_2.h);
		}
		else if(TextUtils.isEmpty("inapp"))
		{
			r_2.e("BillingClient", "Please provide a valid product type.");
			final f_2 result = u_2.e;
			client.i(s_2.a(50, 9, result));
			final d_2 listHolder = com.google.android.gms.internal.play_billing.f_2.e;
			listener.a(result, j_2.h);
		}
		else if(client.h(new o_2(client, "inapp", listener, 1), 30000L, new androidx.appcompat.widget.j_2(client, listener, 5), client.d()) == null)
		{
			// A null return from h sends client.f() to the listener; any other return leaves this
			// method without reporting anything.
			final f_2 result = client.f();
			client.i(s_2.a(25, 9, result));
			final d_2 listHolder = com.google.android.gms.internal.play_billing.f_2.e;
			listener.a(result, j_2.h);
		}
	}
}
