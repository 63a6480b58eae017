package com.android.billingclient.api;

/**
 * Stand-in for the billing service (not rebuilt): a product of a query, a its id, b its type.
 */
public final class m_2 {
    public final String a;
    public final String b;

    public m_2(l_2 builder) {
        if (builder.a == null || builder.b == null) {
            throw new IllegalArgumentException("Product id and type must be provided.");
        }
        this.a = builder.a;
        this.b = builder.b;
    }
}
