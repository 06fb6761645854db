package action;

import android.content.Context;

/** Opens a link target (see app.router.ActionRouter). */
public abstract class TargetLauncher {
    public static boolean startTarget(Context context, String target, String defaultTarget) {
        return app.router.ActionRouter.startTarget(context, target, defaultTarget);
    }
}
