package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the billing service (not rebuilt): a purchase, c its JSON (purchaseState,
 * acknowledged, purchaseToken), a() its token. The stand-in makes none itself: only a test's own
 * call hands one to a_2.
 */
public final class k_2 {
    public final JSONObject c;

    public k_2(String json) throws JSONException {
        this.c = new JSONObject(json);
    }

    public String a() {
        return c.optString("purchaseToken");
    }
}
