package events;

/**
 * A receiver registered on the app's event bus. The bus asks getSupportedEventTypes for each posted
 * event and hands the accepted ones to handleEvent (on a background thread when asyncObserver is
 * true, else on the posting thread); whatever handleEvent throws goes to handleError.
 */
public interface EventHandler {

    boolean getSupportedEventTypes(Object event);

    boolean asyncObserver();

    void handleEvent(Object event);

    void handleError(Throwable error);
}
