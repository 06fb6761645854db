/*
 * Defines a listener that is passed an event carrying only its name; AppLog.registerListener adds
 * listeners.
 */
package applog.core;

public interface EventListener2 {

    void onEventReceived(Event event);

    public static final class Event {
        public final String name;

        public Event(String name) {
            this.name = name;
        }
    }
}
