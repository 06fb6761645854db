/*
 * Turns a binder into an AppUpdateService: an in-process object is returned as is, and a remote
 * one is wrapped in a proxy.
 */
package app.update.service;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AppUpdateServiceStub extends CallbackStub implements AppUpdateService {
    public static AppUpdateService asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
        if (queryLocalInterface instanceof AppUpdateService) {
            return (AppUpdateService) queryLocalInterface;
        }
        return new AppUpdateServiceProxy(binder);
    }

    protected AppUpdateServiceStub() {
        super(null);
    }
}
