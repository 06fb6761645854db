package events;

/** The app's event bus under this name: it shares its handlers with {@link events.EventBus}. */
public class EventCenter extends events.EventBus {

    public static final EventCenter instance = new EventCenter();

    protected EventCenter() {
    }

    public static EventCenter getInstance() {
        return instance;
    }

    public static EventCenter getDefault() {
        return instance;
    }

    public static EventCenter instance() {
        return instance;
    }

    public static EventCenter get() {
        return instance;
    }
}
