// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The base of the tracker's event filters: a set of event names and a map of parameter names
 * by event; each filter (ExcludeFilter) says whether an event or a parameter passes.
 */
public abstract class SessionManager {
    public final HashSet keys;
    public final HashMap params;

    public SessionManager(HashSet keys, HashMap params) {
        this.keys = keys;
        this.params = params;
    }

    public abstract boolean isNotExcluded(String name);

    public abstract boolean isNotInSet(HashSet set, String name);
}
