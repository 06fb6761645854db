/*
 * Package-private frame layer whose static accessor returns the COROUTINE_SUSPENDED enum constant.
 */
package app.coroutine.intrinsics;

class CoroutineSingletons extends CoroutineFrame {

    public CoroutineSingletons() {
    }

    /**
     * 获取协程的挂起状态
     */
    public static Object getCoroutineSuspended() {
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}
