/*
 * Holds a render state, a count and a callback together; all fields are final and set once.
 */
package app.dispatch;

import m2.FusedLocationClient;

public final class ActionEntry {
    public final RenderState state;
    public final int count;
    public final FusedLocationClient callback;

    public ActionEntry(RenderState state, int count, FusedLocationClient callback) {
        this.state = state;
        this.count = count;
        this.callback = callback;
    }
}
