/*
 * Under the connector's lock, records a caller's completion source, counts one more user of the
 * connection and hands the follow-up task to the connector to bind or run. An exception thrown
 * along the way fails the task source given to the superclass.
 */
package app.update.service;

import com.google.android.gms.tasks.TaskCompletionSource;

final class ServiceConnectTask extends TaskRunnable {
    final UpdateServiceConnector manager;

    final TaskCompletionSource completionSource;

    final TaskRunnable nextTask;

    ServiceConnectTask(UpdateServiceConnector updateServiceConnector, TaskCompletionSource taskCompletionSource, TaskCompletionSource taskCompletionSource2, TaskRunnable taskRunnable) {
        super(taskCompletionSource);
        this.manager = updateServiceConnector;
        this.completionSource = taskCompletionSource2;
        this.nextTask = taskRunnable;
    }

    public final void execute() {
        synchronized (UpdateServiceConnector.getLock(this.manager)) {
            UpdateServiceConnector.trackCompletion(this.manager, this.completionSource);
            // getAndIncrement returns the old count: 0 means this is the first user, while 1 or
            // more means a connection already existed.
            if (UpdateServiceConnector.getBindCount(this.manager).getAndIncrement() > 0) {
                UpdateServiceConnector.getLogger(this.manager).info("Already connected to the service.");
            }
            UpdateServiceConnector.bindOrRun(this.manager, this.nextTask);
        }
    }
}
