// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

/**
 * The SDK's recorded entries, attached to an out-of-memory error while a batch is packed. Nothing
 * records one here, so every slot stays null.
 */
public final class ContextHolder {
    public static final Object[] entries = new Object[8];

    private ContextHolder() {
    }
}
