/*
 * Runs the launch screen. It starts background startup work, may show a cached splash banner with
 * a skip countdown, and then sends the user to the main page, the profile guide, login or a
 * deep-link action. onCreate starts loadStartupData on an io thread, then showSplashAd either
 * picks a banner or calls goToNextScreen at once. Every exit (banner click, skip click, back
 * press, countdown end, the 7-second force skip or an image failure) ends in launchNextPage. That
 * method first calls cancelPendingSkip, and the cancelled flag plus the shared handler keep late
 * timer callbacks from acting after the page has moved on.
 */
package com.pelvefen.masti.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.GlideException;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.moment.ResultMomentPhotoOpen;
import com.pelvefen.masti.model.retrofit.TagApi;
import com.pelvefen.masti.util.DeviceId;
import com.pelvefen.masti.util.SecretKeyHolder;
import com.pelvefen.masti.util.XorCipher;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.DeviceUtils;
import com.prilelor.base.util.AppUtils.LogUtils2;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.model.bean.ItemSplash;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ScreenMetrics;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.RequestListener;

import app.main.MainUtils;

import app.router.ActionRouter;

import app.locale.LocaleContextWrapper;

import app.resources2.ResourceIds3;

import app.storage.StoragePaths;

import app.gift.action.RouterState;

public class LaunchActivity extends Activity {
    /**
     * Main-thread handler that carries both the countdown ticks and the 7-second force-skip
     * runnable; cancelPendingSkip clears all its messages at once.
     */
    private Handler handler = new Handler();
    /**
     * Set only once the splash image has shown; a non-null value is what lets cancelPendingSkip
     * clear the handler.
     */
    private Runnable skipRunnable;
    /**
     * Starts one above the first number shown, because updateCountdown decrements before
     * displaying: with the default 4 the label reads 3s, 2s, 1s and the fourth tick leaves.
     */
    private int countdownSeconds = 4;
    /**
     * Set by cancelPendingSkip; onForceSkip and both image callbacks check it so they do nothing
     * after another exit has run.
     */
    private boolean cancelled = false;

    /**
     * Maps the system language to a stored code. Null gives "", which launchNextPage treats as
     * blank and does not store. "hi", "ar", "tr", "th" and "vi" pass through unchanged, "in" gives
     * "id", "fil" gives "ph", and "bn", "ur", "ta", "ml", "kn" and "te" give the codes returned
     * below. Any unlisted language gives "en".
     */
    private String getLanguageCode() {
        if (LocaleContextWrapper.systemLanguage == null) {
            return "";
        }
        if ("hi".equals(LocaleContextWrapper.systemLanguage)) {
            return "hi";
        }
        if ("bn".equals(LocaleContextWrapper.systemLanguage)) {
            return "MJ";
        }
        if (!"ur".equals(LocaleContextWrapper.systemLanguage)) {
            if (!"in".equals(LocaleContextWrapper.systemLanguage)) {
                if (!"vi".equals(LocaleContextWrapper.systemLanguage)) {
                    if (!"th".equals(LocaleContextWrapper.systemLanguage)) {
                        if (!"fil".equals(LocaleContextWrapper.systemLanguage)) {
                            if (!"tr".equals(LocaleContextWrapper.systemLanguage)) {
                                if (!"ar".equals(LocaleContextWrapper.systemLanguage)) {
                                    if (!"ta".equals(LocaleContextWrapper.systemLanguage)) {
                                        if (!"ml".equals(LocaleContextWrapper.systemLanguage)) {
                                            if (!"kn".equals(LocaleContextWrapper.systemLanguage)) {
                                                if (!"te".equals(LocaleContextWrapper.systemLanguage)) {
                                                    return "en";
                                                }
                                                return "TG";
                                            }
                                            return "KN";
                                        }
                                        return "MY";
                                    }
                                    return "TM";
                                }
                                return "ar";
                            }
                            return "tr";
                        }
                        return "ph";
                    }
                    return "th";
                }
                return "vi";
            }
            return "id";
        }
        return "UD";
    }

    /**
     * Success sink for loadStartupData; the Boolean from runStartupTasks carries nothing to act
     * on.
     */
    private static void ignoreResult(Boolean b) {
    }

    private static void logThrowable(Throwable th) {
        th.printStackTrace();
    }

    private static void logUpdateError(Throwable th) {
        th.printStackTrace();
    }

    /**
     * Defers runStartupTasks until subscription, so it runs on an io thread rather than inside
     * onCreate. The result is dropped and any throwable is only printed.
     */
    private void loadStartupData() {
        Observable defer = Observable.defer(new Callable() {
            @Override
            public Object call() {
                return LaunchActivity.this.runStartupTasks();
            }
        });
        Consumer consumer = new Consumer() {
            @Override
            public void accept(Object obj) {
                LaunchActivity.ignoreResult((Boolean) obj);
            }
        };
        Consumer consumer2 = new Consumer() {
            @Override
            public void accept(Object obj) {
                LaunchActivity.logThrowable((Throwable) obj);
            }
        };
        Observable subscribeOn = defer.subscribeOn(Schedulers.io());
        subscribeOn.subscribe(consumer, consumer2);
    }

    /**
     * Single exit from the launch screen. str and str2 are the banner's action and default action,
     * or null when no banner was clicked, and only startMainPage uses them.
     */
    private void launchNextPage(String str, String str2) {
        // Runs first so any queued countdown tick or force skip sees cancelled and stops.
        cancelPendingSkip();

        // Users with sex 0 always get the system-derived language written over any saved one;
        // others get it only while no app language is saved.
        if (UserManager.getInstance(this).getSex() == 0) {
            String language = getLanguageCode();
            if (!MimeUtils.isBlank(language)) {
                SharedPrefs.setSelectAppLanguage(getApplicationContext(), language);
                SharedPrefs.setSelectLanguage(getApplicationContext(), language);
            }
        } else if (MimeUtils.isBlank(SharedPrefs.getSelectAppLanguage(getApplicationContext(), null))) {
            String language2 = getLanguageCode();
            if (!MimeUtils.isBlank(language2)) {
                SharedPrefs.setSelectAppLanguage(getApplicationContext(), language2);
                SharedPrefs.setSelectLanguage(getApplicationContext(), language2);
            }
        }

        // When A/B test 16 is on and a message is present, only a dialog is shown and no next
        // screen starts; its confirm button finishes this activity.
        if (GeneralPreference.isAbTestEnabled(16) && !MimeUtils.isBlank(MainUtils.cnUserMessage)) {
            DialogInterface.OnClickListener positiveClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            };
            DialogHelper.showMultiButtonDialog(this, null, MainUtils.cnUserMessage, getString(ResourceIds3.dialog_confirm), null, positiveClick, false);
        } else {
            Intent bootIntent = getIntent();
            Uri defaultBackground = bootIntent.getData();
            if (UserManager.getInstance(this).getIsLogin(this)) {
                // Logged-in users get the IM SDK started before being sent to any screen.
                UserManager.getInstance(this).initIMSdk();
                if (defaultBackground == null || !defaultBackground.toString().contains("exampleapp://action.example")) {
                    // Only a new user with sex 0 goes to the profile guide; every other logged-in
                    // user goes to the main page.
                    if (UserManager.getInstance(this).getSex() != 0 || !UserManager.getInstance(this).getIsNewUser()) {
                        startMainPage(bootIntent, str, str2);
                    } else {
                        Intent intent = new Intent(this, ActivityProfileGuide.class);
                        intent.putExtra("from", "launch_page");
                        intent.putExtra("defaultName", "");
                        startActivity(intent);
                    }
                } else {
                    // For a deep link, the main page opens first only when openMain is exactly
                    // "true"; the params query value is then routed as an action either way.
                    String openMain = defaultBackground.getQueryParameter("openMain");
                    if (!TextUtils.isEmpty(openMain) && openMain.equals("true")) {
                        startMainPage(bootIntent, str, str2);
                    }
                    ActionRouter.startActionWithFallback(this, defaultBackground.getQueryParameter("params"), "", true);
                }
            } else {
                // Logged-out deep links store their params in RouterState before login starts, so
                // they are kept past the login screen.
                if (defaultBackground != null && defaultBackground.toString().contains("exampleapp://action.example")) {
                    RouterState.setReady(true);
                    RouterState.setLastUrl(defaultBackground.getQueryParameter("params"));
                }
                ActivityLogin.start(this, "launch_page");
            }
            // Reached on every non-dialog path, so the launch screen never stays under the next
            // one.
            finish();
        }
    }

    private void onBannerClick(ItemSplash itemSplash, View view) {
        // Reports the click, then leaves with the banner's Android action pair, which
        // startMainPage passes on as extras.
        UsageApiImpl.get().report(getApplicationContext(), "event_splash_click", String.valueOf(itemSplash.bannerId));
        launchNextPage(itemSplash.action.android.action, itemSplash.action.android.defaultAction);
    }

    private void onForceSkip(ItemSplash itemSplash) {
        // Runs 7 seconds after a banner was chosen, unless another exit already set cancelled or
        // the page is finishing.
        if (!isFinishing() && !this.cancelled) {
            UsageApiImpl.get().report(getApplicationContext(), "event_splash_skip", "force_skip_" + itemSplash.bannerId);
            goToNextScreen();
        }
    }

    private void onNewToken(String str) {
        // Saves the FCM token so later launches skip the token request in onCreate.
        SharedPrefs.setFcmTokenId(getApplicationContext(), str);
        LogUtils2.Debug.log("===========newToken received");
    }

    private void onSkipClick(ItemSplash itemSplash, View view) {
        UsageApiImpl.get().report(getApplicationContext(), "event_splash_skip", "click_skip_" + itemSplash.bannerId);
        goToNextScreen();
    }

    /**
     * Reports one environment event as JSON built from tag data, device and fun ids, SIM operator
     * and app version. If gathering a value throws, the exception message is reported under the
     * same event name instead.
     */
    private void reportEnvironment() {
        try {
            String tagsJson = CommonUtils.getTagsJson();
            HashMap arrayMap = new HashMap<>();
            arrayMap.put("Reason", tagsJson);
            arrayMap.put("DeviceId", GeneralPreference.getDeviceId(this));
            arrayMap.put("FunId", GeneralPreference.getFunId());
            arrayMap.put("MccMcn", CommonUtils.getSimOperator2());
            arrayMap.put("AppVersionName", CommonUtils.getAppVersionName());
            arrayMap.put("AppVersionCode", "" + CommonUtils.getAppVersionCode());
            UsageApiImpl.get().report(this, "event_open_in_environment", new Gson().toJson(arrayMap));
        } catch (Exception e) {
            UsageApiImpl.get().report(this, "event_open_in_environment", "Crash : " + e.getMessage());
        }
    }

    private void saveMomentPhotoSwitch(Gson_Result gson_Result) {
        // A null result or null data leaves the stored switch untouched; otherwise data is cast to
        // ResultMomentPhotoOpen and its momentOpen stored.
        if (gson_Result != null && gson_Result.data != null) {
            SharedPrefs.putBoolean2(getApplicationContext(), "sp_jpush_switch", "key_moment_photo_switch", ((ResultMomentPhotoOpen) gson_Result.data).momentOpen);
        }
    }

    /**
     * Startup work on the io thread: stores the device id passed through XorCipher.xorDecrypt with
     * the held key, fetches the active switch, A/B tests and the moment-photo switch, then reports
     * the environment. It returns an already-completed TRUE source because the subscriber only
     * needs completion.
     */
    private ObservableSource runStartupTasks() {
        SharedPrefs.setUserDeviceId(this, XorCipher.xorDecrypt(new DeviceId(this).getTaggedDeviceId(), SecretKeyHolder.getSecretKey()));
        MainUtils.fetchActiveSwitch(this, null);
        MainUtils.loadStartupAbTest();
        TagApi.getMomentPhotoOpen().subscribe(new Consumer() {
            @Override
            public void accept(Object obj) {
                LaunchActivity.this.saveMomentPhotoSwitch((Gson_Result) obj);
            }
        }, new Consumer() {
            @Override
            public void accept(Object obj) {
                LaunchActivity.logUpdateError((Throwable) obj);
            }
        });
        reportEnvironment();
        return Observable.just(Boolean.TRUE);
    }

    /**
     * Shows a banner only for a MAIN-action launch by a logged-in user with at least one file in
     * the ad cache directory and a non-empty saved banner list. Every case that shows nothing,
     * including an exception during setup, falls through to goToNextScreen immediately.
     */
    private void showSplashAd() {
        boolean showSplash = false;
        Intent startIntent = getIntent();
        if (startIntent != null && "android.intent.action.MAIN".equals(getIntent().getAction())) {
            if (UserManager.getInstance(this).getIsLogin(this)) {
                try {
                    String[] cacheSplashList = new File(StoragePaths.getCachePath("ad")).list();
                    if (cacheSplashList != null && cacheSplashList.length > 0) {
                        List<ItemSplash> splashList = (List) SharedPrefs.getObject(getApplicationContext(), new TypeToken<List<ItemSplash>>() {
                        }.getType(), "key_preffer_ad_list");
                        if (!CollectionUtils.isEmpty(splashList)) {
                            UsageApiImpl.get().report(getApplicationContext(), "event_splash_image_cache", "cache_list");
                            int currIndex = SharedPrefs.getInt3(getApplicationContext(), "sp_ad", "key_preffer_ad_pos", 0);
                            int totalCount = splashList.size();
                            // The saved position can equal or pass the list size, because nextPos
                            // is stored as index + 1 and the list can shrink; it wraps back to 0.
                            if (currIndex >= totalCount) {
                                currIndex = 0;
                            }
                            long currentTime = System.currentTimeMillis();
                            int start = currIndex;
                            int end = currIndex + totalCount;
                            ItemSplash itemSplash = null;
                            // Walk the list once from the saved position, wrapping around, and take the first
                            // splash that is currently active and whose image is cached.
                            while (true) {
                                if (start < end) {
                                    // Example: with 3 banners and saved position 2 the loop visits
                                    // indices 2, 0, 1. A banner is passed over if it hasn't
                                    // started, has ended, or has no cached file named by its
                                    // bannerId.
                                    int index = start < totalCount ? start : start - totalCount;
                                    ItemSplash tempItem = splashList.get(index);
                                    File file = new File(StoragePaths.getCachePath("ad") + tempItem.bannerId);
                                    if (tempItem.startTime > currentTime || tempItem.endTime < currentTime || !file.exists()) {
                                        start++;
                                    } else {
                                        currIndex = index;
                                        itemSplash = tempItem;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }

                            if (itemSplash != null) {
                                showSplash = true;
                                // A positive banner countdown N becomes N + 1 so the label starts
                                // at N; 0 or less keeps the default 4.
                                if (itemSplash.countdown > 0) {
                                    this.countdownSeconds = itemSplash.countdown + 1;
                                }
                                // Stored only when the image displays, so after a failed load the
                                // next launch starts from this same banner again.
                                int nextPos = currIndex + 1;
                                ImageView imageView = (ImageView) findViewById(R.id.splash_image);
                                TextView skipView = (TextView) findViewById(R.id.splash_skip);
                                RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.splash_container);
                                int screenWidth = ScreenMetrics.getCachedWidth(getApplicationContext());
                                // Banner height is width × 612 / 360, capped at screen height
                                // minus 70 dp. A 1080 px wide screen gives 1836 px; on a 2000 px
                                // tall screen where 70 dp is 210 px, the cap lowers it to 1790 px.
                                int adHeight = (screenWidth * 612) / 360;
                                int maxHeight = ScreenMetrics.getCachedHeight(getApplicationContext()) - ScreenMetrics.dpToPx(getApplicationContext(), 70.0f);
                                if (adHeight > maxHeight) {
                                    adHeight = maxHeight;
                                }
                                adLayout.getLayoutParams().height = adHeight;
                                final ItemSplash selectedSplash = itemSplash;
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onBannerClick(selectedSplash, v);
                                    }
                                });
                                skipView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onSkipClick(selectedSplash, v);
                                    }
                                });
                                // Both callbacks return false, so Glide still puts the drawable
                                // into the view or handles the failure itself.
                                final RequestListener<Object> splashCallback = new RequestListener<Object>() {
                                    @Override
                                    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                                        return showSplashImage((Drawable) resource, model, target, dataSource, isFirstResource);
                                    }

                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                                        if (isFinishing() || cancelled) {
                                            return false;
                                        }
                                        // A failed image load leaves at once instead of waiting
                                        // for the 7-second force skip.
                                        UsageApiImpl.get().report(getApplicationContext(), "event_splash_skip", "image_load_failed_skip_" + selectedSplash.bannerId + e.getMessage());
                                        goToNextScreen();
                                        return false;
                                    }

                                    public boolean showSplashImage(Drawable resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
                                        // Starts the countdown only if no other exit happened
                                        // while the image was loading.
                                        if (!isFinishing() && !cancelled) {
                                            UsageApiImpl.get().report(getApplicationContext(), "event_splash_show", String.valueOf(selectedSplash.bannerId));
                                            SharedPrefs.putInt2(getApplicationContext(), "sp_ad", "key_preffer_ad_pos", nextPos);
                                            skipView.setVisibility(View.VISIBLE);
                                            skipRunnable = new Runnable() {
                                                @Override
                                                public void run() {
                                                    updateCountdown(skipView, selectedSplash);
                                                }
                                            };
                                            // The first tick runs right away and shows the first
                                            // number; each later tick reposts itself one second
                                            // apart.
                                            handler.post(skipRunnable);
                                        }
                                        return false;
                                    }

                                    // Ticks once per second; leaves the splash when the countdown runs out.
                                    private void updateCountdown(TextView skipView, final ItemSplash item) {
                                        countdownSeconds--;
                                        if (countdownSeconds > 0) {
                                            skipView.setText(getString(ResourceIds3.splash_skip_countdown) + countdownSeconds + "s");
                                            handler.postDelayed(skipRunnable, 1000L);
                                        } else {
                                            UsageApiImpl.get().report(getApplicationContext(), "event_splash_skip", "time_over_" + item.bannerId);
                                            goToNextScreen();
                                        }
                                    }
                                };

                                Reference reference = new WeakReference<>(splashCallback);
                                ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(AppBase.getInstance()).load(StoragePaths.getCachePath("ad") + itemSplash.bannerId).skipMemoryCache(true)).dontAnimate()).diskCacheStrategy(DiskCacheStrategy.NONE)).listener((RequestListener<Object>) reference.get()).into(imageView);
                                // Caps the splash at 7 seconds from this point whatever the
                                // countdown, even if the image never finishes loading.
                                this.handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onForceSkip(selectedSplash);
                                    }
                                }, 7000L);
                            }
                        } else {
                            UsageApiImpl.get().report(getApplicationContext(), "event_splash_image_cache", "no_cache_list");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UsageApiImpl.get().report(getApplicationContext(), "event_splash_exception_error", "splash_show_" + e.getMessage());
                    showSplash = false;
                }
            }
        }
        if (!showSplash) {
            goToNextScreen();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the locale DeviceUtils reports, so this activity's resources
        // follow it.
        super.attachBaseContext(LocaleContextWrapper.wrapContext(base, DeviceUtils.getLocale(base)));
    }

    @Override
    public void onBackPressed() {
        // Back moves on to the next screen rather than just closing the launch page.
        UsageApiImpl.get().report(getApplicationContext(), "event_splash_skip", "back_press");
        goToNextScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts the background startup work before anything else, even super.onCreate.
        loadStartupData();
        // Caches the screen density before the layout and the banner sizing run.
        ScreenMetrics.reserved = getResources().getDisplayMetrics().densityDpi;
        super.onCreate(savedInstanceState);
        // Both window changes must come before setContentView; requesting a window feature after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent launchIntent = getIntent();
        // When this activity isn't the task root and the launch intent has this flag bit set, it
        // finishes before any layout or navigation.
        if (!isTaskRoot() && launchIntent != null && (launchIntent.getFlags() & 4194304) != 0) {
            finish();
            return;
        }
        // The token is requested only while none is saved; onNewToken saves it on success.
        if (SharedPrefs.getFcmTokenId(getApplicationContext(), null) == null) {
            try {
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String newToken) {
                        onNewToken(newToken);
                    }
                });
            } catch (IllegalStateException e) {
                e.printStackTrace();
                // Initializes Firebase when getInstance threw, without retrying the request, so
                // the token is asked for again on a later launch.
                FirebaseApp.initializeApp(getApplicationContext());
            }
        }
        setContentView(R.layout.activity_launch);
        // Either shows a banner or goes straight to the next screen.
        showSplashAd();
    }

    @Override
    protected void onDestroy() {
        // Keeps pending ticks from firing after the activity is destroyed.
        cancelPendingSkip();
        super.onDestroy();
    }

    /**
     * Forwards the launch intent's extras, action, data and type to the main page along with the
     * banner action pair, which is null unless a banner was clicked.
     */
    private void startMainPage(Intent intent, String str, String str2) {
        Intent intent2 = new Intent(this, ActivityMainPage.class);
        intent2.addFlags(335544320);
        intent2.putExtras(intent);
        intent2.putExtra("extra_ad_action", str);
        intent2.putExtra("extra_ad_action_default", str2);
        intent2.setAction(intent.getAction());
        intent2.setDataAndType(intent.getData(), intent.getType());
        startActivity(intent2);
    }

    private void goToNextScreen() {
        launchNextPage(null, null);
    }

    private void cancelPendingSkip() {
        // Always marks the page cancelled, but clears the handler only once a countdown tick
        // exists. Before the image shows, the queued force skip stays posted and is stopped by
        // onForceSkip's cancelled check.
        this.cancelled = true;
        if (this.skipRunnable != null) {
            Handler handler2 = this.handler;
            if (handler2 != null) {
                handler2.removeCallbacksAndMessages(null);
                this.skipRunnable = null;
            }
        }
    }
}
