package app.listeners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A Volley listener for a reply or an error that needs no handling.
 */
public final class NoOpListener implements Response.Listener, Response.ErrorListener {
    public final int index;

    public NoOpListener(int index) {
        this.index = index;
    }

    @Override
    public final void onResponse(Object response) {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
