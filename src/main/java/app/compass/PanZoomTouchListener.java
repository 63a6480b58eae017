/*
 * Pans and rotates an AR camera view from touches, while a scale detector fed here drives zoom
 * through ScaleGestureListener. One finger moves panX and panY by the drag divided by zoom, each
 * axis limited to the size of focusX or focusY. A second finger starts rotation: angle follows the
 * pointers' atan2 angle relative to its value when that finger came down, offset by baseAngle,
 * which is saved when a finger lifts so the next rotation continues from it. Everything past the
 * two detectors is gated on camera.touchEnabled.
 */
package app.compass;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import app.academy.ArSettings;
import chartapi.ArFrameListener;

public final class PanZoomTouchListener implements View.OnTouchListener {
    /**
     * Read by ScaleGestureListener as the lower zoom clamp; being static and mutable, any change
     * applies to every instance.
     */
    public static float DAMPING = 0.4f;
    public float angle;
    /**
     * Angle between the pointers at POINTER_DOWN minus baseAngle; with baseAngle 0.5 and a down
     * angle 1.0 it is 0.5, so turning to 1.2 gives angle 0.7.
     */
    public float angleDelta;
    public float baseAngle;
    public ArSettings camera;
    // Two-pointer coordinates: x0, x1, y0, y1
    public float[] pointerCoords;
    public boolean enabled;
    public boolean flipY;
    public GestureDetector gestureDetector;
    public float lastX;
    public float lastY;
    public ArFrameListener renderer;
    public ScaleGestureDetector scaleDetector;
    public int viewHeight;
    public int viewWidth;
    public float zoom;
    /**
     * Id, not index, of the pointer being followed, so it stays valid when indexes shift; −1 when
     * no finger is down.
     */
    public int pointerId;
    public boolean rotating;
    public float panX;
    public float panY;
    /**
     * Used only as pan bounds: a pan is kept only while its magnitude stays below these.
     */
    public float focusX;
    public float focusY;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (!this.enabled) {
            return true;
        }
        this.gestureDetector.onTouchEvent(motionEvent);
        this.scaleDetector.onTouchEvent(motionEvent);
        ArSettings arSettings = this.camera;
        if (arSettings.touchEnabled) {
            boolean flip = this.flipY;
            switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.lastX = flip ? motionEvent.getX() : motionEvent.getY();
                    this.lastY = flip ? motionEvent.getY() : this.viewHeight - motionEvent.getX();
                    this.pointerId = motionEvent.getPointerId(0);
                    break;
                case MotionEvent.ACTION_UP:
                    this.pointerId = -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.rotating) {
                        // While rotating with other than two pointers, the move is ignored and
                        // lastX is not advanced.
                        if (this.pointerCoords != null && motionEvent.getPointerCount() == 2) {
                            // Uses raw event coordinates whatever flipY says.
                            this.angle = ((float) Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1))) - this.angleDelta;
                            break;
                        }
                    } else {
                        float x = flip ? motionEvent.getX() : motionEvent.getY();
                        float y = flip ? motionEvent.getY() : this.viewHeight - motionEvent.getX();
                        float dx = x - this.lastX;
                        float dy = y - this.lastY;
                        // With zoom 2 a 40-pixel drag adds 20; a step that would reach the bound
                        // is dropped, but lastX still advances below.
                        if (Math.abs(this.panX + dx / this.zoom) < Math.abs(this.focusX)) {
                            this.panX += dx / this.zoom;
                        }
                        if (Math.abs(this.panY + dy / this.zoom) < Math.abs(this.focusY)) {
                            this.panY += dy / this.zoom;
                        }
                        this.lastX = x;
                        this.lastY = y;
                        break;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.pointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (arSettings.touchEnabled) {
                        this.rotating = true;
                        if (flip) {
                            this.pointerCoords[0] = motionEvent.getX(0);
                            this.pointerCoords[1] = motionEvent.getX(1);
                            this.pointerCoords[2] = motionEvent.getY(0);
                            this.pointerCoords[3] = motionEvent.getY(1);
                        } else {
                            this.pointerCoords[0] = motionEvent.getY(0);
                            this.pointerCoords[1] = motionEvent.getY(1);
                            this.pointerCoords[2] = this.viewHeight - motionEvent.getX(0);
                            this.pointerCoords[3] = this.viewHeight - motionEvent.getX(1);
                        }
                        this.angleDelta = ((float) Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1))) - this.baseAngle;
                        break;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The index of the pointer that went up.
                    int liftedIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (motionEvent.getPointerId(liftedIndex) == this.pointerId) {
                        // The tracked pointer went up; continue with the other one
                        int otherIndex = liftedIndex == 0 ? 1 : 0;
                        if (flip) {
                            this.lastX = motionEvent.getX(otherIndex);
                            this.lastY = motionEvent.getY(otherIndex);
                        } else {
                            this.lastX = motionEvent.getY(otherIndex);
                            this.lastY = this.viewHeight - motionEvent.getX(otherIndex);
                        }
                        this.pointerId = motionEvent.getPointerId(otherIndex);
                    }
                    // Runs on every pointer lift, so the current angle becomes the base for the
                    // next rotation.
                    this.baseAngle = this.angle;
                    this.rotating = false;
                    break;
            }
        }
        return true;
    }
}
