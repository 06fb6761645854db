/*
 * Base for client proxies: holds the remote binder, opens each request parcel with the interface
 * token and sends it one-way.
 */
package app.update.service;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BinderProxy implements IInterface {
    private final IBinder binder;

    private final String descriptor;

    protected BinderProxy(IBinder binder, String instructor) {
        this.binder = binder;
        descriptor = "com.google.android.play.core.appupdate.protocol.IAppUpdateService";
    }

    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel createRequestParcel() {
        Parcel parcel = Parcel.obtain();
        // The token lets the receiving stub's enforceInterface check accept the parcel.
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final void transactOneWay(int code, Parcel data) throws RemoteException {
        try {
            // Flag 1 is FLAG_ONEWAY, so the call returns without waiting and no reply parcel is
            // passed.
            binder.transact(code, data, null, 1);
        } finally {
            // Recycled in finally, so the pooled parcel is returned even when transact throws.
            data.recycle();
        }
    }
}
