/*
 * Base for Binder services that attach themselves under an interface descriptor and route each
 * incoming transaction. Codes above 0xFFFFFF go to Binder's built-in handling first. Lower codes
 * must start with this object's descriptor before handleTransaction, which subclasses override,
 * reads data and fills reply.
 */
package app.ipc3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderStub extends Binder implements IInterface {
    public final int kind;

    /**
     * Both branches attach this object under descriptor, so a local queryLocalInterface call with
     * that string returns this object.
     */
    public BinderStub(String descriptor, int i) {
        kind = i;
        if (i != 1) {
            attachInterface(this, descriptor);
        } else {
            this.attachInterface(this, descriptor);
        }
    }

    /**
     * Returning false reports the code as unhandled; subclasses return true once they have read
     * data and written reply.
     */
    public boolean handleTransaction(int code, Parcel data, Parcel reply) {
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range go to Binder first; others must carry this interface's descriptor
        switch (kind) {
            default:
                if (code > 0xFFFFFF) {
                    boolean result = super.onTransact(code, data, reply, flags);
                    if (result) {
                        return true;
                    }
                } else {
                    // enforceInterface throws SecurityException when the parcel names a different
                    // descriptor.
                    data.enforceInterface(getInterfaceDescriptor());
                }

                return this.handleTransaction(code, data, reply);
            case 0:
                if (code > 0xFFFFFF) {
                    boolean result2 = super.onTransact(code, data, reply, flags);
                    if (result2) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }

                return this.handleTransaction(code, data, reply);
        }
    }
}
