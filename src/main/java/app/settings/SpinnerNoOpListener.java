package app.settings;

/**
 * Tag type that picks the ignoring overload (mode 3) of CelestialSelectionListener; no instance is
 * made.
 */
public final class SpinnerNoOpListener {
    private SpinnerNoOpListener() {
    }
}
