/*
 * Remote update service: each call sends a package name, a Bundle and a callback that receives the
 * results.
 */
package app.update.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AppUpdateService extends IInterface {
    void requestUpdate(String str, Bundle bundle, AppUpdateCallback callback) throws RemoteException;

    void requestUpdateInfo(String str, Bundle bundle, AppUpdateCallback callback) throws RemoteException;
}
