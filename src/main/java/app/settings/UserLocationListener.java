package app.settings;

import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.Calendar;

import mobile.PlanetFinder.com.Configurations.GetManUserLocActivity;

/**
 * Keeps the better of the previous fix and the new one, judged first by age and then by accuracy
 * and provider.
 */
public final class UserLocationListener implements LocationListener {

    public final GetManUserLocActivity activity;

    public UserLocationListener(GetManUserLocActivity activity) {
        this.activity = activity;
    }

    /**
     * 120000 ms is two minutes. A fix more than that newer replaces the old one outright, and one
     * more than that older is dropped. Anything in between is compared below.
     */
    @Override
    public void onLocationChanged(Location location) {
        // Check whether the new location fix is newer or older
        if (activity.lastLocation == null || location.getTime() - activity.lastLocation.getTime() > 120000) {

            // Cached location was null or long enough ago.
            // Accept new location regardless of accuracy
            activity.cachedLongitude = location.getLongitude();
            activity.cachedLatitude = location.getLatitude();
            activity.lastLocation = location;
            activity.hasCachedLocation = true;

            activity.infoText.setTextColor(Color.GREEN);
            activity.infoText.setText("Current location is fetched from provider " + location.getProvider() + " the LATITUDE is " + Double.toString(activity.cachedLatitude) + " and the LONGITUDE is " + Double.toString(activity.cachedLongitude));
            activity.useLocationButton.setVisibility(View.VISIBLE);
            activity.useLocationButton.setClickable(true);
            activity.isListening = true;
        } else if (location.getTime() - activity.lastLocation.getTime() < -120000) {
            // Previous location fix is a lot newer, keep it

        } else {
            // Both locations fixes are not that far off from each other
            // Do fine-grained comparison

            // Check whether the new location fix is more or less accurate
            int accuracyDelta = (int) (location.getAccuracy() - activity.lastLocation.getAccuracy());
            // Accuracy is a radius in metres, so a larger value is worse. The cast truncates the
            // difference, so 10.4 against 10.0 gives 0 and counts as equal.
            boolean isLessAccurate = accuracyDelta > 0;
            boolean isMoreAccurate = accuracyDelta < 0;
            // This means more than 200 m worse than the previous fix.
            boolean isSignificantlyLessAccurate = accuracyDelta > 200;

            // Check if the old and new location are from the same provider
            boolean isFromSameProvider = activity.lastLocation.getProvider() == null
                    ? location.getProvider() == null
                    : activity.lastLocation.getProvider().equals(location.getProvider());

            // Determine location quality using a combination of timeliness and accuracy
            if (isMoreAccurate ||
                    ((location.getTime() > activity.lastLocation.getTime()) && !isLessAccurate) ||
                    ((location.getTime() > activity.lastLocation.getTime()) && !isSignificantlyLessAccurate && isFromSameProvider)) {
                // The new fix is taken if it is more accurate, or newer and not less accurate, or
                // newer, at most 200 m worse and from the same provider.
                activity.cachedLongitude = location.getLongitude();
                activity.cachedLatitude = location.getLatitude();
                activity.lastLocation = location;
                activity.hasCachedLocation = true;

                activity.infoText.setTextColor(Color.GREEN);
                activity.infoText.setText("Current location is fetched from provider " + location.getProvider() + " the LATITUDE is " + Double.toString(activity.cachedLatitude) + " and the LONGITUDE is " + Double.toString(activity.cachedLongitude));
                activity.useLocationButton.setVisibility(View.VISIBLE);
                activity.useLocationButton.setClickable(true);
                activity.isListening = true;
            }
        }

        // Check whether time interval to stay in listen mode has elapsed
        Calendar now = Calendar.getInstance();
        // The window is minUpdateInterval seconds from the moment of subscribing. It is checked
        // only when a fix arrives, so updates stop at the first fix after the window ends.
        if ((now.getTimeInMillis() - activity.timestamp.getTimeInMillis()) > (activity.minUpdateInterval * 1000)) {
            activity.locationManager.removeUpdates(activity.locationListener);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
        // removeUpdates drops every registration of this listener, so disabling one provider also
        // stops updates from the other.
        try {
            activity.locationManager.removeUpdates(activity.locationListener);
        } catch (Exception ex) {
            Log.e("GetManualUserLocation", "Could not remove location listener. Error is: " + ex.getMessage());
        }
    }
}
