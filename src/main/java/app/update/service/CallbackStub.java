/*
 * Base for local binder objects. Each one attaches itself under the callback descriptor, checks
 * the interface token on ordinary calls and passes every transaction on to the subclass's
 * dispatchTransaction.
 */
package app.update.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackStub extends Binder implements IInterface {
    protected CallbackStub(String descriptor) {
        attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
    }

    public final IBinder asBinder() {
        return this;
    }

    protected abstract boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2);

    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // codes above LAST_CALL_TRANSACTION are system transactions handled by Binder
        if (code > 16777215) {
            // System codes that Binder leaves unhandled still reach dispatchTransaction, and
            // AppUpdateCallbackStub returns false for them.
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the caller's token differs from the attached
            // descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(code, data, reply, flags);
    }
}
