package app.update.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection to the update service: connecting and disconnecting run as tasks on the
 * connector's handler thread, in order with its other tasks.
 */
final class UpdateServiceConnection implements ServiceConnection {
    final UpdateServiceConnector connector;

    UpdateServiceConnection(UpdateServiceConnector connector, Object unused) {
        this.connector = connector;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        UpdateServiceConnector.getLogger(connector).info("ServiceConnectionImpl.onServiceConnected(%s)", name);
        connector.getHandler().post(new ServiceConnectedTask(this, service));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        UpdateServiceConnector.getLogger(connector).info("ServiceConnectionImpl.onServiceDisconnected(%s)", name);
        connector.getHandler().post(new ServiceDisconnectedTask(this));
    }
}
