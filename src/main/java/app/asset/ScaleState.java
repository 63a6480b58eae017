package app.asset;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.planet.SolarSystemScreen;

/**
 * Touch state of the planets-and-moons simulator: the pinch scale, the left column of buttons
 * (pressed, on and shown flags) and the bottom bar of bodies, which TouchHandler (MODE_SCALE) and
 * ScaleGestureListener (mode 2) update and the screen reads each frame.
 */
public final class ScaleState implements View.OnTouchListener {

    public SolarSystemScreen scene;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;
    public int pointerId;
    public float minScale;
    public boolean touchEnabled;
    public float scale = 1.0F;

    public float buttonSize;
    public float viewHeight;
    public boolean firstButtonPressed, firstButtonOn;
    public boolean secondButtonPressed;
    public boolean thirdButtonPressed, thirdButtonOn, thirdButtonShown;
    public boolean altButtonPressed, altButtonOn, altButtonsShown;
    public boolean chartButtonPressed;
    public boolean textureButtonPressed, textureButtonOn, textureButtonShown;
    public boolean earthButtonPressed, earthButtonShown;

    public float barStartX;
    public float barItemSize;
    public int barLastIndex;
    public boolean[] barItemPressed = new boolean[1];
    public int selectedBarItem;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
