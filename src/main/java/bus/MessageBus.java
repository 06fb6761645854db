package bus;

/** The app's event bus under this name: it shares its handlers with {@link events.EventBus}. */
public class MessageBus extends events.EventBus {

    public static final MessageBus instance = new MessageBus();

    protected MessageBus() {
    }

    public static MessageBus getInstance() {
        return instance;
    }

    public static MessageBus getDefault() {
        return instance;
    }

    public static MessageBus instance() {
        return instance;
    }

    public static MessageBus get() {
        return instance;
    }
}
