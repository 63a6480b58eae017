/*
 * Keeps the context given at construction and, on release, waits on the intercepted continuation
 * before marking it released. release treats parent as a DispatchedCall and spins on its
 * REUSABLE_UPDATER field until the value is no longer Symbols.CLAIMED. Afterwards parent holds
 * ReleasedMarker.INSTANCE.
 */
package app.astro;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.common.AppUtils;
import app.coroutine.ContextElement;
import app.coroutine.ContinuationHolder;
import app.coroutine.CoroutineContext;
import app.coroutine.Interceptor;
import app.coroutine.InterceptorKey;
import app.dispatch.DispatchedCall;
import app.dispatch.Symbols;

/**
 * Continuation with its own context that releases its intercepted continuation.
 */
public abstract class ScopedCoroutine extends BaseContinuation {
    public transient ContinuationHolder parent;
    public final CoroutineContext context;

    @Override
    public final CoroutineContext getContext() {
        final CoroutineContext context = this.context;
        AppUtils.checkNotNull(context);

        return context;
    }

    @Override
    public final void release() {
        final ContinuationHolder intercepted = this.parent;
        // Nothing is awaited when parent is null or the coroutine itself. Otherwise the context
        // must contain an InterceptorKey element, or checkNotNull stops the release.
        if (intercepted != null && intercepted != this) {
            final CoroutineContext context = this.context;
            AppUtils.checkNotNull(context);
            final ContextElement element = context.get(InterceptorKey.INSTANCE);
            AppUtils.checkNotNull(element);
            final Interceptor interceptor = (Interceptor) element;
            final DispatchedCall call = (DispatchedCall) intercepted;
            AtomicReferenceFieldUpdater updater;
            // Wait until the call is no longer claimed
            do {
                updater = DispatchedCall.REUSABLE_UPDATER;
            } while (updater.get(call) == Symbols.CLAIMED);
            updater.get(call);
        }
        // The marker is stored on every call, whichever branch ran.
        this.parent = ReleasedMarker.INSTANCE;
    }

    public ScopedCoroutine(final ContinuationHolder parent, final CoroutineContext context) {
        super(parent);
        this.context = context;
    }
}
