package com.android.billingclient.api;

/**
 * Stand-in for the billing service (not rebuilt): the client's settings, a pending purchases
 * enabled, b its second option; the stand-in keeps them only.
 */
public final class g_2 {
    public boolean a;
    public boolean b;
}
