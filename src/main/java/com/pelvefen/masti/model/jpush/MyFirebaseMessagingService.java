/*
 * Turns Firebase Cloud Messaging pushes into system notifications and handles token refreshes.
 * onMessageReceived drops tracking pings, runs the data map through isDisplayPush, and passes
 * title, body and data to sendNotificationWithType. That method parses the "notification-type"
 * JSON into PushData and loads its image with Glide, then calls popNotification on an io thread
 * with the bitmap or with null. When that JSON is missing or bad, it falls back to
 * sendNotification, which posts a plain notification under id 0. Both builders route taps by the
 * "target" key through ActionRouter, or by the legacy "masti-params" JSON through
 * getIntentWithExtra, and both report the push to UsageApiImplFun.
 */
package com.pelvefen.masti.model.jpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.item.entity.FCMMessage;
import com.pelvefen.masti.model.retrofit.ReportServerApi;
import com.pelvefen.masti.model.retrofit.useage.UsageApiImplFun;
import com.pelvefen.masti.ui.activity.ActivityMainPage;
import com.prilelor.base.util.AppUtils;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.SharedPrefs;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import channels.NotificationChannelFactory;
import app.resources2.ResourceIds;
import app.router.ActionRouter;

/**
 * All fields are static constants, so the service keeps no per-message state and each notification
 * is built only from the message handed to it.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Used as the custom layout's background when PushData gives no colour; it must stay in a form
     * Color.parseColor accepts.
     */
    public static final String DEFAULT_NOTIFICATION_BACKGROUND_COLOR = "#cccccc";
    /**
     * Matched against notifyStyle in popNotification's switch: "0" keeps the standard notification
     * layout.
     */
    public static final String DEFAULT_TYPE = "0";
    /**
     * For displayPlayBtn and displayLogo, an empty value or this "1" means show; any other value
     * hides the view.
     */
    public static final String VIDEO_TYPE = "1";
    public static final int NOTIFY_TYPE_GAME_BOARD = 10;
    /**
     * These codes are compared with FCMMessage.type in getIntentWithExtra; a type with no case
     * there keeps the default intent to ActivityMainPage.
     */
    public static final int NOTIFY_TYPE_OFFICIAL_TXT = 2;
    public static final int NOTIFY_TYPE_OFFICIAL_LINK = 3;
    public static final int NOTIFY_TYPE_ACTIVITY = 8;
    public static final int NOTIFY_TYPE_USER_CENTER_SELF = 9;

    //获取RemoteMessage中的 title、messageBody、params,在根据params中type的值转到指定的Activity界面，并携带参数

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        AppUtils.LogUtils2.log("UpdateFcmToken", "[Firebase-Messaging]From: " + remoteMessage.getFrom());
        // Stays null when the data payload is empty, which isDisplayPush treats as "show".
        Map<String, String> parmas = null;
        // A message carrying this key ends here before any filtering, so it never produces a
        // notification.
        if (remoteMessage.getData().containsKey("af-uinstall-tracking")) {
            return;
        }

// Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            AppUtils.LogUtils2.log("UpdateFcmToken", "[Firebase-Messaging]Message data payload: " + remoteMessage.getData());
            parmas = remoteMessage.getData();
        }

        // Device filters from "pushLimitType" run before either payload kind is shown, so a
        // filtered message is dropped whether it carries a notification block or only data.
        if (!isDisplayPush(parmas)) {
            return;
        }

// Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            AppUtils.LogUtils2.log("[Firebase-Messaging]Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotificationWithType(getApplicationContext(), remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), parmas);
        } else if (remoteMessage.getData() != null) {
            AppUtils.LogUtils2.log("[Firebase-Messaging]Message Data Body: " + remoteMessage.getData().toString());
            sendNotificationWithType(getApplicationContext(), remoteMessage.getData().get("title"), remoteMessage.getData().get("messageBody"), parmas);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        AppUtils.LogUtils2.log("UpdateFcmToken", "[Firebase-Messaging]Refreshed token: " + s);

        // The token is saved and reported before it goes to AppsFlyer, so the app's own
        // preferences hold the newest token even if the later calls fail.
        sendRegistrationToServer(s);

        AppsFlyerLib.getInstance().updateServerUninstallToken(getApplicationContext(),s);
    }

//解析参数

    public static Intent getIntentWithExtra(Context context, String params) {
        Intent toActivity = null;
        AppUtils.LogUtils2.log("[Firebase-Messaging] params:" + params);
        // Default destination. It is kept when params is blank, when the JSON has a type with no
        // case below, or when parsing throws before a case replaces it.
        toActivity = new Intent(context, ActivityMainPage.class);
        try {
            if (!MimeUtils.isBlank(params)) {
// 转换成json数据，再获取相应字段信息
                Gson gson = new Gson();
                // Gson fills FCMMessage from the legacy JSON string. Malformed JSON throws here
                // and lands in the catch below, which returns the default intent.
                final FCMMessage msg = gson.fromJson(params, new TypeToken<FCMMessage>() {}.getType());
                AppUtils.LogUtils2.log("[Firebase-Messaging] msg:" + msg.toString());
                switch (msg.type) {
                    case NOTIFY_TYPE_OFFICIAL_LINK:
//官方链接（带参数）
                        toActivity = new Intent(Intent.ACTION_VIEW);
                        if (!MimeUtils.isBlank(msg.url)) {
                            toActivity.setData(Uri.parse(msg.url));
                        }
                        break;
                    case NOTIFY_TYPE_USER_CENTER_SELF:
//个人中心
                        toActivity = new Intent(context,
                                ActivityMainPage.class);
                        toActivity.putExtra(
                                "tab_index",
                                ActivityMainPage.TAB_PROFILE);
                        break;
                    case NOTIFY_TYPE_OFFICIAL_TXT:
//官方文件（带参数）
                        toActivity = new Intent(context,
                                ActivityMainPage.class);
                        toActivity.putExtra(
                                "tab_index",
                                ActivityMainPage.TAB_NEWS);
                        break;
                    case NOTIFY_TYPE_ACTIVITY:
                        toActivity = new Intent();
                        // Launches the activity class named in msg.activity inside this app's own
                        // package. msg.params entries become typed extras.
                        toActivity.setClassName(context.getPackageName(), msg.activity);
                        AppUtils.LogUtils2.log("[Firebase-Messaging] xxxparams:" + msg.activity + "  parmas :" + msg.params.toString());
                        if (msg.params != null){
                            for (Map.Entry<String, String> entry : msg.params.entrySet()) {

                                String key = entry.getKey();
                                String value = entry.getValue();
                                // Extras get their types by rule. "heighDivideWidth" becomes a
                                // Float, the exact strings "true" and "false" become Booleans, and
                                // anything else stays a String. Example:
                                // {"heighDivideWidth":"1.5","mute":"true","id":"7"} gives 1.5f,
                                // true and "7". A non-numeric ratio throws NumberFormatException;
                                // the catch keeps the extras added so far.
                                if ("heighDivideWidth".equals(key)){
                                    toActivity.putExtra(key, Float.valueOf(value));
                                }else if (("true".equals(value) || "false".equals(value))) {
                                    toActivity.putExtra(key, Boolean.valueOf(value));
                                } else {
                                    AppUtils.LogUtils2.log("[Firebase-Messaging] key:" + value);
                                    toActivity.putExtra(key, value);
                                }
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            AppUtils.LogUtils2.logError(
                    "[Firebase-Messaging]  Get message extra JSON error!"
                            + e.toString());
        }
        // setFlags replaces any flags set earlier. NEW_TASK lets the intent start an activity from
        // a non-activity context, and CLEAR_TOP reuses an existing instance of the target.
        toActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        return toActivity;

    }

    /**
     * 保存新的 FCM token 并上报
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        //更新SharedPrefs中token
        SharedPrefs.setFcmTokenId(this, token);
        //上报下token
        ReportServerApi.postActiveOpenReport(SharedPrefs.getNewUser(getApplicationContext(), true) ? "1" : "2").
                subscribe(objectResultBase -> {
                }, e -> {
                    // Report errors are only printed. The token was already saved to SharedPrefs
                    // first, so a failed report does not lose it. The report sends "1" when
                    // SharedPrefs marks a new user (default true) and "2" otherwise.
                    e.printStackTrace();
                });
    }


    //根据参数判断当前推送消息是否是要进行显示的，并根据当前设备信息，过滤掉不符合的消息

    private boolean isDisplayPush(Map<String, String> params) {
//是否显示的标识
        boolean isDisplay = true;
        // A missing map or an empty "pushLimitType" means no restriction, so the message is shown.
        if (params == null) {
//没有携带额外的参数，默认直接进行显示
            return isDisplay;
        }
//获取消息限制类型字段
        String pushLimitStr = params.get("pushLimitType");
        if (!TextUtils.isEmpty(pushLimitStr)) {

//获取消息中指定的消息限制类型
            Gson gson = new Gson();
            // PushLimitType is read from the JSON string in the "pushLimitType" entry. A null
            // result skips every check and shows the message.
            PushLimitType pushLimit = gson.fromJson(pushLimitStr, PushLimitType.class);
//获取当前设备百分比
            int percent = SharedPrefs.getPreferPercentNumb(this, -1);
            if (pushLimit != null) {
                // A no-limit flag shows the message without evaluating language, percent or
                // version.
                if (pushLimit.isNoLimit()) {
                    return true;
                } else {
                    boolean isProhibited = false;
                    boolean isLanguageProhibited = false;
                    boolean isPercentProhibited = false;
//需要进行语言判断
                    if (pushLimit.isLanguageLimit() && pushLimit.getLanguageList() != null
                            && pushLimit.getLanguageList().size() > 0) {
                        isLanguageProhibited = pushLimit.isLanguageLimit();
                        String languageSet = SharedPrefs.getSelectLanguage(this, "en");
                        for (String language : pushLimit.getLanguageList()) {
                            if (language.equals(languageSet)) {
                                isLanguageProhibited = false;
                                break;
                            }
                        }
                    }//百分号区间判断
                    if (pushLimit.isPercentLimit()) {
                        isPercentProhibited = pushLimit.isPercentLimit();
                        // The window is inclusive at both ends. Example: start 0 and end 49 show
                        // to buckets 0 through 49; bucket 60 or -1 is blocked.
                        if (pushLimit.getStartIndex() <= percent && pushLimit.getEndIndex() >= percent) {
                            isPercentProhibited = false;
                        }
                    }//包版本判断
                    boolean isVersionProhibited = false;
//需要进行版本判断
                    if (pushLimit.isVersionLimit() && pushLimit.getVersionList() != null &&
                            pushLimit.getVersionList().size() > 0) {
                        // The version rule also needs a non-empty list and passes only on an exact
                        // version-code match.
                        int currentVersion = DeviceUtils.getVersionCode(getApplicationContext());
                        isVersionProhibited = pushLimit.isVersionLimit();
                        for (int version : pushLimit.getVersionList()) {
                            if (version == currentVersion) {
                                isVersionProhibited = false;
                                break;
                            }
                        }
                    }
//计算是否显示
                    isProhibited = isLanguageProhibited || isPercentProhibited || isVersionProhibited;
                    isDisplay = !isProhibited;
                }
            }
        }
        return isDisplay;
    }

    /**
     * Runs on an io thread, because the custom style does a blocking Glide fetch. bitmap is the
     * preloaded PushData image, or null when loading failed.
     */
    private void popNotification(Context context, String title, String
            messageBody, PushData pushData, Map<String, String> params, Bitmap bitmap) {
        String packageName = context.getPackageName();
        // "0" is the fallback id when PushData gives none. The id doubles as the notification id,
        // the PendingIntent request code and the group key.
        String notificationId = "0";
        if (!TextUtils.isEmpty(pushData.getNotificationId())) {
            notificationId = pushData.getNotificationId();
        }
        // notificationId 不是数字时不显示
        try {
            // A non-numeric or out-of-int-range id (such as "abc" or "99999999999") makes valueOf
            // throw, and the message is dropped without a notification; later Integer.valueOf
            // calls rely on this check.
            Integer.valueOf(notificationId);
        } catch (Exception e) {
            return;
        }

        String notifyStyle = "0";
        if (!TextUtils.isEmpty(pushData.getNotifyStyle())) {
            notifyStyle = pushData.getNotifyStyle();
        }
        boolean isDisplayBtn = false;
        if (TextUtils.isEmpty(pushData.getDisplayPlayBtn())
                || pushData.getDisplayPlayBtn().equals(VIDEO_TYPE)) {
            isDisplayBtn = true;
        } else {
            isDisplayBtn = false;
        }

        boolean isDisplayLogo = false;
        if (TextUtils.isEmpty(pushData.getDisplayLogo())
                || pushData.getDisplayLogo().equals(VIDEO_TYPE)) {
            isDisplayLogo = true;
        } else {
            isDisplayLogo = false;
        }
        // Without the preloaded image, the play button and logo are hidden regardless of the flags
        // above.
        if (bitmap == null) {
            isDisplayBtn = false;
            isDisplayLogo = false;
        }

        String bgGroundColor = DEFAULT_NOTIFICATION_BACKGROUND_COLOR;
        if (!TextUtils.isEmpty(pushData.getBackgroundColor())) {
            bgGroundColor = pushData.getBackgroundColor();
        }

        // btnUrl, not imgUrl, is what the custom layout fetches for its push_image view.
        String imgUrl = "";
        if (!TextUtils.isEmpty(pushData.getBtnUrl())) {
            imgUrl = pushData.getBtnUrl();
        }
        Bitmap picBtmp = null;
        // The bundled default picture stands in for the push_picture view when the preloaded image
        // is missing.
        if (null == bitmap) {
            picBtmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_default_picture);
        } else {
            picBtmp = bitmap;
        }

        PendingIntent pendingIntent = null;
        //意图
        if (params != null) {
            // A "target" key takes priority over the legacy "masti-params" JSON. If neither is
            // present, or params is null, pendingIntent stays null and tapping only dismisses the
            // notification.
            String activityKey = params.get("target");
            if (!TextUtils.isEmpty(activityKey)) {
                Intent intent = null;
                // When the main page is not marked alive, a generic VIEW intent limited to this
                // package carries the target. Otherwise ActionRouter builds the intent for that
                // key.
                if (!ActivityMainPage.isAlive) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.pelvefen.masti");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("target", activityKey);
                } else {
                    intent = ActionRouter.getActionIntent(this, activityKey);
                    intent.putExtra("target", activityKey);
                }
                intent.setPackage("com.pelvefen.masti");
                // The target key is also stored under Intent_page_new, so the receiving screen can
                // tell new-format routing from the legacy JSON stored under Intent_page_old.
                intent.putExtra(Intent_page_new, activityKey);
                String jumpTo = params.get("jumpTo");
                if (!TextUtils.isEmpty(jumpTo)) {
                    intent.putExtra("jumpTo", jumpTo);
                }
                String pushType = params.get("pushType");
                if (!TextUtils.isEmpty(pushType)) {
                    intent.putExtra("pushType", pushType);
                }
                String titleTmp = params.get("title");
                if (!TextUtils.isEmpty(titleTmp)) {
                    intent.putExtra("title", titleTmp);
                }
                intent.putExtra("displayType", notifyStyle);
                intent.putExtra("notificationId", notificationId);
                // Using the notification id as request code with FLAG_UPDATE_CURRENT keeps
                // notifications with different ids on separate PendingIntents. A repeated id
                // refreshes the extras of the existing one.
                pendingIntent = PendingIntent.getActivity(this, Integer.valueOf(notificationId), intent,
                        com.prilelor.livevoice.utils.AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));
            } else {

//旧参数的处理方式
                String oldParams = params.get("masti-params");
                if (!TextUtils.isEmpty(oldParams)) {
                    // The legacy path parses the raw JSON into an intent through
                    // getIntentWithExtra, then adds the same tracking extras as the new path.
                    Intent oldIntent = getIntentWithExtra(context, oldParams);
                    oldIntent.setPackage("com.pelvefen.masti");
                    oldIntent.putExtra(Intent_page_old, oldParams);
                    String jumpTo = params.get("jumpTo");
                    if (!TextUtils.isEmpty(jumpTo)) {
                        oldIntent.putExtra("jumpTo", jumpTo);
                    }
                    String pushType = params.get("pushType");
                    if (!TextUtils.isEmpty(pushType)) {
                        oldIntent.putExtra("pushType", pushType);
                    }
                    String titleTmp = params.get("title");
                    if (!TextUtils.isEmpty(titleTmp)) {
                        oldIntent.putExtra("title", titleTmp);
                    }
                    oldIntent.putExtra("displayType", notifyStyle);
                    oldIntent.putExtra("notificationId", notificationId);
                    pendingIntent = PendingIntent.getActivity(this, Integer.valueOf(notificationId), oldIntent,
                            com.prilelor.livevoice.utils.AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

                }
            }
        }
        Locale currentLanguage = DeviceUtils.getLocale(context);

        String title3 = title;
        String desc3 = messageBody;
        // Non-English device locales switch to title2 and desc2 when they are given. Example: a
        // device in "hi" with title2 set shows title2, while an English device keeps the original
        // title.
        if (!currentLanguage.getLanguage().equals("en")) {
            if (!TextUtils.isEmpty(pushData.getTitle2())) {
                title3 = pushData.getTitle2();
            }
            if (!TextUtils.isEmpty(pushData.getDesc2())) {
                desc3 = pushData.getDesc2();
            }
        }

//通知栏
        String channelId = context.getString(R.string.notification_channel_id);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), ResourceIds.notification_large_icon);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_push_small)
                .setLargeIcon(largeIcon)
                .setContentTitle(title3)
                .setContentText(desc3)
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setGroup(notificationId)
                .setDefaults(-1)
                .setContentIntent(pendingIntent)
                .setPriority(2);
        // Styles "0" and any unknown value keep the standard layout and report style "0". Only "1"
        // reports "1" and builds the custom RemoteViews.
        switch (notifyStyle) {
            case DEFAULT_TYPE://默认推送
// 上报活跃统计信息
                UsageApiImplFun.get().pushReport(context, params.get("pushType"),
                        2, title3, "0", 1, "0", notificationId);
                break;

            case "1":
//自定义的推送
// 上报活跃统计信息
                UsageApiImplFun.get().pushReport(context, params.get("pushType"),
                        2, title3, "1", 1, "0", notificationId);
                RemoteViews contentView = new RemoteViews(packageName, R.layout.layout_push_notification);
                // An unparseable colour string makes Color.parseColor throw. The exception
                // surfaces in the io subscriber's error consumer, and nothing is posted.
                contentView.setInt(R.id.push_root, "setBackgroundColor", Color.parseColor(bgGroundColor));
                Bitmap imgBitmp = null;
                // This blocking fetch is allowed only because popNotification runs on an io
                // thread; Glide's submit().get() rejects the main thread. A failed fetch leaves
                // imgBitmp null and hides push_image.
                try {
                    // Integer.MIN_VALUE: 原始尺寸
                    imgBitmp = Glide.with(context)
                            .asBitmap()
                            .load(imgUrl)
                            .submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (imgBitmp != null) {
                    contentView.setViewVisibility(R.id.push_image, View.VISIBLE);
// 从远程获取图片
                    contentView.setImageViewBitmap(R.id.push_image, imgBitmp);
                } else {
                    contentView.setViewVisibility(R.id.push_image, View.GONE);
                }
                // picBtmp is the preloaded image or the bundled default, so push_picture is
                // normally filled even when the download failed.
                if (null != picBtmp) {
                    contentView.setImageViewBitmap(R.id.push_picture, picBtmp);
                }
                contentView.setTextViewText(R.id.push_title, title3);
                // An empty description collapses its view, so the layout does not keep a blank
                // line.
                if (!TextUtils.isEmpty(desc3)) {
                    contentView.setTextViewText(R.id.push_desc, desc3);
                    contentView.setViewVisibility(R.id.push_desc, View.VISIBLE);
                } else {
                    contentView.setViewVisibility(R.id.push_desc, View.GONE);
                }
//是否显示播放按钮
                if (isDisplayBtn) {
                    contentView.setViewVisibility(R.id.push_play_btn, View.VISIBLE);
                } else {
                    contentView.setViewVisibility(R.id.push_play_btn, View.GONE);
                }
//是否显示Logo
                if (isDisplayLogo) {
                    contentView.setViewVisibility(R.id.push_logo, View.VISIBLE);
                } else {
                    contentView.setViewVisibility(R.id.push_logo, View.GONE);
                }
                // setContent replaces the collapsed view with the custom layout. Title, text and
                // icons set on the builder still apply on layouts that ignore custom content.
                notificationBuilder.setContent(contentView);
                break;

            default:
// 上报活跃统计信息
                UsageApiImplFun.get().pushReport(context, params.get("pushType"),
                        2, title3, "0", 1, "0", notificationId);
                break;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// 从Android O开始，用户可以看到并管理通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
// 渠道id
// 频道人类易读的标题（标题）
// 频道重要性
            NotificationChannel channel = NotificationChannelFactory.create(channelId, "Channel human readable title",
                    4);
// 发布频道通知
            notificationManager.createNotificationChannel(channel);
        }

        // Posting under the same numeric id replaces the earlier notification with that id.
        notificationManager.notify(Integer.valueOf(notificationId), notificationBuilder.build());
    }

    /**
     * Fallback used when "notification-type" is absent or unparseable. Id 0, request code 0 and
     * group "0" are fixed, so each plain push replaces the previous one.
     */
    private void sendNotification(String title, String messageBody, Map<String, String> params) {
        PendingIntent pendingIntent = null;
//意图
        if (params != null) {
            String activityKey = params.get("target");
            if (!TextUtils.isEmpty(activityKey)) {
                Intent intent = null;
                if (!ActivityMainPage.isAlive) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setPackage("com.pelvefen.masti");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("target", activityKey);
                } else {
                    intent = ActionRouter.getActionIntent(this, activityKey);
                    intent.putExtra("target", activityKey);
                }

                intent.setPackage("com.pelvefen.masti");
                intent.putExtra(Intent_page_new, activityKey);
                String jumpTo = params.get("jumpTo");
                if (!TextUtils.isEmpty(jumpTo)) {
                    intent.putExtra("jumpTo", jumpTo);
                }
                String pushType = params.get("pushType");
                if (!TextUtils.isEmpty(pushType)) {
                    intent.putExtra("pushType", pushType);
                }
                String titleTmp = params.get("title");
                if (!TextUtils.isEmpty(titleTmp)) {
                    intent.putExtra("title", titleTmp);
                }
                intent.putExtra("notificationId", "0");
                // FLAG_ONE_SHOT lets the tap intent fire only once. Request code 0 means all plain
                // pushes share one PendingIntent slot.
                pendingIntent = PendingIntent.getActivity(this, 0, intent, com.prilelor.livevoice.utils.AppUtils.addImmutableFlag(PendingIntent.FLAG_ONE_SHOT));
            } else {

//旧参数的处理方式
                String oldParams = params.get("masti-params");
                if (!TextUtils.isEmpty(oldParams)) {
                    // Legacy JSON routing is resolved here with the service as context, following
                    // the same rules as in popNotification.
                    Intent oldIntent = getIntentWithExtra(this, oldParams);
                    oldIntent.setPackage("com.pelvefen.masti");
                    oldIntent.putExtra(Intent_page_old, oldParams);
                    String jumpTo = params.get("jumpTo");
                    if (!TextUtils.isEmpty(jumpTo)) {
                        oldIntent.putExtra("jumpTo", jumpTo);
                    }
                    String pushType = params.get("pushType");
                    if (!TextUtils.isEmpty(pushType)) {
                        oldIntent.putExtra("pushType", pushType);
                    }
                    String titleTmp = params.get("title");
                    if (!TextUtils.isEmpty(titleTmp)) {
                        oldIntent.putExtra("title", titleTmp);
                    }
                    oldIntent.putExtra("notificationId", "0");
                    pendingIntent = PendingIntent.getActivity(this, 0, oldIntent, com.prilelor.livevoice.utils.AppUtils.addImmutableFlag(PendingIntent.FLAG_ONE_SHOT));

                }
            }
        }
//通知栏
        String channelId = getString(R.string.notification_channel_id);
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), ResourceIds.notification_large_icon);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_push_small)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setPriority(2)
                .setOnlyAlertOnce(true)
                .setGroup("0")
                .setDefaults(-1)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
// Android O开始，用户可以看到并管理通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
// 渠道id
// 频道人类易读的标题（标题）
// 频道重要性
            NotificationChannel channel = NotificationChannelFactory.create(channelId, "Channel human readable title",
                    4);
// 发布频道通知
            notificationManager.createNotificationChannel(channel);
        }
// 上报活跃统计信息
        UsageApiImplFun.get().pushReport(this, params != null ? params.get("pushType") : null,
                2, title, "0", 1, "0", "0");
        // Id 0 matches the request code above, so a new plain push overwrites the last one shown.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * 根据参数配置，选择是否显示图片消息
     *
     * @param title       消息标题内容
     * @param messageBody 消息体
     * @param data        参数
     */
    private void sendNotificationWithType(final Context context, final String title, final String
            messageBody, final Map<String, String> data) {

        // The PushData JSON is parsed lazily at subscription, on the main thread. A missing key
        // makes fromJson return null, and RxJava 2 rejects a null item in just(). Both that case
        // and malformed JSON reach the error consumer, which posts a plain notification.
        Observable.defer(new Callable<ObservableSource<PushData>>() {
            @Override
            public ObservableSource<PushData> call() throws Exception {
                String pushType = data.get("notification-type");
                Gson gson = new Gson();
                PushData pushData = gson.fromJson(pushType, PushData.class);
                return Observable.just(pushData);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PushData>() {
                    @Override
                    public void accept(PushData pushData) throws Exception {
                        if (pushData != null) {
                            // Glide loads the PushData image asynchronously into a SimpleTarget.
                            // Either callback then moves to an io thread to call popNotification,
                            // which may block on a second Glide fetch.
                            RequestBuilder<Bitmap> builder = Glide
                                    .with(context)
                                    .asBitmap()
                                    .load(pushData.getImgUrl());

                            builder.into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    // A failed image load still posts the notification, with a
                                    // null bitmap, so the logo and play button are hidden and the
                                    // default picture is used.
                                    Observable.defer(new Callable<ObservableSource<Boolean>>() {
                                        @Override
                                        public ObservableSource<Boolean> call() throws Exception {
                                            popNotification(context, title, messageBody, pushData, data, null);
                                            return Observable.just(true);
                                        }
                                    }).subscribeOn(Schedulers.io())
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) throws Exception {

                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    // Errors from popNotification, such as a bad colour
                                                    // string, are only printed; nothing is posted and
                                                    // there is no retry.
                                                    throwable.printStackTrace();
                                                }
                                            });

                                }

                                @Override
                                public void onResourceReady(@NonNull final Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    Observable.defer(new Callable<ObservableSource<Boolean>>() {
                                        @Override
                                        public ObservableSource<Boolean> call() throws Exception {
                                            // A bitmap Glide has already recycled cannot be drawn,
                                            // so it is treated like a failed load and null is
                                            // passed.
                                            if (bitmap != null && !bitmap.isRecycled()) {
                                                popNotification(context, title, messageBody, pushData, data, bitmap);
                                            } else {
                                                popNotification(context, title, messageBody, pushData, data, null);
                                            }
                                            return Observable.just(true);
                                        }
                                    }).subscribeOn(Schedulers.io())
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean aBoolean) throws Exception {

                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    throwable.printStackTrace();
                                                }
                                            });
                                }
                            });
                        } else {
                            // Without PushData there is no image to load, so the plain fallback
                            // builds the notification on the current thread.
                            sendNotification(title, messageBody, data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Parse failures, including a null PushData or a null data map, end here
                        // and still show a plain notification.
                        sendNotification(title, messageBody, data);
                    }
                });


    }

    /**
     * Extra key for the raw legacy JSON, which lets the receiving screen tell legacy routing from
     * target-key routing.
     */
    private static final String Intent_page_old = "activity_old_intent";
    /**
     * Extra key for the "target" value on new-format routes.
     */
    private static final String Intent_page_new = "activity_new_intent";
}
