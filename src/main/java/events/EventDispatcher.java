package events;

/** The app's event bus under this name: it shares its handlers with {@link events.EventBus}. */
public class EventDispatcher extends events.EventBus {

    public static final EventDispatcher instance = new EventDispatcher();

    protected EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return instance;
    }

    public static EventDispatcher getDefault() {
        return instance;
    }

    public static EventDispatcher instance() {
        return instance;
    }

    public static EventDispatcher get() {
        return instance;
    }
}
