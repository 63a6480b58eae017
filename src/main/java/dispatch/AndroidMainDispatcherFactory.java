/*
 * Dispatcher factory that builds the main dispatcher from the Android main looper, wrapping the
 * result of ArSessionFlags.forLooper in an AndroidCoroutineDispatcher.
 */
package dispatch;

import android.os.Looper;

import concurrent.MainDispatcher;

import dispatchers.DispatcherFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class AndroidMainDispatcherFactory implements DispatcherFactory {
    @Override // dispatchers.DispatcherFactory
    public MainDispatcher createDispatcher(List list) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        final Looper mainLooper = Looper.getMainLooper();
        if (mainLooper != null) {
            return new AndroidCoroutineDispatcher(ArSessionFlags.forLooper(mainLooper));
        }
        throw new IllegalStateException("The main looper is not available");
    }

    @Override // dispatchers.DispatcherFactory
    public String hintOnError() {
        return "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used";
    }

    @Override // dispatchers.DispatcherFactory
    public int loadPriority() {
        // 1073741823 equals Integer.MAX_VALUE / 2.
        return 1073741823;
    }
}
