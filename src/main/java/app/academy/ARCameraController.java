/*
 * Holds the state shared by a camera2 preview pipeline: the target SurfaceTexture, view and
 * preview sizes, the opened device, the request builder, the image reader, a background handler
 * and the active session. The constructor wires one CameraDeviceCallback and one
 * CaptureSessionCallback to this object. Those callbacks fill in cameraDevice, requestBuilder and
 * captureSession as the camera opens and the session is configured. previewWidth, previewHeight,
 * imageReader and childHandler are not set here and must be assigned before the device callback's
 * onOpened runs.
 */
package app.academy;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.util.SizeF;

import app.common.AppUtils;

public final class ARCameraController {
    public final SurfaceTexture surfaceTexture;
    public final int viewWidth;

    public Handler mainHandler;
    public int previewWidth;
    public SizeF previewSize;
    public float offsetY;
    public CameraManager cameraManager;
    public CameraDevice cameraDevice;
    public CaptureRequest.Builder requestBuilder;
    public ImageReader imageReader;
    public Handler childHandler;
    public CameraCaptureSession captureSession;

    public final String logTag;
    public final String cameraId;
    public Float zoomLevel;
    public final CameraDeviceCallback deviceCallback;
    public final CaptureSessionCallback sessionCallback;
    public final int viewHeight;
    public int previewHeight;
    public float offsetX;


    public ARCameraController(SurfaceTexture textureTable,
                              int width,
                              int height) {
        super();

        AppUtils.checkParameterNotNull(textureTable, "mSTexture");

        this.surfaceTexture = textureTable;
        this.viewWidth = width;
        this.viewHeight = height;
        this.logTag = "GLCamera2";
        this.cameraId = "0";
        this.zoomLevel = 1.0F;

       this.deviceCallback=new CameraDeviceCallback(this);
        this.sessionCallback = new CaptureSessionCallback(this);
    }
}
