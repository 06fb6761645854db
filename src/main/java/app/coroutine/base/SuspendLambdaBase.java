/*
 * Package-private layer between IntermediateContinuation and ContinuationBase; only a constructor.
 */
package app.coroutine.base;

class SuspendLambdaBase extends IntermediateContinuation {

    public SuspendLambdaBase() {
    }

}
