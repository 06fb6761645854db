// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package applog.core;

/** Extra settings an app may hand the tracker at init. */
public interface ExtraConfig {
}
