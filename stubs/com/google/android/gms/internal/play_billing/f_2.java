package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;

/**
 * Stand-in for the billing service (not rebuilt): an unmodifiable list, l(collection) a copy of a
 * collection, e an iterator over no element.
 */
public abstract class f_2 extends AbstractList {
    public static final d_2 e = new d_2(j_2.h);

    public static f_2 l(Collection items) {
        return new j_2(items.toArray());
    }
}
