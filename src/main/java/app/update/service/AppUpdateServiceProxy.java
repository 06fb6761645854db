/*
 * Client proxy that packs update-service calls into parcels and sends them one-way over the
 * binder. Results come back later through the callback binder written into each parcel, not as
 * return values.
 */
package app.update.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AppUpdateServiceProxy extends BinderProxy implements AppUpdateService {
    AppUpdateServiceProxy(IBinder binder) {
        super(binder,"com.google.android.play.core.appupdate.protocol.IAppUpdateService");
    }

    public final void requestUpdateInfo(String packageName, Bundle bundle, AppUpdateCallback callback) throws RemoteException {
        Parcel parcel = createRequestParcel();
        parcel.writeString(packageName);
        Dispatchers.writeTypedObject(parcel, bundle);
        // The callback is cast to IBinder, so it must be a Binder-backed object such as an
        // AppUpdateCallbackStub. Any other implementation throws ClassCastException.
        parcel.writeStrongBinder((IBinder) callback);
        transactOneWay(3, parcel);
    }

    public final void requestUpdate(String packageName, Bundle bundle, AppUpdateCallback callback) throws RemoteException {
        Parcel parcel = createRequestParcel();
        parcel.writeString(packageName);
        Dispatchers.writeTypedObject(parcel, bundle);
        parcel.writeStrongBinder((IBinder) callback);
        transactOneWay(2, parcel);
    }
}
