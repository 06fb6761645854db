// Stand-in for part of an analytics SDK (event tracker) that the app carries under renamed packages and
// whose code is not in the tree: the members the app calls, working in memory; nothing is sent.
package app.log.core;

/**
 * The end of a session, which a batch (LogPackage) carries with the pages seen in it. Nothing in
 * the tree makes one; its members are those of every event.
 */
public abstract class TerminateEvent extends BaseEvent {
}
