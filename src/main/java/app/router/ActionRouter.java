/*
 * Turns a URL string into an Intent and starts it. Each URL first has two listed package names
 * rewritten to a target package, is parsed, and is dispatched by its scheme through the
 * SchemaRouter singleton. Failures come back as null or false, never as exceptions. The start
 * methods try a target URL and, if starting it throws, a default URL.
 */
package app.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public abstract class ActionRouter {
    /**
     * 根据url获取对应的Intent, 失败时返回null
     */
    public static Intent getActionIntent(Context context, String url) {
        // Null or empty input is rejected before any parsing.
        if (TextUtils.isEmpty(url)) {
            Log.e("SchemaFactory", "ActionRouter, url must not be null or empty.");
            return null;
        } else {
            Log.i("SchemaFactory", "getActionIntent for url : " + url);
            try {
                SchemaRouter router = SchemaRouter.getInstance();
                String normalizedUrl = normalizeUrl(url);  // 返回的是url
                Log.i("SchemaFactory", "Real getActionIntent for url : " + normalizedUrl);
                Uri uri = Uri.parse(normalizedUrl);
                // A scheme with no registered factory makes the router throw; the catch below
                // turns that into null.
                return router.createIntent(uri.getScheme(), uri, context);  // uri.getScheme() 返回schema
            } catch (Exception e) {
                Log.e("ActionRouter", "get intent for action failed, " + e.getMessage());
                return null;
            }
        }
    }

    /**
     * Rewrites the pkg/ segment and the .ui class prefix of either source package to the target
     * package, so pkg/<src>/<src>.ui.X becomes pkg/<target>/<target>.ui.X. Null stays null, and
     * because the target contains neither source pattern, a second call changes nothing.
     */
    public static String normalizeUrl(String originalUrl) {
        if (originalUrl == null) {
            return null;
        }
        if (originalUrl.contains("pkg/com.prilelor.mamu/")) {
            originalUrl = originalUrl.replace("pkg/com.prilelor.mamu/", "pkg/com.pelvefen.masti/");
        }
        if (originalUrl.contains("/com.prilelor.mamu.ui")) {
            originalUrl = originalUrl.replace("/com.prilelor.mamu.ui", "/com.pelvefen.masti.ui");
        }

        if (originalUrl.contains("pkg/com.mejoy.hapi/")) {
            originalUrl = originalUrl.replace("pkg/com.mejoy.hapi/", "pkg/com.pelvefen.masti/");
        }
        if (originalUrl.contains("/com.mejoy.hapi.ui")) {
            originalUrl = originalUrl.replace("/com.mejoy.hapi.ui", "/com.pelvefen.masti.ui");
        }
        return originalUrl;
    }

    /**
     * Opens target, or defaultTarget when target can't be opened; the same as startAction.
     */
    public static boolean startTarget(Context context, String target, String defaultTarget) {
        return startActionWithFallback(context, target, defaultTarget, false);
    }

    public static boolean startAction(Context context, String target, String defaultTarget) {
        return startActionWithFallback(context, target, defaultTarget, false);
    }

    /**
     * Starts target with FLAG_ACTIVITY_NEW_TASK, which a non-activity context needs, and returns
     * true when either target or defaultTarget was started.
     */
    public static boolean startActionWithFallback(Context context, String target, String defaultTarget,
                                                  boolean singleTop) {
        boolean success;
        try {
            target = normalizeUrl(target);
            Intent intent = getActionIntent(context, target);
            if (intent != null) {
                // setFlags replaces every flag the factory set, such as the NEW_TASK flag added
                // for pkg URLs; singleTop then only adds CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (singleTop) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
            // A null intent is still passed on; anything startActivity throws, including a missing
            // activity, switches to the fallback.
            context.startActivity(intent);
            success = true;
        } catch (Exception e) {
            Log.e("ActionRouter", "start target : " + target + " failed, " + e.getMessage());
            success = false;
        }

        if (!success) {
            try {
                defaultTarget = normalizeUrl(defaultTarget);
                Intent fallback = getActionIntent(context, defaultTarget);
                if (fallback != null) {
                    // The fallback never receives CLEAR_TOP, whatever singleTop is.
                    fallback.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(fallback);
                success = true;
            } catch (Exception e) {
                Log.e("ActionRouter", "start default target : " + defaultTarget + " failed, " + e.getMessage());
            }
        }

        // False only when both starts threw.
        return success;
    }
}
