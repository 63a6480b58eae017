package o1;

/** Stand-in for the chart library's chart component: a = enabled, d = text size in pixels, e = text colour. */
public class b_2 {
    public boolean a = true;
    public float d = w1.f_2.c(10f);
    public int e = 0xFF000000;
}
