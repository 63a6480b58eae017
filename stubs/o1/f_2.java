package o1;

import com.google.android.gms.internal.play_billing.i0_2;

/** Stand-in for the chart library's x axis: z = label position (2 = below the bars), f = label formatter, m = decimals. */
public class f_2 extends b_2 {
    public int z;
    public i0_2 f;
    public int m;
}
