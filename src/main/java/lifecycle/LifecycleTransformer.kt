package lifecycle

/** What a screen's bindUntilEvent gives: it completes a stream at the lifecycle moment named. */
typealias LifecycleTransformer = com.trello.rxlifecycle3.LifecycleTransformer<*>
