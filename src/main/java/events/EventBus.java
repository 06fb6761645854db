package events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's event bus: screens and views register as {@link EventHandler} and any code posts
 * events (RoomMessage and the other event models) to them. The other bus names (EventDispatcher,
 * MessageBus, AppEventBus, DownloadEventBus, RoomEventBus, ... in events, bus, eventbus and
 * app.event) are this bus: they share its handlers.
 */
public class EventBus {

    private static final List<EventHandler> HANDLERS = new CopyOnWriteArrayList<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "event-bus");
        t.setDaemon(true);
        return t;
    });

    public static final EventBus instance = new EventBus();

    protected EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public static EventBus getDefault() {
        return instance;
    }

    public static EventBus get() {
        return instance;
    }

    public void register(EventHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    public void unregister(EventHandler handler) {
        HANDLERS.remove(handler);
    }

    public void registerListener(EventHandler handler) {
        register(handler);
    }

    public void unregisterListener(EventHandler handler) {
        unregister(handler);
    }

    public boolean isRegistered(EventHandler handler) {
        return HANDLERS.contains(handler);
    }

    public void dispatch(Object event) {
        post(event);
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        for (EventHandler handler : HANDLERS) {
            boolean accepted;
            try {
                accepted = handler.getSupportedEventTypes(event);
            } catch (RuntimeException e) {
                // a handler that cannot read this kind of event does not take it
                accepted = false;
            }
            if (!accepted) {
                continue;
            }
            if (handler.asyncObserver()) {
                ASYNC.execute(() -> deliver(handler, event));
            } else {
                deliver(handler, event);
            }
        }
    }

    private static void deliver(EventHandler handler, Object event) {
        try {
            handler.handleEvent(event);
        } catch (Throwable t) {
            handler.handleError(t);
        }
    }
}
