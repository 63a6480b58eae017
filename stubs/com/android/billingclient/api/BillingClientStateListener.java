package com.android.billingclient.api;

/**
 * Stand-in for the billing service (not rebuilt): told when a connection that a_2.c started is set
 * up, and when it is lost.
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(f_2 result);

    void onBillingServiceDisconnected();
}
