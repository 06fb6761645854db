// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

/** The tracker's shared retry delays after a failed run; none here, so a task waits its interval. */
public final class CountryItemBinding {
    public static final long[] RETRY_INTERVALS = {};

    private CountryItemBinding() {
    }
}
