/*
 * Finds the device position and passes each accepted fix to a LocationCallback, while also copying
 * it into the static fields lastLatitude, lastLongitude, lastAltitude and hasLocation.
 * startUpdates first reads a cached fix from the GPS provider, falls back to the network provider,
 * and then registers this listener for live updates. onLocationChanged then filters incoming fixes
 * against lastLocation by age and accuracy. startUpdates must run first because it sets
 * locationManager, which stopUpdates and onProviderDisabled use; before that, their removeUpdates
 * call throws and the exception is only logged.
 */
package app.compass;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import chartapi.LocationCallback;
import androidx.core.content.ContextCompat;

import java.io.Serializable;

/**
 * Shared through instance; the latest fix is also published in the static lastLatitude, lastLongitude,
 * lastAltitude and hasLocation.
 */
public final class LocationTracker
		implements
			LocationListener,
			Serializable
{
	/**
	 * Prefix for the log line written when removeUpdates throws; the exception message is appended
	 * to it.
	 */
	private static final String	REMOVE_UPDATE_FAILURE_MESSAGE				= "Could not remove location listener. Error is: ";
	/**
	 * Logged when callback.updateLocation throws a NullPointerException; the fix is still stored
	 * after that.
	 */
	private static final String	LOCATION_CALLBACK_REF_NULL					= "Caller was null, presumably terminated";

	private static final String	MESSAGE_COULD_NOT_GET_CACHED_LOCATION		= "Could not get cached location from GPS_PROVIDER.";	;
	private static final String	MESSAGE_LOCATION_ERROR_IN_ACTIVITY			= "Error occured in ";													;
	private static final String	ERROR_MESSAGE_IS							= ", error is:";

	/**
	 * When true, startUpdates skips the GPS registration and asks only the network provider for
	 * updates.
	 */
	public boolean wifiConnected = false; 		// Check for network connection. If on Wifi- ignore inaccurate enabling GPS
	public Context context;
	/**
	 * Baseline for the age and accuracy checks in onLocationChanged; it is set from a cached fix
	 * or from each accepted live fix.
	 */
	public Location lastLocation;
	public LocationCallback callback;
	public LocationManager locationManager;
	public static final LocationTracker	instance									= new LocationTracker();
	private static final String	LOCATION_SERVICE_TAG						= "LocationService";
	public static double lastLongitude;
	public static double lastAltitude;
	public static double lastLatitude;
	/**
	 * Volatile, so a write made on the thread that delivers location events is visible to readers
	 * on other threads.
	 */
	public static volatile boolean hasLocation;

	public final void stopUpdates()
	{
		try
		{
			// Removes this listener from every provider it was registered with.
			this.locationManager.removeUpdates(this);
		} catch (final Exception e)
		{
			Log.e(LOCATION_SERVICE_TAG, REMOVE_UPDATE_FAILURE_MESSAGE + e.getMessage());
		}
	}

	public final void startUpdates(final Context context, final LocationCallback callback_)
	{
		// Context and callback go to instance, while the rest of startUpdates reads this, so the two
		// agree only when called on instance.
		LocationTracker.instance.context = context;
		LocationTracker.instance.callback = callback_;
		
		try
		{
			// A network id of -1 means Wi-Fi is not associated with a network, so an enabled but
			// unconnected radio still counts as not connected; any exception also counts as not
			// connected.
			final WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
			this.wifiConnected = (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getNetworkId() != -1);
		} catch (final Exception e)
		{
			Log.d(LOCATION_SERVICE_TAG, MESSAGE_LOCATION_ERROR_IN_ACTIVITY + "checkWifiOnAndConnected"
					+ ERROR_MESSAGE_IS + e.toString());
			this.wifiConnected = false;
		}

		/* Get a cached location */
		try
		{
			// Stored for the later steps and for stopUpdates and onProviderDisabled.
			this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
			try
			{
				// Because of the short-circuit, getLastKnownLocation runs only when the permission
				// is granted; it is called again below to read the fix.
				if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
						|| (this.locationManager.getLastKnownLocation("gps") == null))
				{ // Checks for cached location from GPS_PROVIDER
					hasLocation = false; 
				} else
				{
					// This second call can return null, and the NullPointerException it then
					// causes is caught below.
					this.lastLocation = this.locationManager.getLastKnownLocation("gps");
					try
					{
						LocationTracker.lastLatitude = this.lastLocation.getLatitude();
						LocationTracker.lastLongitude = this.lastLocation.getLongitude();
						LocationTracker.lastAltitude = this.lastLocation.getAltitude();
						LocationTracker.hasLocation = true;
					} catch (final NullPointerException e)
					{
						LocationTracker.hasLocation = false;
					}
				}
			} catch (final Exception e)
			{
				Log.i(LOCATION_SERVICE_TAG, MESSAGE_COULD_NOT_GET_CACHED_LOCATION);
				hasLocation = false; 
			}

			// The network provider is tried only when the GPS step produced no fix.
			if (!hasLocation)
			{
				try
				{
					if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED
							|| (this.locationManager.getLastKnownLocation("network") == null))
					{ // Checks for cached location from NETWORK_PROVIDER (WIFI)
						hasLocation = false; 
					} else
					{
						this.lastLocation = this.locationManager.getLastKnownLocation("network");
						try
						{
							LocationTracker.lastLatitude = this.lastLocation.getLatitude();
							LocationTracker.lastLongitude = this.lastLocation.getLongitude();
							LocationTracker.lastAltitude = this.lastLocation.getAltitude();
							LocationTracker.hasLocation = true;
						} catch (final NullPointerException e)
						{
							LocationTracker.hasLocation = false;
						}
					}
				} catch (final Exception e)
				{
					hasLocation = false; 
				}
			}
		} catch (final Exception e)
		{
			Log.d(LOCATION_SERVICE_TAG, MESSAGE_LOCATION_ERROR_IN_ACTIVITY + "getCachedUserLocation, "
					+ "debug var" + " is: " + "error is:" + e.toString()
					+ "\n Trying to recover with manual entry of user location...");
			hasLocation = false; // resets the flag showing that we don't have
									// location (under the hood)
		}
		/* Register Live Update */
		try
		{
			// GPS updates are requested at most every 500 ms and 50 m, only off Wi-Fi, with fine
			// permission granted and the provider enabled.
			if (!this.wifiConnected && (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED)
					&& this.locationManager.isProviderEnabled("gps"))
			{
				this.locationManager.requestLocationUpdates("gps", 500L, 50, this);
			}
			// Network updates use 500 ms and 100 m; when they cannot be requested, the else branch
			// clears hasLocation even if a cached fix was found above.
			if (ContextCompat.checkSelfPermission(this.context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED
					&& this.locationManager.isProviderEnabled("network"))
			{
				this.locationManager.requestLocationUpdates("network", 500L, 100, this);
			} else
				hasLocation = false;
		} catch (final Exception e)
		{
			Log.d(LOCATION_SERVICE_TAG, MESSAGE_LOCATION_ERROR_IN_ACTIVITY + "getLiveUserLocation, error is:"
					+ e.toString());
			hasLocation = false;
		}
	}

	@Override
	public final void onLocationChanged(final Location location)
	{
		// A fix is taken when there is no previous one or it is over 2 minutes (120000 ms) newer.
		// Otherwise it is dropped unless it is better or the callback has forced a manual
		// location.
		boolean isMoreAccurate = false;
		if (this.lastLocation != null)
		{
			// Example: new fix 30000 ms later, accuracy 20 m against 35 m gives accuracyDelta -15,
			// so isMoreAccurate2 holds and the fix is kept.
			final long timeDelta = location.getTime() - this.lastLocation.getTime();
			final boolean isSignificantlyNewer = timeDelta > 120000L;
			final boolean isSignificantlyOlder = timeDelta < -120000L;
			final boolean isNewer = timeDelta > 0L;
			
			if (!isSignificantlyNewer)
			{
				if (!isSignificantlyOlder)
				{
					// A larger accuracy value means a worse fix; the cast to int drops the
					// fraction, so 0.6 m worse counts as equal.
					final int accuracyDelta = (int) (location.getAccuracy() - this.lastLocation.getAccuracy());
					final boolean isLessAccurate = accuracyDelta > 0;
					final boolean isMoreAccurate2 = accuracyDelta < 0;
					final boolean isSignificantlyLessAccurate = accuracyDelta > 200;
					final String string1 = location.getProvider();
					final String string2 = this.lastLocation.getProvider();
					boolean isFromSameProvider;
					if (string1 == null)
					{
						isFromSameProvider = string2 == null;
					} else
					{
						isFromSameProvider = string1.equals(string2);
					}
					// A fix is kept if it is more accurate, or newer and not less accurate, or
					// newer, from the same provider and at most 200 m worse.
					if (isMoreAccurate2 || (isNewer && !isLessAccurate) || (isNewer && !isSignificantlyLessAccurate && isFromSameProvider))
					{
						isMoreAccurate = true;
					} else
					{
						isMoreAccurate = false;
					}
				}
				
				// A fix more than 2 minutes older never sets isMoreAccurate, so it is kept only
				// when a manual location is forced.
				if (!isMoreAccurate && !this.callback.hasForcedManualLocation())
				{
					return;
				}
			}
		}
		
		try
		{
			// The callback is told before lastLocation changes.
			callback.updateLocation(location);
		} catch (final NullPointerException e)
		{
			Log.i(LOCATION_SERVICE_TAG, LOCATION_CALLBACK_REF_NULL);
		}
		// The accepted fix becomes the baseline for the next comparison.
		this.lastLocation = location;
		try
		{
			LocationTracker.lastLatitude = this.lastLocation.getLatitude();
			LocationTracker.lastLongitude = this.lastLocation.getLongitude();
			LocationTracker.lastAltitude = this.lastLocation.getAltitude();
			LocationTracker.hasLocation = true;
		} catch (final NullPointerException e)
		{
			LocationTracker.hasLocation = false;
		}
	}

	@Override
	public final void onProviderDisabled(final String provider)
	{
		try
		{
			// Drops updates from both providers for this listener until startUpdates runs again.
			this.locationManager.removeUpdates(this);
		} catch (final Exception e)
		{
			Log.e(LOCATION_SERVICE_TAG, REMOVE_UPDATE_FAILURE_MESSAGE + e.getMessage());
		}
	}

	@Override
	public final void onProviderEnabled(final String provider)
	{
	}

	@Override
	public final void onStatusChanged(final String provider, final int status, final Bundle extras)
	{
	}
}
