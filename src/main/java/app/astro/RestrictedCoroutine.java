/*
 * Pins a continuation to EmptyCoroutineContext: getContext always returns it, and the constructor
 * rejects any non-null parent whose context differs.
 */
package app.astro;

import app.coroutine.ContinuationHolder;
import app.coroutine.CoroutineContext;
import app.coroutine.EmptyCoroutineContext;

/**
 * Continuation that may only run with the empty coroutine context.
 */
public abstract class RestrictedCoroutine extends BaseContinuation {
    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }

    public RestrictedCoroutine(final ContinuationHolder parent) {
        super(parent);
        // The check runs after BaseContinuation's constructor, and a null parent passes it.
        if (parent != null && parent.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }
}
