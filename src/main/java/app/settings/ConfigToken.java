package app.settings;

/**
 * Tag type that picks the start-mode overload of ConfigSpinnerListener; no instance is made.
 */
public final class ConfigToken {
    private ConfigToken() {
    }
}
