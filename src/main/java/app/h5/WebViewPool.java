/*
 * Keeps released WebViews in a queue for reuse, wrapping each in a MutableContextWrapper so its
 * base context can be switched between the caller's context and the application context. acquire
 * takes an idle view or builds a new one and points its context at the caller. release resets the
 * view, parks it on the application context, queues it and posts its removal from any parent. The
 * pool is a lazily made process-wide singleton.
 */
package app.h5;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prilelor.livevoice.utils.CommonUtils;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public class WebViewPool {

    private static final AtomicReference<WebViewPool> instanceRef = new AtomicReference<>();
    private static WebViewPool instance;
    /**
     * Handler() binds to the Looper of the thread that builds the pool, so parent removal runs on
     * that thread, and that thread must have a Looper.
     */
    private Handler handler = new Handler();
    /**
     * LinkedBlockingQueue is thread-safe, so acquire and release can run on different threads
     * without extra locking.
     */
    private final Queue<WebView> idleViews;

    private WebViewPool() {
        idleViews = new LinkedBlockingQueue<WebView>();
    }

    private WebView obtainView(Context context) {
        try {
            WebView idleView = idleViews.poll();
            // A pooled view that still has a parent is put back and a new one is made. Removal from
            // the parent is posted, so a just-released view may still be attached.
            if (idleView == null || idleView.getParent() != null) {
                if (idleView != null) {
                    idleViews.offer(idleView);
                }
                CommonUtils.logDebug("WebViewPool", "Init");
                WebView webView = new WebView(new MutableContextWrapper(context));
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                        // Returning true tells the system the app handled the renderer's death, so
                        // the app process is not killed along with it.
                        return true;
                    }
                });
                return webView;
            } else {
                CommonUtils.logDebug("WebViewPool", "UsingOld");
                ((MutableContextWrapper) idleView.getContext()).setBaseContext(context);
                return idleView;
            }
        } catch (Exception e) {
            CommonUtils.logDebug("WebViewPool", "Error : " + e.getMessage());
            // This fallback view gets no WebViewClient, unlike the views built above.
            return new WebView(new MutableContextWrapper(context));
        }
    }

    public static WebViewPool getInstance() {
        // A thread that loses the compareAndSet discards its own pool and loops to read the
        // winner's pool from instanceRef.
        for (; ; ) {
            WebViewPool instance = instanceRef.get();
            if (instance != null) {
                return instance;
            }
            if (instanceRef.compareAndSet(null, new WebViewPool())) {
                instance = instanceRef.get();
                WebViewPool.instance = instance;
                return instance;
            }
        }
    }

    private static void removeFromParent(final ViewGroup parent, final WebView view) {
        parent.removeView(view);
    }

    private void recycle(WebView webView) {
        try {
            // Cache, history, loading and clients are cleared before pooling, so the next caller
            // starts from a blank page without the old callbacks.
            webView.clearCache(false);
            webView.clearHistory();
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.loadUrl("about:blank");
            if (webView.getContext() instanceof MutableContextWrapper) {
                MutableContextWrapper context = ((MutableContextWrapper) webView.getContext());
                // Switching back to the application context stops the idle view from keeping the
                // released Activity alive.
                context.setBaseContext(context.getApplicationContext());
                idleViews.offer(webView);
            }
            if (webView.getContext() instanceof Activity) {
                // A view built directly on an Activity is not pooled; the throw skips the parent
                // removal and lands in the catch below, which only logs.
                throw new RuntimeException("leaked");
            }
            final ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null && null != handler) {
                handler.post(() -> removeFromParent(parent, webView));
            }
        } catch (Exception e) {
            CommonUtils.logDebug("WebViewPool", "Error : " + e.getMessage());
            e.printStackTrace();
        }
    }

    public WebView acquire(Context context) {
        return obtainView(context);
    }

    public void release(WebView webView) {
        recycle(webView);
    }
}
