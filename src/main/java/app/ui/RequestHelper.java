/*
 * Keeps one RequestHelper per process; its Volley queue is made and started on the first added
 * request, with a disk cache in the app's cache directory under "volley" and a HurlStack network.
 */
package app.ui;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue, made on first use with the application context.
 */
public final class RequestHelper {
    public static RequestHelper instance;
    public RequestQueue queue;

    /**
     * Synchronized, so two first calls cannot each make their own instance.
     */
    public static synchronized RequestHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RequestHelper();
        }
        return instance;
    }

    public final void addToRequestQueue(Request request, Context context) {
        if (queue == null) {
            // The cache directory comes from the application context, whatever context the caller
            // passes.
            File cache = new File(context.getApplicationContext().getCacheDir(), "volley");
            queue = new RequestQueue(new DiskBasedCache(cache), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        queue.add(request);
    }
}
