/*
 * Tells the billing error callback whether a failure came from the backend reply, reported with
 * the session id, or from storing access locally, reported with the app id.
 */
package app.settings;

public enum GrantSource {
    BACKEND,
    APPLICATION
}
