/*
 * Package-private continuation layer extending BaseContinuation, with only a constructor.
 */
package app.coroutine.base;

class IntermediateContinuation extends BaseContinuation {

    public IntermediateContinuation() {
    }

}
