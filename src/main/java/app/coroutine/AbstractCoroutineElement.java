/*
 * Base for a context element stored under one fixed key. Lookup, adding and removing go to
 * CollectionUtils helpers with this element as the receiver, and fold treats the element as a
 * one-item context.
 */
package app.coroutine;

import util.function.BinaryFunction;
import v2.CollectionUtils;

public abstract class AbstractCoroutineElement implements ContextElement {
    public final ContextKey key;

    public AbstractCoroutineElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public ContextElement get(ContextKey key) {
        return CollectionUtils.getElement(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return CollectionUtils.plusContext(this, coroutineContext);
    }

    @Override
    public final Object fold(Object obj, BinaryFunction binaryFunction) {
        // A single element folds with one call on the initial value and itself.
        return binaryFunction.apply(obj, this);
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return CollectionUtils.minusElementKey(this, key);
    }

    @Override
    public final ContextKey getKey() {
        return this.key;
    }
}
