/*
 * Click handler for the location screen whose fixed mode picks the job. Mode 0 validates the typed
 * latitude and longitude, writes the typed text to the activity's database and finishes with
 * RESULT_OK. Mode 1 starts a LocationFetchTask on a new thread and subscribes
 * activity.locationListener to the GPS and network providers that are permitted and enabled. Any
 * other mode copies the activity's cached coordinates into the input fields. Modes 1 and 0 share
 * state through the activity: a fix accepted by the listener fills the cache that the default mode
 * reads.
 */
package app.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.LocationManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.b_2;
import androidx.core.content.ContextCompat;
import tasks.LocationFetchTask;
import java.util.Calendar;

import mobile.PlanetFinder.com.Configurations.GetManUserLocActivity;

public final class ManualLocationClickListener implements View.OnClickListener {

    public final GetManUserLocActivity activity;

    public final int mode;

    public ManualLocationClickListener(GetManUserLocActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0 -> {
                // Fetch location information from UI and validate both values
                String latitudeStr = activity.latitudeInput.getText().toString();
                String longitudeStr = activity.longitudeInput.getText().toString();
                // Stays true only if both texts parse and both values fall in range; statusText
                // holds the message for the last check that failed.
                boolean readyForSaving = true;

                // Zero defaults pass the range checks, so when parsing fails the parse message is
                // kept. If latitude parses but longitude does not, latitude is still checked: "95"
                // with "abc" leaves 95 and 0, and the latitude range message replaces the parse
                // message.
                double latitude = 0, longitude = 0;
                try {
                    latitude = new Double(latitudeStr);
                    longitude = new Double(longitudeStr);
                } catch (Exception ex) {
                    readyForSaving = false;
                    activity.statusText = "Please enter only valid signed numbers.";
                    // Cannot parse double values, users are told below
                }

                // Both are fine in format, now check if values are in
                // valid ranges
                if (Double.isNaN(latitude) || latitude < -90 || latitude > 90) {
                    readyForSaving = false;
                    activity.statusText = "Latitude should be a value between -90 and 90 degrees.";
                } else if (Double.isNaN(longitude) || longitude < -180 || longitude > 180) {
                    readyForSaving = false;
                    activity.statusText = "Longitude should be a value between -180 and 180 degrees.";
                }

                // The values written are the raw input texts, not the parsed doubles, so "+45.0"
                // is stored exactly as typed.
                if (readyForSaving) {
                    // Now that values are validated, save coordinates
                    // into data storage and return to Activity
                    try {
                        // G is called before the reads and e after the writes; on failure below, e
                        // is called again before the store is replaced.
                        activity.database.G();
                        Cursor cursor = activity.database.w("LATITUDE");
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int rows = cursor.getCount();
                            // Closed before writing so the query's cursor is not held open during
                            // O or f.
                            cursor.close();
                            if (rows == 1)
                                activity.database.O("LATITUDE", activity.latitudeInput.getText().toString()); // If value can already be found, it will be updated instead of added
                            else
                                activity.database.f("LATITUDE", activity.latitudeInput.getText().toString());
                        }
                        cursor = activity.database.w("LONGITUDE");
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int rows = cursor.getCount();
                            cursor.close();
                            if (rows == 1)
                                activity.database.O("LONGITUDE", activity.longitudeInput.getText().toString()); // If value can already be found, it will be updated instead of added
                            else
                                activity.database.f("LONGITUDE", activity.longitudeInput.getText().toString());
                        }

                        activity.database.e();
                    } catch (IllegalStateException ex) {
                        Log.e("GetManualUserLocation", "Error occured while saving to database, error is: " + ex.getMessage()
                                + "Stack trace: " + ex.getStackTrace().toString());
                        // Only one recovery try is made
                        if (GetManUserLocActivity.locationUpdateCount >= 1) {
                            throw new IllegalStateException("Could not save to database despite of recovery try.");
                        }
                        GetManUserLocActivity.locationUpdateCount++;

                        // In the rare case this error occurs,
                        // we re-populate connection
                        activity.database.e();
                        // A fresh b_2 built from the application context replaces
                        // activity.database before returning.
                        activity.database = new b_2(activity.appContext);

                        Toast.makeText(activity.appContext, "Could not save to database, please try again.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Now that values are validated and saved, return to the calling activity
                    Intent consigConfigPage = new Intent();
                    activity.setResult(Activity.RESULT_OK, consigConfigPage);
                    activity.finish();
                } else {
                    Toast.makeText(activity.appContext, activity.statusText, Toast.LENGTH_LONG).show();
                }

            }
            case 1 -> {
                activity.infoText.setTextColor(Color.YELLOW);
                activity.infoText.setText("Please wait while trying to fetch your location... (can take up to 30 seconds)");

                try {
                    // Cleared before fetching; UserLocationListener sets it back to true when it
                    // accepts a fix.
                    activity.isListening = false;
                    new Thread(new LocationFetchTask(9, activity)).start();
                    boolean gpsRequested = false;

                    // Subscribe to location listener if present
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && activity.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        // Reset so UserLocationListener can measure how long updates have run
                        // against minUpdateInterval and remove them once it is exceeded.
                        activity.timestamp = Calendar.getInstance();
                        // Updates are requested at most every 500 ms and for moves of at least 100
                        // m.
                        activity.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500L, 100.0F, activity.locationListener);
                        gpsRequested = true;
                    }
                    // Checked independently of GPS, so both providers can feed the same listener
                    // at once.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && activity.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        activity.timestamp = Calendar.getInstance();
                        activity.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 500L, 100.0F, activity.locationListener);
                    } else if (!gpsRequested) {
                        activity.hasCachedLocation = false;
                        activity.infoText.setTextColor(Color.RED);
                        activity.infoText.setText("Could not fetch location, nor GPS NETWORK provider were enabled, allowed or operational " +
                                "on phone. Please enter a manual location instead.");
                    }
                } catch (Exception ex) {
                    // Any exception from the thread start, permission checks or update requests
                    // ends here and clears hasCachedLocation.
                    Log.d("GetManualUserLocation", "Error occured in getLiveUserLocation, error is:" + ex.toString());
                    activity.infoText.setTextColor(Color.RED);
                    activity.infoText.setText("Could not fetch location, nor GPS NETWORK provider were enabled / operational on phone. Please enter a manual location instead.");
                    activity.hasCachedLocation = false;
                }
            }
            // Covers every mode other than 0 and 1; it copies cachedLongitude and cachedLatitude
            // whatever hasCachedLocation says, for example 12.5 becomes the text "12.5".
            default -> {
                // Someone wants to use the cached location,
                // so we'll take the cached info and put it in the
                // fields.
                activity.longitudeInput.setText(Double.toString(activity.cachedLongitude));
                activity.latitudeInput.setText(Double.toString(activity.cachedLatitude));
            }
        }
    }
}
