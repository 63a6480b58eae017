package com.android.billingclient.api;

/**
 * Stand-in for the billing service (not rebuilt): a product's details, c its id, a() its one-time
 * offer (the offer's a is its formatted price), null when it has none.
 */
public final class i_2 {
    public String c;
    public Offer offer;

    public Offer a() {
        return offer;
    }

    public static final class Offer {
        public String a;
    }
}
