package p1;

/** Stand-in for the chart library's bar data: the data set that a chart draws. */
public class a_2 {
    public final b_2 set;

    public a_2(b_2 set) {
        this.set = set;
    }
}
