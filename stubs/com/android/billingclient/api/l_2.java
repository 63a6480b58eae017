package com.android.billingclient.api;

/**
 * Stand-in for the billing service (not rebuilt): builds a product of a query, a its id, b its type.
 */
public final class l_2 {
    public String a;
    public String b;
}
