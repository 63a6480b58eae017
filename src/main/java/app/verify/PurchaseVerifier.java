package app.verify;

import android.content.Context;

import app.settings.BillingManager;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the purchase server's VerifyPurchase reply for a new purchase: a purchase that the server
 * reports as purchased is acknowledged with the reply's region code, then the access is granted.
 */
public final class PurchaseVerifier implements Response.Listener {
    public final BillingManager manager;
    public final JSONObject request;
    public final Context context;
    public final com.android.billingclient.api.k_2 purchase;

    public PurchaseVerifier(BillingManager manager, JSONObject request, Context context, com.android.billingclient.api.k_2 purchase) {
        this.manager = manager;
        this.request = request;
        this.context = context;
        this.purchase = purchase;
    }

    @Override
    public final void onResponse(Object response) {
        JSONObject reply = (JSONObject) response;
        try {
            if (reply.getString("PurchaseState").equals("Purchased")) {
                manager.acknowledgePurchase(request, reply.getString("RegionCode"), context);
                manager.grantAccess(true, false);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            BillingManager.acknowledge = false;
        }
    }
}
