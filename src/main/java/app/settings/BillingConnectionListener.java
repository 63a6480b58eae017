package app.settings;

import android.util.Log;

/**
 * Told by the billing client how the connection that BillingManager started went: once set up, the
 * billing callback queries the purchases; once lost, the connection is tried again after a delay.
 */
public final class BillingConnectionListener implements com.android.billingclient.api.BillingClientStateListener {
    public final int index;
    public final BillingManager manager;

    public BillingConnectionListener(int index, BillingManager manager) {
        this.index = index;
        this.manager = manager;
    }

    @Override
    public final void onBillingSetupFinished(com.android.billingclient.api.f_2 result) {
        Log.i("BillingUtilities", "Billing setup finished with code " + result.b);
        if (result.b == 0 && manager.accessCallback != null) {
            manager.accessCallback.queryPurchases();
        }
    }

    @Override
    public final void onBillingServiceDisconnected() {
        BillingManager.scheduleReconnect();
    }
}
