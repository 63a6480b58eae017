/*
 * Handles backend replies for BillingManager. As the error side of a verify request, it clears the
 * acknowledge guard and reports a BACKEND error with the session id. As the success side of a
 * restore request, it grants access when the reply says Purchased.
 */
package app.settings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseCallback implements Response.ErrorListener, Response.Listener {
    public final BillingManager manager;

    public PurchaseCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        BillingManager owner = manager;
        BillingManager.acknowledge = false;
        owner.accessCallback.onBillingError(GrantSource.BACKEND, owner.sessionId);
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        BillingManager owner = manager;

        try {
            // Any other PurchaseState does nothing; a missing key throws JSONException, which
            // clears token so a later update can send another restore request.
            if (jsonObject.getString("PurchaseState").equals("Purchased")) {
                owner.grantAccess(true, true);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            BillingManager.token = false;
        }
    }
}
