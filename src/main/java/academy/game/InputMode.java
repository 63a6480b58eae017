/*
 * Two input modes: device orientation or touch.
 */
package academy.game;

public enum InputMode {
    ORIENTATION, TOUCH
}
