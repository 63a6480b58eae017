/*
 * Context holding no elements: lookup finds nothing, removing a key returns itself, adding returns
 * the other context as is, and fold returns the initial value without calling the operation. One
 * shared INSTANCE exists, and ContextFold tests for emptiness by identity with it.
 */
package app.coroutine;

import app.common.AppUtils;
import java.io.Serializable;
import util.function.BinaryFunction;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final int hashCode() {
        // All empty contexts hash alike, to 0.
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        AppUtils.checkParameterNotNull(coroutineContext, "context");
        // Adding to the empty context yields the argument itself, no copy.
        return coroutineContext;
    }

    @Override
    public final CoroutineContext minusKey(ContextKey contextKey) {
        AppUtils.checkParameterNotNull(contextKey, "key");
        return this;
    }

    @Override
    public final Object fold(Object obj, BinaryFunction binaryFunction) {
        return obj;
    }

    @Override
    public final ContextElement get(ContextKey contextKey) {
        AppUtils.checkParameterNotNull(contextKey, "key");
        return null;
    }
}
