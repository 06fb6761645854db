// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import org.json.JSONObject;

/**
 * The device's registration with the tracker's server: its status (0 until the server has
 * registered the device, which no server does here) and the header the registration carries.
 */
public class DeviceRegistrar {
    private final DataManager dataManager;
    private volatile int status;

    public DeviceRegistrar(DataManager dataManager) {
        this.dataManager = dataManager;
    }

    public int getStatus() {
        return status;
    }

    public JSONObject getHeader() {
        return dataManager.getHeader();
    }
}
