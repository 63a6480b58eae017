/*
 * Base for binder client proxies. obtainRequestParcel starts a request with the interface token,
 * and transactAndRead sends it and returns the reply, so the two are used as a pair per call.
 */
package app.ipc2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceProxy implements IInterface {

    public final int version;
    public final IBinder binder;
    public final String descriptor;

    public InterfaceProxy(IBinder binder, String descriptor, int version) {
        this.version = version;
        this.binder = binder;
        this.descriptor = descriptor;
    }

    /**
     * Takes ownership of data and always recycles it. On success the caller owns the returned
     * reply and must recycle it; on failure the reply is recycled before the exception is
     * rethrown.
     */
    public final Parcel transactAndRead(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes this a blocking two-way call, so reply is filled before transact
            // returns.
            binder.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply, which the catch below
            // then handles.
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    public final Parcel obtainRequestParcel() {
        int v = this.version;
        String d = this.descriptor;
        switch (v) {
            case 1: {
                Parcel p = Parcel.obtain();
                p.writeInterfaceToken(d);
                return p;
            }
            default: {
                Parcel p = Parcel.obtain();
                p.writeInterfaceToken(d);
                return p;
            }
        }
    }
}
