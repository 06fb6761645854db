/*
 * Static helpers for the app's main screen. Two server calls (a live-user report and an
 * active-switch config fetch) deliver results through raw RxJava Observers. Their values go into
 * SharedPrefs, GeneralPreference and static fields on ActivityMainPage and ActivityFamilyHomeOld,
 * and control returns to the caller through an optional Runnable. A third call fetches the
 * startup-page A/B group. Dialog helpers build no-title dialogs, mostly through
 * createCenteredDialog for sizing, and four of them return early when the activity is null or
 * finishing.
 */
package app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.icu.util.TimeZone;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.ResultForbid;
import com.pelvefen.masti.model.item.entity.ItemTestGroup;
import com.pelvefen.masti.model.item.entity.ResultActiveSwitch;
import com.pelvefen.masti.model.item.entity.ResultActivityInvitedCheck;
import com.pelvefen.masti.model.item.entity.ResultLiveUser;
import com.pelvefen.masti.model.retrofit.ReportServerApi;
import com.pelvefen.masti.model.retrofit.TagApi;
import com.pelvefen.masti.ui.activity.ActivityForbid;
import com.pelvefen.masti.ui.activity.ActivityLogin;
import com.pelvefen.masti.ui.activity.ActivityMainPage;
import com.pelvefen.masti.ui.activity.ActivityWebViewActivity;
import com.pelvefen.masti.util.tools.RecallNotifier;
import com.prilelor.apisdk.dns.DnsUtils;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.ImageLoadUtils;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.base.util.SharedPrefs;
import com.prilelor.livevoice.ui.activity.ActivityFamilyHomeOld;
import com.prilelor.livevoice.utils.GeneralPreference;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.resources2.ResourceIds3;

import app.event.model.RoomMessage;

import app.storage.ScreenMetrics;

import events.EventBus;

/**
 * Assorted activity helpers.
 */
public abstract class MainUtils {

	/**
	 * Set only by fetchActiveSwitch, when a response is not OK, its code is not 4030 and
	 * isCnUser() is true; it is never cleared here, so it keeps the last such message.
	 */
	public static String cnUserMessage;

	/**
	 * Sends the default time zone's display name and ID plus the locale country, then stores the
	 * boolean result under "key_is_live_user". onDone runs after onNext (even when result or data
	 * is null) or after onError, so callers can chain on it either way.
	 */
	public static void reportLiveUser(Activity activity, final Runnable onDone) {
		String displayName;
		try {
			// The display-name lookup can throw AssertionError; it is caught and the name is sent
			// as null rather than aborting the report.
			displayName = TimeZone.getDefault().getDisplayName(false, 0);
		} catch (AssertionError error) {
			error.printStackTrace();
			displayName = null;
		}

		ReportServerApi.getLiveUser(displayName, TimeZone.getDefault().getID(), Locale.getDefault().getCountry())
				.subscribe(new Observer() {
					@Override
					public void onError(Throwable e) {
						if (onDone != null) {
							onDone.run();
						}
					}

					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onComplete() {
					}

					// Typed handler reached through the raw onNext(Object) below; data is cast to
					// ResultLiveUser, so another data type would throw here.
					public void onNext(Gson_Result result) {
						if (result != null && result.data != null) {
							SharedPrefs.putBoolean2(activity, "sp_jpush_switch", "key_is_live_user", ((ResultLiveUser) result.data).result);
						}
						if (onDone != null) {
							onDone.run();
						}
					}

					// The Observer is raw, so the library calls this overload; it casts every item
					// to Gson_Result and delegates.
					@Override
					public void onNext(Object obj) {
						onNext((Gson_Result) obj);
					}
				});
	}

	/**
	 * Returns false only after launching ActivityLogin for a logged-out user, passing reason as
	 * the "from" extra. A null context or null UserManager counts as logged in and returns true
	 * without any navigation.
	 */
	public static boolean checkLoggedIn(Context context, String reason) {
		if (context != null) {
			UserManager userManager = UserManager.getInstance(context);
			if (userManager != null && !userManager.getIsLogin()) {
				Intent intent = new Intent(context, ActivityLogin.class);
				intent.putExtra("from", reason);
				// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
				// or Android throws at startActivity.
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads MediaStore's DATA column from the first row of the URI's query. Returns null when the
	 * cursor is null, when the column is missing (getColumnIndexOrThrow throws), or when the
	 * cursor is empty (getString on a row that is not valid throws), because every exception is
	 * caught. The cursor is always closed in finally.
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		String path = null;
		Cursor cursor = null;

		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return path;
	}

	/**
	 * Scans the "startupPage" A/B groups and sets switch 1 to whether the group's page is
	 * "moment". If several groups match, the last one wins; a null response or empty list changes
	 * nothing.
	 */
	private static void applyStartupPageTest(Gson_Result response) {
		if (response == null) {
			return;
		}

		List<ItemTestGroup> groups = (List<ItemTestGroup>) response.data;
		if (CollectionUtils.isEmpty(groups)) {
			return;
		}

		for (ItemTestGroup group : groups) {
			if ("startupPage".equals(group.n) && group.p != null) {
				GeneralPreference.updateAbTestSwitch(1, "moment".equals(group.p.page), true);
			}
		}
	}

	/**
	 * Width is always set from dp; height is set only when heightDp is positive, so callers
	 * passing 0 keep the window's default height. requestWindowFeature must precede
	 * setContentView, because Android rejects feature requests after content is added. The default
	 * background can be overridden afterwards, as showActivityMsgDialog does.
	 */
	public static Dialog createCenteredDialog(final Activity activity, View contentView, int widthDp, int heightDp) {
		Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);

		android.view.WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
		attrs.width = ScreenMetrics.dpToPx(widthDp);
		if (heightDp > 0) {
			attrs.height = ScreenMetrics.dpToPx(heightDp);
		}
		dialog.getWindow().setAttributes(attrs);
		dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_background);
		return dialog;
	}

	private static void logError(Throwable t) {
		t.printStackTrace();
	}

	/**
	 * Fetches the server switch config and spreads it into preferences, SDK settings and static
	 * fields read elsewhere. activeSwitchItem is cleared first, so a failed or non-OK response
	 * leaves it null rather than stale. onError is ignored, so onDone does not run when the
	 * request fails.
	 */
	public static void fetchActiveSwitch(final Activity activity, final Runnable onDone) {
		ActivityMainPage.activeSwitchItem = null;

		TagApi.getActiveSwitch().subscribe(new Observer() {
			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onComplete() {
			}

			private void handleForbid(final Gson_Result response) {
				ResultForbid forbid = new Gson().fromJson(response.message, ResultForbid.class);
				ActivityForbid.start(AppBase.getInstance(), forbid);
			}

			public void onNext(final Gson_Result response) {
				if (response == null) {
					return;
				}
				if (response.isOk() && response.data != null) {
					// A positive tabIndex maps to 1; zero or negative maps to -1.
					if (((ResultActiveSwitch) response.data).tabIndex > 0) {
						GeneralPreference.setMainPageTabIndex(1);
					} else {
						GeneralPreference.setMainPageTabIndex(-1);
					}

					// Each switch is compared before writing, so the EventBus messages 103 and 134
					// are posted only when the game or message tab visibility actually changes.
					if (GeneralPreference.isAbTestEnabled(4096) != ((ResultActiveSwitch) response.data).showImVoice) {
						GeneralPreference.updateAbTestSwitch(4096, ((ResultActiveSwitch) response.data).showImVoice, true);
					}
					if (GeneralPreference.isAbTestEnabled(512) != ((ResultActiveSwitch) response.data).showGameTab) {
						GeneralPreference.updateAbTestSwitch(512, ((ResultActiveSwitch) response.data).showGameTab, true);
						EventBus.getInstance().post(RoomMessage.forType(103L));
					}
					
					if (GeneralPreference.isAbTestEnabled(1024) != ((ResultActiveSwitch) response.data).showMessageTab) {
						GeneralPreference.updateAbTestSwitch(1024, ((ResultActiveSwitch) response.data).showMessageTab, true);
						EventBus.getInstance().post(RoomMessage.forType(134L));
					}
					
					if (GeneralPreference.isAbTestEnabled(2048) != ((ResultActiveSwitch) response.data).showQuaratro) {
						GeneralPreference.updateAbTestSwitch(2048, ((ResultActiveSwitch) response.data).showQuaratro, true);
					}

					// Facebook ID and token are overridden only when the server sends a non-blank
					// value; otherwise the SDK keeps its current setting.
					if (!MimeUtils.isBlank(((ResultActiveSwitch) response.data).fbAppId)) {
						FacebookSdk.setApplicationId(((ResultActiveSwitch) response.data).fbAppId);
					}

					if (!MimeUtils.isBlank(((ResultActiveSwitch) response.data).fbToken)) {
						FacebookSdk.setClientToken(((ResultActiveSwitch) response.data).fbToken);
					}

					// DNS-over-HTTPS is on unless the server sets noDoh.
					DnsUtils.INSTANCE.setUseDoh(!((ResultActiveSwitch) response.data).noDoh);

					// Switch 16 is cleared on every OK response, independent of the payload.
					GeneralPreference.setAbTestSwitch(16, false);
					{
						ActivityMainPage.activeSwitchItem = ((ResultActiveSwitch) response.data).isShow;
						ActivityMainPage.splashAdType = ((ResultActiveSwitch) response.data).adType;
						ActivityMainPage.hidePackageName = ((ResultActiveSwitch) response.data).hidePackage;

						ActivityMainPage.dynamicUrl = ((ResultActiveSwitch) response.data).dynamicUrl;
						ActivityMainPage.dynamicFlag = ((ResultActiveSwitch) response.data).dynamic;

						// Group B applies only when exploreNewAb is exactly 2; any other value,
						// including 0 or 1, means false.
						GeneralPreference.sLiveGroupB = ((ResultActiveSwitch) response.data).exploreNewAb == 2;
						SharedPrefs.putInt2(activity, "sp_load_time", "key_prefer_user_wallet_entrance", ((ResultActiveSwitch) response.data).walletEntrance);
					}

					// The natural-install flag only moves from false to true here; it is never
					// cleared.
					if (((ResultActiveSwitch) response.data).nature && !SharedPrefs.getGoogleInstallNature(activity, false)) {
						SharedPrefs.setGoogleInstallNature(activity, true);
					}

					// The recall push config is stored as JSON only when both the object and its
					// params are present; otherwise the notifier keeps its previous pushJson.
					if (((ResultActiveSwitch) response.data).recallPush != null) {
						if (((ResultActiveSwitch) response.data).recallPush.params != null) {
							String json = new Gson().toJson(((ResultActiveSwitch) response.data).recallPush);
							RecallNotifier.getInstance().pushJson = json;
						}
					}

					// Feedback, family and sanitize-room URLs are assigned only when urls is
					// non-null, so a missing block keeps the earlier values.
					if (((ResultActiveSwitch) response.data).urls != null) {
						ActivityMainPage.feedbackUrl = ((ResultActiveSwitch) response.data).urls.feedbackHome;
						ActivityFamilyHomeOld.sUrlFamilySquare = ((ResultActiveSwitch) response.data).urls.familySquare;

						ActivityFamilyHomeOld.sUrlFamilyReward = ((ResultActiveSwitch) response.data).urls.familyRank;

						ActivityMainPage.sanitizeRoomUrl = ((ResultActiveSwitch) response.data).urls.sanitizeRoom;
					}
				} else {
					// For code 4030 the message is parsed as ResultForbid JSON and the forbid
					// screen opens 3000 ms later, using the application instance as context. new
					// Handler() binds to the calling thread's Looper, so onNext must run on a
					// Looper thread.
					if (response.code == 4030) {
						new Handler().postDelayed(() -> handleForbid(response), 3000);
					} else if (response.isCnUser()) {
						cnUserMessage = response.message;
					}
				}

				// Runs for any non-null response, OK or not, but only while the activity is still
				// alive.
				if (onDone != null && activity != null && !activity.isFinishing()) {
					onDone.run();
				}
			}

			@Override
			public void onNext(Object obj) {
				onNext((Gson_Result) obj);
			}
		});
	}

	/**
	 * Fetches only the "startupPage" group; failures are printed by logError and leave switch 1
	 * unchanged.
	 */
	public static void loadStartupAbTest() {
		TagApi.getABTestGroup("startupPage").subscribe(MainUtils::applyStartupPageTest, MainUtils::logError);
	}

	/**
	 * Shows a coin reward dialog whose width is the screen width minus a side margin. For example,
	 * density 1.5 picks 15 dp and density 3.0 picks 28 dp, each converted to pixels before
	 * subtracting.
	 */
	public static void showCoinDialog(final Activity activity, int coinAmount, DialogInterface.OnDismissListener onDismissListener) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_coin, null);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);

		android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		float density = activity.getResources().getDisplayMetrics().density;
		int widthDp = density < 2.0f ? 15 : 28;
		int widthPx = ScreenMetrics.dpToPx(widthDp);
		params.width = ScreenMetrics.getScreenWidth() - widthPx;
		dialog.getWindow().setAttributes(params);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_coin_dialog);
		// The dialog is shown before the text views are filled; findViewById works on the inflated
		// view either way.
		dialog.show();

		TextView coinsTitle = (TextView) dialogView.findViewById(R.id.tv_coin_title);
		coinsTitle.setText(String.format(Locale.US, activity.getString(ResourceIds3.coin_dialog_title), coinAmount+""));

		TextView coinsDesc = (TextView) dialogView.findViewById(R.id.tv_title);
		coinsDesc.setText(String.format(Locale.US, activity.getString(ResourceIds3.coin_dialog_content), coinAmount+""));

		dialog.setOnDismissListener(onDismissListener);

		// Both buttons only dismiss; the caller's OnDismissListener then fires, so follow-up work
		// belongs there.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int viewId = view.getId();
				if (viewId == R.id.btn_ok) {
					dialog.dismiss();
				} else if (viewId == R.id.btn_close) {
					dialog.dismiss();
				}
			}
		};
		dialogView.findViewById(R.id.btn_close).setOnClickListener(clickListener);
		dialogView.findViewById(R.id.btn_ok).setOnClickListener(clickListener);
	}

	/**
	 * Shows a server-provided title, content and button label; the background set by
	 * createCenteredDialog is replaced with the activity message drawable.
	 */
	public static void showActivityMsgDialog(final Activity activity, ResultActivityInvitedCheck.ItemActivityMsg msg) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_activity_msg, null);
		final Dialog dialog = createCenteredDialog(activity, dialogView, 300, 0);
		dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_activity_msg_dialog);
		dialog.show();

		TextView confirmButton = (TextView) dialogView.findViewById(R.id.btn_ok);
		TextView titleText = (TextView) dialogView.findViewById(R.id.tv_title);
		titleText.setText(msg.title);

		TextView contentText = (TextView) dialogView.findViewById(R.id.tv_content);
		contentText.setText(msg.content);

		confirmButton.setText(msg.buttonContent);
		// The web view opens before the dismissal; the isShowing check avoids dismissing a dialog
		// already closed.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityWebViewActivity.start(activity, "main_page_check_dialog");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * show() runs before getWindow, so the window exists for setLayout. The values -1 and -2 are
	 * MATCH_PARENT width and WRAP_CONTENT height.
	 */
	public static void showConfirmDialog(final Activity activity, final Runnable onConfirm, final Runnable onCancel) {
		if (activity == null || activity.isFinishing()) {
			return;
		}

		final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_confirm, null);
		final AlertDialog dialog = new AlertDialog.Builder(activity)
				.setView(dialogView)
				.show();
		Window window = dialog.getWindow();
		Objects.requireNonNull(window).setLayout(-1, -2);

		TextView messageText = (TextView) dialogView.findViewById(R.id.tv_message);
		messageText.setText(activity.getString(ResourceIds3.confirm_dialog_message));
		TextView confirmButton = (TextView) dialogView.findViewById(R.id.btn_confirm);
		confirmButton.setText(activity.getString(ResourceIds3.confirm_dialog_ok));
		TextView cancelButton = (TextView) dialogView.findViewById(R.id.btn_cancel);
		cancelButton.setText(activity.getString(ResourceIds3.confirm_dialog_cancel));

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int viewId = view.getId();
				// The dialog is dismissed before the callback runs, so a callback that opens
				// another dialog or finishes the activity does not race with this one.
				if (viewId == R.id.btn_confirm) {
					dialog.dismiss();
					if (onConfirm != null) {
						onConfirm.run();
					}
				} else if (viewId == R.id.btn_cancel) {
					dialog.dismiss();
					if (onCancel != null) {
						onCancel.run();
					}
				}
			}
		};
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
	}

	/**
	 * The same listener receives both buttons and must tell them apart by its which argument.
	 * Unlike the other dialogs, there is no null or finishing check here.
	 */
	public static void showAlert(Activity activity, String message, String confirmText, String cancelText, DialogInterface.OnClickListener onClickListener) {
		new androidx.appcompat.app.AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(confirmText, onClickListener)
				.setNegativeButton(cancelText, onClickListener)
				.show();
	}

	/**
	 * Skipped entirely once the user has ticked "no more remind" on an earlier showing.
	 */
	public static void showImageDialog(final Activity activity, String rewardLabel, String imageUrl) {
		if (activity == null || activity.isFinishing() || SharedPrefs.getDialogPopupReward(activity, false)) {
			return;
		}

		final View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_reward, null);
		final Dialog dialog = MainUtils.createCenteredDialog(activity, contentView, 300, 0);
		dialog.show();

		CheckBox checkBox = (CheckBox) contentView.findViewById(R.id.cb_no_more_remind);
		ImageView adImage = (ImageView) contentView.findViewById(R.id.iv_image);
		TextView rewardText = (TextView) contentView.findViewById(R.id.tv_title);
		ImageLoadUtils.loadImageHighPriority(activity, imageUrl, adImage);
		rewardText.setText(String.format(Locale.US, activity.getString(ResourceIds3.reward_dialog_text), rewardLabel));

		// The checkbox is saved on any dismissal (OK button, back press or outside touch), not
		// only through the button.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (checkBox.isChecked()) {
					SharedPrefs.setDialogPopupReward(activity, true);
				}
			}
		});

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (view.getId() != R.id.btn_ok) {
					return;
				}

				// Only btn_ok is wired; it opens the web view, and the dismissal then triggers the
				// preference save above.
				ActivityWebViewActivity.start(activity, "reward_video");
				dialog.dismiss();
			}
		};
		contentView.findViewById(R.id.btn_ok).setOnClickListener(clickListener);
	}
}
