package events;

/** The app's event bus under this name: it shares its handlers with {@link events.EventBus}. */
public class MessageDispatcher extends events.EventBus {

    public static final MessageDispatcher instance = new MessageDispatcher();

    protected MessageDispatcher() {
    }

    public static MessageDispatcher getInstance() {
        return instance;
    }

    public static MessageDispatcher getDefault() {
        return instance;
    }

    public static MessageDispatcher instance() {
        return instance;
    }

    public static MessageDispatcher get() {
        return instance;
    }
}
