package app.coroutine.intrinsics;

/** The root of CoroutineSingletons and AbstractCoroutineFrame. */
class CoroutineFrame {
}
