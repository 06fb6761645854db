/*
 * Thread pool that renames its worker before every task, using a prefix, a running counter and the
 * task's thread name or hash code. Its factory gives workers maximum priority and an optional
 * daemon flag. The static builders return a pool that hands each task straight to a thread,
 * wrapped so its settings cannot be changed.
 */
package com.prilelor.base.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadPool extends ThreadPoolExecutor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    private final String namePrefix;

    public NamedThreadPool(final String namePrefix, final int corePoolSize, final int maximumPoolSize,
                           final BlockingQueue<Runnable> workQueue, final boolean isDaemon) {
        super(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS, workQueue, new DaemonThreadFactory(isDaemon));
        this.namePrefix = namePrefix;
    }

    public static ExecutorService newPool(String poolName) {
        return newPoolWithDaemon(poolName, false);
    }

    public static ExecutorService newPoolWithDaemon(String poolName, boolean isDaemon) {
        // Core size is twice the processor count, capped at 6: 2 processors give 4, and 4 or more
        // give 6. With a SynchronousQueue and no maximum, a task that finds no idle worker gets a
        // new thread. Threads beyond the core end after 60 idle seconds.
        int coreSample = Math.min(2 * CPU_COUNT, 6);
        int coreSize = coreSample;
        int maximumPoolSize = Integer.MAX_VALUE;
        ExecutorService threadPool = new NamedThreadPool(poolName, coreSize, maximumPoolSize, new SynchronousQueue<Runnable>(), isDaemon);
        return Executors.unconfigurableExecutorService(threadPool);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        String runnableName = null;

        if (r instanceof Thread) {
            runnableName = ((Thread) r).getName();
        }

        // threadNumber rises once per task, not once per thread, so a reused worker gets a new
        // name for each task, such as "io-thread-7-@12345".
        t.setName(namePrefix + "-thread-" + threadNumber.getAndIncrement() + "-" + (runnableName != null ? runnableName : ("@" + r.hashCode())));
    }

    private static final class DaemonThreadFactory implements ThreadFactory {
        private final boolean daemon;

        public DaemonThreadFactory(boolean daemon) {
            this.daemon = daemon;
        }

        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setPriority(Thread.MAX_PRIORITY);
            t.setDaemon(daemon);
            return t;
        }
    }
}
