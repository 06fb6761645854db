/*
 * Declares a collection of match groups that can be read by index.
 */
package kotlin.text;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface OooO0o_2 extends Collection, KMappedMarker {
    MatchGroup get(int i);
}
