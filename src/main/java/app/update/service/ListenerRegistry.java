/*
 * Keeps a set of result listeners and ties a broadcast receiver's lifetime to that set. The
 * receiver is registered when the set first becomes non-empty and is unregistered when the set
 * empties. Broadcasts reach the subclass through onBroadcast, which can pass results to every
 * listener through notifyListeners. Registration and notification both synchronize on the
 * registry.
 */
package app.update.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

import app.util.callback.ResultCallback;

public abstract class ListenerRegistry {

    private final IntentFilter intentFilter;

    private final Context context;

    /**
     * Non-null exactly while the receiver is registered with the context; updateReceiver relies on
     * this to avoid registering or unregistering twice.
     */
    private RegistryReceiver receiver;

    private volatile boolean stopped;

    protected final PlayCoreLogger logger;

    protected final Set listeners;

    protected ListenerRegistry(PlayCoreLogger playCoreLogger, IntentFilter intentFilter, Context context) {
        this.listeners = new HashSet();
        this.receiver = null;
        this.stopped = false;
        this.logger = playCoreLogger;
        this.intentFilter = intentFilter;
        // The application context is held, so the registration does not keep a short-lived
        // Activity context alive.
        this.context = ContextUtils.getApplicationContext(context);
    }

    private final void updateReceiver() {
        if (!this.listeners.isEmpty() && this.receiver == null) {
            RegistryReceiver registryReceiver = new RegistryReceiver(this, null);
            this.receiver = registryReceiver;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 2 = Context.RECEIVER_EXPORTED
                this.context.registerReceiver(registryReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                this.context.registerReceiver(registryReceiver, intentFilter);
            }
        }
        if (this.listeners.isEmpty()) {
            RegistryReceiver registryReceiver2 = this.receiver;
            if (registryReceiver2 != null) {
                this.context.unregisterReceiver(registryReceiver2);
                this.receiver = null;
            }
        }
    }

    public final synchronized void registerListener(ResultCallback resultCallback) {
        this.logger.info("registerListener");
        // A null listener throws here, before the set or the receiver is touched.
        Preconditions.checkNotNull(resultCallback, "Registered Play Core listener should not be null.");
        this.listeners.add(resultCallback);
        updateReceiver();
    }

    public final synchronized void notifyListeners(Object obj) {
        // Iterates over a copy, so a listener that registers another one during accept does not
        // break the loop.
        for (Object listener : new HashSet(this.listeners)) {
            ((ResultCallback) listener).accept(obj);
        }
    }

    protected abstract void onBroadcast(Context context, Intent intent);
}
