package app.settings;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseCallback implements j1.n_2, j1.o_2 {
    public final BillingManager manager;

    public PurchaseCallback(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public final void a(j1.q_2 error) {
        BillingManager owner = manager;
        BillingManager.acknowledge = false;
        owner.accessCallback.onBillingError(GrantSource.BACKEND, owner.sessionId);
    }

    @Override
    public final void c(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        BillingManager owner = manager;

        try {
            if (jsonObject.getString("PurchaseState").equals("Purchased")) {
                owner.grantAccess(true, true);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            BillingManager.token = false;
        }
    }
}
