package router;

import android.content.Context;
import android.content.Intent;

/**
 * The app's link router under the name its room and game screens use: every call goes to
 * app.router.ActionRouter.
 */
public abstract class ActionRouter {
    public static Intent getActionIntent(Context context, String url) {
        return app.router.ActionRouter.getActionIntent(context, url);
    }

    public static String normalizeUrl(String url) {
        return app.router.ActionRouter.normalizeUrl(url);
    }

    public static boolean startAction(Context context, String target, String defaultTarget) {
        return app.router.ActionRouter.startAction(context, target, defaultTarget);
    }

    public static boolean startTarget(Context context, String target, String defaultTarget) {
        return app.router.ActionRouter.startTarget(context, target, defaultTarget);
    }

    public static boolean open(Context context, String target, String defaultTarget) {
        return app.router.ActionRouter.startTarget(context, target, defaultTarget);
    }
}
