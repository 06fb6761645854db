package app.update.service;

import android.os.IBinder;

import java.util.List;

final class ServiceConnectedTask extends TaskRunnable {
    final ServiceConnectionHolder holder;

    final IBinder binder;

    ServiceConnectedTask(ServiceConnectionHolder holder, IBinder iBinder) {
        super();
        this.holder = holder;
        this.binder = iBinder;
    }

    public final void execute() {
        UpdateServiceConnector.setService(holder.connector, AppUpdateServiceStub.asInterface(this.binder));
        UpdateServiceConnector.linkDeath(holder.connector);
        UpdateServiceConnector.setBindingInProgress(holder.connector, false);
        for (Runnable run : (List<Runnable>) UpdateServiceConnector.getPendingTasks(holder.connector)) {
            run.run();
        }
        UpdateServiceConnector.getPendingTasks(holder.connector).clear();
    }
}
