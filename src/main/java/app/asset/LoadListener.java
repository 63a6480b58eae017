/*
 * Callbacks for asset loading: a bare failure signal and coded results.
 */
package app.asset;

public interface LoadListener {
    void onFailure();

    void onResult(int code, Object result);
}
