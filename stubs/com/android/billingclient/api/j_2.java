package com.android.billingclient.api;

import java.util.ArrayList;

/**
 * Stand-in for the billing service (not rebuilt): receives the answer to a product details query
 * (a list of i_2).
 */
public interface j_2 {
    void b(f_2 result, ArrayList products);
}
