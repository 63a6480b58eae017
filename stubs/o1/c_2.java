package o1;

/** Stand-in for the chart library's description: f = text, g = where its right end sits (null: the top right). */
public class c_2 extends b_2 {
    public String f = "";
    public w1.c_2 g;
}
