/*
 * Pairs a dispatch context with an orientation session; only these two are kept, and the
 * constructor's int is not stored.
 */
package app.dispatch;

public final class ElementPair {
    public final DispatchContext context;
    public final OrientationSession element;

    public ElementPair(DispatchContext context, OrientationSession element, int i) {
        this.context = context;
        this.element = element;
    }
}
