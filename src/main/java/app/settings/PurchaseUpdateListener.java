/*
 * Forwards each purchase update from the billing client to BillingManager.processPurchases, always
 * with the manager and context given at construction.
 */
package app.settings;

import android.content.Context;

import java.util.List;

public final class PurchaseUpdateListener implements com.android.billingclient.api.PurchasesUpdatedListener {
    public final BillingManager manager;
    public final Context context;

    public PurchaseUpdateListener(BillingManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public final void a(com.android.billingclient.api.f_2 billingResult, List purchases) {
        BillingManager.processPurchases(manager, billingResult, purchases, context);
    }
}
