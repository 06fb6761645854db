/*
 * Manages a lazily bound Android service connection whose calls run as TaskRunnables on a
 * background HandlerThread. enqueue posts a ServiceConnectTask to that thread's handler. bindOrRun
 * then does one of three things: it starts binding and queues the task, queues it while binding is
 * pending, or runs it at once when the service is present. Tracked TaskCompletionSources drop out
 * when their task completes, and removeCompletion also posts an UnbindTask, which uses the shared
 * lock and bindCount to decide when to unbind. A death recipient fails queued tasks and tracked
 * completions with a RemoteException when the binder dies.
 */
package app.update.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.v4.media.OooO00o_2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.appupdate.internal.zzy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class UpdateServiceConnector {
    private ServiceConnection connection;
    private IInterface service;
    private boolean bindingInProgress;
    private final PlayCoreLogger logger;
    private final Context context;
    private final String tag;
    private final Intent bindIntent;
    private final Object callbacks;
    /**
     * Holds tasks that wait for a bind in progress; they are failed and cleared if bindService
     * returns false or the binder dies.
     */
    private final List pendingTasks = new ArrayList();
    private final WeakReference ownerRef;
    /**
     * Shared by all instances and keyed by tag; access is synchronized on the map itself, so each
     * tag gets exactly one handler thread.
     */
    private static final Map handlers = new HashMap();
    /**
     * Removals and the bulk failure happen under lock; trackCompletion adds entries.
     */
    private final Set pendingCompletions = new HashSet();
    private final Object lock = new Object();
    private final IBinder.DeathRecipient deathRecipient;
    private final AtomicInteger bindCount = new AtomicInteger(0);
    public UpdateServiceConnector(Context context, PlayCoreLogger logger, String tag, Intent bindIntent, Object callbacks, Marker marker) {
        this.context = context;
        this.logger = logger;
        // The tag is the constant "AppUpdateService", so every instance uses the same handler
        // thread and the same prefix in death messages.
        this.tag = "AppUpdateService";
        this.bindIntent = bindIntent;
        this.callbacks = callbacks;
        this.ownerRef = new WeakReference<>(null);
        // Queued tasks are failed before the lock is taken, and the lock is held only for failing
        // the tracked completions.
        this.deathRecipient = () -> {
            this.logger.info("reportBinderDeath");
            OooO00o_2.OooO00o(this.ownerRef.get());
            this.logger.info("%s : Binder has died.", this.tag);
            for (TaskRunnable task : (List<TaskRunnable>) pendingTasks) {
                task.setException(createDeathException());
            }
            pendingTasks.clear();
            synchronized (lock) {
                failAllPending();
            }
        };
    }

    /**
     * A fresh exception is made on each call, with the message "AppUpdateService : Binder has
     * died.".
     */
    private final RemoteException createDeathException() {
        return new RemoteException(String.valueOf(tag).concat(" : Binder has died."));
    }

    /**
     * Both callers, the death recipient and UnbindTask, already hold lock. trySetException leaves
     * sources that are already complete unchanged.
     */
    private final void failAllPending() {
        for (TaskCompletionSource source : (Set<TaskCompletionSource>) pendingCompletions) {
            source.trySetException(createDeathException());
        }
        pendingCompletions.clear();
    }

    public final Handler getHandler() {
        Map m = handlers;
        Handler h;
        synchronized (m) {
            if (!m.containsKey(tag)) {
                // The thread is created once per tag with priority 10, started, and never quit, so
                // its looper lives as long as the process.
                HandlerThread ht = new HandlerThread(tag, 10);
                ht.start();
                m.put(tag, new Handler(ht.getLooper()));
            }
            h = (Handler) m.get(tag);
        }
        return h;
    }

    public final IInterface getService() {
        return service;
    }

    public final void enqueue(TaskRunnable task, TaskCompletionSource source) {
        ServiceConnectTask connectTask = new ServiceConnectTask(this, task.getTaskSource(), source, task);
        // Work is posted rather than run inline, so all binding and task steps for this tag run in
        // order on the one handler thread.
        getHandler().post(connectTask);
    }

    /**
     * Dropping the source and then posting an UnbindTask lets the unbind decision run after the
     * work that was already posted.
     */
    public final void removeCompletion(TaskCompletionSource source) {
        synchronized (lock) {
            pendingCompletions.remove(source);
        }
        UnbindTask unbindTask = new UnbindTask(this);
        getHandler().post(unbindTask);
    }

    /**
     * This is the completion listener added by trackCompletion; unlike removeCompletion it posts
     * no UnbindTask.
     */
    final void onCompletionFinished(TaskCompletionSource source, Task task) {
        synchronized (lock) {
            pendingCompletions.remove(source);
        }
    }

    // Static accessors used by the tasks and the service connection of this package.
    static AtomicInteger getBindCount(UpdateServiceConnector c) { return c.bindCount; }
    static Context getContext(UpdateServiceConnector c) { return c.context; }
    static ServiceConnection getConnection(UpdateServiceConnector c) { return c.connection; }
    static Object getLock(UpdateServiceConnector c) { return c.lock; }
    static IInterface getServiceBinder(UpdateServiceConnector c) { return c.service; }
    static PlayCoreLogger getLogger(UpdateServiceConnector c) { return c.logger; }
    static List getPendingTasks(UpdateServiceConnector c) { return c.pendingTasks; }
    static void clearConnection(UpdateServiceConnector c, ServiceConnection connection) { c.connection = null; }
    static void setBindingInProgress(UpdateServiceConnector c, boolean inProgress) { c.bindingInProgress = false; }
    static void setService(UpdateServiceConnector c, IInterface service) { c.service = service; }
    static void failPending(UpdateServiceConnector c) { c.failAllPending(); }

    static void trackCompletion(UpdateServiceConnector c, TaskCompletionSource source) {
        c.pendingCompletions.add(source);
        // Each tracked source removes itself from the set once its task completes, so the set
        // holds only unfinished work.
        source.getTask().addOnCompleteListener(task -> c.onCompletionFinished(source, task));
    }

    // Starts binding on first use; while binding, tasks are queued, otherwise run directly.
    static void bindOrRun(UpdateServiceConnector c, TaskRunnable task) {
        // First use: the task is queued before bindService, so it runs or fails together with any
        // task queued while binding.
        if (c.service == null && !c.bindingInProgress) {
            c.logger.info("Initiate binding to the service.");
            c.pendingTasks.add(task);
            UpdateServiceConnection conn = new UpdateServiceConnection(c, null);
            c.connection = conn;
            c.bindingInProgress = true;
            // If bindService returns false, every queued task fails with zzy and the queue
            // empties, which leaves room for a later call to try binding again.
            if (!c.context.bindService(c.bindIntent, conn, Context.BIND_AUTO_CREATE)) {
                c.logger.info("Failed to bind to the service.");
                c.bindingInProgress = false;
                for (TaskRunnable pending : (List<TaskRunnable>) c.pendingTasks) {
                    pending.setException(new zzy());
                }
                c.pendingTasks.clear();
            }
            return;
        }
        // While a bind is pending, tasks only queue up; they are not run here.
        if (c.bindingInProgress) {
            c.logger.info("Waiting to bind to the service.");
            c.pendingTasks.add(task);
            return;
        }
        // The service is already bound, so the task runs at once on the calling thread.
        task.run();
    }

    static void unlinkToDeath(UpdateServiceConnector c) {
        c.logger.info("unlinkToDeath");
        // This needs a bound service; with service null the asBinder call would throw.
        c.service.asBinder().unlinkToDeath(c.deathRecipient, 0);
    }

    static void linkToDeath(UpdateServiceConnector c) {
        c.logger.info("linkToDeath");
        try {
            c.service.asBinder().linkToDeath(c.deathRecipient, 0);
        } catch (RemoteException e) {
            // A failed link is only logged; the service stays in use, just without death
            // notification.
            c.logger.errorWithCause(e, "linkToDeath failed");
        }
    }
}
