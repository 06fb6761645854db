/*
 * Lazily creates one process-wide TaskEngine and hands out a single named thread pool that every
 * caller shares.
 */
package app.engine;

import com.prilelor.base.AppBase;
import com.prilelor.base.util.NamedThreadPool;

import java.util.concurrent.ExecutorService;

public class TaskEngine {

    private static TaskEngine instance;

    /**
     * Created when the class loads, before any getInstance call, and never shut down in this
     * class.
     */
    private static final ExecutorService executor = NamedThreadPool.newPool("Engine");

    private TaskEngine(AppBase appBase) {

    }

    public static synchronized TaskEngine getInstance() {
        if (instance == null) {
            AppBase appBase = AppBase.getInstance();
            instance = new TaskEngine(appBase);
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
