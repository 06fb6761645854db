/*
 * Enumerates coroutine states: suspended, undecided and resumed. At class initialization it passes
 * values() to SuspendableListFactory.create and keeps the result privately.
 */
package app.coroutine.intrinsics;

import app.coroutine.collect.SuspendableList;
import app.coroutine.collect.SuspendableListFactory;

public enum CoroutineState {

    /**
     * 协程状态 - 挂起状态
     */
    COROUTINE_SUSPENDED,

    /**
     * 协程状态 - 未决定状态
     */
    UNDECIDED,

    /**
     * 协程状态 - 已恢复状态
     */
    RESUMED;

    private static final SuspendableList stateIndex = SuspendableListFactory.create(values());

}
