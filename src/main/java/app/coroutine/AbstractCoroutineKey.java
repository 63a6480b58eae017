/*
 * Key that carries a cast function and points at a root key. Passing another such key as the base
 * stores that key's own base, so the chain is flattened to one step and baseKey is never an
 * AbstractCoroutineKey.
 */
package app.coroutine;

import app.common.AppUtils;
import util.function.UnaryFunction;

public abstract class AbstractCoroutineKey implements ContextKey {
    public final UnaryFunction safeCast;
    public final ContextKey baseKey;

    public AbstractCoroutineKey(ContextKey contextKey, UnaryFunction dispatcher) {
        AppUtils.checkParameterNotNull(contextKey, "baseKey");
        this.safeCast = dispatcher;
        this.baseKey = contextKey instanceof AbstractCoroutineKey ? ((AbstractCoroutineKey) contextKey).baseKey : contextKey;
    }

    public final ContextElement tryCast(ContextElement contextElement) {
        AppUtils.checkParameterNotNull(contextElement, "element");
        // The cast function's result is cast to ContextElement without a null check.
        return (ContextElement) this.safeCast.apply(contextElement);
    }
}
