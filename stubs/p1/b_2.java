package p1;

import com.github.mikephil.charting.data.BarEntry;
import java.util.List;

/** Stand-in for the chart library's bar data set: a label, its values and a colour for each bar. */
public class b_2 {
    public final String label;
    public final List<BarEntry> entries;
    public List<Integer> a;

    public b_2(String label, List<BarEntry> entries) {
        this.label = label;
        this.entries = entries;
    }
}
