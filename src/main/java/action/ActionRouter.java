package action;

import android.content.Context;
import android.content.Intent;

/**
 * The app's link router under the name most screens use: every call goes to
 * app.router.ActionRouter.
 */
public abstract class ActionRouter {
    public static Intent getActionIntent(Context context, String url) {
        return app.router.ActionRouter.getActionIntent(context, url);
    }

    public static boolean startTarget(Context context, String target, String defaultTarget) {
        return app.router.ActionRouter.startTarget(context, target, defaultTarget);
    }
}
