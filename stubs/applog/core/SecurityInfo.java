// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package applog.core;

/** The security module's settings handed at init. */
public interface SecurityInfo {
}
