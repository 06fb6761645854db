/*
 * Runnable base that runs execute and routes any thrown Exception into an optional
 * TaskCompletionSource instead of letting it propagate.
 */
package app.update.service;

import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskRunnable implements Runnable {
    private final TaskCompletionSource taskSource;

    TaskRunnable() {
        this.taskSource = null;
    }

    public TaskRunnable(TaskCompletionSource taskSource) {
        this.taskSource = taskSource;
    }

    final TaskCompletionSource getTaskSource() {
        return this.taskSource;
    }

    public final void setException(Exception exception) {
        TaskCompletionSource taskSource = this.taskSource;
        if (taskSource != null) {
            // trySetException leaves an already completed task untouched; with no source, the
            // exception is dropped.
            taskSource.trySetException(exception);
        }
    }

    protected abstract void execute();

    public final void run() {
        try {
            execute();
        } catch (Exception exception) {
            setException(exception);
        }
    }
}
