/*
 * Broadcast receiver that passes every intent it receives, unchanged, to its owning
 * ListenerRegistry's onBroadcast. The second constructor argument is not stored.
 */
package app.update.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prilelor.livevoice.utils.ComboEnabledChecker;

final class RegistryReceiver extends BroadcastReceiver {

    final ListenerRegistry registry;

    RegistryReceiver(ListenerRegistry listenerRegistry, ComboEnabledChecker columnJoinContext) {
        this.registry = listenerRegistry;
    }

    public final void onReceive(Context context, Intent intent) {
        registry.onBroadcast(context, intent);
    }

}
