package com.android.billingclient.api;

/**
 * Stand-in for the billing service (not rebuilt): the parameters of a product details query, a the
 * products (m_2) that the Builder's payload holds.
 */
public final class n_2 {
    public final com.google.android.gms.internal.play_billing.f_2 a;

    public n_2(Builder builder) {
        this.a = builder.payload;
    }

    public static final class Builder {
        public com.google.android.gms.internal.play_billing.f_2 payload;
    }
}
