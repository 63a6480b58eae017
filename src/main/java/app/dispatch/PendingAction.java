/*
 * Holds a target pair, an owner and a runnable together; all three are final and set once in the
 * constructor.
 */
package app.dispatch;

import androidx.appcompat.widget.u_2;

public final class PendingAction {
    public final ElementPair target;
    public final u_2 owner;
    public final Runnable action;

    public PendingAction(ElementPair target, u_2 owner, Runnable action) {
        this.target = target;
        this.owner = owner;
        this.action = action;
    }
}
