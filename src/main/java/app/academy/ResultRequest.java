package app.academy;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import app.common.AppUtils;

import callbacks.ResultCallback;

import network.CacheEntry;
import network.HttpRequest;
import network.ParsedResponse;
import network.RawResponse;
import network.ResponseListener;

/**
 * Sends a game result as a request parameter and passes the decoded response string to the
 * listener.
 */
public final class ResultRequest extends HttpRequest {

    public final String jsonBody;
    public final Object lock = new Object();
    public final ResponseListener listener;

    public ResultRequest(String jsonBody, ResultCallback listener, ResultCallback errorListener) {
        // The request method code and endpoint are fixed; only the JSON body differs between
        // requests.
        super(
                1, "https://results-api.example/api/Result?code=FUNCTION_KEY_PLACEHOLDER&clientId=customkey",
                errorListener
        );
        this.jsonBody = jsonBody;
        this.listener = listener;
    }

    @Override
    public void deliverResponse(Object response) {
        String responseStr = (String) response;
        ResponseListener listener;
        // The listener is read under the lock but called outside it, so the callback never runs
        // while holding the lock.
        synchronized (this.lock) {
            listener = this.listener;
        }
        if (listener != null) {
            listener.onResponse(responseStr);
        }
    }

    @Override
    public Map getParams() {
        // The JSON goes out as a single parameter named gameResult, not as a raw request body.
        Map params = new HashMap();
        String body = this.jsonBody;
        AppUtils.checkNotNullMessage(body, "$jsonBody");
        params.put("gameResult", body);
        return params;
    }

    @Override
    public ParsedResponse parseNetworkResponse(RawResponse networkResponse) {
        byte[] dataBytes = networkResponse.data;

        String decodedData;
        try {
            // The charset comes from parseCharset, which is given ISO-8859-1 together with the
            // response headers.
            decodedData =
                    new String(
                            dataBytes,
                            AppUtils.parseCharset("ISO-8859-1",
                                    networkResponse.headers
                            )
                    );
        } catch (UnsupportedEncodingException unused) {
            // For an unsupported charset, the bytes are decoded with the platform default charset.
            String fallback = new String(dataBytes);
            decodedData = fallback;
        }

        CacheEntry cacheEntry = AppUtils.parseCacheEntry(networkResponse);

        ParsedResponse result = new ParsedResponse();
        // Each response is delivered as one final result with no error attached.
        result.intermediate = false;
        result.result = decodedData;
        result.cacheEntry = cacheEntry;
        result.error = null;
        return result;
    }
}
