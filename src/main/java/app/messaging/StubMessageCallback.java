/*
 * Passes the payload of each accepted message to TextFormat.format; both accepted codes take the
 * identical path, and returning true keeps Handler from running its own handleMessage for them.
 */
package app.messaging;

import android.os.Handler;
import android.os.Message;

import app.ui.TextFormat;

public final class StubMessageCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message message) {
        // Messages 0 and 1 are handled; any other message returns false.
        if (message.what == 0) {
            TextFormat.format(message.obj);
            return true;
        }

        if (message.what == 1) {
            TextFormat.format(message.obj);
            return true;
        }

        return false;
    }
}
