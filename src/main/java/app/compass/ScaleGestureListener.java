package app.compass;

import android.view.ScaleGestureDetector;
import android.view.View;
import app.academy.ArRenderer;
import app.common.AppUtils;
import compass.view.CompassRenderer;
import compass.view.CompassRenderer2;
import app.asset.ScaleState;

/**
 * One scale listener for three target types chosen by mode: 0 PanZoomTouchListener, 1
 * MapTouchListener, 2 ScaleState. The mode-specific constructors keep mode and target type
 * matched; a mismatch fails on the cast in onScale.
 */
public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public int mode;
    public final View.OnTouchListener target;

    public ScaleGestureListener(View.OnTouchListener onTouchListener, int i) {
        this.mode = i;
        this.target = onTouchListener;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        int i = this.mode;
        View.OnTouchListener onTouchListener = this.target;
        switch (i) {
            case 0:
                PanZoomTouchListener panZoomTouchListener = (PanZoomTouchListener) onTouchListener;
                float f = panZoomTouchListener.zoom;
                panZoomTouchListener.zoom = scaleGestureDetector.getScaleFactor() * f;
                // Zoom is clamped to [DAMPING, 2.0]. With DAMPING at its initial 0.4,
                // fovHorizontal / zoom ranges from 2.5 times down to half the base angle.
                float macro = Math.max(PanZoomTouchListener.DAMPING, Math.min(panZoomTouchListener.zoom, 2.0f));
                panZoomTouchListener.zoom = macro;
                ArRenderer arRenderer = (ArRenderer) panZoomTouchListener.renderer;
                arRenderer.zoomState.factor = 1.0f / macro;
                // The order matters: fovVertical first, then fovScreen from the screen aspect,
                // then the per-pixel values that divide by both.
                float f2 = ArRenderer.fovHorizontal * (1.0f / macro);
                ArRenderer.fovVertical = f2;
                float f3 = ArRenderer.screenLong;
                ArRenderer.fovScreen = (f3 / (ArRenderer.screenShort * 1.0f)) * f2;
                arRenderer.horizontalRatio = ArRenderer.screenShort / f2;
                arRenderer.restoreGridIndices = f3 / ArRenderer.fovScreen;
                arRenderer.radiansPerPixelX = ((float) (Math.toRadians(ArRenderer.fovScreen) / f3)) / arRenderer.zoomState.factor;
                arRenderer.radiansPerPixelY = ((float) (Math.toRadians(ArRenderer.fovVertical) / ArRenderer.screenShort)) / arRenderer.zoomState.factor;
                ArOrientationTracker arOrientationTracker = arRenderer.skyView;
                float f4 = arRenderer.restoreGridIndices;
                // 57.29577951308232 is 180/π, so the tracker scales are expressed per degree
                // rather than per radian.
                arOrientationTracker.pitchScale = f4 * 57.29577951308232d;
                float f5 = arRenderer.horizontalRatio;
                arOrientationTracker.yawScale = 57.29577951308232d * f5;
                boolean z = arRenderer.settings.useVerticalFov;
                float[] fArr = arRenderer.projectionMatrix;
                // useVerticalFov selects which angle is primary; the aspect passed is always the
                // other angle divided by it.
                if (z) {
                    AppUtils.perspectiveMatrix(fArr, ArRenderer.fovVertical, ArRenderer.fovScreen / ArRenderer.fovVertical);
                    break;
                } else {
                    AppUtils.perspectiveMatrix(fArr, ArRenderer.fovScreen, ArRenderer.fovVertical / ArRenderer.fovScreen);
                    break;
                }
            case 1:
                MapTouchListener mapTouchListener = (MapTouchListener) onTouchListener;
                float f6 = mapTouchListener.scale;
                mapTouchListener.scale = scaleGestureDetector.getScaleFactor() * f6;
                // The delta uses the unclamped scale, so the focus correction follows the raw
                // gesture step.
                float f7 = mapTouchListener.scale - f6;
                // Clamped to [0.9, 2.5]; onScaleEnd snaps anything below 1.0 back to 1.0, so 0.9
                // is only a transient overshoot.
                mapTouchListener.scale = Math.max(0.9f, Math.min(mapTouchListener.scale, 2.5f));
                float focusX = scaleGestureDetector.getFocusX();
                float focusY = scaleGestureDetector.getFocusY();
                float f8 = mapTouchListener.scale;
                float f9;
                float f10;
                // Below the maximum scale, keep the view centred on the gesture focus
                if (f8 < 2.5f) {
                    f10 = (focusX - mapTouchListener.x1) - ((mapTouchListener.viewWidth / 2.0f) * f7);
                    f9 = (focusY - mapTouchListener.y2) - ((mapTouchListener.viewHeight / 2.0f) * f7);
                } else {
                    // At the maximum scale only the movement of the focus point pans the view.
                    f10 = focusX - mapTouchListener.x1;
                    f9 = focusY - mapTouchListener.y2;
                }
                mapTouchListener.offsetX += f10;
                mapTouchListener.offsetY += f9;
                mapTouchListener.x1 = focusX;
                mapTouchListener.y2 = focusY;
                ((CompassRenderer2) mapTouchListener.host).renderingView.getClass();
                // zoomScale is static and shared by every renderer; the refresh flag is set under
                // renderLock so the render thread sees it.
                CompassRenderer.zoomScale = f8;
                synchronized (CompassRenderer.renderLock) {
                    CompassRenderer.needsLabelRefresh = true;
                }
                break;
            default:
                ScaleState scaleState = (ScaleState) onTouchListener;
                float f11 = scaleState.scale;
                scaleState.scale = scaleGestureDetector.getScaleFactor() * f11;
                // Clamped to [0.05, 5.0].
                scaleState.scale = Math.max(0.05f, Math.min(scaleState.scale, 5.0f));
                break;
        }
        // Returning true marks the event as handled, so the detector's next factor is measured
        // relative to this step.
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        // Returning true lets the scale gesture proceed; false would make the detector ignore it.
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        switch (this.mode) {
            case 1:
                // Only mode 1 reacts to the end of a gesture, springing a scale below 1.0 back to
                // exactly 1.0.
                if (((MapTouchListener) this.target).scale < 1.0f) {
                    ((MapTouchListener) this.target).scale = 1.0f;
                    ((CompassRenderer2) ((MapTouchListener) this.target).host).renderingView.getClass();
                    CompassRenderer.zoomScale = 1.0f;
                    synchronized (CompassRenderer.renderLock) {
                        CompassRenderer.needsLabelRefresh = true;
                    }
                    break;
                }
                break;
        }
    }

    public ScaleGestureListener(PanZoomTouchListener panZoomTouchListener) {
        this(panZoomTouchListener, 0);
    }

    public ScaleGestureListener(MapTouchListener mapTouchListener) {
        this(mapTouchListener, 1);
    }

    public ScaleGestureListener(ScaleState scaleState) {
        this(scaleState, 2);
    }
}
