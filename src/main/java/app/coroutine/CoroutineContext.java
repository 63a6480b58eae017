package app.coroutine;

import util.function.BinaryFunction;

/**
 * Contract for a key-indexed set of elements: lookup, removal by key, union with another context,
 * and a fold over the elements.
 */
public interface CoroutineContext {
    ContextElement get(ContextKey contextKey);

    CoroutineContext minusKey(ContextKey contextKey);

    CoroutineContext plus(CoroutineContext coroutineContext);

    Object fold(Object obj, BinaryFunction binaryFunction);
}
