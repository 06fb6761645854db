// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

/** Encrypts the stats payload before it is sent. */
public interface HeaderProvider {
    byte[] encrypt(byte[] data, int length);
}
