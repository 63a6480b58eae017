package app.coroutine;

/**
 * Contract for something that exposes a context and can be resumed with a result object.
 */
public interface ContinuationHolder {
    CoroutineContext getContext();

    void resumeWith(Object obj);
}
