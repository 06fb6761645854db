/*
 * Binder-side callback that unpacks incoming transactions and hands each decoded Bundle to
 * onResponse or onNotify, which subclasses implement.
 */
package app.update.service;

import android.os.Bundle;
import android.os.Parcel;

public abstract class AppUpdateCallbackStub extends CallbackStub implements AppUpdateCallback {
    public AppUpdateCallbackStub() {
        super("com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
    }

    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            // Code 2 carries a response: the Bundle is read, the parcel must then be fully
            // consumed, and only then is onResponse called.
            case 2:
                Bundle responseBundle = (Bundle) Dispatchers.readTypedObject(data, Bundle.CREATOR);
                Dispatchers.enforceNoDataAvail(data);
                onResponse(responseBundle);
                return true;
            case 3:
                Bundle notifyBundle = (Bundle) Dispatchers.readTypedObject(data, Bundle.CREATOR);
                Dispatchers.enforceNoDataAvail(data);
                onNotify(notifyBundle);
                return true;
            // Any other code returns false, telling onTransact that the transaction was not
            // handled.
            default:
                return false;
        }
    }
}
