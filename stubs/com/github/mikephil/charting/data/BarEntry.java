package com.github.mikephil.charting.data;

/** Stand-in for the chart library's bar value (the library is not served). */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
