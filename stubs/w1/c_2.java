package w1;

/** Stand-in for the chart library's point: b = x, c = y. */
public class c_2 {
    public float b;
    public float c;

    public static c_2 b(float x, float y) {
        c_2 point = new c_2();
        point.b = x;
        point.c = y;
        return point;
    }
}
