/*
 * Installs one process-wide handler for uncaught exceptions and for RxJava errors. Uncaught
 * exceptions on threads other than the main thread are dropped when their rendered stack trace
 * matches a fixed list of system or service failures. Every other exception goes on to the handler
 * that was the default before this class loaded, while RxJava errors are only printed.
 */
package app.crash;

import android.os.Looper;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler{


    // 系统默认的异常处理器
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private static final CrashHandler INSTANCE = new CrashHandler();


    private CrashHandler() {}

    public static CrashHandler getInstance() {
        return INSTANCE;
    }



    /**
     * Renders the full trace, causes included, to text and matches fixed substrings; null, or a
     * failure while rendering, counts as not ignorable.
     */
    private boolean isIgnorableError(Throwable throwable) {
        if (throwable == null) {
            return false;
        }

        try {
            StringWriter sw = new StringWriter();
            throwable.printStackTrace(new PrintWriter(sw));
            String exceptionAsString = sw.toString();

            // 检查全局堆栈
            if (exceptionAsString.contains("com.google.android.gms") ||
                exceptionAsString.contains("Package manager has died") ||
                exceptionAsString.contains("android.os.DeadSystemException") ||
                exceptionAsString.contains("timed out after 10 seconds") ||
                exceptionAsString.contains("No WebView installed")
            ) {
                throwable.printStackTrace();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void printError(Throwable e) {
        e.printStackTrace();
    }

    /**
     * 初始化异常处理器
     */
    public void install() {
        Thread.setDefaultUncaughtExceptionHandler(this);

        // 配置 Rx 全局回调
        RxJavaPlugins.setErrorHandler(throwable -> {
            printError(throwable);
        });
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 拦截策略
        if (thread != Looper.getMainLooper().getThread() && isIgnorableError(ex)) {
            return;
        }

        // When no earlier handler existed, the exception is not passed on at all.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
