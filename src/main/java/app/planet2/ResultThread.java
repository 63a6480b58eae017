package app.planet2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;

/**
 * Worker thread with its own looper that reports results
 * to the UI handler
 */
public final class ResultThread extends Thread {
    public static final int DEFAULT_WHAT = 0;
    /**
     * Handler that receives the results
     */
    public Handler uiHandler;
    /**
     * Background task and the handler of this thread's looper
     */
    public BackgroundTask task;
    public volatile Handler workerHandler;

    /**
     * Wraps the data in a message keyed by the event name
     * and sends it to the UI handler
     */
    public final void sendMessage(final Serializable data, final int event) {
        Bundle bundle = new Bundle();
        // event must be 1 or 2, because getEventName throws for any other value.
        bundle.putSerializable(Utils.getEventName(event), data);
        Message message = new Message();
        if (event == 0) {
            throw new NullPointerException();
        }
        // what is zero-based: event 1 (snapshot) arrives as 0 and event 2 (display mode) as 1.
        message.what = event - 1;
        // sendingUid matches what, as SkyRenderer.handleMessage expects: 0 for snapshots, 1 for
        // player events.
        message.sendingUid = event - 1;
        message.setData(bundle);
        // uiHandler must be set before any task sends a result.
        uiHandler.sendMessage(message);
    }

    /**
     * Runs a looper so work can be posted to the worker handler
     */
    @Override
    public final void run() {
        Looper.prepare();
        // workerHandler stays null until the started thread reaches this line.
        workerHandler = new Handler(Looper.myLooper());
        Looper.loop();
    }
}
