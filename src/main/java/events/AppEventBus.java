package events;

/** The app's event bus under this name: it shares its handlers with {@link events.EventBus}. */
public class AppEventBus extends events.EventBus {

    public static final AppEventBus instance = new AppEventBus();

    protected AppEventBus() {
    }

    public static AppEventBus getInstance() {
        return instance;
    }

    public static AppEventBus getDefault() {
        return instance;
    }

    public static AppEventBus instance() {
        return instance;
    }

    public static AppEventBus get() {
        return instance;
    }
}
