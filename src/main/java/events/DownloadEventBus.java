package events;

/** The app's event bus under this name: it shares its handlers with {@link events.EventBus}. */
public class DownloadEventBus extends events.EventBus {

    public static final DownloadEventBus instance = new DownloadEventBus();

    protected DownloadEventBus() {
    }

    public static DownloadEventBus getInstance() {
        return instance;
    }

    public static DownloadEventBus getDefault() {
        return instance;
    }

    public static DownloadEventBus instance() {
        return instance;
    }

    public static DownloadEventBus get() {
        return instance;
    }
}
