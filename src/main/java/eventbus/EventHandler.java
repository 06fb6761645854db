package eventbus;

/** A receiver on the app's event bus: the same contract as {@link events.EventHandler}. */
public interface EventHandler extends events.EventHandler {
}
