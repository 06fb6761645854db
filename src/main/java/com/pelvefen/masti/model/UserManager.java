/*
 * Holds the signed-in user's profile as a process-wide singleton and mirrors each field into
 * GeneralPreference storage. On creation it reloads the stored profile if the stored login flag is
 * set. Setters update the in-memory field, persist it and patch the shared UserInfo snapshot.
 * Login state drives the rest: setLoginStatus and logout refresh the FCM token, initIMSdk starts
 * the IM SDK and logs in with a cached or fetched user sign, and the IM conversation listener
 * turns unread messages into system notifications. logout tears down room, IM, RTM and preload
 * state and clears the identity fields.
 */
package com.pelvefen.masti.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.pelvefen.masti.HapiApp;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.chat.ChatUtils;
import com.pelvefen.masti.model.item.UserInfo;
import com.pelvefen.masti.model.retrofit.chatlimit.config.ConfigApiImpl;
import com.pelvefen.masti.ui.activity.ActivityChat;
import com.pelvefen.masti.util.ImLoginUtils;
import com.prilelor.apisdk.beans.preload.HeaderParams;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.im.model.base.ConversationInfo;
import com.prilelor.livevoice.model.bean.ItemUserPageBg;
import com.prilelor.livevoice.model.rtm.RtmManager;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.model.user.UserApiImpl;
import com.prilelor.livevoice.ui.LiveVoiceApplication;
import com.prilelor.livevoice.utils.AppConfig;
import com.prilelor.livevoice.utils.AppUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.LanguageUtils;
import com.prilelor.livevoice.utils.LocaleContextWrapper;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.RoomState2;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.download.PreloadManager;

import app.callback.ImCallbacks;

import app.singleton.InstanceHolder;

import app.resources2.ResourceIds;
import app.resources2.ResourceIds3;

import app.analytics.AppEventLogger;

import app.event.model.RoomMessage;

import events.EventBus;

public class UserManager {

    private static final int IM_USER_SIGN_EXPIRE = 6206;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private static volatile UserManager mInstance;
    private long mAge;
    private long mCharmId;
    private String mCityName;
    /**
     * Public and read directly by callers; setCreateTime persists it, but no UserInfo field
     * mirrors it.
     */
    public long mCreateTime;
    private boolean mCreatorUser;
    /**
     * Snapshot rebuilt by initUserInfo and replaced by saveUserInfo(UserInfo); most setters patch
     * it only when it is non-null, so before login they change the fields and storage alone.
     */
    private UserInfo mCurrentUserInfo;
    private Context mContext;
    private long mFunId;
    private String mImd;
    private String mInsUserName;
    private boolean mIsLogin;
    /**
     * Memory-only flag: no setter or loader touches storage for it, so it resets to false in each
     * new process.
     */
    private boolean mNeedChangeAppLanguage;
    private boolean mNewUser;
    public int mRegion;

    /**
     * Public, loaded from RESET_PSW_TOKEN at start-up and nulled by logout.
     */
    public String mResetPswToken;
    private int mSex;
    public int mSuperVipLevel;
    private String mSvipCharmId;
    private String mSvipTag;
    private String mToken;
    private String mUserBio;
    private String mUserHeadUrl;
    private String mUserId;
    private int mUserLevel;
    private String mUserLevelImgUrl;
    private String mUserNickname;
    private List<ItemUserPageBg> mUserPageBackground;
    private int mUserType;
    private String mYoutubeChannelId;

    /**
     * Storage keys for the persisted profile; initUserInfo reads the same names the setters write,
     * so renaming one drops the value stored under the old key.
     */
    private final String USER_IS_LOGIN = "logined";
    private final String USER_USERID = "userid";
    private final String USER_FUNID = "funid";
    private final String USER_YOUTUBE_CHANNEL_ID = "youtube_channel_id";
    private final String USER_INS_USER_NAME = "ins_user_name";
    private final String USER_TYPE = "user_type";
    private final String USER_FILE = "user_info";
    private final String USER_TOKEN = "token";
    private final String USER_NICKNAME = "nickname";
    private final String USER_HEAD_URL = "user_head_url";
    private final String USER_LEVEL = "user_level";
    private final String USER_LEVEL_IMAGE_URL = "user_level_img_url";
    private final String USER_BIO = "user_bio";
    private final String USER_NEW_USER = "new_user";
    private final String USER_CREATOR_USER = "creator_user";
    private final String USER_SEX = "user_sex";
    private final String USER_AGE = "user_age";
    private final String CHARM_ID = "charm_id";
    private final String USER_CITY_NAME = "user_city_name";
    private final String USER_REGION = "user_region";
    private final String USER_CREATE_TIME = "user_create_time";
    private final String USER_IM_APP_ID = "user_im_app_id";
    private final String SVIP_CHARM_ID = "svip_charm_id";
    private final String RESET_PSW_TOKEN = "reset_psw_token";

    /**
     * Set to zero in the constructor and not read anywhere in this class.
     */
    private int retryCount;


    /**
     * The application context is kept rather than the caller's, so the singleton never pins an
     * Activity; a null argument falls back to AppBase.getInstance().
     */
    UserManager(Context context) {
        mUserPageBackground = new ArrayList<>();
        retryCount = 0;

        mContext = context == null ? AppBase.getInstance() : context.getApplicationContext();
        // Runs last, after the background list exists, so the profile loaded from storage lands in
        // a fully set-up object.
        initUserInfo();
    }

    /**
     * Double-checked locking: the unsynchronized check keeps later calls lock-free, and the second
     * check inside the lock stops two threads both constructing.
     */
    public static UserManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager(context);
                }
            }
        }

        // Covers the case where the first call built the instance while AppBase.getInstance() was
        // still null; a later call with a usable context fills mContext and loads the stored
        // profile.
        if (mInstance != null && mInstance.mContext == null) {
            mInstance.mContext = context == null ? AppBase.getInstance() : context.getApplicationContext();
            mInstance.initUserInfo();
        }
        return mInstance;
    }

    private void initUserInfo() {
        // Without a context nothing is loaded; getInstance retries once a context becomes
        // available.
        if (mContext == null) {
            return;
        }

        mIsLogin = GeneralPreference.getBoolean3(USER_IS_LOGIN, false);
        // mIsLogin is already false here, so logout returns at its first check and the fields keep
        // their defaults.
        if (!mIsLogin) {
            logout();
            return;
        }

        mCurrentUserInfo = new UserInfo();
        // Each line fills both the field and the matching UserInfo member from one stored value,
        // so the snapshot and the fields start out equal; missing keys give "" or 0.
        mCurrentUserInfo.youtube_channel_id = mYoutubeChannelId = GeneralPreference.getString4(USER_YOUTUBE_CHANNEL_ID, "");
        mCurrentUserInfo.ins_user_name = mInsUserName = GeneralPreference.getString4(USER_INS_USER_NAME, "");
        mCurrentUserInfo.uid = mUserId = GeneralPreference.getString4(USER_USERID, "");
        mCurrentUserInfo.funid = mFunId = GeneralPreference.getLongPref(USER_FUNID, 0);
        mCurrentUserInfo.token = mToken = GeneralPreference.getString4(USER_TOKEN, "");
        mCurrentUserInfo.userName = mUserNickname = GeneralPreference.getString4(USER_NICKNAME, "");
        mCurrentUserInfo.uIco = mUserHeadUrl = GeneralPreference.getString4(USER_HEAD_URL, "");
        mCurrentUserInfo.type = mUserType = GeneralPreference.getIntPref(USER_TYPE, 0);
        mCurrentUserInfo.level = mUserLevel = GeneralPreference.getIntPref(USER_LEVEL, 0);
        mCurrentUserInfo.levelImgUrl = mUserLevelImgUrl = GeneralPreference.getString4(USER_LEVEL_IMAGE_URL, "");
        mCurrentUserInfo.bio = mUserBio = GeneralPreference.getString4(USER_BIO, "");
        mCurrentUserInfo.newUser = mNewUser = GeneralPreference.getBoolean3(USER_NEW_USER, false);
        mCurrentUserInfo.creatorUser = mCreatorUser = GeneralPreference.getBoolean3(USER_CREATOR_USER, false);
        mCurrentUserInfo.sex = mSex = GeneralPreference.getIntPref(USER_SEX, 0);
        mCurrentUserInfo.birthday = mAge = GeneralPreference.getLongPref(USER_AGE, 0);
        mCurrentUserInfo.cityName = mCityName = GeneralPreference.getString4(USER_CITY_NAME, "");
        mCurrentUserInfo.charmId = mCharmId = GeneralPreference.getLongPref(CHARM_ID, 0);
        mCurrentUserInfo.imd = mImd = GeneralPreference.getString4(USER_IM_APP_ID, "");
        mCurrentUserInfo.svipCharmId = mSvipCharmId = GeneralPreference.getString4(SVIP_CHARM_ID, "");
        // The reset token, region and create time have no UserInfo member and are held only in
        // fields.
        mResetPswToken = GeneralPreference.getString4(RESET_PSW_TOKEN, "");
        // Published to AIDataHelper so that helper sees the same uid as this class.
        AIDataHelper.getInstance().data.uid = mUserId;
        mRegion = GeneralPreference.getIntPref(USER_REGION, 0);
        mCreateTime = GeneralPreference.getLongPref(USER_CREATE_TIME, 0);
    }

    /**
     * True only for an incoming say-hi message: the conversation is not the dedicated say-hi one,
     * its custom data has type 1, and the sender is not the current user; such conversations raise
     * no notification.
     */
    private boolean isSayHi(ConversationInfo o) {
        return !o.getUid().equals(ChatUtils.SAY_HI_ID)
                && null != o.getMessageData() && null != o.getMessageData().getCustomData()
                && o.getMessageData().getCustomData().getType() == 1
                && !o.getFromUid().equals(GeneralPreference.getUserId());
    }

    /**
     * On successful IM login, registers a listener under the "global" key that is handed
     * conversation lists; failures are ignored.
     */
    private void loginIM(String imUserSign) {
        CommonUtils.logDebug("IMDebug", "HapiID : " + GeneralPreference.getFunId());
        ImLoginUtils.loginWith(imUserSign, "UserManagerLoginIM", new ImLoginUtils.LoginCallback() {
            @Override
            public void success() {
                ChatUtils.getInstance().setConversationListener("global", new ImCallbacks.MessageReceiver() {
                    @Override
                    public void receiveMessage(Object result, @NonNull Object... args) {
                        // Results that are not a List are dropped; each conversation with at least
                        // one unread message and not a say-hi gets its own notification.
                        if (result instanceof List) {
                            for (ConversationInfo info : (List<ConversationInfo>) result) {
                                if (info.getUnReadCount() > 0 && !isSayHi(info)) {
                                    // Deferred onto the io scheduler because popNotification
                                    // blocks on a Glide image load, which must not run on the main
                                    // thread.
                                    Observable.defer(() -> {
                                        // The context is wrapped with the app's chosen locale so
                                        // the notification text resolves in that language and not
                                        // in the system one.
                                        popNotification(LocaleContextWrapper.wrapContext(AppBase.getInstance(), LanguageUtils.getLocale(AppBase.getInstance())), info, info.getUid());
                                        return Observable.empty();
                                    }).subscribeOn(Schedulers.io()).subscribe();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int code, @NonNull String error) {

                    }
                });
            }

            @Override
            public void failed(int code, String errorMsg) {

            }
        });
    }

    /**
     * Builds and posts a chat notification for one conversation, with a custom layout and the
     * sender's avatar; funId is passed to ActivityChat as an extra.
     */
    private void popNotification(Context context, ConversationInfo info, String funId) {
        // Skip messages sent by the current user
        if (info.getFromUid().equals(UserManager.getInstance(context).getUserId())) {
            return;
        }
        // Notifications are off unless A/B switch 1024 is on.
        if (!GeneralPreference.isAbTestEnabled(1024)) {
            return;
        }
        Intent intent = new Intent(context, ActivityChat.class);
        intent.putExtra("funId", funId);
        // Opens the chat with the other party: the recipient if the current user sent the message,
        // otherwise the sender.
        intent.putExtra("uid", GeneralPreference.getUserId().equals(info.getFromUid()) ? info.getToUid() : info.getFromUid());
        intent.putExtra("icon", info.getUserIcon());
        intent.putExtra("name", info.getUserName());
        // Request code 0 with FLAG_UPDATE_CURRENT makes every chat notification share one
        // PendingIntent, so its extras are replaced by the most recent conversation's values.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT));

        String conversationText = ChatUtils.getConversationText(context, info);
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.notification_chat);
        remoteView.setInt(R.id.notification_root, "setBackgroundColor", 0xFFFFFFFF);
        remoteView.setViewVisibility(R.id.notification_top_bar, View.GONE);
        // Title prefers the sender nickname carried in the message custom data and falls back to
        // the conversation's user name when that data or nickname is missing or empty.
        remoteView.setTextViewText(R.id.notification_title, null != info.getMessageData() && null != info.getMessageData().getCustomData() && !TextUtils.isEmpty(info.getMessageData().getCustomData().getFromNickName()) ? info.getMessageData().getCustomData().getFromNickName() : info.getUserName());
        remoteView.setTextViewText(R.id.notification_content, conversationText);
        remoteView.setViewVisibility(R.id.notification_content, View.VISIBLE);
        remoteView.setViewVisibility(R.id.notification_button, View.GONE);
        remoteView.setViewVisibility(R.id.notification_picture, View.GONE);
        remoteView.setViewVisibility(R.id.notification_text_group, View.VISIBLE);

        // Default avatar is decoded first so it stays in place if the network load below throws.
        Bitmap largeBitmap = BitmapFactory.decodeResource(context.getResources(), ResourceIds.default_avatar);
        try {
            // Integer.MIN_VALUE in both dimensions is Glide's original-size value; get() blocks
            // until the bitmap arrives or the load fails.
            largeBitmap = com.bumptech.glide.Glide.with(context).asBitmap().load(info.getUserIcon()).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Bitmap bitmapHeader = BitmapFactory.decodeResource(context.getResources(), ResourceIds.notification_large_icon);
        if (largeBitmap != null) {
            remoteView.setImageViewBitmap(R.id.notification_avatar, largeBitmap);
        }

        // The channel id "Talk" must match the channel created below on Android O and later, or
        // the notification is not shown there.
        NotificationCompat.Builder notificationCompn = new NotificationCompat.Builder(context, "Talk")
                .setSmallIcon(R.drawable.ic_notification_small).setLargeIcon(bitmapHeader)
                .setContentTitle(String.format(context.getString(ResourceIds3.chat_notification_title), info.getUserName()))
                .setContentText(conversationText).setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setDefaults(0xFFFFFFFF)
                .setPriority(2);
        notificationCompn.setCustomContentView(remoteView);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("Talk", "ChatNotify",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            // Creating a channel whose id already exists does not make a second one, so repeating
            // this on each notification is harmless.
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Fixed id 1 means each new chat notification replaces the one before instead of stacking.
        notificationManager.notify(1, notificationCompn.build());
    }

    /**
     * String values go through a commit call; the long, boolean and int overloads at the end of
     * the class call the put methods of GeneralPreference instead.
     */
    private void saveUserInfo(String key, String info) {
        GeneralPreference.putStringCommit(key, info);
    }

    /**
     * Deletes the current FCM token and, once that succeeds, fetches a new one and stores it in
     * SharedPrefs.
     */
    private void updateFCMToken(Context context) {
        Observable.defer(() -> {
            FirebaseMessaging.getInstance().deleteToken().addOnSuccessListener(aVoid -> {
                CommonUtils.logDebug("UpdateFcmToken", "===========Delete success===========");
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(newToken -> {
                    SharedPrefs.setFcmTokenId(context, newToken);
                    CommonUtils.logDebug("UpdateFcmToken", "===========newToken = " + newToken);
                });
            });

            // Emits at once, before the Firebase tasks finish, so the success log below only means
            // both requests were started; a failed delete or fetch leaves the stored token
            // unchanged.
            return Observable.just(true);
        }).subscribeOn(Schedulers.io())
                .subscribe(status -> {
                    CommonUtils.logDebug("UpdateFcmToken", "FcmUpdate Success");
                }, throwable -> {
                    CommonUtils.logDebug("UpdateFcmToken", throwable.getMessage());
                    throwable.printStackTrace();
                });
    }

    public long getAge() {
        return mAge;
    }

    public long getCharmId() {
        return mCharmId;
    }

    public String getCityName() {
        return mCityName;
    }

    public UserInfo getCurrentUserInfo() {
        return mCurrentUserInfo;
    }

    public long getFunId() {
        return mFunId;
    }

    public String getImAppId() {
        return mImd;
    }

    public String getInsUserName() {
        return mInsUserName;
    }

    public boolean getIsCreatorUser() {
        return mCreatorUser;
    }

    /**
     * Storage wins over memory: if the stored flag says logged out while the field says logged in,
     * logout runs and false is returned; a null context always yields false.
     */
    public boolean getIsLogin(Context context) {
        if (context != null) {
            if (!GeneralPreference.isLogined() && mIsLogin) {
                logout();
            }
            return mIsLogin;
        }

        return false;
    }

    public boolean getIsNewUser() {
        return mNewUser;
    }

    public boolean getNeedChangeAppLanguage() {
        return mNeedChangeAppLanguage;
    }

    public String getResetPswToken() {
        return mResetPswToken;
    }

    public int getSex() {
        return mSex;
    }

    public String getSvipCharmId() {
        return mSvipCharmId;
    }

    public String getSvipTag() {
        return mSvipTag;
    }

    public String getToken() {
        return mToken;
    }


    public String getUserHeadUrl() {
        return mUserHeadUrl;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getUserNickname() {
        return mUserNickname;
    }

    public List<ItemUserPageBg> getUserPageBackground() {
        return mUserPageBackground;
    }

    public String getYoutubeChannelId() {
        return mYoutubeChannelId;
    }

    /**
     * Needs a logged-in user and a numeric IM app id; it inits the SDK, then logs in to IM with
     * the stored user sign or one fetched from the server.
     */
    public void initIMSdk() {
        CommonUtils.logDebug("IMDebug", "initIMSdk");
        if (!getIsLogin()) {
            return;
        }
        // -1 marks "no usable id": a parse failure of the stored text (for example "" or "abc")
        // leaves it at -1, and a stored "-1" also ends here, so the SDK is not started.
        int appId = -1;
        try {
            appId = Integer.valueOf(getImAppId());
            CommonUtils.logDebug("IMDebug", "appId \uff1a " + appId);
        } catch (Exception e) {
            CommonUtils.logDebug("IMDebug", "Error \uff1a " + e.getMessage());
        }
        if (appId == -1) {
            return;
        }
        CommonUtils.logDebug("IMDebug", "IMId : " + appId);
        CommonUtils.logDebug("IMDebug", "Start Init IMSDk");
        InstanceHolder.Companion.getInstance().initSdk(mContext, appId, new ImCallbacks.ConnectCallback() {
            @Override
            public void onConnecting() {
                CommonUtils.logDebug("IMDebug", "Connecting");
            }

            @Override
            public void onFailed(int code, String desc) {
                CommonUtils.logDebug("IMDebug", "init failed : " + code + "   desc : " + desc);
                // Init failures are reported as "event_im_error" with the fun id, code and, when
                // present, the description.
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("errorName", "Init");
                hashMap.put("funId", GeneralPreference.getFunId());
                hashMap.put("errorCode", code + "");
                if (!TextUtils.isEmpty(desc)) {
                    CommonUtils.logDebug("IMDebug", "Code : " + code + " Desc:" + desc);
                    hashMap.put("errorDesc", desc);
                }
                UsageApiImpl.get().report(LiveVoiceApplication.getInstance(), "event_im_error", new Gson().toJson(hashMap));
            }

            @Override
            public void onSuccess() {
                CommonUtils.logDebug("IMDebug", "init success");
            }
        });
        InstanceHolder.Companion.getInstance().setExtension("im-hapi");

        // Checked again because initSdk completes asynchronously and does not block this path.
        if (getIsLogin()) {
            // With no cached user sign, one is fetched with the API token, cached, then used to
            // log in; a null response or error leaves IM logged out until the next call.
            if (TextUtils.isEmpty(GeneralPreference.getImUserSign())) {
                ConfigApiImpl.get().getIMUserSign(GeneralPreference.getToken()).subscribe(userSign -> {
                    if (userSign != null) {
                        GeneralPreference.setImUserSign(userSign.getUserSig());
                        loginIM(userSign.getUserSig());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
            } else {
                loginIM(GeneralPreference.getImUserSign());
            }
        }
    }

    /**
     * The mIsLogin guard makes repeat calls no-ops, so teardown and the FCM refresh run once per
     * session.
     */
    public void logout() {
        if (!mIsLogin) {
            return;
        }
        UserApiImpl.logout();

        // The stored flag is cleared before teardown so getIsLogin(Context) reports logged out
        // from here on.
        GeneralPreference.setLogined(false);
        mIsLogin = false;
        GeneralPreference.setAbTestSwitch(32, false);
        RoomCommandHelper.exitRoom("Logout");
        AppConfig.resetConfig();
        ImLoginUtils.logout("Logout");
        RtmManager.get().logout();
        PreloadManager.getInstance().clearPreloadCache();
        RoomState2.getInstance().clearInstance();
        // Identity and account fields are cleared; age, sex, city, charm ids, region and IM app id
        // keep their values in memory and in storage.
        mUserId = null;
        mYoutubeChannelId = null;
        mInsUserName = null;
        mToken = null;
        mUserNickname = null;
        mUserHeadUrl = null;
        mUserBio = "";
        mUserLevel = 0;
        mUserLevelImgUrl = null;
        mCurrentUserInfo = null;
        mFunId = 0L;
        mNewUser = false;
        mCreatorUser = false;
        mResetPswToken = null;
        GeneralPreference.clearCachedCountryProperty();
        // Assumes the application context is a HapiApp; otherwise the cast throws.
        AIDataHelper.getInstance().data.uid = "";
        ((HapiApp) mContext.getApplicationContext()).resourceList.clear();

        // Refresh the FCM token after logging out
        updateFCMToken(mContext);
        // Posted last, after all state is cleared, so listeners see a logged-out manager.
        EventBus.getInstance().post(RoomMessage.forType(83L));
    }

    public void setAge(long age) {
        mAge = age;
        saveUserInfo(USER_AGE, age);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.birthday = age;
        }
    }

    public void setCharmId(long charmId) {
        mCharmId = charmId;
        saveUserInfo(CHARM_ID, charmId);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.charmId = charmId;
        }
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
        saveUserInfo(USER_CITY_NAME, cityName);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.cityName = cityName;
        }
    }
    /**
     * Persists the creation time; the parameter hides the field, which is why this.mCreateTime is
     * used.
     */
    public void setCreateTime(long mCreateTime){
        this.mCreateTime = mCreateTime;
        saveUserInfo(USER_CREATE_TIME,mCreateTime);
    }

    public void setCreatorUser(boolean creatorUser) {
        mCreatorUser = creatorUser;
        saveUserInfo(USER_CREATOR_USER, creatorUser);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.creatorUser = creatorUser;
        }
    }

    public void setFunId(long funId) {
        mFunId = funId;
        saveUserInfo(USER_FUNID, mFunId);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.funid = mFunId;
        }
    }

    /**
     * Builds request headers from the app version, device id and the stored token and hands them
     * to PreloadManager; call it again after the token changes so preloads carry the new one.
     */
    public void setHeaderParams() {
        HeaderParams headerParams = new HeaderParams();
        headerParams.setAppVersion(String.valueOf(CommonUtils.getAppVersionCode()));
        headerParams.setAppVersionName(CommonUtils.getAppVersionName());
        headerParams.setDeviceId(GeneralPreference.getDeviceId(AppBase.getInstance()));
        headerParams.setToken(GeneralPreference.getToken());
        headerParams.setPackageName("com.pelvefen.masti");
        PreloadManager.getInstance().setHeaderParams(headerParams);
    }

    public void setInsUserName(String insUserName) {
        mInsUserName = insUserName;
        saveUserInfo(USER_INS_USER_NAME, insUserName);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.ins_user_name = insUserName;
        }
    }

    /**
     * Switches A/B flag 16 off, refreshes the FCM token only when the state changes, then persists
     * the flag and republishes the uid to AIDataHelper.
     */
    public void setLoginStatus(boolean isLogin) {
        if (mContext == null) {
            return;
        }
        GeneralPreference.setAbTestSwitch(16, false);
        if (mIsLogin != isLogin) {
            updateFCMToken(mContext);
        }
        // Order matters: the FCM check above compares against the old value, so the field is
        // assigned only after it.
        mIsLogin = isLogin;
        saveUserInfo(USER_IS_LOGIN, isLogin);
        AIDataHelper.getInstance().data.uid = mUserId;

        if (isLogin) {
            // On login the fun id becomes the AppsFlyer customer user id and analytics user
            // properties are set off the main thread; mFunId is read when the deferred block runs,
            // so set it before logging in, and errors are ignored.
            Observable.defer(() -> {
                AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(mFunId));
                AppEventLogger.setUserProperties(mContext);
                return Observable.just(true);
            }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(status -> {

            }, e -> {

            });
        }
    }

    public void setNeedChangeAppLanguage(boolean needChangeAppLanguage) {
        mNeedChangeAppLanguage = needChangeAppLanguage;
    }

    public void setNewUser(boolean newUser) {
        mNewUser = newUser;
        saveUserInfo(USER_NEW_USER, newUser);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.newUser = newUser;
        }
    }

    public void setRegion(int region) {
        mRegion = region;
        saveUserInfo(USER_REGION, region);
    }

    /**
     * Updates only the field; storage is not written here.
     */
    public void setResetPswToken(String resetPswToken) {
        mResetPswToken = resetPswToken;
    }

    public void setSex(int sex) {
        mSex = sex;
        saveUserInfo(USER_SEX, sex);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.sex = sex;
        }
    }

    public void setSvipCharmId(String svipCharmId) {
        mSvipCharmId = svipCharmId;
        saveUserInfo(SVIP_CHARM_ID, svipCharmId);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.svipCharmId = svipCharmId;
        }
    }

    /**
     * Memory only; no key exists for it and nothing loads it at start-up.
     */
    public void setSvipTag(String svipTag) {
        mSvipTag = svipTag;
    }

    public void setUserBio(String userBio) {
        mUserBio = userBio;
        saveUserInfo(USER_BIO, mUserBio);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.bio = userBio;
        }
    }

    public void setUserHeadUrl(String userHeadUrl) {
        mUserHeadUrl = userHeadUrl;
        saveUserInfo(USER_HEAD_URL, userHeadUrl);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.uIco = userHeadUrl;
        }
    }

    public void setUserId(String userId) {
        mUserId = userId;
        saveUserInfo(USER_USERID, userId);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.uid = mUserId;
        }
    }

    /**
     * Storing a new IM app id restarts IM at once via initIMSdk, which returns early unless the
     * user is logged in and the id parses as a number other than -1.
     */
    public void setUserImAppId(String imAppId) {
        mImd = imAppId;
        saveUserInfo(USER_IM_APP_ID, imAppId);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.imd = imAppId;
        }
        initIMSdk();
    }

    public void setUserLevel(int userLevel) {
        mUserLevel = userLevel;
        saveUserInfo(USER_LEVEL, mUserLevel);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.level = userLevel;
        }
    }

    public void setUserLevelImgUrl(String userLevelImgUrl) {
        mUserLevelImgUrl = userLevelImgUrl;
        saveUserInfo(USER_LEVEL_IMAGE_URL, userLevelImgUrl);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.levelImgUrl = userLevelImgUrl;
        }
    }

    public void setUserNickName(String userNickname) {
        mUserNickname = userNickname;
        saveUserInfo(USER_NICKNAME, userNickname);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.userName = userNickname;
        }
    }

    /**
     * An empty list is ignored and the previous backgrounds stay; otherwise the items are copied
     * into the owned list, so later changes to the caller's list do not show here.
     */
    public void setUserPageBg(List<ItemUserPageBg> userPageBg) {
        if (userPageBg.isEmpty()) {
            return;
        }

        mUserPageBackground.clear();
        mUserPageBackground.addAll(userPageBg);
    }

    public void setUserToken(String token) {
        mToken = token;
        saveUserInfo(USER_TOKEN, token);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.token = token;
        }
    }

    /**
     * Persists the type only; the current UserInfo snapshot keeps its old type until saveUserInfo
     * replaces it.
     */
    public void setUserType(int userType) {
        mUserType = userType;
        saveUserInfo(USER_TYPE, userType);
    }

    public void setUserYoutubeChannelId(String youtubeChannelId) {
        mYoutubeChannelId = youtubeChannelId;
        saveUserInfo(USER_YOUTUBE_CHANNEL_ID, youtubeChannelId);
        if (mCurrentUserInfo != null) {
            mCurrentUserInfo.youtube_channel_id = mYoutubeChannelId;
        }
    }

    private void saveUserInfo(String key, long value) {
        GeneralPreference.putLong3(key, value);
    }

    private void saveUserInfo(String key, boolean valueBool) {
        GeneralPreference.putBoolean3(key, valueBool);
    }

    private void saveUserInfo(String key, int value) {
        GeneralPreference.putInt3(key, value);
    }

    /**
     * Lazily restores mContext from AppBase before checking, since the Context overload returns
     * false for null.
     */
    public boolean getIsLogin() {
        if (mContext == null) {
            mContext = AppBase.getInstance();
        }
        return getIsLogin(mContext);
    }

    /**
     * Applies a full profile, such as a login response, through the individual setters so each
     * field is persisted; a null info is ignored.
     */
    public void saveUserInfo(UserInfo info) {
        if (info == null) {
            return;
        }
        setUserId(info.uid);
        setFunId(info.funid);
        setUserNickName(info.userName);
        setUserHeadUrl(info.uIco);
        setUserToken(info.token);
        // Runs after setUserToken so the preload headers are built once the new token has been
        // stored.
        setHeaderParams();
        setUserType(info.type);
        setUserLevel(info.level);
        setUserLevelImgUrl(info.levelImgUrl);
        setUserBio(info.bio);
        setNewUser(info.newUser);
        setAge(info.birthday);
        setCharmId(info.charmId);
        setSvipCharmId(info.svipCharmId);
        setSex(info.sex);
        setCityName(info.cityName);
        // Finally the passed object itself becomes the snapshot, so the caller's later edits to it
        // show through getCurrentUserInfo; YouTube id, Instagram name, IM app id and the creator
        // flag are not copied from info into fields or storage.
        mCurrentUserInfo = info;
    }

}
