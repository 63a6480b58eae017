/*
 * Handles each new image from the controller's ImageReader by copying the bytes of its first plane
 * into an array and trying to decode them as a bitmap.
 */
package app.academy;

import android.graphics.BitmapFactory;
import android.media.Image;
import android.media.ImageReader;

import java.nio.ByteBuffer;

import app.common.AppUtils;

public final class FrameReaderListener implements ImageReader.OnImageAvailableListener {

    public final ARCameraController owner;

    public FrameReaderListener(ARCameraController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        AppUtils.checkParameterNotNull(
                this.owner,
                "this$0"
        );

        Image image = reader.acquireNextImage();
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        int remaining = buffer.remaining();
        byte[] data = new byte[remaining];
        buffer.get(data);
        // The image is closed right after the copy, so the reader can reuse its buffer before
        // decoding starts; the copied array keeps the data.
        image.close();

        if (BitmapFactory.decodeByteArray(data, 0x0, remaining) != null) {
            AppUtils.throwUninitialized("iv_show");
            throw null;
        }
    }
}
