package app.coroutine.base;

/** The root of the package's continuation chain (IntermediateContinuation, SuspendLambdaBase, ContinuationBase). */
class BaseContinuation {
}
