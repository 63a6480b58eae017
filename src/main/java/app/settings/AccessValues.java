package app.settings;

/**
 * The stored navigation layers (KEYDBCELNAVIGATION) with and without the unlock.
 */
public final class AccessValues {
    public static final String granted = CelestialSettings.ALL_LAYERS;
    public static final String revoked = CelestialSettings.DEFAULT_NAVIGATION;
}
