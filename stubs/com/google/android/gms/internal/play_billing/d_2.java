package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

/**
 * Stand-in for the billing service (not rebuilt): an iterator over an unmodifiable list (f_2).
 */
public final class d_2 implements Iterator {
    private final f_2 list;
    private int next;

    public d_2(f_2 list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return next < list.size();
    }

    @Override
    public Object next() {
        return list.get(next++);
    }
}
