// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package applog.core;

/** How the app was last launched (0: not known); the next session end reports it once. */
public final class LaunchSource {
    public static volatile int launchFrom;

    private LaunchSource() {
    }
}
