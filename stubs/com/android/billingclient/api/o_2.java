package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Stand-in for the billing service (not rebuilt): a query that a_2.h runs. Mode 0 asks for the
 * details of the products in the n_2 parameters and answers the j_2 listener; mode 1 asks for the
 * purchases (all of the one type "inapp" here) and answers the PurchasesUpdatedListener. The answer
 * comes on the client's handler, from what the client holds: no product, and the purchases that a
 * test set.
 */
public final class o_2 implements Callable {
    private final a_2 client;
    private final Object params;
    private final Object listener;
    private final int mode;

    public o_2(a_2 client, Object params, Object listener, int mode) {
        this.client = client;
        this.params = params;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public Object call() {
        if (mode == 0) {
            final ArrayList products = new ArrayList();
            client.d().post(() -> ((j_2) listener).b(u_2.OK, products));
        } else {
            final ArrayList purchases = new ArrayList(client.purchases);
            client.d().post(() -> ((PurchasesUpdatedListener) listener).a(u_2.OK, purchases));
        }
        return null;
    }
}
