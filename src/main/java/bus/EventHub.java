package bus;

/** The app's event bus under this name: it shares its handlers with {@link events.EventBus}. */
public class EventHub extends events.EventBus {

    public static final EventHub instance = new EventHub();

    protected EventHub() {
    }

    public static EventHub getInstance() {
        return instance;
    }

    public static EventHub getDefault() {
        return instance;
    }

    public static EventHub instance() {
        return instance;
    }

    public static EventHub get() {
        return instance;
    }
}
