// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import applog.core.EventListener2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Who hears each tracked event; and the device's OAID (none here: no OAID service runs). */
public final class ListenerRegistry {
    private static final List<EventListener2> LISTENERS = new CopyOnWriteArrayList<>();

    private ListenerRegistry() {
    }

    public static void addListener(EventListener2 listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeListener(EventListener2 listener) {
        LISTENERS.remove(listener);
    }

    /** The OAID ids of the device, or null when there is no OAID service. */
    public static Map<String, String> getOaid(android.content.Context context) {
        return null;
    }

    public static void dispatch(String eventName) {
        for (EventListener2 listener : LISTENERS) {
            listener.onEventReceived(new EventListener2.Event(eventName));
        }
    }
}
