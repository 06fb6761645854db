package app.coroutine.collect;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Raw List that also carries KMappedMarker; it declares no methods of its own.
 */
public interface SuspendableList extends List, KMappedMarker {
}
