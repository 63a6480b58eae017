package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the billing service (not rebuilt): receives the purchases (k_2) that a purchase or
 * a purchases query gives.
 */
public interface PurchasesUpdatedListener {
    void a(f_2 result, List purchases);
}
