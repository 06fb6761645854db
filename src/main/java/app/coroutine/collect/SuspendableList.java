package app.coroutine.collect;

import java.util.List;

import app.markers.MappedMarker;

/**
 * Raw List that also carries MappedMarker; it declares no methods of its own.
 */
public interface SuspendableList extends List, MappedMarker {
}
