package lifecycle;

/** The lifecycle moments of a screen that a request can be bound to (it stops at the one given). */
public enum LifecycleEvent {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY_VIEW, DETACH, DESTROY
}
