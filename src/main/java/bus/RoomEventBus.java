package bus;

/** The app's event bus under this name: it shares its handlers with {@link events.EventBus}. */
public class RoomEventBus extends events.EventBus {

    public static final RoomEventBus instance = new RoomEventBus();

    protected RoomEventBus() {
    }

    public static RoomEventBus getInstance() {
        return instance;
    }

    public static RoomEventBus getDefault() {
        return instance;
    }

    public static RoomEventBus instance() {
        return instance;
    }

    public static RoomEventBus get() {
        return instance;
    }
}
