package com.google.android.gms.internal.play_billing;

import android.util.Log;

/**
 * Stand-in for the billing service (not rebuilt): its logger, d debug, e warning, f error.
 */
public final class r_2 {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.w(tag, message);
    }

    public static void f(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
