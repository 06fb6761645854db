package app.update.service;

final class ServiceDisconnectedTask extends TaskRunnable {
    final ServiceConnectionHolder holder;

    ServiceDisconnectedTask(ServiceConnectionHolder holder) {
        super();
        this.holder = holder;
    }

    public final void execute() {
        UpdateServiceConnector.unlinkDeath(holder.connector);
        UpdateServiceConnector.setService(holder.connector, null);
        UpdateServiceConnector.setBindingInProgress(holder.connector, false);
    }
}
