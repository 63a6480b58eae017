package com.android.billingclient.api;

/**
 * Stand-in for the billing service (not rebuilt): the results that the stand-in answers with, under
 * the names that the app reads (e, j, o) and plain names for the rest.
 */
public final class u_2 {
    public static final f_2 OK = new f_2(0, "");
    public static final f_2 SERVICE_DISCONNECTED = new f_2(-1, "Billing service is not connected.");
    public static final f_2 SERVICE_TIMEOUT = new f_2(-3, "Timeout communicating with the billing service.");
    public static final f_2 e = new f_2(5, "Invalid product type.");
    public static final f_2 j = new f_2(3, "Billing is unavailable.");
    public static final f_2 o = new f_2(-2, "Feature not supported.");
}
