package app.gift.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.net.URLEncoder;

/**
 * 页面启动器, 跳转到指定页面
 */
public abstract class PageLauncher {

    // 启动登录页面.
    public static void startLiveLogin(Activity activity, String from) {
        Intent intent = new Intent("com.pelvefen.masti.internal.action.LiveLogin");
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    // 启动登录页面.
    public static void startLiveLoginFromContext(Context context, String from) {
        Intent intent = new Intent("com.pelvefen.masti.internal.action.LiveLogin");
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 打开指定用户的用户页
    public static void openUserPage(Context context,String userId, String from , String headUrl) {
        openUserPageWithHeadUrl(context, null, userId, from, headUrl);
    }
    public static void openUserPageWithHeadUrl(Context context, String funId, String userId, String from, String headUrl) {
        // Resolves under the app scheme and action authority to an intent whose action is the
        // .UserPage string; SchemaRouter then copies each query parameter into it as a string
        // extra. A null funId becomes an empty value.
        StringBuilder sb = new StringBuilder("app://action/");
        sb.append("com.pelvefen.masti");
        sb.append(".UserPage?userId=");
        sb.append(userId);
        sb.append("&extra_user_funId=");
        sb.append(funId == null ? "" : funId);
        sb.append("&extra_user_page_from=");
        sb.append(from);
        sb.append("&extra_user_page_head_url=");

        // The head URL is percent-encoded so its own ?, & and = cannot split this query; if
        // encoding throws, the key keeps an empty value.
        try {
            sb.append(URLEncoder.encode(headUrl, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String target = sb.toString();
        ActionRouter.startTarget(context, target, target);
    }
}
