package app.mysky;

/**
 * Names of the my-sky objects in the order of the search suggestions, so a clicked suggestion's
 * position finds its name (SkyListItemClickListener, TrackButtonListener).
 */
public final class CelestialIndex {

    public static final CelestialIndex instance = new CelestialIndex();

    public String[] names = new String[0];
}
