package app.settings;

/**
 * Tag type that picks the object-type overload (mode 4) of CelestialSelectionListener; no instance
 * is made.
 */
public final class CategoryItemPicker {
    private CategoryItemPicker() {
    }
}
