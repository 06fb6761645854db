package app.event;

/** The app's event bus under this name: it shares its handlers with {@link events.EventBus}. */
public class EventBus extends events.EventBus {

    public static final EventBus instance = new EventBus();

    protected EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public static EventBus getDefault() {
        return instance;
    }

    public static EventBus instance() {
        return instance;
    }

    public static EventBus get() {
        return instance;
    }
}
