/*
 * Runs on disconnect: drops the death link, clears the service reference and marks binding as no
 * longer in progress.
 */
package app.update.service;

final class ServiceDisconnectedTask extends TaskRunnable {
    final UpdateServiceConnection holder;

    ServiceDisconnectedTask(UpdateServiceConnection holder) {
        super();
        this.holder = holder;
    }

    public final void execute() {
        UpdateServiceConnector.unlinkToDeath(holder.connector);
        UpdateServiceConnector.setService(holder.connector, null);
        UpdateServiceConnector.setBindingInProgress(holder.connector, false);
    }
}
