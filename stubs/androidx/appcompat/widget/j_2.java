package androidx.appcompat.widget;

import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.s_2;
import com.android.billingclient.api.u_2;

import java.util.ArrayList;

/**
 * Stand-in for the billing service (not rebuilt): what a_2.h runs when a query times out. Kind 6
 * answers a product details listener (com.android.billingclient.api.j_2), kind 5 a purchases
 * listener, each with the timeout result and no item.
 */
public final class j_2 implements Runnable {
    private final a_2 client;
    private final Object listener;
    private final int kind;

    public j_2(a_2 client, Object listener, int kind) {
        this.client = client;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        client.i(s_2.a(24, kind == 6 ? 7 : 9, u_2.SERVICE_TIMEOUT));
        if (kind == 6) {
            ((com.android.billingclient.api.j_2) listener).b(u_2.SERVICE_TIMEOUT, new ArrayList());
        } else {
            ((PurchasesUpdatedListener) listener).a(u_2.SERVICE_TIMEOUT, new ArrayList());
        }
    }
}
