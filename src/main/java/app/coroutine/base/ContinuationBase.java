/*
 * Public abstract continuation base; adds nothing beyond SuspendLambdaBase.
 */
package app.coroutine.base;

public abstract class ContinuationBase extends SuspendLambdaBase {


}
