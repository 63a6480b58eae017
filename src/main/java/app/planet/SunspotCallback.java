/*
 * Receives the Volley result of the sunspot request. Errors are only logged. A non-empty JSON
 * array is passed as text to the screen's store, and the screen's sunspotsLoaded flag chooses
 * between b and a. The screen is refreshed after every successful response.
 */
package app.planet;

import android.util.Log;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import org.json.JSONArray;

public final class SunspotCallback implements Listener, ErrorListener {

    public final SolarSystemScreen screen;

    public SunspotCallback(SolarSystemScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        this.screen.getClass();
        Log.e("SphereScreen ", "Unable to fetch sunspots values, error message is:" + volleyError.getMessage());
    }

    @Override
    public final void onResponse(Object response) {
        JSONArray jsonArray = (JSONArray) response;
        // An empty array leaves both the store and the loaded flag untouched.
        if (jsonArray.length() > 0) {
            boolean loaded = this.screen.sunspotsLoaded;
            com.android.billingclient.api.e_2 store = this.screen.sunspotStore;
            // The first response initializes the store, later ones are appended.
            if (!loaded) {
                store.b(jsonArray.toString());
                this.screen.sunspotsLoaded = true;
            } else {
                store.a(jsonArray.toString());
            }
        }
        // Runs even when the array was empty, so the screen redraws on every successful response.
        this.screen.refresh();
    }
}
