/*
 * Releases one use of an UpdateServiceConnector while holding that connector's lock. It decrements
 * the shared bind count and returns early while other calls still hold the connection. Otherwise
 * it unbinds from a bound service, resets the connector's binding state and fails every tracked
 * completion.
 */
package app.update.service;

final class UnbindTask extends TaskRunnable {
    final UpdateServiceConnector connector;
    UnbindTask(UpdateServiceConnector connector) {
        super();
        this.connector = connector;
    }

    @Override
    public final void execute() {
        PlayCoreLogger logger;
        synchronized (UpdateServiceConnector.getLock(connector)) {
            // A count already at zero skips the decrement and goes straight to unbinding. For
            // example, a count of 2 drops to 1 and the task returns, while a count of 1 drops to 0
            // and falls through.
            if (UpdateServiceConnector.getBindCount(connector).get() > 0) {
                int after = UpdateServiceConnector.getBindCount(connector).decrementAndGet();
                if (after > 0) {
                    // keep connection open
                    logger = UpdateServiceConnector.getLogger(connector);
                    logger.info("Leaving the connection open for other ongoing calls.");
                    return;
                }
            }
            UpdateServiceConnector owner = connector;
            // With no bound service there is nothing to unbind, so the connection and state fields
            // are left alone.
            if (UpdateServiceConnector.getServiceBinder(owner) != null) {
                PlayCoreLogger l2 = UpdateServiceConnector.getLogger(owner);
                l2.info("Unbind from service.");
                UpdateServiceConnector.getContext(owner).unbindService(UpdateServiceConnector.getConnection(owner));
                UpdateServiceConnector.setBindingInProgress(owner, false);
                UpdateServiceConnector.setService(owner, null);
                UpdateServiceConnector.clearConnection(owner, null);
            }
            // This runs whether or not a service was bound, so any completion still tracked fails
            // with the binder-died RemoteException.
            UpdateServiceConnector.failPending(owner);
        }
    }
}
