package app.coroutine;

/**
 * An entry of a CoroutineContext that is itself a one-element context, stored under its key.
 */
public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}
