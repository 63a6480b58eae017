/*
 * Handler subclass whose two constructors pass the given looper, and optionally a callback, on to
 * Handler.
 */
package app.ipc2;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    public MainHandler(Looper looper, int flag) {
        super(looper);
        Looper.getMainLooper();
    }

    public MainHandler(Looper looper, Handler.Callback callback, int flag) {
        super(looper, callback);
        Looper.getMainLooper();
    }
}
