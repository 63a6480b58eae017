package com.android.billingclient.api;

/**
 * Stand-in for the billing service (not rebuilt): the client's log entries, a for a failed call
 * (reason, call kind, result), c for a plain event.
 */
public final class s_2 {
    public static String a(int reason, int call, f_2 result) {
        return "call " + call + " failed (" + reason + "): " + result.b + " " + result.a;
    }

    public static String c(int event) {
        return "event " + event;
    }
}
