/*
 * Shows a recall push notification built from a JSON payload. A caller sets pushJson and calls
 * handlePush. handlePush parses the payload into RecallPushData and, on an io thread, picks the
 * share data for a logged-in user or the login data otherwise. buildNotification then builds a
 * custom RemoteViews notification with images loaded through Glide. The notification is skipped
 * when the user is both logged in and in the foreground, as reported through setInForeground.
 */
package com.pelvefen.masti.util.tools;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.jpush.RecallPushData;
import com.pelvefen.masti.ui.activity.ActivityMainPage;
import com.prilelor.base.AppBase;
import com.prilelor.livevoice.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import action.ActionRouter;
import channels.NotificationChannelFactory;
import resources.CommonDrawables;

/**
 * 显示召回推送通知
 */
public class RecallNotifier {
  private static RecallNotifier instance;
  private Context context;

  /**
   * Written only by setInForeground and read on the io thread inside handlePush.
   */
  private boolean inForeground = false;

  public RecallNotifier() {
    context = AppBase.getInstance();
  }

  /**
   * These static helpers let the anonymous Callable in handlePush reach this instance's state and
   * its notification builder.
   */
  static boolean isInForeground(RecallNotifier notifier) {
    return notifier.inForeground;
  }

  static Context getContext(RecallNotifier notifier) {
    return notifier.context;
  }

  static void showNotification(RecallNotifier notifier, Context context, RecallPushData.Params.InnerPushData innerPushData) {
    notifier.buildNotification(context, innerPushData);
  }

  public static RecallNotifier getInstance() {
    if (instance == null) {
      instance = new RecallNotifier();
    }
    return instance;
  }

  /**
   * Blocks on two Glide downloads, which is why handlePush runs it on the io scheduler and not the
   * main thread.
   */
  private void buildNotification(Context context, RecallPushData.Params.InnerPushData innerPushData) {
    if (innerPushData == null) {
      return;
    }

    String packageName = context.getPackageName();
    String title = innerPushData.getTitle();
    String subTitle = innerPushData.getSubTitle();
    // Null or empty URLs become empty strings before they are loaded.
    String btnUrl = TextUtils.isEmpty(innerPushData.getBtnUrl()) ? "" : innerPushData.getBtnUrl();
    String imgUrl = TextUtils.isEmpty(innerPushData.getImgUrl()) ? "" : innerPushData.getImgUrl();

    Intent intent = new Intent(context, ActivityMainPage.class);
    // 主页未运行且不是充值弹窗时直接打开主页，否则按跳转动作生成 intent
    if (!ActivityMainPage.isAlive && (TextUtils.isEmpty(innerPushData.getTarget()) || !innerPushData.getTarget().contains("popRecharge"))) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    } else {
      intent = ActionRouter.getActionIntent(context, innerPushData.getTarget());
    }

    // 设置跳转动作参数
    intent.putExtra("jump_action", innerPushData.getTarget());

    // Limits resolution of the intent to this application's package.
    intent.setPackage("com.pelvefen.masti");

    // Request code 0 with FLAG_UPDATE_CURRENT makes every recall push reuse one PendingIntent and
    // overwrite its extras, such as jump_action.
    PendingIntent pendingIntent = PendingIntent.getActivity(
        context,
        0,
        intent,
        AppUtils.addImmutableFlag(PendingIntent.FLAG_UPDATE_CURRENT)
    );

    String channelId = context.getString(R.string.recall_channel_id);
    // setDefaults(-1) turns on all default sound, vibration and lights. Priority 2 is the maximum,
    // and auto-cancel removes the notification when it is tapped.
    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notify_small)
            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), CommonDrawables.notification_large_icon))
            .setContentTitle(title)
            .setContentText(subTitle)
            .setAutoCancel(true)
            .setOnlyAlertOnce(true)
            .setGroup("0")
            .setDefaults(-1)
            .setContentIntent(pendingIntent)
            .setPriority(2);

    RemoteViews remoteViews = new RemoteViews(packageName, R.layout.layout_recall_notification);
    // -1 is opaque white as an ARGB int, used as the background of the root view.
    remoteViews.setInt(R.id.notification_root, "setBackgroundColor", -1);

    Bitmap bitmap = null;
    try {
      // Integer.MIN_VALUE for both sizes is Glide's original-size marker, so the image is not
      // scaled. A failed or interrupted load leaves bitmap null, and the button image is hidden.
      bitmap = Glide.with(context).asBitmap().load(btnUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
    } catch (ExecutionException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    if (bitmap != null) {
      remoteViews.setViewVisibility(R.id.notification_btn_image, View.VISIBLE);
      remoteViews.setImageViewBitmap(R.id.notification_btn_image, bitmap);
    } else {
      remoteViews.setViewVisibility(R.id.notification_btn_image, View.GONE);
    }

    // 设置标题
    remoteViews.setTextViewText(R.id.notification_title, title);

    // 设置副标题, 如果副标题为空，则隐藏
    if (!TextUtils.isEmpty(subTitle)) {
      remoteViews.setTextViewText(R.id.notification_sub_title, subTitle);
      remoteViews.setViewVisibility(R.id.notification_sub_title, View.VISIBLE);
    } else {
      remoteViews.setViewVisibility(R.id.notification_sub_title, View.GONE);
    }

    // 隐藏底部的按钮和图标
    remoteViews.setViewVisibility(R.id.notification_bottom_button, View.GONE);
    remoteViews.setViewVisibility(R.id.notification_bottom_icon, View.GONE);

    // 加载大图，失败时使用默认图片
    Bitmap saveTimesCoverBitmap = null;
    try {
      saveTimesCoverBitmap = Glide.with(context).asBitmap().load(imgUrl).submit(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
    } catch (ExecutionException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    if (saveTimesCoverBitmap == null) {
      saveTimesCoverBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_default);
    }

    // decodeResource can still return null, so the image view is set only when a bitmap exists.
    if (saveTimesCoverBitmap != null) {
      remoteViews.setImageViewBitmap(R.id.notification_image, saveTimesCoverBitmap);
    }

    builder.setContent(remoteViews);

    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Notification channels exist only from Android O. The channel is created on every call,
    // before the notification is posted to it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      manager.createNotificationChannel(NotificationChannelFactory.create(channelId, "Recall notify", NotificationManager.IMPORTANCE_HIGH));
    }

    // With the fixed id 0, a new recall notification replaces the previous one instead of
    // stacking.
    manager.notify(0, builder.build());
  }

  /**
   * JSON payload set by the caller before handlePush. If it is null or empty, handlePush does
   * nothing.
   */
  public String pushJson;

  public void handlePush() {
    if (context == null)
      return;

    if (!TextUtils.isEmpty(pushJson)) {
      RecallPushData pushData = new Gson().fromJson(pushJson, RecallPushData.class);
      if (pushData != null && context != null) {
        // defer postpones the check and the blocking build until subscription, and subscribeOn
        // moves both to the io scheduler.
        Observable.defer(new Callable<ObservableSource<? extends Boolean>>() {
          @Override
          public ObservableSource<? extends Boolean> call() throws Exception {
            // A user who is logged in and in the foreground gets no notification. A logged-out
            // user gets params.login, and a logged-in user in the background gets params.share.
            if (UserManager.getInstance(getContext(RecallNotifier.this)).getIsLogin() && isInForeground(RecallNotifier.this)) {
              return Observable.just(true);
            }
            RecallPushData.Params.InnerPushData innerPushData = UserManager.getInstance(getContext(RecallNotifier.this)).getIsLogin() ?
                pushData.params.getShare() : pushData.params.getLogin();
            showNotification(RecallNotifier.this, getContext(RecallNotifier.this), innerPushData);

            return Observable.just(true);
          }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
              @Override
              public void accept(Boolean aBoolean) throws Exception {

              }
            }, new Consumer<Throwable>() {
              // Exceptions from the deferred call end up here and are only printed. Nothing is
              // retried.
              @Override
              public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
              }
            });
      }
    }
  }

  public void setInForeground(boolean inForeground) {
    this.inForeground = inForeground;
  }
}
