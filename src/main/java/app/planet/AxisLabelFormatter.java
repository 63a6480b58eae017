/*
 * Maps chart axis positions to fixed string labels by truncating each float position to an array
 * index.
 */
package app.planet;

import app.common.AppUtils;

import com.google.android.gms.internal.play_billing.i0_2;

public final class AxisLabelFormatter extends i0_2 {

    public final String[] labels;

    public AxisLabelFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public final String A(float position) {
        // The cast truncates toward zero, so position 2.9 reads labels[2]; an index outside the
        // array throws. Unlike I, this method also runs a not-null check on the label.
        String label = this.labels[(int) position];
        AppUtils.checkNotNullMessage(label, "getAxisLabel(...)");
        return label;
    }

    @Override
    public final String I(float position) {
        return this.labels[(int) position];
    }
}
