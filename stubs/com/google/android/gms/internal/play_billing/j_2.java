package com.google.android.gms.internal.play_billing;

/**
 * Stand-in for the billing service (not rebuilt): the unmodifiable list over an array, h the empty
 * one.
 */
public final class j_2 extends f_2 {
    public static final j_2 h = new j_2(new Object[0]);
    private final Object[] items;

    j_2(Object[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
