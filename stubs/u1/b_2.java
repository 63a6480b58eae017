package u1;

import com.github.mikephil.charting.data.Entry;

/** Stand-in for the chart library's selection listener: e is a touched value, f a touch on no value. */
public interface b_2 {
    void e(Entry entry);

    void f();
}
