package app.academy;

import academy.game.AcademyGame;

/**
 * State of the AR view that the HUD buttons, the touch listener, the renderer and the academy
 * screen share.
 */
public final class ArSettings {
    // touch and HUD buttons
    public boolean touchEnabled = true;
    public boolean busy;
    public boolean timeBarShown;
    public boolean timeBarToggled;
    public boolean playing;
    public boolean paused;
    public boolean arEnabled = true;
    public boolean cameraOn;
    public boolean locked;
    public int heading;
    public boolean centerRequested;
    public boolean gridShown;
    // The vertical angle leads the projection (the AR orientation setting).
    public boolean useVerticalFov;
    // academy
    public boolean active;
    public AcademyGame game;
    public boolean hintEnabled;
    public boolean labelsEnabled = true;
    public boolean needsRedraw;
    public boolean useOrientation = true;
    public boolean orientationMode = true;
    public boolean orientationActive = true;
}
