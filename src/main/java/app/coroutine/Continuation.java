/*
 * Coroutine continuation contract: exposes its context and resumes with a result.
 */
package app.coroutine;

import kotlin.coroutines.CoroutineContext;

public interface Continuation {

    /**
     * 返回协程的上下文
     */
    CoroutineContext getContext();

    /**
     * 恢复并继续执行协程
     */
    void resumeWith(Object result);

}
