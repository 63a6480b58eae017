/*
 * Coroutine exception handler element that, below Android API level 28, forwards an exception to
 * the thread's uncaught exception pre-handler obtained by reflection; from API 28 up it does
 * nothing. _preHandler caches the lookup: it starts as this, meaning not looked up yet, and after
 * the first lookup holds the Method or null.
 */
package dispatch;

import android.os.Build;

import app.coroutine.AbstractCoroutineElement;
import app.coroutine.CoroutineContext;

import concurrent.CoroutineExceptionHandlerType;
import concurrent.CoroutineKeyType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class AndroidExceptionHandler extends AbstractCoroutineElement implements CoroutineExceptionHandlerType {
    /**
     * Volatile, so a lookup result written by one thread is seen by the others.
     */
    private volatile Object _preHandler;

    public AndroidExceptionHandler() {
        super(CoroutineKeyType.KEY);
        this._preHandler = this;
    }

    // Below API 28, hands the exception to the thread's uncaught exception pre-handler, looked up reflectively once and cached.
    public void handleException(CoroutineContext coroutineContext, Throwable th) throws IllegalAccessException, InvocationTargetException {
        Method method;
        // Returning here skips both the lookup and the forwarding.
        if (Build.VERSION.SDK_INT >= 28) {
            return;
        }
        Object obj = this._preHandler;
        // this marks a lookup not yet done; any other value, including null, is the cached result.
        if (obj != this) {
            method = (Method) obj;
        } else {
            try {
                method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                // Only a public static method is kept, because it is invoked below with a null
                // receiver.
                if (!Modifier.isPublic(method.getModifiers())) {
                    method = null;
                } else if (!Modifier.isStatic(method.getModifiers())) {
                    method = null;
                }
            } catch (Throwable th2) {
                method = null;
            }
            this._preHandler = method;
        }
        Object objInvoke = method != null ? method.invoke(null, new Object[0]) : null;
        // Nothing is forwarded when the method is absent, returns null, or returns something other
        // than an UncaughtExceptionHandler.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = objInvoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) objInvoke : null;
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
        }
    }
}
