/*
 * Runs after the service binder connects: installs the service interface, links a death watch,
 * clears the binding flag and runs the queued tasks.
 */
package app.update.service;

import android.os.IBinder;

import java.util.List;

final class ServiceConnectedTask extends TaskRunnable {
    final UpdateServiceConnection holder;

    final IBinder binder;

    ServiceConnectedTask(UpdateServiceConnection holder, IBinder iBinder) {
        super();
        this.holder = holder;
        this.binder = iBinder;
    }

    public final void execute() {
        UpdateServiceConnector.setService(holder.connector, AppUpdateServiceStub.asInterface(this.binder));
        UpdateServiceConnector.linkToDeath(holder.connector);
        UpdateServiceConnector.setBindingInProgress(holder.connector, false);
        // Queued tasks run only after the service is set, so they see the live interface. The list
        // is cleared afterwards so that no task runs twice.
        for (Runnable run : (List<Runnable>) UpdateServiceConnector.getPendingTasks(holder.connector)) {
            run.run();
        }
        UpdateServiceConnector.getPendingTasks(holder.connector).clear();
    }
}
