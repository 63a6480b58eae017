/*
 * Volley request that posts a game result and hands the server's reply back as a String. The JSON
 * body is sent as the form field gameResult. parseNetworkResponse decodes the reply bytes and
 * wraps them with a cache entry, and deliverResponse passes the result to the listener given at
 * construction.
 */
package app.academy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.common.AppUtils;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

public final class ResultRequest extends Request<String> {

    /**
     * Where the results go. The game's results server is not part of the app; this points at the
     * stand-in on this machine (stubs/app/academy/ResultsServer).
     */
    public static String url = "http://127.0.0.1:8089/api/Result?code=FUNCTION_KEY_PLACEHOLDER&clientId=customkey";


    public final String jsonBody;
    public final Object lock = new Object();
    public final Response.Listener<String> listener;

    /**
     * url is read when each request is built, so changing the static field affects only requests
     * created afterwards.
     */
    public ResultRequest(String jsonBody, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // The request method code (1, POST) and endpoint are fixed; only the JSON body differs
        // between requests.
        super(1, url, errorListener);
        this.jsonBody = jsonBody;
        this.listener = listener;
    }

    @Override
    public void deliverResponse(String response) {
        String responseStr = (String) response;
        Response.Listener<String> listener;
        // The listener is read under the lock and called after it is released, so the callback
        // never runs while holding lock; a null listener drops the response.
        synchronized (this.lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(responseStr);
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        String body = this.jsonBody;
        AppUtils.checkNotNullMessage(body, "$jsonBody");
        params.put("gameResult", body);
        return params;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        byte[] dataBytes = networkResponse.data;

        String decodedData;
        try {
            decodedData =
                    new String(
                            dataBytes,
                            AppUtils.parseCharset("ISO-8859-1",
                                    networkResponse.headers
                            )
                    );
        } catch (UnsupportedEncodingException unused) {
            // If the charset name is not supported, the bytes are decoded with the platform
            // default charset instead.
            String fallback = new String(dataBytes);
            decodedData = fallback;
        }

        Cache.Entry cacheEntry = AppUtils.parseCacheEntry(networkResponse);

        Response<String> result = Response.success(decodedData, cacheEntry);
        // Marks this response as final rather than intermediate.
        result.intermediate = false;
        return result;
    }
}
