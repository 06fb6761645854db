/*
 * Binder interface for the open device identifier service. asInterface turns a raw IBinder into an
 * OpenDeviceIdService, reusing a local object registered under the service descriptor and
 * otherwise wrapping the binder in a proxy.
 */
package app.log.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OpenDeviceIdService extends IInterface {

    abstract class OpenDeviceIdStub extends Binder implements OpenDeviceIdService {

        public static OpenDeviceIdService asInterface(IBinder service) {
            // A null binder yields null rather than a proxy.
            if (service == null) {
                return null;
            } else {
                IInterface iInterface = service.queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                return (iInterface != null && iInterface instanceof OpenDeviceIdService) ? (OpenDeviceIdService) iInterface : new OpenDeviceIdProxy(service);
            }
        }

        public static class OpenDeviceIdProxy implements OpenDeviceIdService {

            public IBinder remote;

            public OpenDeviceIdProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the wrapped remote binder unchanged.
             */
            @Override
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
