package app.ui;

/**
 * What the share dialog shares: the app itself (from the compass toolbar) or a game score (from the
 * academy).
 */
public enum AppSection {
    APP,
    GAME
}
