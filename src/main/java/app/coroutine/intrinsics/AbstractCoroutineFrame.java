/*
 * Public abstract frame type inheriting CoroutineSingletons without members of its own.
 */
package app.coroutine.intrinsics;

public abstract class AbstractCoroutineFrame extends CoroutineSingletons {


}
