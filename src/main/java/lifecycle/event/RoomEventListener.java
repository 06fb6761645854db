package lifecycle.event;

import lifecycle.LifecycleEvent;

/** A screen whose requests stop at one of its lifecycle moments. */
public interface RoomEventListener {

    LifecycleEvent DETACH = LifecycleEvent.DETACH;
    LifecycleEvent DESTROY = LifecycleEvent.DESTROY;
}
