/*
 * Starts the preview once the capture session created by CameraDeviceCallback is configured.
 * onConfigured requires the device to be stored already and saves the session on the controller.
 * It then turns on continuous-picture autofocus in the shared request builder and issues it as a
 * repeating request on childHandler. onConfigureFailed only checks its argument.
 */
package app.academy;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;

import app.common.AppUtils;

public final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    public final ARCameraController owner;

    public CaptureSessionCallback(ARCameraController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession cameraCaptureSession) {
        AppUtils.checkParameterNotNull(cameraCaptureSession, "cameraCaptureSession");
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        AppUtils.checkParameterNotNull(session, "cameraCaptureSession");
        ARCameraController owner = this.owner;
        if (owner.cameraDevice == null) {
            AppUtils.throwUninitialized("mCameraDevice");
            throw null;
        }
        owner.captureSession = session;
        try {
            CaptureRequest.Builder builder = owner.requestBuilder;
            AppUtils.checkNotNull(builder);
            // The autofocus mode is set on the builder before build(), so it is part of the
            // request that repeats.
            builder.set(CaptureRequest.CONTROL_AF_MODE,
                    CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            CaptureRequest.Builder builder2 = owner.requestBuilder;
            AppUtils.checkNotNull(builder2);
            CaptureRequest request = builder2.build();
            AppUtils.checkNotNullMessage(request, "build(...)");
            CameraCaptureSession session2 = owner.captureSession;
            if (session2 == null) {
                AppUtils.throwUninitialized("mCameraCaptureSession");
                throw null;
            }
            Handler handler = owner.childHandler;
            if (handler == null) {
                AppUtils.throwUninitialized("childHandler");
                throw null;
            }
            // No capture callback is passed, so per-frame results are not observed; a
            // CameraAccessException is only printed, and the preview does not start.
            session2.setRepeatingRequest(request, null, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
