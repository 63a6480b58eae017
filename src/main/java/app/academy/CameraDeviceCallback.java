/*
 * Reacts to camera2 device state for an ARCameraController. onOpened stores the device and builds
 * a preview request aimed at the controller's SurfaceTexture. It then opens a capture session over
 * that surface plus the image reader's surface, handing control to the controller's
 * CaptureSessionCallback on childHandler. onDisconnected closes the stored device, and onError
 * only checks its argument.
 */
package app.academy;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.media.ImageReader;
import android.os.Handler;
import android.view.Surface;

import java.util.Arrays;
import java.util.List;

import app.common.AppUtils;

public final class CameraDeviceCallback extends CameraDevice.StateCallback {

    public final ARCameraController owner;

    public CameraDeviceCallback(ARCameraController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onDisconnected(CameraDevice camera) {
        AppUtils.checkParameterNotNull(camera, "camera");
        CameraDevice access = this.owner.cameraDevice;
        if (access == null) {
            AppUtils.throwUninitialized("mCameraDevice");
            throw null;
        }
        if (access == null) {
            AppUtils.throwUninitialized("mCameraDevice");
            throw null;
        }
        access.close();
    }

    @Override
    public void onError(CameraDevice camera, int error) {
        AppUtils.checkParameterNotNull(camera, "camera");
    }

    @Override
    public void onOpened(CameraDevice camera) {
        AppUtils.checkParameterNotNull(camera, "camera");
        ARCameraController owner = this.owner;
        owner.cameraDevice = camera;
        try {
            // Template 1 is CameraDevice.TEMPLATE_PREVIEW; if the builder cannot be created, the
            // device is closed and no session is attempted.
            owner.requestBuilder = camera.createCaptureRequest(1);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            camera.close();
            return;
        }
        SurfaceTexture surfaceTexture = owner.surfaceTexture;
        try {
            if (surfaceTexture != null) {
                // Sizes the texture's buffers to the preview dimensions before a Surface wraps it;
                // these fields come from the controller and stay 0 unless set beforehand.
                surfaceTexture.setDefaultBufferSize(owner.previewWidth, owner.previewHeight);
            }
            Surface surface = new Surface(surfaceTexture);
            CaptureRequest.Builder builder = owner.requestBuilder;
            if (builder != null) {
                // Only the texture surface is a target of this request, so the repeating preview
                // fills the SurfaceTexture; the reader's surface is added to the session below but
                // receives no frames from this request.
                builder.addTarget(surface);
                CameraDevice access = owner.cameraDevice;
                if (access == null) {
                    AppUtils.throwUninitialized("mCameraDevice");
                    throw null;
                }
                Surface[] surfaces = new Surface[2];
                surfaces[0] = surface;
                // imageReader and childHandler must already be set on the controller; a null one
                // ends in AppUtils.throwUninitialized.
                ImageReader reader = owner.imageReader;
                if (reader == null) {
                    AppUtils.throwUninitialized("mImageReader");
                    throw null;
                }
                surfaces[1] = reader.getSurface();
                List list = Arrays.asList(surfaces);
                AppUtils.checkNotNullMessage(list, "asList(this)");
                CaptureSessionCallback captureSessionCallback = owner.sessionCallback;
                Handler handler = owner.childHandler;
                if (handler == null) {
                    AppUtils.throwUninitialized("childHandler");
                    throw null;
                }
                access.createCaptureSession(list, captureSessionCallback, handler);
            }
        } catch (CameraAccessException e2) {
            e2.printStackTrace();
            // A failure to create the session closes the device, so the camera is released.
            camera.close();
        }
    }
}
