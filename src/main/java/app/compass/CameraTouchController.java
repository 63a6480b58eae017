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
 * Touch handler for the orbit view: one finger pans the camera, two fingers either rotate (both
 * dragging the same way) or zoom (pinch). zoom, maxZoom and provider are static and shared by all
 * instances.
 */
public final class CameraTouchController implements View.OnTouchListener {
    public static final float PITCH_MIN;
    public static final float PITCH_MAX;
    public static float zoom;
    public static float maxZoom;
    public static float provider;
    public float angle;
    public float deltaX;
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
    public int primaryPointer;
    public boolean flipped;
    public float lastX;
    public float lastY;
    public RenderListener scene;
    public float scaleX;
    public float scaleY;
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
        zoom = 1.0f;
        provider = 0.1f;
        maxZoom = 30.0f;
        // Pitch is clamped to these bounds, which keep the elevation 15 − 0.36·pitch within ±50:
        // 15 + 35 = 50 and 15 − 65 = −50.
        PITCH_MIN = -97.22222f;
        PITCH_MAX = 180.55554f;
    }

    public void applySettings(CompassOptions compassOptions) {
        this.enabled = compassOptions.enabled;
        this.locked = compassOptions.touchLocked;
        int i = compassOptions.viewMode;
        // viewMode 3 allows up to 30x with 0.1 steps per event; 2 allows 5x and any other value
        // 2x, both with 0.02 steps.
        if (i == 3) {
            maxZoom = 30.0f;
            provider = 0.1f;
        } else if (i == 2) {
            maxZoom = 5.0f;
            provider = 0.02f;
        } else {
            maxZoom = 2.0f;
            provider = 0.02f;
        }
    }

    /**
     * Recomputes pan speed and pan limits from camera distance f and f2 (fovTangent at the call
     * site). For negative f the speed grows by |f|/4 once that exceeds 1, e.g. f = −8 doubles it.
     */
    public void updateScale(float f, float f2) {
        float abs;
        if (f < 0.0f) {
            abs = 1.0E-5f - f;
            this.scaleY = Math.max(1.0f, Math.abs(f / 4.0f)) * i0_2.g;
        } else {
            abs = Math.abs(f - 1.0E-5f);
            this.scaleY = i0_2.g * 1.0f;
        }
        this.scaleX = this.scaleY;
        // Both limits are equal: ((|f| + f2) / f2) · (viewWidth / 2) / 1.25. For example |f| = 1,
        // f2 = 1 and viewWidth = 1000 give 2 · 500 / 1.25 = 800. f2 must be nonzero.
        this.panLimitX = this.panLimitY = ((abs + f2) / f2) * (this.viewWidth / 2.0f) / 1.25f;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Disabled or locked still consumes events; the gesture detector sees them when locked but
        // not when disabled.
        if (!this.enabled) {
            return true;
        }
        this.gestureDetector.onTouchEvent(motionEvent);
        if (this.locked) {
            return true;
        }
        int pointerCount = motionEvent.getPointerCount();
        // Three or more fingers are ignored entirely.
        if (pointerCount > 2) {
            return true;
        }
        int actionMasked = motionEvent.getActionMasked();
        int pointerIndex = 0;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                // Two-finger gesture: 1 = drag in the same direction, 2 = pinch, 3 = neither
                int i = 3;
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    float[] fArr = PlanetMatrices.moonSpinRotation;
                    if (pointerCount == 1) {
                        float x = this.flipped ? motionEvent.getX() : motionEvent.getY();
                        float y = this.flipped ? motionEvent.getY() : this.viewWidth - motionEvent.getX();
                        float f4 = x - this.lastX;
                        float f5 = y - this.lastY;
                        float abs = Math.abs((this.scaleX * f4) + this.panX);
                        this.deltaX = abs;
                        // A step is accepted if it stays within the pan limit, or if it lands
                        // closer to centre than the last accepted position. A view left outside a
                        // shrunken limit can therefore always move back.
                        if (abs <= Math.abs(this.panLimitX) || abs < this.deltaXMin) {
                            this.panX = (f4 * this.scaleX) + this.panX;
                            this.deltaXMin = abs;
                        }
                        float abs2 = Math.abs((this.scaleY * f5) + this.panY);
                        this.deltaY = abs2;
                        if (abs2 <= Math.abs(this.panLimitY) || abs2 < this.deltaYMin) {
                            this.panY = (f5 * this.scaleY) + this.panY;
                            this.deltaYMin = abs2;
                        }
                        this.lastX = x;
                        this.lastY = y;
                        SkyRenderer skyRenderer = (SkyRenderer) this.scene;
                        // Pan maps to scene offsets in thirds of the surface size; x divides by
                        // surfaceHeight and y by surfaceWidth, and y is negated.
                        float f6 = skyRenderer.offsetX = this.panX / (skyRenderer.surfaceHeight / 3.0f);
                        float f7 = skyRenderer.offsetY = (-this.panY) / (skyRenderer.surfaceWidth / 3.0f);
                        Transform transform = skyRenderer.cameraState;
                        transform.x = f6;
                        transform.y = f7;
                        transform.z = skyRenderer.baseDistance + SkyRenderer.sceneScale;
                        skyRenderer.proximityThread.startWatching(skyRenderer.celestialData.planets, transform, skyRenderer.viewMatrix, skyRenderer.settings);
                        float f8 = skyRenderer.offsetX;
                        float f9 = skyRenderer.offsetY;
                        float f10 = skyRenderer.baseDistance + SkyRenderer.sceneScale;
                        // Every gesture rebuilds in the same order: translation, combined
                        // matrices, packed matrices, then ring and moon transforms.
                        Matrix.setIdentityM(fArr, 0);
                        Matrix.translateM(fArr, 0, f8, f9, f10);
                        PlanetMatrices.buildCombinedMatrices();
                        PlanetMatrices2.updatePackedMatrices();
                        PlanetMatrices.multiplyRingTransforms();
                        PlanetMatrices.multiplyMoonTransforms();
                        return true;
                    }
                    // Coordinates are truncated to whole pixels before deltas are taken.
                    this.x1 = (int) motionEvent.getX();
                    this.y1 = (int) motionEvent.getY();
                    this.x2 = (int) motionEvent.getX(1);
                    float f = this.y2 = (int) motionEvent.getY(1);
                    float f11 = this.prevX1;
                    float f13 = f11 - this.x1;
                    float f14 = this.prevY1;
                    float f16 = f14 - this.y1;
                    float f17 = this.prevX2;
                    float f19 = f17 - this.x2;
                    float f20 = this.prevY2;
                    float f22 = f20 - f;
                    // A positive dot product of the two fingers' movements means they moved the
                    // same way, which counts as rotation.
                    if ((f16 * f22) + (f13 * f19) > 0.0f) {
                        i = 1;
                    } else {
                        // Otherwise finger 1's movement is compared with the direction from the
                        // finger midpoint to finger 1. |cos| ≥ 0.25 counts as a pinch, and a
                        // smaller value does nothing. If finger 1 did not move, the cosine is NaN
                        // and the test counts it as a pinch.
                        float sqrt = (float) Math.sqrt((f16 * f16) + (f13 * f13));
                        float f23 = f11 - ((f17 + f11) / 2.0f);
                        float f24 = f14 - ((f20 + f14) / 2.0f);
                        float sqrt2 = (float) Math.sqrt((f24 * f24) + (f23 * f23));
                        float f25 = ((f24 / sqrt2) * (f16 / sqrt)) + ((f23 / sqrt2) * (f13 / sqrt));
                        if (!(f25 < 0.25f) || !(f25 > -0.25f)) {
                            i = 2;
                        }
                    }
                    if (BitFlags.has(i, 1)) {
                        float f26 = i0_2.i;
                        // Finger 2's movement, scaled by i0_2.i, accumulates into angle and pitch.
                        this.angle = (f19 * f26) + this.angle;
                        float f27 = this.pitch = (f22 * f26) + this.pitch;
                        float max = this.pitch = Math.max(PITCH_MIN, Math.min(f27, PITCH_MAX));
                        // Java % keeps the sign, so this stays within (−360, 360).
                        float f29 = 0.3f * this.angle % 360.0f;
                        SkyRenderer skyRenderer2 = (SkyRenderer) this.scene;
                        float f30 = 15.0f + (-(0.36f * max));
                        skyRenderer2.zoom = f30;
                        float f31 = skyRenderer2.azimuth = skyRenderer2.lastAzimuth + (-f29);
                        Transform transform2 = skyRenderer2.cameraState;
                        transform2.zoom = f30;
                        transform2.pitch = f31;
                        float[] fArr2 = skyRenderer2.viewMatrix = AppUtils.multiplyMatrix3(AppUtils.rotationZMatrix((float) Math.toRadians(f30)), AppUtils.rotationYMatrix((float) Math.toRadians(skyRenderer2.cameraState.pitch)));
                        skyRenderer2.proximityThread.startWatching(skyRenderer2.celestialData.planets, skyRenderer2.cameraState, fArr2, skyRenderer2.settings);
                        PlanetMatrices.setRotationMatrices(skyRenderer2.zoom, skyRenderer2.azimuth, 0.0f);
                        PlanetMatrices.buildCombinedMatrices();
                        PlanetMatrices2.updatePackedMatrices();
                        PlanetMatrices.multiplyRingTransforms();
                        PlanetMatrices.multiplyMoonTransforms();
                    } else if (BitFlags.has(i, 2)) {
                        float f32 = this.prevX2 - this.prevX1;
                        float f33 = this.prevY2 - this.prevY1;
                        float f34 = this.x2 - this.x1;
                        float f35 = this.y2 - this.y1;
                        // Ratio of squared finger distances, current over previous; above 1 means
                        // the fingers spread. At viewMode 3 a ratio of 1.21 adds 0.121.
                        float f36 = ((f35 * f35) + (f34 * f34)) / ((f33 * f33) + (f32 * f32));
                        if (f36 > 1.0f) {
                            zoom = (f36 * provider) + zoom;
                        } else {
                            zoom -= f36 * provider;
                        }
                        // Zoom is clamped to [0.1, maxZoom]; sceneScale is zoom − 1, so zoom 1
                        // leaves the camera at baseDistance.
                        float max2 = zoom = Math.max(0.1f, Math.min(zoom, maxZoom));
                        SkyRenderer skyRenderer3 = (SkyRenderer) this.scene;
                        float f37 = SkyRenderer.sceneScale = max2 - 1.0f;
                        float f38 = skyRenderer3.offsetX;
                        float f39 = skyRenderer3.offsetY;
                        float f40 = skyRenderer3.baseDistance + f37;
                        Matrix.setIdentityM(fArr, 0);
                        Matrix.translateM(fArr, 0, f38, f39, f40);
                        Transform transform3 = skyRenderer3.cameraState;
                        transform3.z = skyRenderer3.baseDistance + SkyRenderer.sceneScale;
                        skyRenderer3.proximityThread.startWatching(skyRenderer3.celestialData.planets, transform3, skyRenderer3.viewMatrix, skyRenderer3.settings);
                        PlanetMatrices.buildCombinedMatrices();
                        PlanetMatrices2.updatePackedMatrices();
                        PlanetMatrices.multiplyRingTransforms();
                        PlanetMatrices.multiplyMoonTransforms();
                        // Pan speed and limits are recomputed for the new distance.
                        skyRenderer3.touchController.updateScale(skyRenderer3.baseDistance + SkyRenderer.sceneScale, skyRenderer3.fovTangent);
                    }
                    // The current points become the previous ones for the next move.
                    this.prevX2 = this.x2;
                    this.prevY2 = this.y2;
                    this.prevX1 = this.x1;
                    this.prevY1 = this.y1;
                    return true;
                }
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
                    // Start point of the second finger; finger 1's start point comes from the
                    // initial down.
                    this.prevX2 = (int) motionEvent.getX(1);
                    this.prevY2 = (int) motionEvent.getY(1);
                    this.primaryPointer = motionEvent.getActionIndex();
                    return true;
                }
            }
            // Up (1) and cancel (3) fall through to here and clear the two-finger state.
            this.x1 = 0.0f;
            this.y1 = 0.0f;
            this.x2 = 0.0f;
            this.y2 = 0.0f;
            this.secondaryPointer = -1;
        } else {
            // Same axis swap as in the move handler, using viewWidth.
            this.lastX = this.flipped ? motionEvent.getX() : motionEvent.getY();
            this.lastY = this.flipped ? motionEvent.getY() : this.viewWidth - motionEvent.getX();
            this.secondaryPointer = 0;
            this.prevX1 = (int) motionEvent.getX();
            this.prevY1 = (int) motionEvent.getY();
        }
        return true;
    }
}
