/*
 * Turns touch events on a view into camera moves for a SkyRenderer scene: one finger pans, two
 * fingers moving the same way rotate, and a pinch zooms. Each handled move writes new offsets,
 * rotation or depth into the renderer's cameraState, restarts the proximity watcher with that
 * state, and then rebuilds the shared PlanetMatrices matrices in one fixed order: combined,
 * packed, rings, moons. Zoom state (zoom, maxZoom, provider) is static, so every instance shares
 * it; applySettings sets the cap and step. DOWN and POINTER_DOWN record start points, each MOVE
 * measures from the previous event, and UP or CANCEL clear the finger positions.
 */
package app.compass;

import android.opengl.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import app.common.AppUtils;
import app.compass2.SkyRenderer;
import app.render.orbit.PlanetMatrices;
import app.render.orbit.PlanetMatrices2;
import app.solar.CompassOptions;
import com.google.android.gms.internal.play_billing.i0_2;
import app.geometry.Transform;
import chartapi.RenderListener;
import app.util.BitFlags;

/**
 * Unless flipped is set, screen coordinates are turned before panning: x becomes the event's y and
 * y becomes viewWidth minus the event's x, so with viewWidth 1000 a touch at (100, 300) is read as
 * (300, 900).
 */
public final class CameraTouchController implements View.OnTouchListener {
    public static final float PITCH_MIN;
    public static final float PITCH_MAX;
    public static float zoom;
    public static float maxZoom;
    public static float provider;
    /**
     * Running sum of finger-two horizontal moves; only 0.3 times it, taken modulo 360, is turned
     * into the azimuth change.
     */
    public float angle;
    public float deltaX;
    /**
     * Magnitude of the last accepted horizontal pan; a move is also accepted when it brings |pan|
     * below this, so a pan past the limit can still move back toward zero.
     */
    public float deltaXMin;
    public float deltaY;
    public float deltaYMin;
    public boolean enabled;
    public GestureDetector gestureDetector;
    public boolean locked;
    public float panLimitX;
    public float panLimitY;
    public float panX;
    public float panY;
    public float pitch;
    /**
     * Action index of the finger that most recently came down as the second pointer.
     */
    public int primaryPointer;
    public boolean flipped;
    public float lastX;
    public float lastY;
    public RenderListener scene;
    public float scaleX;
    public float scaleY;
    /**
     * Index of the pointer the one-finger pan follows; 0 after DOWN, -1 after UP or CANCEL.
     */
    public int secondaryPointer;
    public int viewWidth;
    public float x1;
    public float x2;
    public float y1;
    public float y2;
    public float prevX1;
    public float prevY1;
    public float prevX2;
    public float prevY2;

    static {
        boolean z = SkyRenderer.colorMaskApplied;
        // Until applySettings runs, zoom starts at 1 with the 0.1 step and 30x cap that viewMode 3
        // also uses.
        zoom = 1.0f;
        provider = 0.1f;
        maxZoom = 30.0f;
        // Bounds for the clamp on pitch in the two-finger rotate path.
        PITCH_MIN = -97.22222f;
        PITCH_MAX = 180.55554f;
    }

    /**
     * Must run before touches for the new options to apply, since the zoom cap and step are read
     * on each pinch.
     */
    public void applySettings(CompassOptions compassOptions) {
        this.enabled = compassOptions.enabled;
        this.locked = compassOptions.touchLocked;
        int viewMode = compassOptions.viewMode;
        // viewMode 3 allows up to 30x with 0.1 steps per event; 2 allows 5x and any other value
        // 2x, both with 0.02 steps.
        if (viewMode == 3) {
            maxZoom = 30.0f;
            provider = 0.1f;
        } else if (viewMode == 2) {
            maxZoom = 5.0f;
            provider = 0.02f;
        } else {
            maxZoom = 2.0f;
            provider = 0.02f;
        }
    }

    /**
     * Recomputes pan speed and pan limits from the camera distance and fovTangent. For a negative
     * distance the speed grows by |distance|/4 once that exceeds 1, e.g. −8 doubles it.
     */
    public void updateScale(float distance, float fovTangent) {
        float abs;
        if (distance < 0.0f) {
            abs = 1.0E-5f - distance;
            // The last factor comes from an external constant; the max(1, …) keeps the speed from
            // dropping below its base for distances between -4 and 0.
            this.scaleY = Math.max(1.0f, Math.abs(distance / 4.0f)) * i0_2.g;
        } else {
            abs = Math.abs(distance - 1.0E-5f);
            this.scaleY = i0_2.g * 1.0f;
        }
        // Both axes share one pan speed.
        this.scaleX = this.scaleY;
        // Both limits are equal: ((|distance| + fovTangent) / fovTangent) · (viewWidth / 2) / 1.25.
        // For example |distance| = 1, fovTangent = 1 and viewWidth = 1000 give 2 · 500 / 1.25 =
        // 800. fovTangent must be nonzero.
        this.panLimitX = this.panLimitY = ((abs + fovTangent) / fovTangent) * (this.viewWidth / 2.0f) / 1.25f;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // A disabled controller swallows events without even feeding the gesture detector.
        if (!this.enabled) {
            return true;
        }
        // The gesture detector sees every event even when locked; the lock only blocks pan, rotate
        // and zoom.
        this.gestureDetector.onTouchEvent(motionEvent);
        if (this.locked) {
            return true;
        }
        int pointerCount = motionEvent.getPointerCount();
        // Three or more fingers are ignored outright, leaving the stored start points as they
        // were.
        if (pointerCount > 2) {
            return true;
        }
        int actionMasked = motionEvent.getActionMasked();
        int pointerIndex = 0;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                // Two-finger gesture: 1 = drag in the same direction, 2 = pinch, 3 = neither
                int gesture = 3;
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    float[] fArr = PlanetMatrices.moonSpinRotation;
                    if (pointerCount == 1) {
                        float x = this.flipped ? motionEvent.getX() : motionEvent.getY();
                        float y = this.flipped ? motionEvent.getY() : this.viewWidth - motionEvent.getX();
                        float dx = x - this.lastX;
                        float dy = y - this.lastY;
                        // Candidate pan is the old pan plus scaleX·dx. Example with limit 800,
                        // panX 790 and scaleX 1: dx 20 gives 810, which is over the limit and
                        // above deltaXMin 790, so it is rejected; dx −20 gives 770 and is
                        // accepted. deltaX keeps the candidate either way.
                        float abs = Math.abs((this.scaleX * dx) + this.panX);
                        this.deltaX = abs;
                        if (abs <= Math.abs(this.panLimitX) || abs < this.deltaXMin) {
                            this.panX = (dx * this.scaleX) + this.panX;
                            this.deltaXMin = abs;
                        }
                        float abs2 = Math.abs((this.scaleY * dy) + this.panY);
                        this.deltaY = abs2;
                        if (abs2 <= Math.abs(this.panLimitY) || abs2 < this.deltaYMin) {
                            this.panY = (dy * this.scaleY) + this.panY;
                            this.deltaYMin = abs2;
                        }
                        // lastX and lastY advance even when the pan was rejected, so the rejected
                        // drag is dropped, not stored.
                        this.lastX = x;
                        this.lastY = y;
                        SkyRenderer skyRenderer = (SkyRenderer) this.scene;
                        // Pan is divided by a third of surface height for x and of surface width
                        // for y, and y is negated; panX 300 over surfaceHeight 900 gives offsetX
                        // 1.
                        skyRenderer.offsetX = this.panX / (skyRenderer.surfaceHeight / 3.0f);
                        skyRenderer.offsetY = (-this.panY) / (skyRenderer.surfaceWidth / 3.0f);
                        Transform transform = skyRenderer.cameraState;
                        transform.x = skyRenderer.offsetX;
                        transform.y = skyRenderer.offsetY;
                        // Depth is baseDistance plus sceneScale, the same sum the pinch path
                        // writes.
                        transform.z = skyRenderer.baseDistance + SkyRenderer.sceneScale;
                        skyRenderer.proximityThread.startWatching(skyRenderer.celestialData.planets, transform, skyRenderer.viewMatrix, skyRenderer.settings);
                        // The shared translation array is reset and rebuilt from the new offsets
                        // before the dependent matrices are recomputed from it.
                        Matrix.setIdentityM(fArr, 0);
                        Matrix.translateM(fArr, 0, skyRenderer.offsetX, skyRenderer.offsetY, skyRenderer.baseDistance + SkyRenderer.sceneScale);
                        PlanetMatrices.buildCombinedMatrices();
                        PlanetMatrices2.updatePackedMatrices();
                        PlanetMatrices.multiplyRingTransforms();
                        PlanetMatrices.multiplyMoonTransforms();
                        return true;
                    }
                    // Positions are truncated to whole pixels; displacement is taken as previous
                    // minus current, which flips both signs but keeps the sign of the dot product
                    // below.
                    this.x1 = (int) motionEvent.getX();
                    this.y1 = (int) motionEvent.getY();
                    this.x2 = (int) motionEvent.getX(1);
                    this.y2 = (int) motionEvent.getY(1);
                    float dx1 = this.prevX1 - this.x1;
                    float dy1 = this.prevY1 - this.y1;
                    float dx2 = this.prevX2 - this.x2;
                    float dy2 = this.prevY2 - this.y2;
                    // A positive dot product of the two fingers' displacements means they moved
                    // the same way, which selects rotate.
                    if ((dy1 * dy2) + (dx1 * dx2) > 0.0f) {
                        gesture = 1;
                    } else {
                        // Otherwise the cosine between finger one's motion and the line from the
                        // fingers' midpoint to finger one decides: |cosine| of at least 0.25 means
                        // it moved along that line, a pinch. Fingers at (0,0) and (200,0) with
                        // finger one moving left give cosine −1, a pinch; moving straight up gives
                        // 0 and nothing happens. If finger one did not move, the cosine is NaN,
                        // both comparisons fail and the event counts as a pinch.
                        float sqrt = (float) Math.sqrt((dy1 * dy1) + (dx1 * dx1));
                        float toFinger1X = this.prevX1 - ((this.prevX2 + this.prevX1) / 2.0f);
                        float toFinger1Y = this.prevY1 - ((this.prevY2 + this.prevY1) / 2.0f);
                        float sqrt2 = (float) Math.sqrt((toFinger1Y * toFinger1Y) + (toFinger1X * toFinger1X));
                        float cosine = ((toFinger1Y / sqrt2) * (dy1 / sqrt)) + ((toFinger1X / sqrt2) * (dx1 / sqrt));
                        if (!(cosine < 0.25f) || !(cosine > -0.25f)) {
                            gesture = 2;
                        }
                    }
                    if (BitFlags.has(gesture, 1)) {
                        // Only finger two's displacement, scaled by this external factor, turns
                        // the camera.
                        float factor = i0_2.i;
                        this.angle = (dx2 * factor) + this.angle;
                        this.pitch = (dy2 * factor) + this.pitch;
                        // Clamping pitch keeps the elevation below within about −50 to 50 degrees:
                        // PITCH_MIN gives 15 + 35 = 50 and PITCH_MAX gives 15 − 65 = −50.
                        float max = this.pitch = Math.max(PITCH_MIN, Math.min(this.pitch, PITCH_MAX));
                        // Evaluated as (0.3·angle) % 360; angle 1500 gives 450 % 360 = 90.
                        float turn = 0.3f * this.angle % 360.0f;
                        SkyRenderer skyRenderer2 = (SkyRenderer) this.scene;
                        float elevation = 15.0f + (-(0.36f * max));
                        skyRenderer2.zoom = elevation;
                        // Azimuth is set relative to lastAzimuth, not added to the current
                        // azimuth, so the turn is measured from that stored base.
                        skyRenderer2.azimuth = skyRenderer2.lastAzimuth + (-turn);
                        Transform transform2 = skyRenderer2.cameraState;
                        transform2.zoom = elevation;
                        // cameraState.pitch holds the azimuth, which the view matrix below reads
                        // back as its Y rotation.
                        transform2.pitch = skyRenderer2.azimuth;
                        // The view matrix is a Z rotation by the elevation times a Y rotation by
                        // the azimuth, both converted to radians.
                        skyRenderer2.viewMatrix = AppUtils.multiplyMatrix3(AppUtils.rotationZMatrix((float) Math.toRadians(elevation)), AppUtils.rotationYMatrix((float) Math.toRadians(skyRenderer2.cameraState.pitch)));
                        skyRenderer2.proximityThread.startWatching(skyRenderer2.celestialData.planets, skyRenderer2.cameraState, skyRenderer2.viewMatrix, skyRenderer2.settings);
                        // Rotation matrices must be set before the combined matrices are rebuilt
                        // from them.
                        PlanetMatrices.setRotationMatrices(skyRenderer2.zoom, skyRenderer2.azimuth, 0.0f);
                        PlanetMatrices.buildCombinedMatrices();
                        PlanetMatrices2.updatePackedMatrices();
                        PlanetMatrices.multiplyRingTransforms();
                        PlanetMatrices.multiplyMoonTransforms();
                    } else if (BitFlags.has(gesture, 2)) {
                        float prevSpanX = this.prevX2 - this.prevX1;
                        float prevSpanY = this.prevY2 - this.prevY1;
                        float spanX = this.x2 - this.x1;
                        float spanY = this.y2 - this.y1;
                        // Ratio of squared finger distances, current over previous; above 1 means
                        // the fingers spread. At viewMode 3 a ratio of 1.21 adds 0.121.
                        float ratio = ((spanY * spanY) + (spanX * spanX)) / ((prevSpanY * prevSpanY) + (prevSpanX * prevSpanX));
                        // Each event moves zoom by about one step whatever the pinch size, because
                        // the ratio stays near 1; at step 0.02 a ratio of 0.81 subtracts 0.0162.
                        if (ratio > 1.0f) {
                            zoom = (ratio * provider) + zoom;
                        } else {
                            zoom -= ratio * provider;
                        }
                        // Zoom stays between 0.1 and the cap set by applySettings.
                        float max2 = zoom = Math.max(0.1f, Math.min(zoom, maxZoom));
                        SkyRenderer skyRenderer3 = (SkyRenderer) this.scene;
                        // Zoom 1 leaves depth at baseDistance; zoom 3 pushes it 2 units further.
                        SkyRenderer.sceneScale = max2 - 1.0f;
                        Matrix.setIdentityM(fArr, 0);
                        Matrix.translateM(fArr, 0, skyRenderer3.offsetX, skyRenderer3.offsetY, skyRenderer3.baseDistance + SkyRenderer.sceneScale);
                        Transform transform3 = skyRenderer3.cameraState;
                        transform3.z = skyRenderer3.baseDistance + SkyRenderer.sceneScale;
                        skyRenderer3.proximityThread.startWatching(skyRenderer3.celestialData.planets, transform3, skyRenderer3.viewMatrix, skyRenderer3.settings);
                        PlanetMatrices.buildCombinedMatrices();
                        PlanetMatrices2.updatePackedMatrices();
                        PlanetMatrices.multiplyRingTransforms();
                        PlanetMatrices.multiplyMoonTransforms();
                        // Pan limits shrink or grow with the new depth through the renderer's own
                        // controller.
                        skyRenderer3.touchController.updateScale(skyRenderer3.baseDistance + SkyRenderer.sceneScale, skyRenderer3.fovTangent);
                    }
                    // Current positions become the baseline for the next move, also when neither
                    // gesture matched.
                    this.prevX2 = this.x2;
                    this.prevY2 = this.y2;
                    this.prevX1 = this.x1;
                    this.prevY1 = this.y1;
                    return true;
                }
                // CANCEL falls through to the same reset as UP.
                if (actionMasked != MotionEvent.ACTION_CANCEL) {
                    if (actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
                        if (actionMasked != MotionEvent.ACTION_POINTER_UP) {
                            return true;
                        }
                        // lastX/lastY are re-read from pointer index followIndex, so the next
                        // one-finger move measures from that finger.
                        int liftedIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                        int followIndex = this.secondaryPointer;
                        if (liftedIndex == followIndex) {
                            pointerIndex = liftedIndex == 0 ? this.primaryPointer : followIndex;
                        }
                        if (liftedIndex != this.primaryPointer) {
                            followIndex = pointerIndex;
                        }
                        if (this.flipped) {
                            this.lastX = motionEvent.getX(followIndex);
                            this.lastY = motionEvent.getY(followIndex);
                        } else {
                            this.lastX = motionEvent.getY(followIndex);
                            this.lastY = this.viewWidth - motionEvent.getX(followIndex);
                        }
                        this.secondaryPointer = followIndex;
                        return true;
                    }
                    // Finger two's start point for the first two-finger move; finger one's comes
                    // from DOWN.
                    this.prevX2 = (int) motionEvent.getX(1);
                    this.prevY2 = (int) motionEvent.getY(1);
                    this.primaryPointer = motionEvent.getActionIndex();
                    return true;
                }
            }
            // Clearing the positions and setting secondaryPointer to −1 marks that no finger is
            // being followed.
            this.x1 = 0.0f;
            this.y1 = 0.0f;
            this.x2 = 0.0f;
            this.y2 = 0.0f;
            this.secondaryPointer = -1;
        } else {
            // The same coordinate turn as in one-finger moves, so the first move measures from
            // here.
            this.lastX = this.flipped ? motionEvent.getX() : motionEvent.getY();
            this.lastY = this.flipped ? motionEvent.getY() : this.viewWidth - motionEvent.getX();
            this.secondaryPointer = 0;
            this.prevX1 = (int) motionEvent.getX();
            this.prevY1 = (int) motionEvent.getY();
        }
        return true;
    }
}
