package com.android.billingclient.api;

/**
 * Stand-in for the billing service (not rebuilt): the result of a billing call, b its response
 * code (0 is OK), a its debug message.
 */
public final class f_2 {
    public final int b;
    public final String a;

    public f_2(int code, String message) {
        this.b = code;
        this.a = message;
    }
}
