/*
 * Handles pinch scaling for three kinds of target chosen by mode, which the typed constructors
 * set: 0 a PanZoomTouchListener, 1 a MapTouchListener, anything else a ScaleState. Mode 0 turns
 * the zoom into a narrower field of view and rebuilds the AR renderer's projection and pixel
 * scales; mode 1 scales the map and shifts its offset to follow the gesture focus, then flags
 * labels for refresh; the last mode only clamps a scale value. onScaleBegin always accepts the
 * gesture, and onScaleEnd snaps a map scale under 1 back to 1.
 */
package app.compass;

import android.view.ScaleGestureDetector;
import android.view.View;
import app.academy.ArRenderer;
import app.common.AppUtils;
import compass.view.CompassRenderer;
import compass.view.CompassRenderer2;
import app.asset.ScaleState;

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
                panZoomTouchListener.zoom = scaleGestureDetector.getScaleFactor() * panZoomTouchListener.zoom;
                // Zoom is limited to between DAMPING and 2.
                float macro = Math.max(PanZoomTouchListener.DAMPING, Math.min(panZoomTouchListener.zoom, 2.0f));
                panZoomTouchListener.zoom = macro;
                ArRenderer arRenderer = (ArRenderer) panZoomTouchListener.renderer;
                // Field of view shrinks as zoom grows: horizontal 60 at zoom 2 gives fovVertical
                // 30, and on a 1920×1080 screen fovScreen is 1920/1080 × 30, about 53.3.
                arRenderer.zoomState.factor = 1.0f / macro;
                ArRenderer.fovVertical = ArRenderer.fovHorizontal * (1.0f / macro);
                ArRenderer.fovScreen = (ArRenderer.screenLong / (ArRenderer.screenShort * 1.0f)) * ArRenderer.fovVertical;
                // Both ratios are pixels per degree, for the short and long screen sides.
                arRenderer.horizontalRatio = ArRenderer.screenShort / ArRenderer.fovVertical;
                arRenderer.restoreGridIndices = ArRenderer.screenLong / ArRenderer.fovScreen;
                // Dividing by factor, which is 1/zoom, multiplies by zoom.
                arRenderer.radiansPerPixelX = ((float) (Math.toRadians(ArRenderer.fovScreen) / ArRenderer.screenLong)) / arRenderer.zoomState.factor;
                arRenderer.radiansPerPixelY = ((float) (Math.toRadians(ArRenderer.fovVertical) / ArRenderer.screenShort)) / arRenderer.zoomState.factor;
                ArOrientationTracker arOrientationTracker = arRenderer.skyView;
                // 57.2958 is degrees per radian, turning the pixels-per-degree ratios into pixels
                // per radian.
                arOrientationTracker.pitchScale = arRenderer.restoreGridIndices * 57.29577951308232d;
                arOrientationTracker.yawScale = 57.29577951308232d * arRenderer.horizontalRatio;
                // The field of view passed as the angle decides which side it spans; the aspect is
                // the other one divided by it.
                if (arRenderer.settings.useVerticalFov) {
                    AppUtils.perspectiveMatrix(arRenderer.projectionMatrix, ArRenderer.fovVertical, ArRenderer.fovScreen / ArRenderer.fovVertical);
                    break;
                } else {
                    AppUtils.perspectiveMatrix(arRenderer.projectionMatrix, ArRenderer.fovScreen, ArRenderer.fovVertical / ArRenderer.fovScreen);
                    break;
                }
            case 1:
                MapTouchListener mapTouchListener = (MapTouchListener) onTouchListener;
                float previousScale = mapTouchListener.scale;
                mapTouchListener.scale = scaleGestureDetector.getScaleFactor() * previousScale;
                // The delta is taken before clamping, so a pinch past a bound still shifts the
                // offset by the unclamped change.
                float scaleDelta = mapTouchListener.scale - previousScale;
                mapTouchListener.scale = Math.max(0.9f, Math.min(mapTouchListener.scale, 2.5f));
                float focusX = scaleGestureDetector.getFocusX();
                float focusY = scaleGestureDetector.getFocusY();
                float panX;
                float panY;
                // Below the maximum scale, keep the view centred on the gesture focus
                if (mapTouchListener.scale < 2.5f) {
                    // x1 and y2 hold the previous focus, so this is the focus drag minus half the
                    // view times the scale change; width 1000, delta 0.1 and a still focus give
                    // panX −50.
                    panX = (focusX - mapTouchListener.x1) - ((mapTouchListener.viewWidth / 2.0f) * scaleDelta);
                    panY = (focusY - mapTouchListener.y2) - ((mapTouchListener.viewHeight / 2.0f) * scaleDelta);
                } else {
                    panX = focusX - mapTouchListener.x1;
                    panY = focusY - mapTouchListener.y2;
                }
                mapTouchListener.offsetX += panX;
                mapTouchListener.offsetY += panY;
                // Stores this focus as the baseline for the next scale event.
                mapTouchListener.x1 = focusX;
                mapTouchListener.y2 = focusY;
                ((CompassRenderer2) mapTouchListener.host).renderingView.getClass();
                CompassRenderer.zoomScale = mapTouchListener.scale;
                // The refresh flag is set under the renderer's lock, which other code reading it
                // can take as well.
                synchronized (CompassRenderer.renderLock) {
                    CompassRenderer.needsLabelRefresh = true;
                }
                break;
            default:
                ScaleState scaleState = (ScaleState) onTouchListener;
                scaleState.scale = scaleGestureDetector.getScaleFactor() * scaleState.scale;
                // Limited to between 0.05 and 5.
                scaleState.scale = Math.max(0.05f, Math.min(scaleState.scale, 5.0f));
                break;
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
        switch (this.mode) {
            case 1:
                // During a pinch the map may shrink to 0.9; once the gesture ends it settles at 1
                // and labels are refreshed.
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
