package kotlin.text;

import java.util.Collection;

import markers.MappedMarker;

/**
 * Read-only collection of match groups, each looked up by index through get.
 */
public interface OooO0o_2 extends Collection, MappedMarker {
    MatchGroup get(int i);
}
