/*
 * Static UI helpers: they open the locked and login screens, keep follow state in step across
 * observers, the local database and an in-memory list on the application object, run the
 * app-rating dialogs, parse a hot-post config and fire a report request. The rating flow goes in
 * order: popRateAppDialog asks for stars, then by the rating opens either popRateAppDialog2 for
 * the store or popGuideToWhatsAppDialog for feedback, and each step reports usage events as the
 * user acts. The follow helpers need a Context whose application object is HapiApp, since they
 * cast it.
 */
package com.pelvefen.masti.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;

import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.HapiApp;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.db.FollowingDao;
import com.pelvefen.masti.model.db.FollowingTable;
import com.pelvefen.masti.model.item.ItemConfigHotPost;
import com.pelvefen.masti.model.retrofit.ReportServerApi;
import com.pelvefen.masti.ui.activity.ActivityLocked;
import com.pelvefen.masti.ui.activity.ActivityLogin;
import com.pelvefen.masti.ui.activity.ActivityMainPage;
import com.pelvefen.masti.ui.activity.AdminConfig;
import com.pelvefen.masti.ui.fragment.BaseListFragment;
import com.prilelor.base.model.gson.Gson_S;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.activity.ActivityWebViewNormal;

import java.lang.reflect.Type;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.resources2.ResourceIds3;

public class ActivityUtils {

    /**
     * The value the one-argument gotoLoginActivity puts in the "from" extra.
     */
    public static final String NEED_LOGIN_CASE_SERVER = "server_response_need_login";
    public static final String ACCOUNT_DELETE = "account_delete";
    public static final String RTM_ATTENTION_LOGOUT = "rtm_attention_logout";

    /**
     * A failure to start the screen is swallowed here, while the login helpers let such a failure
     * propagate.
     */
    public static void gotoLockedActivity(Context ctx){
        try {
            Intent intent = new Intent(ctx, ActivityLocked.class);
            // NEW_TASK lets the screen start from a non-activity Context such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(intent);
        }catch (Exception e){
            //nothing to do
        }
    }

    public static void gotoLoginActivity(Context ctx) {
        Intent intent2Login = new Intent(ctx, ActivityLogin.class);
        intent2Login.putExtra("from", NEED_LOGIN_CASE_SERVER);
        intent2Login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent2Login);
    }

    public static void gotoLoginActivity(Context ctx, String loginType) {
        Intent intent2Login = new Intent(ctx, ActivityLogin.class);
        intent2Login.putExtra("from", loginType);
        intent2Login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent2Login);
    }
    /**
     * Same as the two-argument form, plus a "type" extra carrying account_delete.
     */
    public static void gotoLoginActivity(Context ctx, String loginType, String account_delete) {
        Intent intent2Login = new Intent(ctx, ActivityLogin.class);
        intent2Login.putExtra("from", loginType);
        intent2Login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2Login.putExtra("type", account_delete);
        ctx.startActivity(intent2Login);
    }

    /**
     * Answers from the in-memory list on HapiApp only, never the database, and an empty list gives
     * false. The cast throws unless the application object is a HapiApp.
     */
    public static boolean isFollowByNativeFollowingList(Context context, String targetUid) {
        HapiApp app = (HapiApp) context.getApplicationContext();
        boolean result = false;
        if (app.resourceList.size() > 0) {
            result = app.resourceList.contains(targetUid);
        }
        return result;
    }

    /**
     * 取消关注
     * @param followingDao
     * @param targetUid
     *
     */
    public static void disfollowingChanged(Context ctx, FollowingDao followingDao, String targetUid) {
        // Observers hear of the unfollow before the database row and the in-memory entry are
        // removed.
        BaseListFragment.notifyAllObserverable(targetUid, false);
        // A null dao is replaced with a new one built on ctx.
        if (followingDao == null) followingDao = new FollowingDao(ctx);
        // Deletes only the row that pairs targetUid with the current user's id.
        followingDao.deleteByUid(targetUid, UserManager.getInstance(ctx).getUserId());
        (((HapiApp) ctx.getApplicationContext())).resourceList.remove(targetUid);
    }

    public static void followingChanged(Context ctx, FollowingDao followingDao, String targetUid) {
        BaseListFragment.notifyAllObserverable(targetUid, true);
        if (followingDao == null) followingDao = new FollowingDao(ctx);
        FollowingTable table = new FollowingTable();
        String gid = UserManager.getInstance(ctx).getUserId();
        table.followingUid = targetUid;
        table.nativeUid = gid;
        // Deleting before create keeps at most one row per (target, user) pair, even when the same
        // follow is recorded twice.
        followingDao.deleteByUid(targetUid, gid);
        followingDao.create(table);
        (((HapiApp) ctx.getApplicationContext())).resourceList.add(targetUid);
    }

    public static void popRateAppDialog(Activity activity, Context ctx) {
        // Returns without showing anything when the activity is null or finishing, because a
        // dialog cannot be attached to it.
        if (activity == null || activity.isFinishing() || ctx == null) return;
        View ratingView = activity.getLayoutInflater().inflate(R.layout.dialog_rate_app, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(ratingView).show();
        RatingBar ratingBar = (RatingBar) ratingView.findViewById(R.id.rating_bar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating resets the three prompt counters to -1.
                SharedPrefs.setEnterAppNum(ctx, -1);
                SharedPrefs.setUpvotesNum(ctx, -1);
                SharedPrefs.setShareNum(ctx, -1);

                // The rating is reported as text; for example, 4.5 becomes "4.5".
                UsageApiImpl.get().report(activity,"event_rate_us_dialog_rating", rating+"");
                // Only a rating above 4 leads to the store dialog: 4.5 opens popRateAppDialog2,
                // while exactly 4.0 or less opens the feedback dialog. fromUser is ignored, so a
                // rating changed from code takes the same path.
                if (rating > 4.0f) {
                    popRateAppDialog2(activity, ctx);
                }else{
                    popGuideToWhatsAppDialog(activity, ctx);
                }
                dialog.dismiss();
            }
        });
        UsageApiImpl.get().report(activity, "event_rate_us_dialog_show", "");
        dialog.show();
    }

    public static void popGuideToWhatsAppDialog(Activity activity, Context ctx) {
        if (activity == null || activity.isFinishing() || ctx == null) return;
        View guideToWaView = activity.getLayoutInflater().inflate(R.layout.dialog_guide_to_whatsapp, null);
        final AlertDialog dialog = new AlertDialog.Builder(ctx).setView(guideToWaView).show();
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_not_now) {
                    UsageApiImpl.get().report(activity,"event_rate_us_dialog_click", "not_now_send");
                    dialog.dismiss();
                } else if (id == R.id.btn_confirm) {
                    dialog.dismiss();
                    UsageApiImpl.get().report(activity, "event_rate_us_dialog_click", "send_feedback");
                    // The web feedback page opens when feedback is allowed (default true) or no
                    // chat link is configured. The configured link opens through ACTION_VIEW only
                    // when feedback is off and a link exists.
                    if (SharedPrefs.getCanFeedback(activity.getApplicationContext(), true)
                            || MimeUtils.isBlank(AdminConfig.whatsAppLink)
                    ) {
                        // Uses ActivityMainPage.feedbackUrl when it is set, otherwise a fixed page
                        // address.
                        String url = MimeUtils.isBlank(ActivityMainPage.feedbackUrl) ? "https://cdn.voiceapp.example/fe-customer-feedback/index.html#/"
                                : ActivityMainPage.feedbackUrl;
                        ActivityWebViewNormal.start(activity, url, activity.getString(ResourceIds3.feedback_title));
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(AdminConfig.whatsAppLink));
                        activity.startActivity(intent);
                    }
                }
            }
        };
        guideToWaView.findViewById(R.id.btn_not_now).setOnClickListener(l);
        guideToWaView.findViewById(R.id.btn_confirm).setOnClickListener(l);

    }

    /**
     * Store-rating step: confirm reports rate_app, closes the dialog, opens the store page and
     * then tells the server through rate5Request, while "not now" only reports and closes.
     */
    public static void popRateAppDialog2(Activity activity, Context ctx) {
        if (activity == null || activity.isFinishing() || ctx == null) return;
        View ratingView2 = activity.getLayoutInflater().inflate(R.layout.dialog_rate_app_2, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(ratingView2).show();
        View.OnClickListener l = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.btn_not_now) {
                    UsageApiImpl.get().report(activity, "event_rate_us_dialog_click", "not_now_rate");
                    dialog.dismiss();
                } else if (id == R.id.btn_confirm) {
                    UsageApiImpl.get().report(activity,"event_rate_us_dialog_click", "rate_app");
                    dialog.dismiss();
                    rateApp(ctx);
                    // Fire-and-forget: the reply is ignored, an error only prints its stack trace,
                    // and the subscription is not kept.
                    CommonLiveApiImpl.rate5Request().subscribe(new Consumer<Gson_Result<String>>() {
                        @Override
                        public void accept(Gson_Result<String> stringGson_result) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
                }
            }
        };
        ratingView2.findViewById(R.id.btn_not_now).setOnClickListener(l);
        ratingView2.findViewById(R.id.btn_confirm).setOnClickListener(l);
    }

    public static void rateApp(Context ctx) {
        try {
            // Builds a market: URI from this package name; for example, package a.b gives
            // details?id=a.b. It is started with ctx and no NEW_TASK flag.
            Uri uri = Uri.parse("market://details?id=" + ctx.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ctx.startActivity(intent);
        } catch (Exception e) {
            // 打开应用商店失败 可能是没有手机没有安装应用市场
        }
    }

    public static ItemConfigHotPost parseConfigHot(String data) {
        Type type = new TypeToken<ItemConfigHotPost>(){}.getType();
        return (ItemConfigHotPost) Gson_S.fromJson(data, type);
    }

    public static void reportServerCommon(String common_url,  String type, String common) {
        // The observer's callbacks are all empty, so the reply and any error are ignored.
        ReportServerApi.getReportCommon(common_url, type, common)
                .subscribe(new Observer<com.pelvefen.masti.model.gson.Gson_Result<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(com.pelvefen.masti.model.gson.Gson_Result<String> kvGson_result) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
