package app.messaging;

import android.os.Handler;
import android.os.Message;

import app.ui.TextFormat;

public final class StubMessageCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message message) {
        // Messages 0 and 1 always end in a thrown exception; any other message returns false.
        if (message.what == 0) {
            TextFormat.format(message.obj);
            throw null;
        }

        if (message.what == 1) {
            TextFormat.format(message.obj);
            throw null;
        }

        return false;
    }
}
