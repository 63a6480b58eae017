/*
 * Implements RemoteService on top of InterfaceProxy, passing the binder, descriptor and code
 * straight through.
 */
package app.ipc;

import android.os.IBinder;

import app.ipc2.InterfaceProxy;

public final class RemoteServiceProxy extends InterfaceProxy implements RemoteService {
   public RemoteServiceProxy(IBinder binder, String descriptor, int code) {
      super(binder, descriptor, code);
   }
}
