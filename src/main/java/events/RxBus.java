package events;

/** The app's event bus under this name: it shares its handlers with {@link events.EventBus}. */
public class RxBus extends events.EventBus {

    public static final RxBus instance = new RxBus();

    protected RxBus() {
    }

    public static RxBus getInstance() {
        return instance;
    }

    public static RxBus getDefault() {
        return instance;
    }

    public static RxBus instance() {
        return instance;
    }

    public static RxBus get() {
        return instance;
    }
}
