package app.start;

/**
 * Which screen started an activity: the start screen, or another activity of the app.
 */
public enum StartSource {
    STARTACTIVITY,
    INTERNALACTIVITY
}
