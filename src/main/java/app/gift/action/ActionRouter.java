/*
 * Turns a URL string into an Intent and starts it. Each URL first goes through normalizeUrl, which
 * rewrites old package names to the current one. It is then parsed as a Uri and passed to the
 * SchemaRouter singleton, which picks a factory by scheme. getActionIntent reports any failure as
 * null, and startTarget falls back to the default target only when starting the first one throws.
 */
package app.gift.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public abstract class ActionRouter {

    public static Intent getActionIntent(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e("SchemaFactory", "ActionRouter, url must not be null or empty.");
            return null;
        }
        Log.i("SchemaFactory", "getActionIntent for url : " + url);
        Intent intent = null;
        try {
            SchemaRouter router = SchemaRouter.getInstance();
            String normalizedUrl = normalizeUrl(url);
            Log.i("SchemaFactory", "Real getActionIntent for url : " + normalizedUrl);
            Uri uri = Uri.parse(normalizedUrl);
            intent = router.createIntent(uri.getScheme(), uri, context);
        } catch (Exception e) {
            Log.e("ActionRouter", "get intent for action failed, " + e.getMessage());
        }
        return intent;
    }

    public static boolean startTarget(Context context, String target, String defaultTarget) {
        try {
            Log.d("ActionRouter", "Target : " + target);
            target = normalizeUrl(target);
            Intent i = getActionIntent(context, target);
            if (i != null) {
                // setFlags replaces any flags the factory set, leaving only NEW_TASK, which
                // Android requires when starting an activity from a non-Activity Context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
            return true;
        } catch (Exception e) {
            Log.e("ActionRouter", "start target : " + target + " failed, " + e.getMessage());
        }

        try {
            defaultTarget = normalizeUrl(defaultTarget);
            Intent t = getActionIntent(context, defaultTarget);
            if (t != null) {
                t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(t);
            return true;
        } catch (Exception e) {
            Log.e("ActionRouter", "start default target : " + defaultTarget + " failed, " + e.getMessage());
            return false;
        }
    }

    public static String normalizeUrl(String old) {
        if (old == null) {
            return null;
        }
        String ret;
        String newpkg = "com.pelvefen.masti";
        String oldpkg = "com.prilelor.mamu";
        if (old.contains("pkg/" + oldpkg + "/")) {
            ret = old.replace("pkg/" + oldpkg + "/", "pkg/" + newpkg + "/");
        } else {
            ret = old;
        }
        oldpkg = "com.prilelor.mamu";
        newpkg = "com.pelvefen.masti";
        if (ret.contains("/" + oldpkg + ".ui")) {
            ret = ret.replace("/" + oldpkg + ".ui", "/" + newpkg + ".ui");
        }
        oldpkg = "com.mejoy.hapi";
        newpkg = "com.pelvefen.masti";
        if (ret.contains("pkg/" + oldpkg + "/")) {
            ret = ret.replace("pkg/" + oldpkg + "/", "pkg/" + newpkg + "/");
        }
        oldpkg = "com.mejoy.hapi";
        newpkg = "com.pelvefen.masti";
        if (ret.contains("/" + oldpkg + ".ui")) {
            ret = ret.replace("/" + oldpkg + ".ui", "/" + newpkg + ".ui");
        }
        return ret;
    }

}
