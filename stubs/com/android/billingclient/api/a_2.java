package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for the billing service's client (the service is not rebuilt). It connects at once,
 * knows no product and answers unpaid: it holds no purchase, and a purchase flow fails with
 * "billing unavailable". Only a test's own call (addTestPurchase) hands it a purchase. It binds no
 * service and registers no receiver, so d, g and h stay null.
 */
public final class a_2 {
    /** Connection state: 0 disconnected, 2 connected, 3 closed. */
    public volatile int a;
    public x_2 d;
    public final Context e;
    public Object g;
    public r_2 h;
    /** Product details queries are supported. */
    public boolean p = true;
    public ExecutorService v;
    public final PurchasesUpdatedListener listener;
    public final List<k_2> purchases = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public a_2(g_2 settings, Context context, PurchasesUpdatedListener listener) {
        this.e = context.getApplicationContext();
        this.listener = listener;
    }

    public boolean b() {
        return a == 2;
    }

    public void c(final BillingClientStateListener stateListener) {
        if (b()) {
            stateListener.onBillingSetupFinished(u_2.OK);
            return;
        }
        a = 2;
        if (v == null) {
            v = Executors.newSingleThreadExecutor();
        }
        handler.post(() -> stateListener.onBillingSetupFinished(u_2.OK));
    }

    public Handler d() {
        return handler;
    }

    /** The result for a call that could not be run. */
    public f_2 f() {
        return a == 2 ? u_2.j : u_2.SERVICE_DISCONNECTED;
    }

    /** Runs the call on the client's executor, and onTimeout on handler if it has not ended in time. */
    public Future h(Callable call, long timeoutMillis, final Runnable onTimeout, Handler handler) {
        if (v == null || v.isShutdown()) {
            return null;
        }
        final Future future = v.submit(call);
        handler.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                onTimeout.run();
            }
        }, timeoutMillis);
        return future;
    }

    public void i(String entry) {
        Log.i("BillingClient", entry);
    }

    public void j(String entry) {
        Log.i("BillingClient", entry);
    }

    /** Starts the purchase of a product: nothing can be paid here, so it fails. */
    public f_2 launchBillingFlow(Activity activity, i_2 product) {
        final f_2 result = f();
        handler.post(() -> listener.a(result, null));
        return result;
    }

    /** For tests only: the purchase is held and reported as a purchase flow would report it. */
    public void addTestPurchase(k_2 purchase) {
        purchases.add(purchase);
        final List<k_2> update = new ArrayList<>();
        update.add(purchase);
        handler.post(() -> listener.a(u_2.OK, update));
    }
}
