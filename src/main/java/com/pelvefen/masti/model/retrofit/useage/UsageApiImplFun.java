/*
 * Wraps the report-server Retrofit service in a lazily created singleton and turns app events into
 * fire-and-forget network calls. Each public method gathers identity from UserManager, the
 * selected language from SharedPrefs and a device id passed through XorCipher with
 * SecretKeyHolder's key, then subscribes on the IO scheduler and logs any error without retrying.
 * wakeUpReport also sends free-space figures, and when the server returns a WakeupPush it builds a
 * custom notification on that background thread through popNotification and logs a display event
 * via report. get() must be used to obtain the instance, because the constructor is what builds
 * the Retrofit service.
 */
package com.pelvefen.masti.model.retrofit.useage;

import channels.NotificationChannelFactory;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.api.Api;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.jpush.WakeupPush;
import com.pelvefen.masti.model.retrofit.util.RetrofitRxFactory;
import com.pelvefen.masti.ui.activity.ActivityMainPage;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.base.util.NetworkInfoUtil;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.retrofit.FunHostInterceptor;

import app.analytics2.EventTracker;
import action.ActionRouter;
import app.resources2.ResourceIds;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

public class UsageApiImplFun {

    /**
     * Created once by get(); mHttpService is assigned in the constructor and never replaced
     * afterwards.
     */
    private static UsageApiImplFun serviceApi;
    private UsageApiFun mHttpService;

    private UsageApiImplFun() {
        initService();
    }

    public static final int ARRIVED_TYPE = 1;
    public static final int CLICK_TYPE = 2;
    public static final String APP = "0";

    public static final int PLATFORM_TYPE_EXIT = 0;
    public static final int PLATFORM_TYPE_MI = 1;
    public static final int PLATFORM_TYPE_FCM = 2;

    public static final String SYS = "1";

    private static final String JUMP_ACTION = "jump_action";

    /**
     * Synchronized so that concurrent first calls cannot create two instances, and so two Retrofit
     * services are never built.
     */
    public synchronized static UsageApiImplFun get() {
        if (serviceApi == null) {
            serviceApi = new UsageApiImplFun();
        }
        return serviceApi;
    }

    private void initService() {
        // The boolean argument is passed through to RetrofitRxFactory as-is. The base URL is read
        // only once, so a later change to Api.getReportBaseUrl() does not reach this singleton.
        this.mHttpService = RetrofitRxFactory.createService(
                Api.getReportBaseUrl(),
                UsageApiFun.class,
                new FunHostInterceptor(),
                false);
    }

    /**
     * Packs arrivedType, title and displayType into a JSON object passed as the value query. For
     * example, arrivedType 2, title "Hi" and displayType "big" give
     * {"platform":2,"title":"Hi","displayType":"big"} with keys in HashMap order. Under Gson's
     * default settings a null title drops its key.
     */
    public void pushReport(Context context, String pushType, int arrivedType, String title, String displayType, int setNotificationType, String app, String pushMsgUniqueId) {
        Log.d("ReportDebug", "PushType : " + pushType + "  Platform : " + arrivedType + "  Title : " + title + "   DisplayType : " + displayType + "  ActionType : " + setNotificationType);
        Gson gson = new Gson();
        Map node = new HashMap();
        node.put("platform", arrivedType);
        node.put("title", title);
        node.put("displayType", displayType);
        String value = gson.toJson(node);
        // The check comes after the JSON is built because only the request, not the JSON, needs
        // the context for language, uid and device id.
        if (context == null) {
            return;
        }
        mHttpService.pushReport(value, pushType, setNotificationType, SharedPrefs.getSelectLanguage(context, "en"),
                UserManager.getInstance(context).getUserId(),
                XorCipher.xorDecrypt(new DeviceId(context).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                app,
                pushMsgUniqueId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Gson_Result<String>>() {
                    @Override
                    public void accept(Gson_Result<String> result) throws Exception {
                        Log.d("ReportDebug", "Result : " + result.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("ReportDebug", "Throwable : " + throwable.getMessage());
                        throwable.printStackTrace();
                    }
                });
    }

    public void report(Context context, String event, String value) {
        report(context, event, value, false);
    }

    /**
     * Sends the user's FunId under the fixed event "CheatEvent", identified by uid, through the
     * uid-based endpoint.
     */
    public void reportFunId(final Context context) {
        if (context == null)
            return;

        Gson g = new Gson();
        Map node = new HashMap();
        node.put("FunId", UserManager.getInstance(context).getFunId());
        String value = g.toJson(node);
        mHttpService.report(value, "CheatEvent", UserManager.getInstance(context).getUserId(),
                XorCipher.xorDecrypt(new DeviceId(context).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Forwards attribution values mostly unchanged. Exceptions are the numeric campaigId, which
     * becomes its decimal string (for example 123 becomes "123") for the campaignid key, the
     * device id, which is computed here, and tdeviceId, which is passed through as given.
     * androidId is passed last to match the interface order.
     */
    public void reportGpInstall(Context context, String mapValue, String campaignId, String adgroupId, String networkId, String tracker, String tdeviceId, String adid,
                                String androidId, long campaigId, String campaignGroupId, String site, String originalRequest) {
        mHttpService.reportGpInstall(
                mapValue,
                SharedPrefs.getSelectLanguage(context, "en"),
                campaignId,
                adgroupId,
                networkId,
                tracker,
                tdeviceId,
                XorCipher.xorDecrypt(new DeviceId(context).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                adid,
                String.valueOf(campaigId),
                campaignGroupId,
                site,
                originalRequest,
                androidId)
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {

                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * Builds and shows a custom-layout notification from a WakeupPush. It makes blocking Glide
     * calls, so it must run off the main thread, as it does from wakeUpReport's IO subscriber.
     */
    private void popNotification(Context context, WakeupPush wakeupPush) {
        if (wakeupPush == null) {
            return;
        }
        String pkg = context.getPackageName();
        String title = wakeupPush.getTitle();
        String content = wakeupPush.getSubTitle();
        String btnImageUrl = !TextUtils.isEmpty(wakeupPush.getBtnUrl()) ? wakeupPush.getBtnUrl() : "";
        String imgUrl = !TextUtils.isEmpty(wakeupPush.getImgUrl()) ? wakeupPush.getImgUrl() : "";

        Intent intent = new Intent(context, ActivityMainPage.class);
        // When the main activity is already running, or the target mentions popRecharge,
        // ActionRouter chooses the intent. Otherwise the main page opens in a new task and clears
        // the activities above it.
        if (ActivityMainPage.isAlive || (!TextUtils.isEmpty(wakeupPush.getTarget()) && wakeupPush.getTarget().contains("popRecharge"))) {
            intent = ActionRouter.getActionIntent(context, wakeupPush.getTarget());
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The target is attached under jump_action in both branches, so the receiving screen can
        // still route the user after opening the main page.
        intent.putExtra(JUMP_ACTION, wakeupPush.getTarget());
        intent.setPackage("com.pelvefen.masti");
        int flag = AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT);
        // Request code 0 with FLAG_UPDATE_CURRENT means each wake-up reuses the same PendingIntent
        // and replaces its extras with the latest target.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, flag);
        //构建通知
        String channelId = context.getString(R.string.default_notification_channel_id);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), ResourceIds.IC_LAUNCHER);
        // Priority 2 is NotificationCompat's maximum priority and -1 for defaults enables all
        // default sound, vibration and lights. The group summary uses the group key APP.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_launcher_round)
                .setLargeIcon(largeIcon)//设置大图标
                .setContentTitle(title)//标题
                .setContentText(content)
                .setAutoCancel(true)
                .setGroupSummary(true)
                .setGroup(APP)
                .setDefaults(-1)
                .setContentIntent(pi)
                .setPriority(2);

        RemoteViews contentView = new RemoteViews(pkg, R.layout.layout_wakeup_notification);
        // -1 as an ARGB int has all bits set, which is opaque white.
        contentView.setInt(R.id.notification_root, "setBackgroundColor", -1);

        Bitmap btnBitmap = null;
        try {
            // Integer.MIN_VALUE is Glide's original-size marker, and get() blocks until the image
            // loads or fails. A failure, such as with an empty URL, leaves btnBitmap null.
            btnBitmap = Glide.with(context)
                    .asBitmap()
                    .load(btnImageUrl)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // With no button bitmap, the view is removed with GONE rather than left as an empty space.
        if (btnBitmap != null) {
            contentView.setViewVisibility(R.id.notification_button_image, View.VISIBLE);
            contentView.setImageViewBitmap(R.id.notification_button_image, btnBitmap);
        } else {
            contentView.setViewVisibility(R.id.notification_button_image, View.GONE);
        }
        contentView.setTextViewText(R.id.notification_title, title);
        if (!TextUtils.isEmpty(content)) {
            contentView.setTextViewText(R.id.notification_content, content);
            contentView.setViewVisibility(R.id.notification_content, View.VISIBLE);
        } else {
            contentView.setViewVisibility(R.id.notification_content, View.GONE);
        }
        // Both extra areas of the shared layout are always hidden for this notification type.
        contentView.setViewVisibility(R.id.notification_extra_view, View.GONE);
        contentView.setViewVisibility(R.id.notification_extra_panel, View.GONE);

        Bitmap logoBitmap = null;
        try {
            logoBitmap = Glide.with(context)
                    .asBitmap()
                    .load(imgUrl)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Falls back to the bundled default logo when the remote image fails to load. The second
        // check covers decodeResource itself returning null.
        if (logoBitmap == null) {
            logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_notification_logo);
        }
        if (logoBitmap != null) {
            contentView.setImageViewBitmap(R.id.notification_logo, logoBitmap);
        }

        mBuilder.setContent(contentView);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O onward notifications need a channel. Creating a channel with an existing
        // id does not change its importance, so IMPORTANCE_HIGH only applies the first time the
        // channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = NotificationChannelFactory.create(channelId, "Recall notify", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        Notification n = mBuilder.build();
        // The fixed id 3 makes every new wake-up notification replace the previous one instead of
        // stacking up.
        mNotificationManager.notify(3, n);
    }

    public void wakeUpReport(final Context context) {
        if (context == null) {
            return;
        }

        // Stays 0 when external storage is removable and not mounted, so the server gets 0 rather
        // than a stale or failing value.
        long freeSpace = 0;
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status) || !Environment.isExternalStorageRemovable()) {
            File path = Environment.getExternalStorageDirectory();
            freeSpace = path.getFreeSpace();
        }
        // Free space on the internal data partition is always measured and sent as
        // nativeFreeSpace.
        File path = Environment.getDataDirectory();
        long nFreeSpace = path.getFreeSpace();

        mHttpService.wakeUpReport(XorCipher.xorDecrypt(new DeviceId(context).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()),
                UserManager.getInstance(context).getToken(),
                nFreeSpace,
                freeSpace,
                SharedPrefs.getFcmTokenId(context, ""),
                NetworkInfoUtil.getNetworkType(context))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Gson_Result<WakeupPush>>() {
                    @Override
                    public void accept(Gson_Result<WakeupPush> wakeupPushGson_result) throws Exception {
                        // A response with no data shows nothing and logs nothing. When data is
                        // present, the display event is sent only after popNotification returns,
                        // so it follows the blocking image loads.
                        if (wakeupPushGson_result != null && wakeupPushGson_result.data != null) {
                            popNotification(context, wakeupPushGson_result.data);
                            UsageApiImplFun.get().report(context, "bi_event_wake_up_push", "display");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Optionally mirrors the event into EventTracker before the network call, then sends it
     * identified by token. With no observeOn, the empty success handler runs on an IO thread.
     */
    public void report(Context context, String event, String value, boolean isEventTracker) {
        CommonUtils.logDebug("EventDebug", "Event : " + event + "   Value : " + value);
        if (isEventTracker) {
            EventTracker.Companion.getInstance().track(event, value);
        }
        mHttpService.reportByToken(value, event, UserManager.getInstance(context).getToken(),
                XorCipher.xorDecrypt(new DeviceId(context).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()))
                .subscribeOn(Schedulers.io())
                .subscribe(o -> {

                }, e -> {
                    e.printStackTrace();
                });
    }
}
