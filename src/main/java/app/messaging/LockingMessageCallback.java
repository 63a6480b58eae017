/*
 * Consumes only message 0. It formats the message payload, then formats the owner's items while
 * synchronized on the owner's mainStore; all other messages return false for the Handler to
 * handle.
 */
package app.messaging;

import android.os.Handler;
import android.os.Message;

import app.ui.TextFormat;
import app.ui.misc.MultiStore;

public final class LockingMessageCallback implements Handler.Callback {
    public final MultiStore owner;

    public LockingMessageCallback(MultiStore owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 0) {
            return false;
        }

        MultiStore store = this.owner;
        TextFormat.format(message.obj);
        synchronized (store.mainStore) {
            TextFormat.format(store.items);
            return true;
        }
    }
}
