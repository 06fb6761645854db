/*
 * Chooses a share or open URL, stores it as a parsed Uri in the shared static field, and then runs
 * an optional callback. openShareUrl picks the URL from login state, admin-configured share values
 * and the current user's ids, then hands it to openUrl. openUrl may swap it for the main page's
 * default share URL when the user is logged out. The title argument never affects the URL, and
 * temp only matters in openShareUrl, where 3 drops the content id.
 */
package app.comment;

import android.net.Uri;

import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.ui.activity.ActivityMainPage;
import com.pelvefen.masti.ui.activity.AdminConfig;
import com.prilelor.base.AppBase;
import com.prilelor.base.model.ICreatable;
import com.prilelor.base.util.MimeUtils;

public abstract class DeepLinkHelper implements ICreatable{

    /**
     * Shared static state: each openUrl call overwrites it before the runnable runs, so the
     * runnable sees the value just stored.
     */
    public static Uri uri;

    private static void setUri(int temp, String s) {
        uri = Uri.parse(s);
    }

    public static void openUrl(int temp, String title, String s, Runnable runnable) {
        // Only logged-out users with a non-blank default share URL take this branch; logged-in
        // users always get their own URL.
        if (!UserManager.getInstance(AppBase.getInstance()).getIsLogin() && !MimeUtils.isBlank(ActivityMainPage.defaultShareUrl)) {
            // Without the force flag, the default is stored and the callback runs right away; with
            // it, the default replaces s and goes through the common path below.
            if (!ActivityMainPage.forceDefaultShareUrl) {
                setUri(temp, ActivityMainPage.defaultShareUrl);
                if (runnable != null) {
                    runnable.run();
                }
                return;
            } else {
                s = ActivityMainPage.defaultShareUrl;
            }
        }
        setUri(temp, s);
        if (runnable != null) {
            runnable.run();
        }
    }

    public static void openShareUrl(String title, int temp, int contentId, Runnable runnable) {
        StringBuilder builder;
        if (!UserManager.getInstance(AppBase.getInstance()).getIsLogin()) {
            if (!MimeUtils.isBlank(AdminConfig.guestShareUrl)) {
                openUrl(temp, title, AdminConfig.guestShareUrl, runnable);
            } else {
                openUrl(temp, title, "https://play.google.com/store/apps/details?id=com.pelvefen.masti", runnable);
            }
        } else {
            builder = new StringBuilder();
            if (!MimeUtils.isBlank(AdminConfig.shareUrlPrefix)) {
                // A positive fun id builds prefix plus fun id, e.g. prefix P, fun id 42, content
                // 7, temp 1 gives P42/7, while temp 3 gives P42.
                if (UserManager.getInstance(AppBase.getInstance()).getFunId() > 0) {
                    builder.append(AdminConfig.shareUrlPrefix).append(UserManager.getInstance(AppBase.getInstance()).getFunId());
                    if (temp != 3) {
                        builder.append("/").append(contentId);
                    }
                } else {
                    // With no usable fun id or no prefix, the fixed share host is used with the
                    // user id and content id.
                    builder.append("http://share.example/s/").append(UserManager.getInstance(AppBase.getInstance()).getUserId()).append("/").append(contentId);
                }
            } else {
                builder.append("http://share.example/s/").append(UserManager.getInstance(AppBase.getInstance()).getUserId()).append("/").append(contentId);
            }
            openUrl(temp, title, builder.toString(), runnable);
        }
    }

}
