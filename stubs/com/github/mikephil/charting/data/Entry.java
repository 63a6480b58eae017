package com.github.mikephil.charting.data;

/** Stand-in for the chart library's data point (the library is not served): x and y of one value. */
public class Entry {
    public final float x;
    public final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** The value. */
    public float l() {
        return y;
    }

    /** The position on the x axis. */
    public float m() {
        return x;
    }
}
