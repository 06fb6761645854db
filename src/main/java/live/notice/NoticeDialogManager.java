/*
 * Shows notices pushed to the app as Android dialogs, one at a time, over a single host Activity.
 * enqueueNotice either dispatches a notice at once or appends it to pendingNotices. dispatchNotice
 * picks a builder by the notice's numeric type; each builder inflates its own layout, binds the
 * notice data, wires buttons through bindNoticeButtons or a per-builder click handler, attaches
 * the shared dismissListener and shows the dialog. Dismissing that dialog runs onDialogDismissed,
 * which dispatches the next queued notice, so dialogs appear in arrival order. Besides the queue,
 * the manager holds the captcha session (view, dialog, tokens, bizType) across reloads and
 * verifications, plus the loading dialog and RechargeView used by the renew-purchase flow.
 */
package live.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemBlockPuzzle;
import com.prilelor.livevoice.model.bean.ItemLevelUpIcon;
import com.prilelor.livevoice.model.bean.ItemLinkRange;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.bean.ItemNoticeButton;
import com.prilelor.livevoice.model.bean.ItemNoticeData;
import com.prilelor.livevoice.model.bean.ItemNoticeExtra;
import com.prilelor.livevoice.model.bean.ItemStoreGoods;
import com.prilelor.livevoice.model.bean.ItemStoreGoodsTimePrice;
import com.prilelor.livevoice.model.bean.ItemSvgaProperty;
import com.prilelor.livevoice.model.bean.ItemUserProfile;
import com.prilelor.livevoice.model.bean.ResultStoreBuy;
import com.prilelor.livevoice.model.bean.pk.ItemPkBestScoreUser;
import com.prilelor.livevoice.model.bean.pk.ItemPkResult;
import com.prilelor.livevoice.model.bean.pk.ItemPkScoreInfo;
import com.prilelor.livevoice.model.bean.pk.ItemPkTopSupporter;
import com.prilelor.livevoice.model.billing.BillingApiImpl;
import com.prilelor.livevoice.model.billing.BillingWindowManager;
import com.prilelor.livevoice.model.blockPuzzle.CaptchaGetIt;
import com.prilelor.livevoice.model.blockPuzzle.Point;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.model.family.FamilyLevelUpDialogData;
import com.prilelor.livevoice.model.family.FamilyLevelUpDialogDataKt;
import com.prilelor.livevoice.model.family.FamilyTag;
import com.prilelor.livevoice.model.signin.RewardObj;
import com.prilelor.livevoice.model.store.StoreApiImpl;
import com.prilelor.livevoice.model.ui.room.RoomLeveUpInfo;
import com.prilelor.livevoice.model.ui.room.RoomLeveUpInfoKt;
import com.prilelor.livevoice.model.useage.UsageApiImpl;
import com.prilelor.livevoice.net.message.NtLuckyRecharge;
import com.prilelor.livevoice.net.message.NtSvgaProperty;
import com.prilelor.livevoice.ui.activity.ActivityStore;
import com.prilelor.livevoice.ui.base.view.CircleImageView;
import com.prilelor.livevoice.ui.base.view.DialogHelper;
import com.prilelor.livevoice.ui.base.view.LinkSpan;
import com.prilelor.livevoice.ui.view.blockPuzzle.DragImageView;
import com.prilelor.livevoice.ui.view.common.CharmItemView;
import com.prilelor.livevoice.ui.view.common.FamilyTagItemView;
import com.prilelor.livevoice.ui.view.family.FamilyLevelUpDialogView;
import com.prilelor.livevoice.ui.view.roomlevel.DialogRoomLevelView;
import com.prilelor.livevoice.utils.BitmapUtils;
import com.prilelor.livevoice.utils.CommonUtils;
import com.prilelor.livevoice.utils.GeneralPreference;
import com.prilelor.livevoice.utils.ImageLoader;
import com.prilelor.livevoice.utils.RoomCommandHelper;
import com.prilelor.livevoice.utils.ScreenMetrics;
import com.prilelor.livevoice.utils.SvgaLoader;
import com.prilelor.livevoice.utils.ToastUtils;
import com.prilelor.livevoice.utils.retrofit.BasicResponse;
import com.prilelor.uikit.animplayer.AnimView;
import com.prilelor.uikit.animplayer.util.ScaleType;
import com.prilelor.uikit.svgaplayer.SVGADrawable;
import com.prilelor.uikit.svgaplayer.SVGADynamicEntity;
import com.prilelor.uikit.svgaplayer.SVGAImageView;
import com.prilelor.uikit.svgaplayer.SVGAVideoEntity;
import com.prilelor.uikit.util.TextViewUtils;
import com.prilelor.uikit.util.TypeFaceUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.request.target.SimpleTarget;

import app.resources2.AnimRes;
import app.resources2.ColorRes;
import app.resources2.IdResources;
import app.resources2.ResourceIds;
import app.resources2.ResourceIds2;
import app.resources2.ResourceIds3;

import app.adapter.NoticeAdapter;
import app.adapter.PrivilegesAdapter;

import app.adapter2.PrivilegeAdapter;

import reward.CompactRewardAdapter;
import reward.RewardAdapter;

import app.recharge.RechargeView;

import codec.StringCipher;

import app.animation.AnimListenerAdapter;
import app.animation.GiftResourceFetcher;
import app.animation.MediaFileCache;

import app.audio.AudioPlayer;

import rarity.CustomIccHolder;

import action.ActionRouter;

/**
 * Instances are bound to one Activity, which serves as dialog context, layout inflater and
 * analytics context. Most builders return early when that activity is null or finishing. The
 * integer constants below are not read by the shown methods; the mutable fields after them hold
 * the queue, the captcha session and the purchase flow.
 */
public class NoticeDialogManager {
    private final int stateNone = 0;
    private final int stateShown = 1;
    private final int stateClosed = 2;
    private final int kindNone = 0;
    private final int kindOne = 1;
    private final int levelNone = 0;
    private final int levelOne = 1;
    /**
     * FIFO of notices that arrived while a dialog was up. enqueueNotice appends at the end and
     * onDialogDismissed removes index 0, so notices show in the order they were enqueued. The list
     * is raw, so elements are cast back to ItemLiveNotice when removed; a null element is
     * dispatched like any other and dispatchNotice returns for it without showing anything.
     */
    private List pendingNotices = new ArrayList();
    /**
     * The queue advances only from dismissListener, so showing stays true from the first
     * enqueueNotice call until a dismiss finds pendingNotices empty. Every show path has to end in
     * a shown dialog whose dismissal reaches dismissListener. A notice that returns early, or
     * whose type matches no case, calls dismissListener directly so the queue still moves on.
     */
    private boolean showing = false;
    /**
     * Host activity passed to every dialog and inflater. Builders test isFinishing before
     * inflating so that no dialog is built for an activity that is closing; the report in
     * dispatchNotice and the button-click reports use the same guard.
     */
    private Activity activity;
    /**
     * Dialog of the captcha notice currently on screen. showCaptchaDialog assigns it, and the
     * close, drag and verify handlers dismiss through it, which is how a finished captcha reaches
     * dismissListener. A later captcha notice overwrites it.
     */
    private Dialog currentDialog;
    /**
     * Puzzle view of the current captcha dialog. onCaptchaLoaded swaps its images and drag
     * listener when a fresh puzzle is fetched, and onVerifyResult calls its success and failure
     * feedback.
     */
    private DragImageView captchaView;
    /**
     * Loading dialog for the renew flow. showLoadingDialog creates it once and re-shows the same
     * instance on later calls; dismissRechargeDialog hides it when a request completes or fails,
     * or before the recharge view opens.
     */
    private AlertDialog rechargeDialog;
    /**
     * Token of the puzzle currently displayed. It starts as notice.data.captchaToken and is
     * replaced by each successful reload in onCaptchaLoaded; verifyCaptchaDrag sends it both as
     * captchaToken and as the prefix inside captchaVerification.
     */
    private String captchaToken;
    /**
     * Token taken from notice.data.token when the captcha notice is shown. Reloads do not change
     * it, and verifyCaptchaDrag sends it under the "token" key.
     */
    private String captchaTokenOwner;
    /**
     * Business type copied from the captcha notice and sent unchanged with every verification
     * request, including those after a reload.
     */
    private int bizType;
    /**
     * Receives clicks on buttons whose type is 2; for other button types it is not consulted. When
     * it is null, a type 2 click simply dismisses the dialog.
     */
    private NoticeButtonListener buttonListener;
    /**
     * Runs when a dialog is dismissed and pendingNotices is empty, that is, when the whole queue
     * has drained.
     */
    private Runnable onFinished;
    /**
     * Told the id of each notice that dispatchNotice handles, right after its builder returns.
     */
    private NoticeShownListener shownListener;
    /**
     * Recharge view opened when the user's diamonds do not cover a renew price.
     * onPurchaseRequested destroys the previous one before creating a new one, so at most one is
     * kept.
     */
    private RechargeView buyFlow;
    /**
     * One listener instance shared by all dialogs shown from the queue; each switch case in
     * dispatchNotice passes this same object, so any dismissal leads to onDialogDismissed.
     */
    private DialogInterface.OnDismissListener dismissListener = di -> onDialogDismissed(di);

    /**
     * Activity-only form: no shown or button listener, and nothing runs when the queue drains.
     */
    public NoticeDialogManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds a listener that hears the id of each dispatched notice.
     */
    public NoticeDialogManager(Activity activity, NoticeShownListener listener) {
        this.activity = activity;
        shownListener = listener;
    }

    /**
     * Adds a listener for type 2 buttons; without it such clicks just dismiss the dialog.
     */
    public NoticeDialogManager(Activity activity, NoticeButtonListener listener) {
        this.activity = activity;
        buttonListener = listener;
    }

    /**
     * Full form. onFinished runs each time the queue drains, not once per instance, so enqueuing
     * again after a drain leads to another run.
     */
    public NoticeDialogManager(Activity activity, NoticeShownListener shownListener, NoticeButtonListener buttonListener, Runnable onFinished) {
        this.activity = activity;
        this.buttonListener = buttonListener;
        this.onFinished = onFinished;
        this.shownListener = shownListener;
    }

    /**
     * Runs for every dismissed notice dialog. The head of the queue is removed before it is
     * dispatched, and showing stays true while the queue drains. onFinished runs only once the last
     * queued notice has been dismissed.
     */
    private void onDialogDismissed(DialogInterface di) {
        if (!pendingNotices.isEmpty()) {
            dispatchNotice((ItemLiveNotice) pendingNotices.remove(0));
        } else {
            showing = false;
            if (onFinished != null) {
                onFinished.run();
            }
        }
    }

    /**
     * Chooses a builder by notice.type and passes it the shared dismissListener. For example type
     * 27 opens the captcha dialog and type 9 the background notice. A null notice returns before
     * anything is reported, without showing a dialog or calling dismissListener. The call is
     * synchronous, so a notice handled by the default case dispatches the next queued notice
     * before this method returns.
     */
    private void dispatchNotice(ItemLiveNotice notice) {
        if (notice == null) {
            return;
        }
        switch (notice.type) {
            case 1:
                showPlainNotice(notice, dismissListener);
                break;
            case 2:
                showIconNotice(notice, dismissListener);
                break;
            case 3:
                showImageNotice(notice, dismissListener);
                break;
            case 4:
                showRenewNotice(notice, dismissListener);
                break;
            case 5:
                showRewardNotice(notice, dismissListener);
                break;
            case 6:
                showRechargeNotice(notice, dismissListener);
                break;
            case 7:
                showSimpleNotice(notice, dismissListener);
                break;
            case 9:
                showBackgroundNotice(notice, dismissListener);
                break;
            case 12:
                showRewardLevelNotice(notice, dismissListener);
                break;
            case 13:
                showSubtitleNotice(notice, dismissListener);
                break;
            case 14:
                showHeaderNotice(notice, dismissListener);
                break;
            case 15:
                showRewardListNotice(notice, dismissListener);
                break;
            case 16:
                showMedalNotice(notice, dismissListener);
                break;
            case 17:
                showRelationNoticeB(notice, dismissListener);
                break;
            case 18:
                showBecomeCpNotice(notice, dismissListener);
                break;
            case 19:
                showIconTextNotice(notice, dismissListener);
                break;
            case 20:
                showSvipLevelNotice(notice, dismissListener);
                break;
            case 21:
                showDegradeNotice(notice, dismissListener);
                break;
            case 22:
                showDegradeNoticeB(notice, dismissListener);
                break;
            case 23:
                showLevelNotice(notice, dismissListener);
                break;
            case 24:
                showHtmlNotice(notice, dismissListener);
                break;
            case 25:
                showRelationNotice(notice, dismissListener);
                break;
            case 26:
                showBecomeFriendNotice(notice, dismissListener);
                break;
            case 27:
                showCaptchaDialog(notice, dismissListener);
                break;
            case 28:
                showPkResultNotice(notice, dismissListener);
                break;
            case 29:
                showAvatarNotice(notice, dismissListener);
                break;
            case 30:
                showLetterNotice(notice, dismissListener);
                break;
            case 31:
                showLevelRewardNotice(notice, dismissListener);
                break;
            case 32:
                showRoomLevelNotice(notice, dismissListener);
                break;
            case 33:
                showFamilyLevelUpNotice(notice, dismissListener);
                break;
            // Types with no case here, such as 8, 10 and 11, show nothing; calling the listener
            // with a null dialog moves the queue on as if a dialog had been closed.
            default:
                dismissListener.onDismiss(null);
                break;
        }
        // Runs after the switch whatever the builder did, so the display event is logged even when
        // a builder returned early or the type had no case. Example params for type 7 and id 42:
        // {"type":"7","id":"42"}, where both values are strings because of the empty-string
        // concatenation.
        if (activity != null && !activity.isFinishing()) {
            Map map = new HashMap();
            map.put("type", notice.type + "");
            map.put("id", notice.id + "");
            String params = new Gson().toJson(map);
            UsageApiImpl.get().report(activity, "event_common_dialog_display", params);
        }
        // Reports the id as a string; like the analytics event, this fires even when no dialog
        // appeared.
        if (shownListener != null) {
            shownListener.onNoticeShown(String.valueOf(notice.id));
        }
    }

    /**
     * Entry point for new notices. With nothing on screen the notice is shown at once; otherwise
     * it waits. Example: enqueuing A, B and C in a row shows A and queues B then C; dismissing A
     * shows B, dismissing B shows C, and dismissing C resets showing and runs onFinished.
     */
    public void enqueueNotice(ItemLiveNotice notice) {
        if (showing) {
            pendingNotices.add(notice);
        } else {
            // showing must be set before dispatching: if the notice falls to the default case,
            // onDialogDismissed runs inside dispatchNotice and resets showing to false when the
            // queue is empty, and that reset has to be the final value.
            showing = true;
            dispatchNotice(notice);
        }
    }

    /**
     * Builder for type 1: a text dialog 274dp wide whose height is left to the content. A blank
     * title is hidden; blank content swaps in the emptyContent placeholder. Back press and outside
     * touch both follow notCancelAble, and a visible close button posts the close to the server
     * before dismissing.
     */
    private void showPlainNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticePlain, null);
        Dialog dlg = createSizedDialog(activity, rootView, 274, 0);
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.content);
        if (!TextUtils.isEmpty(notice.data.content)) {
            rootView.findViewById(ResourceIds2.emptyContent).setVisibility(View.GONE);
            contentTv.setVisibility(View.VISIBLE);
            // The replace turns each two-character backslash-n sequence from the payload into a
            // newline before spans are applied, so link offsets count positions in the shortened
            // text. Example: "a\\nb" is four characters and becomes "a", newline, "b", three
            // characters.
            setLinkText(contentTv, notice.data.content.replace("\\n", "\n"), notice.data.linkRanges);
        } else {
            rootView.findViewById(ResourceIds2.emptyContent).setVisibility(View.VISIBLE);
            contentTv.setVisibility(View.GONE);
        }
        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        // Wires the first button to the confirm area and, when there are exactly two, the second
        // to the cancel text; with no buttons nothing is wired.
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        // Posting the close before dismissing lets the server record it; the dismissal then
        // reaches the callback and advances the queue.
        closeBtn.setOnClickListener(v -> onCloseClickA(notice, dlg, v));
        // Replaces the transparent background that createSizedDialog set with the standard dialog
        // drawable.
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBg);
        dlg.setCancelable(!notice.data.notCancelAble);
        dlg.setCanceledOnTouchOutside(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Opens the button's action, with defaultAction as the router's fallback, then dismisses; used
     * for the first button of the background notice. The B, C, D, E and G variants and
     * onTextButtonClick have the same body and serve the simple, level, reward-level,
     * level-reward, SVIP and medal notices.
     */
    private void onButtonAction(ItemNoticeButton btnInfo, Dialog dlg, View v) {
        ActionRouter.startTarget(activity, btnInfo.action, btnInfo.defaultAction);
        dlg.dismiss();
    }

    /**
     * Generic click handler that acts only when the clicked view is the close button, so attaching
     * it elsewhere does nothing. Used by the simple notice.
     */
    private void onCloseClick(ItemLiveNotice notice, Dialog dlg, View v) {
        if (v.getId() == ResourceIds2.close) {
            closeNotice(notice.id);
            dlg.dismiss();
        }
    }

    private static void dismissOnClick(Dialog dlg, View v) {
        dlg.dismiss();
    }

    /**
     * Error path of loadCaptcha; it only prints, so a failed reload leaves the previous puzzle on
     * screen.
     */
    private static void printError(Throwable t) {
        t.printStackTrace();
    }

    /**
     * Close handler for the plain notice: posts the close without arguments, then dismisses. The
     * lettered variants below repeat this for the other builders, one per builder.
     */
    private void onCloseClickA(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickB(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickC(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    /**
     * Callback for buttons whose type is 2. The manager does not dismiss the dialog in that case,
     * so the implementation must call dismiss on the dialog it receives, or the queue waits until
     * the user closes the dialog another way.
     */
    public interface NoticeButtonListener {
        /**
         * Called for the second button, which bindNoticeButtons wires only when the notice has
         * exactly two buttons and the layout has a cancel view.
         */
        void cancelClick(Dialog dlg, ItemNoticeButton btnInfo);

        /**
         * Called for the first button of a notice.
         */
        void confirmClick(Dialog dlg, ItemNoticeButton btnInfo);
    }

    /**
     * Observer of dispatched notices; the id arrives as a string after the builder returns.
     */
    public interface NoticeShownListener {
        void onNoticeShown(String noticeId);
    }

    /**
     * Captcha close sends the notice's closeArgs with the close, unlike the other close handlers.
     * It dismisses through currentDialog, which carries the queue's dismiss listener.
     */
    private void onCaptchaCloseClick(ItemLiveNotice notice, View v) {
        closeNoticeWithArgs(notice.id, notice.closeArgs);
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }

    /**
     * Refresh area of the captcha dialog: fetches a new puzzle without closing the dialog.
     */
    private void onRetryCaptchaClick(View v) {
        loadCaptcha();
    }

    private void onCloseClickD(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickE(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickF(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private static void dismissOnClickB(Dialog dlg, View v) {
        dlg.dismiss();
    }

    private void onCloseClickG(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickH(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickI(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onButtonActionB(ItemNoticeButton btnInfo, Dialog dlg, View v) {
        ActionRouter.startTarget(activity, btnInfo.action, btnInfo.defaultAction);
        dlg.dismiss();
    }

    private static void printErrorB(Throwable t) {
        t.printStackTrace();
    }

    private static void dismissOnClickC(Dialog dlg, View v) {
        dlg.dismiss();
    }

    private void onCloseClickJ(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickK(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onButtonActionC(ItemNoticeButton btnInfo, Dialog dlg, View v) {
        ActionRouter.startTarget(activity, btnInfo.action, btnInfo.defaultAction);
        dlg.dismiss();
    }

    private void onCloseClickL(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickM(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private static void dismissOnClickD(Dialog dlg, View v) {
        dlg.dismiss();
    }

    /**
     * Drag listener of the first puzzle. It uses the secret key carried by the notice; once a
     * reload succeeds, onCaptchaSwiped replaces this listener and the reloaded key is used
     * instead.
     */
    private void onCaptchaDragged(ItemLiveNotice notice, double point) {
        verifyCaptchaDrag(captchaView, currentDialog, point, captchaTokenOwner, captchaToken, notice.data.secretKey, bizType);
    }

    /**
     * The three ranking entries of the PK result open the same rankingAction with an empty default
     * action; each has its own handler but the bodies are the same.
     */
    private void onRankingClick(ItemLiveNotice notice, View v) {
        ActionRouter.startTarget(activity, notice.data.rankingAction, "");
    }

    /**
     * Close handler of the background notice; the id test is needed because it is a plain
     * OnClickListener.
     */
    private void onCloseClickN(ItemLiveNotice notice, Dialog dlg, View v) {
        if (v.getId() == ResourceIds2.close) {
            closeNotice(notice.id);
            dlg.dismiss();
        }
    }

    private void onRankingClickB(ItemLiveNotice notice, View v) {
        ActionRouter.startTarget(activity, notice.data.rankingAction, "");
    }

    private void onRankingClickC(ItemLiveNotice notice, View v) {
        ActionRouter.startTarget(activity, notice.data.rankingAction, "");
    }

    private static void dismissOnClickE(Dialog dlg, View v) {
        dlg.dismiss();
    }

    private static void dismissOnClickF(Dialog dlg, View v) {
        dlg.dismiss();
    }

    private void onCloseClickO(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private static void dismissOnClickG(Dialog dlg, View v) {
        dlg.dismiss();
    }

    private void onCloseClickP(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickQ(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickR(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickS(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onButtonActionD(ItemNoticeButton btnInfo, Dialog dlg, View v) {
        ActionRouter.startTarget(activity, btnInfo.action, btnInfo.defaultAction);
        dlg.dismiss();
    }

    private void onButtonActionE(ItemNoticeButton btnInfo, Dialog dlg, View v) {
        ActionRouter.startTarget(activity, btnInfo.action, btnInfo.defaultAction);
        dlg.dismiss();
    }

    private void onButtonActionG(ItemNoticeButton btnInfo, Dialog dlg, View v) {
        ActionRouter.startTarget(activity, btnInfo.action, btnInfo.defaultAction);
        dlg.dismiss();
    }

    private void onTextButtonClick(ItemNoticeButton btnInfo, Dialog dlg, View v) {
        ActionRouter.startTarget(activity, btnInfo.action, btnInfo.defaultAction);
        dlg.dismiss();
    }

    /**
     * Dismiss listener of the PK result dialog. It cancels the endlessly repeating rotation of the
     * light image before forwarding to the queue listener, so the animation does not keep running
     * after the dialog is gone.
     */
    private static void stopAnimationOnDismiss(ImageView imageView, DialogInterface.OnDismissListener callback, DialogInterface di) {
        Animation animation = imageView.getAnimation();
        if (animation != null) {
            animation.cancel();
        }
        if (callback != null) {
            callback.onDismiss(di);
        }
    }

    private void onCloseClickT(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    private void onCloseClickU(ItemLiveNotice notice, Dialog dlg, View v) {
        closeNotice(notice.id);
        dlg.dismiss();
    }

    /**
     * Confirm handler of the reward-list dialog. It dismisses only when the dialog is still
     * showing and the activity is alive, so a second tap or a tap during teardown does nothing.
     */
    private void dismissIfShowing(Dialog dlg, View v) {
        if (dlg != null && dlg.isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                dlg.dismiss();
            }
        }
    }

    /**
     * Builder for type 2: like the plain notice with an optional icon on top. It has no
     * emptyContent placeholder, and only back press is tied to notCancelAble.
     */
    private void showIconNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeIcon, null);
        Dialog dlg = createSizedDialog(this.activity, rootView, 274, 0);
        ImageView iconView = (ImageView) rootView.findViewById(ResourceIds2.icon);
        if (!TextUtils.isEmpty(notice.data.iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            // A non-zero value from getBoxTypeRes means a bundled drawable exists for the icon
            // file name, which is loaded instead of the URL; zero falls back to downloading
            // iconUrl. The icon is shown only when iconUrl is non-empty, even if a bundled
            // drawable would exist.
            if (CommonUtils.getBoxTypeRes(notice.data.iconFileName) != 0) {
                ImageLoader.loadResIdForActivity(this.activity, CommonUtils.getBoxTypeRes(notice.data.iconFileName), iconView);
            } else {
                ImageLoader.loadUrlKeyed(this.activity, notice.data.iconUrl, iconView);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.content);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content.replace("\\n", "\n"), notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickD(notice, dlg, v));
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBg);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 3: same flow as the icon notice using imageUrl and imageFileName. Here the
     * content is passed to setLinkText without turning backslash-n sequences into newlines.
     */
    private void showImageNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeImage, null);
        Dialog dlg = createSizedDialog(this.activity, rootView, 274, 0);
        ImageView imageView = (ImageView) rootView.findViewById(ResourceIds2.image);
        if (!TextUtils.isEmpty(notice.data.imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            if (CommonUtils.getBoxTypeRes(notice.data.imageFileName) != 0) {
                ImageLoader.loadResIdForActivity(this.activity, CommonUtils.getBoxTypeRes(notice.data.imageFileName), imageView);
            } else {
                ImageLoader.loadUrlKeyed(this.activity, notice.data.imageUrl, imageView);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.content);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content, notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickE(notice, dlg, v));
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBg);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 4: offers to renew a store item. notice and activity are dereferenced
     * without a null check, so both must be non-null. A null item, or an item without time prices,
     * returns without showing anything or calling the callback. The show event is reported, with
     * the item name, before the layout is chosen.
     */
    private void showRenewNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        ItemNoticeData data = notice.data;
        if (data == null || data.item == null) {
            return;
        }
        List<ItemStoreGoodsTimePrice> timePrices = data.item.timePrices;
        if (timePrices == null || timePrices.size() == 0) {
            return;
        }
        UsageApiImpl.get().report(activity, "event_mine_renew_dialog_show", "dialog_" + notice.data.item.name);
        int type = notice.data.item.type;
        int layoutId;
        if (type == 1) {
            layoutId = IdResources.renewGoodsFrame;
        } else if (type == 2) {
            layoutId = IdResources.renewGoodsImage;
        } else {
            // Item types other than 1, 2 and 3 have no layout; calling the callback with a null
            // dialog still moves the queue on.
            if (type != 3) {
                if (callback != null) {
                    callback.onDismiss(null);
                }
                return;
            }
            layoutId = IdResources.renewGoodsSvga;
        }
        View rootView = activity.getLayoutInflater().inflate(layoutId, null);
        Dialog dlg = createTitledDialog(activity, 50, rootView, notice.title);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.setCancelable(!notice.data.notCancelAble);
        // If the activity started finishing while the dialog was being built, the dialog is not
        // shown, but the callback runs with it so the queue is not left waiting.
        if (activity.isFinishing()) {
            if (callback != null) {
                callback.onDismiss(dlg);
            }
            return;
        }
        // The item preview and the price views are bound after show, through rootView, which is
        // already the dialog's content.
        dlg.show();
        playRewardItem(activity, rootView, notice);
        TextView priceTv = (TextView) rootView.findViewById(ResourceIds2.renewPrice);
        TextView originalPriceTv = (TextView) rootView.findViewById(ResourceIds2.originalPrice);
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPriceTv.getPaint().setAntiAlias(true);
        // Only the first time-price option is offered. Example: price 80 for 30 days reads "80/30
        // days".
        ItemStoreGoodsTimePrice price = notice.data.item.timePrices.get(0);
        priceTv.setText(price.price + "/" + price.days + " days");
        // Struck-through original price, shown only when it is positive.
        if (price.originalPrice > 0L) {
            originalPriceTv.setVisibility(View.VISIBLE);
            originalPriceTv.setText(String.valueOf(price.originalPrice));
        } else {
            originalPriceTv.setVisibility(View.GONE);
        }
        TextView discountTv = (TextView) rootView.findViewById(ResourceIds2.discount);
        // Discount is (original - price) / original * 100, formatted with no decimals. Example:
        // original 100 and price 80 give 20, shown as "20% off". With no positive original price
        // the discount view keeps its layout visibility.
        if (price.originalPrice > 0L) {
            discountTv.setVisibility(View.VISIBLE);
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(0);
            long originalPrice = price.originalPrice;
            discountTv.setText(format.format((float) (originalPrice - price.price) / originalPrice * 100.0F) + "% off");
        }
        TextView storeBtn = (TextView) rootView.findViewById(ResourceIds2.storeButton);
        TextView renewBtn = (TextView) rootView.findViewById(ResourceIds2.actionButton);
        storeBtn.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf"));
        renewBtn.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Medium.ttf"));
        // One listener serves both buttons; onRenewClick tells them apart by view id.
        View.OnClickListener l = v -> onRenewClick(dlg, notice, price, v);
        storeBtn.setOnClickListener(l);
        renewBtn.setOnClickListener(l);
    }

    /**
     * Store button: dismisses (advancing the queue) and opens the store, passing the item type so
     * the store can show that category. Renew button: shows the loading dialog, reports the click
     * and starts the balance-then-buy flow, leaving the renew dialog open until the purchase
     * succeeds.
     */
    private void onRenewClick(Dialog dlg, ItemLiveNotice notice, ItemStoreGoodsTimePrice price, View v) {
        int id = v.getId();
        if (id == ResourceIds2.storeButton) {
            dlg.dismiss();
            ActivityStore.start(activity, "", String.valueOf(notice.data.item.type), "true", "renew_notification_dialog");
        } else if (id == ResourceIds2.actionButton) {
            showLoadingDialog(activity);
            UsageApiImpl.get().report(activity, "event_mine_renew_click", "dialog_" + notice.data.item.name);
            fetchProfileThenPurchase(activity, dlg, notice.data.item, price);
        }
    }

    /**
     * Builder for type 6: decodes the recharge payload carried in the notice and hands it to
     * BillingWindowManager. Channel type 1 opens the Google recharge dialog with product id,
     * poster, price multiplier, remaining seconds and the lucky business type as a string; any
     * other channel opens the web recharge dialog. The queue callback goes to
     * BillingWindowManager, so its dialog's dismissal is what advances the queue. A payload that
     * decodes to null returns without calling the callback.
     */
    private void showRechargeNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null) {
            return;
        }
        ItemNoticeData data = notice.data;
        if (data == null) {
            return;
        }
        NtLuckyRecharge recharge = RoomCommandHelper.decodeNtLuckyRecharge(data.recharge);
        if (recharge == null) {
            return;
        }
        if (recharge.getChannelType() == 1) {
            new BillingWindowManager(activity, recharge.getProduct().getId(), recharge.getPosterUrl(),
                    recharge.getMultiplyPrice(), recharge.getRemainingSeconds())
                    .showGoogleRechargeDialog(null, "" + recharge.getLuckyBizType(), "push_call_back", callback);
        } else {
            new BillingWindowManager(activity, recharge).showWebRechargeDialog(null, "push_call_back", callback);
        }
    }

    /**
     * Builder for type 5: shows a granted store item using the same preview code as the renew
     * notice. Only item types 1, 2 and 3 have a layout; other types return after the show event
     * has been reported. The title bar's close button comes from createTitledDialog.
     */
    private void showRewardNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null || notice.data.item == null) {
            return;
        }
        UsageApiImpl.get().report(activity, "event_mine_reward_dialog_show", "dialog_" + notice.data.item.name);
        int type = notice.data.item.type;
        int layoutId;
        if (type == 1) {
            layoutId = IdResources.rewardGoodsFrame;
        } else if (type == 2) {
            layoutId = IdResources.rewardGoodsImage;
        } else {
            if (type != 3) {
                return;
            }
            layoutId = IdResources.rewardGoodsSvga;
        }
        View rootView = activity.getLayoutInflater().inflate(layoutId, null);
        Dialog dlg = createTitledDialog(activity, 50, rootView, notice.title);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.setCancelable(!notice.data.notCancelAble);
        dlg.show();
        playRewardItem(activity, rootView, notice);
        // The content view is shown only when there is text; otherwise the layout's default
        // visibility applies.
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.rewardContent);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(notice.data.content);
        }
        // Only the first button is used. Without buttons the action button gets no listener, and
        // the dialog is closed by the title close button or, if cancelable, by back press.
        List<ItemNoticeButton> buttons = notice.buttons;
        if (buttons != null && buttons.size() > 0) {
            ItemNoticeButton btnInfo = buttons.get(0);
            TextView actionBtn = (TextView) rootView.findViewById(ResourceIds2.actionButton);
            actionBtn.setText(btnInfo.text);
            actionBtn.setOnClickListener(v -> onRewardButtonClick(btnInfo, dlg, v));
        }
    }

    /**
     * Builder for type 9. notice.data is read without a null check, so callers must supply it. The
     * dialog is never cancelable by back press, so the confirm button or the close button are the
     * ways out. The close button is wired after show with a handler that checks the view id.
     */
    private void showBackgroundNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeBackground, null);
        rootView.setBackgroundColor(notice.data.backColor);
        Dialog dlg = DialogHelper.createBaseDialog(activity, rootView, 280, 0);
        dlg.setCancelable(false);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        ImageView imageView = (ImageView) rootView.findViewById(ResourceIds2.image);
        ImageLoader.loadUrlKeyed(activity, notice.data.imageUrl, imageView);
        // In this layout confirmLayout is a TextView, and it carries both the label and the click.
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmLayout);
        List<ItemNoticeButton> buttons = notice.buttons;
        if (buttons != null && buttons.size() > 0) {
            ItemNoticeButton btnInfo = notice.buttons.get(0);
            if (btnInfo != null) {
                confirmBtn.setText(btnInfo.text);
                confirmBtn.setOnClickListener(v -> onButtonAction(btnInfo, dlg, v));
            }
        } else {
            // With no buttons the confirm view still dismisses the dialog, so the queue can
            // advance.
            rootView.findViewById(ResourceIds2.confirmLayout).setOnClickListener(v -> dismissOnClickG(dlg, v));
        }
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        List<ItemNoticeExtra> extraRewards = notice.data.extraRewards;
        if (extraRewards != null) {
            int size = extraRewards.size();
            if (size > 0) {
                RecyclerView extraList = (RecyclerView) rootView.findViewById(ResourceIds2.extraRewardList);
                // Grid columns equal the number of extra rewards, capped at 4. Example: 2 rewards
                // give 2 columns; 7 give 4 columns in 2 rows.
                extraList.setLayoutManager(new GridLayoutManager(activity, size >= 4 ? 4 : size));
                NoticeAdapter adapter = new NoticeAdapter();
                extraList.setAdapter(adapter);
                adapter.setItems(notice.data.extraRewards);
            }
        }
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBg);
        dlg.show();
        View.OnClickListener l = v -> onCloseClickN(notice, dlg, v);
        rootView.findViewById(ResourceIds2.close).setOnClickListener(l);
    }

    /**
     * Builds and sends the block-puzzle verification. The drag distance becomes the point's x with
     * y fixed at 5.0; the point is serialized to JSON and encrypted with secretKey through
     * StringCipher.aesEncryptBase64. owner goes under "token" and isConsume, the puzzle token,
     * under "captchaToken". The reply goes to onVerifyResult, and request errors are only printed.
     */
    private void verifyCaptchaDrag(DragImageView captchaView, Dialog dlg, double dx, String owner, String isConsume, String secretKey, int bizType) {
        Point point = new Point();
        point.setY(5.0D);
        point.setX(dx);
        String pointEncode = new Gson().toJson(point);
        long time = System.currentTimeMillis();
        Map<String, Object> map = new HashMap<>();
        map.put("captchaType", "blockPuzzle");
        map.put("captchaPointJson", StringCipher.aesEncryptBase64(pointEncode, secretKey));
        map.put("token", owner);
        // Timestamp of the request in milliseconds since the epoch.
        map.put("ts", time);
        map.put("bizType", bizType);
        map.put("captchaToken", isConsume);
        // The verification value is the puzzle token, then "---", then the same point JSON,
        // encrypted as one string with the same key.
        map.put("captchaVerification", StringCipher.aesEncryptBase64(isConsume + "---" + pointEncode, secretKey));
        String params = new Gson().toJson(map);
        CommonLiveApiImpl.verifyCaptcha(params).subscribe(response -> onVerifyResult(captchaView, dlg, response), NoticeDialogManager::printErrorB);
    }

    /**
     * Builder for type 19: the icon notice layout with the rounded background; the rest of the
     * flow matches showIconNotice.
     */
    private void showIconTextNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeIconText, null);
        Dialog dlg = createSizedDialog(this.activity, rootView, 274, 0);
        ImageView iconView = (ImageView) rootView.findViewById(ResourceIds2.icon);
        if (!TextUtils.isEmpty(notice.data.iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            if (CommonUtils.getBoxTypeRes(notice.data.iconFileName) != 0) {
                ImageLoader.loadResIdForActivity(this.activity, CommonUtils.getBoxTypeRes(notice.data.iconFileName), iconView);
            } else {
                ImageLoader.loadUrlKeyed(this.activity, notice.data.iconUrl, iconView);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.content);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content.replace("\\n", "\n"), notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickT(notice, dlg, v));
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.roundedDialogBg);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 13: 300dp wide, with an optional subtitle under the title and an optional
     * second text block that has its own link ranges (subLinkRanges).
     */
    private void showSubtitleNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = this.activity.getLayoutInflater().inflate(IdResources.noticeSubtitle, null);
        Dialog dlg = createSizedDialog(this.activity, rootView, 300, 0);
        ImageView iconView = (ImageView) rootView.findViewById(ResourceIds2.icon);
        if (!TextUtils.isEmpty(notice.data.iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            if (CommonUtils.getBoxTypeRes(notice.data.iconFileName) != 0) {
                ImageLoader.loadResIdForActivity(this.activity, CommonUtils.getBoxTypeRes(notice.data.iconFileName), iconView);
            } else {
                ImageLoader.loadUrlKeyed(this.activity, notice.data.iconUrl, iconView);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        TextView subTitleTv = (TextView) rootView.findViewById(ResourceIds2.subTitle);
        if (!TextUtils.isEmpty(notice.subTitle)) {
            subTitleTv.setVisibility(View.VISIBLE);
            subTitleTv.setText(notice.subTitle);
        } else {
            subTitleTv.setVisibility(View.GONE);
        }

        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.content);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content.replace("\\n", "\n"), notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }

        TextView subContentTv = (TextView) rootView.findViewById(ResourceIds2.subContent);
        if (!TextUtils.isEmpty(notice.data.subContent)) {
            subContentTv.setVisibility(View.VISIBLE);
            // The sub-content gets the same backslash-n replacement as the main content, so its
            // link ranges also index the shortened text.
            setLinkText(subContentTv, notice.data.subContent.replace("\\n", "\n"), notice.data.subLinkRanges);
        } else {
            subContentTv.setVisibility(View.GONE);
        }

        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickQ(notice, dlg, v));
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBg);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 14: header image, linked content, the user's avatar and an avatar frame
     * that may be animated. No background drawable is set, so the transparent one from
     * createSizedDialog stays.
     */
    private void showHeaderNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeHeader, null);
        Dialog dlg = createSizedDialog(this.activity, rootView, 274, 0);
        ImageView iconView = (ImageView) rootView.findViewById(ResourceIds2.image);
        if (!TextUtils.isEmpty(notice.data.imageUrl)) {
            iconView.setVisibility(View.VISIBLE);
            if (CommonUtils.getBoxTypeRes(notice.data.imageFileName) != 0) {
                ImageLoader.loadResIdForActivity(this.activity, CommonUtils.getBoxTypeRes(notice.data.imageFileName), iconView);
            } else {
                ImageLoader.loadUrlKeyed(this.activity, notice.data.imageUrl, iconView);
            }
        } else {
            iconView.setVisibility(View.GONE);
        }
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.content);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content, notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        ImageView userAvatar = (ImageView) rootView.findViewById(ResourceIds2.avatar);
        ImageLoader.loadUrlKeyed(activity, notice.data.avatar, userAvatar);
        ImageView headerIcon = (ImageView) rootView.findViewById(ResourceIds2.headerFrame);
        SVGAImageView headerIconSvga = (SVGAImageView) rootView.findViewById(ResourceIds2.headerFrameSvga);
        // The animated frame view starts hidden and is shown only for SVGA URLs, so at most one of
        // the two frame views appears.
        headerIconSvga.setVisibility(View.GONE);
        String headerIconUrl = notice.data.headerIcon;
        if (!TextUtils.isEmpty(headerIconUrl)) {
            // SVGA frames are loaded and played asynchronously; other URLs load as static images
            // into the plain frame view.
            if (CommonUtils.isSvgaUrl(headerIconUrl)) {
                headerIconSvga.setVisibility(View.VISIBLE);
                SvgaLoader.loadSvgaFromUrl(activity, headerIconUrl, new SvgaLoader.LoadListener() {
                    @Override
                    public void loadFailed() {
                    }

                    @Override
                    public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                        headerIconSvga.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                        headerIconSvga.startAnimation();
                    }
                });
            } else {
                headerIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlKeyed(activity, headerIconUrl, headerIcon);
            }
        } else {
            headerIcon.setVisibility(View.GONE);
        }
        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickF(notice, dlg, v));
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 15: a full-width celebration dialog with up to six reward slots. It reads
     * notice.data and activity without null checks. The dialog is shown first and then filled; the
     * dismiss listener is attached after show, which is in time because it is set in the same
     * call, before any user input.
     */
    private void showRewardListNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        List<RewardObj> rewardLists = notice.data.rewardLists;
        if (rewardLists == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeRewardList, null);
        Dialog dlg = DialogHelper.createBaseDialog(activity, rootView, ScreenMetrics.getScreenWidthDp(activity), 0);
        dlg.getWindow().setBackgroundDrawableResource(ColorRes.transparent);
        dlg.show();
        // More than three rewards reveal the second panel; the background and star animations pick
        // their big variants on the same threshold.
        if (rewardLists.size() > 3) {
            rootView.findViewById(ResourceIds2.extraPanel).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(ResourceIds2.extraPanel).setVisibility(View.GONE);
        }
        List<View> items = new ArrayList<>();
        items.add(rootView.findViewById(ResourceIds2.rewardItem1));
        items.add(rootView.findViewById(ResourceIds2.rewardItem2));
        items.add(rootView.findViewById(ResourceIds2.rewardItem3));
        items.add(rootView.findViewById(ResourceIds2.rewardItem4));
        items.add(rootView.findViewById(ResourceIds2.rewardItem5));
        items.add(rootView.findViewById(ResourceIds2.rewardItem6));
        List<ImageView> icons = new ArrayList<>();
        icons.add((ImageView) rootView.findViewById(ResourceIds2.rewardIcon1));
        icons.add((ImageView) rootView.findViewById(ResourceIds2.rewardIcon2));
        icons.add((ImageView) rootView.findViewById(ResourceIds2.rewardIcon3));
        icons.add((ImageView) rootView.findViewById(ResourceIds2.rewardIcon4));
        icons.add((ImageView) rootView.findViewById(ResourceIds2.rewardIcon5));
        icons.add((ImageView) rootView.findViewById(ResourceIds2.rewardIcon6));
        List<TextView> titles = new ArrayList<>();
        titles.add((TextView) rootView.findViewById(ResourceIds2.rewardTitle1));
        titles.add((TextView) rootView.findViewById(ResourceIds2.rewardTitle2));
        titles.add((TextView) rootView.findViewById(ResourceIds2.rewardTitle3));
        titles.add((TextView) rootView.findViewById(ResourceIds2.rewardTitle4));
        titles.add((TextView) rootView.findViewById(ResourceIds2.rewardTitle5));
        titles.add((TextView) rootView.findViewById(ResourceIds2.rewardTitle6));
        List<View> numberMarks = new ArrayList<>();
        numberMarks.add(rootView.findViewById(ResourceIds2.rewardNumberMark1));
        numberMarks.add(rootView.findViewById(ResourceIds2.rewardNumberMark2));
        numberMarks.add(rootView.findViewById(ResourceIds2.rewardNumberMark3));
        numberMarks.add(rootView.findViewById(ResourceIds2.rewardNumberMark4));
        numberMarks.add(rootView.findViewById(ResourceIds2.rewardNumberMark5));
        numberMarks.add(rootView.findViewById(ResourceIds2.rewardNumberMark6));
        SVGAImageView bgSvga = (SVGAImageView) rootView.findViewById(ResourceIds2.rewardBgSvga);
        SVGAImageView starSvga = (SVGAImageView) rootView.findViewById(ResourceIds2.rewardStarSvga);
        // The asset name depends on the reward count: 4 or more rewards use the big background, 1
        // to 3 the small one. A load failure leaves the animation view empty.
        SvgaLoader.loadSvgaFromAssets(activity, rewardLists.size() > 3 ? "reward_dialog_bg_big.svga" : "reward_dialog_bg_small.svga",
                new SvgaLoader.LoadListener() {
                    @Override
                    public void loadFailed() {
                    }

                    @Override
                    public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                        // The reward sound starts together with the background animation, read
                        // from a fixed file name in the app cache directory.
                        AudioPlayer.Companion.getInstance()
                                .play(activity.getCacheDir().getAbsolutePath() + "/reward_voice.mp3", null);
                        bgSvga.setImageDrawable(new SVGADrawable(videoEntity));
                        bgSvga.startAnimation();
                    }
                });
        SvgaLoader.loadSvgaFromAssets(activity, rewardLists.size() > 3 ? "reward_star_bg_big.svga" : "reward_star_bg_small.svga",
                new SvgaLoader.LoadListener() {
                    @Override
                    public void loadFailed() {
                    }

                    @Override
                    public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                        starSvga.setImageDrawable(new SVGADrawable(videoEntity));
                        starSvga.startAnimation();
                    }
                });
        // Rewards map in order to the six fixed slots; the loop stops after index 5, so a seventh
        // reward and later ones are not shown. Unused slots keep their layout visibility.
        int i = 0;
        for (RewardObj obj : rewardLists) {
            if (i > 5) {
                break;
            }
            items.get(i).setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(activity, obj.getIcon(), icons.get(i));
            // numeric titles get the count mark
            try {
                Integer.parseInt(obj.getTitle());
                numberMarks.get(i).setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                numberMarks.get(i).setVisibility(View.GONE);
            }
            titles.get(i).setText(obj.getTitle());
            i++;
        }
        dlg.setCancelable(!notice.data.notCancelAble);
        dlg.setOnDismissListener(callback);
        View confirmView = rootView.findViewById(ResourceIds2.rewardConfirm);
        // Confirm button offset: 3 or more rewards use 208dp from the top, 1 or 2 use 136dp.
        if (rewardLists.size() > 2) {
            setTopMargin(confirmView, 208);
        } else {
            setTopMargin(confirmView, 136);
        }
        confirmView.setOnClickListener(v -> dismissIfShowing(dlg, v));
    }

    /**
     * Builder for type 16: a full-screen medal dialog built directly on Dialog rather than
     * createSizedDialog. CustomIccHolder.applyRarity styles the root view by the medal's rarity;
     * medal name and days keep their layout text when empty.
     */
    public void showMedalNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = this.activity.getLayoutInflater().inflate(IdResources.noticeMedal, null);
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.contentText);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content, notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        if (notice.data.fontIcon != null) {
            ImageView fontIcon = (ImageView) rootView.findViewById(ResourceIds2.frontIcon);
            ImageLoader.loadUrlKeyed(activity, notice.data.fontIcon.getUrl(), fontIcon);
        }
        if (!TextUtils.isEmpty(notice.data.levelIcon)) {
            ImageView levelIcon = (ImageView) rootView.findViewById(ResourceIds2.levelIcon);
            ImageLoader.loadUrlKeyed(activity, notice.data.levelIcon, levelIcon);
        }
        TextView medalNameTv = (TextView) rootView.findViewById(ResourceIds2.medalName);
        if (!TextUtils.isEmpty(notice.data.medalName)) {
            medalNameTv.setText(notice.data.medalName);
        }
        CustomIccHolder.applyRarity(rootView, notice.data.rarity);
        TextView daysTv = (TextView) rootView.findViewById(ResourceIds2.daysText);
        if (!TextUtils.isEmpty(notice.data.days)) {
            daysTv.setText(notice.data.days);
        }
        // The dialog is created early so the button handlers can capture it; the window feature is
        // requested before setContentView, the order Android requires.
        Dialog dlg = new Dialog(this.activity);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.bottomButton);
        List<ItemNoticeButton> buttons = notice.buttons;
        if (buttons != null && buttons.size() > 0) {
            ItemNoticeButton btnInfo = notice.buttons.get(0);
            if (btnInfo != null) {
                confirmBtn.setText(btnInfo.text);
                confirmBtn.setOnClickListener(v -> onTextButtonClick(btnInfo, dlg, v));
            }
        } else {
            rootView.findViewById(ResourceIds2.bottomButton).setOnClickListener(v -> dismissOnClick(dlg, v));
        }
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickB(notice, dlg, v));
        dlg.requestWindowFeature(1);
        dlg.setContentView(rootView);
        dlg.setCanceledOnTouchOutside(!notice.data.notCancelAble);
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.fullScreenBg);
        // Fills the whole window after the content is set.
        dlg.getWindow().setLayout(-1, -1);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 18: two asset animations over a full-screen dialog. The background plays
     * the couple sound when it is ready; the foreground animation shows the notice text and three
     * images filled into named slots. A horizontal list shows the privileges.
     */
    public void showBecomeCpNotice(final ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = this.activity.getLayoutInflater().inflate(IdResources.noticeBecomeCp, null);
        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        final SVGAImageView bgView = (SVGAImageView) rootView.findViewById(ResourceIds2.becomeBgSvga);
        SvgaLoader.Companion svgaLoader = SvgaLoader.Companion;
        svgaLoader.loadSvgaFromAssets(activity, "cp_become_bg.svga", new SvgaLoader.LoadListener() {
            @Override
            public void loadFailed() {
            }

            @Override
            public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                AudioPlayer.Companion.getInstance()
                        .play(activity.getCacheDir().getAbsolutePath() + "/become_cp_voice.mp3", null);
                bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bgView.setImageDrawable(new SVGADrawable(videoEntity));
                bgView.startAnimation();
            }
        });
        final SVGAImageView fontView = (SVGAImageView) rootView.findViewById(ResourceIds2.becomeFontSvga);
        svgaLoader.loadSvgaFromAssets(activity, "cp_become_font.svga", new SvgaLoader.LoadListener() {
            @Override
            public void loadFailed() {
            }

            @Override
            public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                // A fresh dynamic entity is filled here. The three images load asynchronously and
                // may arrive after the drawable has been created, so they are set on the same
                // entity object that was given to the drawable.
                final SVGADynamicEntity dynamicEntityCopy = new SVGADynamicEntity();
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(ScreenMetrics.spToPx(activity, 16.0F));
                textPaint.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Bold.ttf"));
                textPaint.setColor(Color.parseColor("#6F3424"));
                dynamicEntityCopy.setDynamicText(notice.data.content, textPaint, "word");
                // Slot keys: "user1" is the sender avatar, "user2" the receiver avatar, "heart"
                // the relation icon; avatars are requested at 226 by 226 and the icon at 216 by
                // 216.
                ImageLoader.loadUrlSizedCallback(activity, notice.data.fromAvatar, 226, 226, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition) {
                        dynamicEntityCopy.setDynamicImage(resource, "user1");
                    }
                });
                ImageLoader.loadUrlSizedCallback(activity, notice.data.toAvatar, 226, 226, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition) {
                        dynamicEntityCopy.setDynamicImage(resource, "user2");
                    }
                });
                ImageLoader.loadUrlSizedCallback(activity, notice.data.relationIcon, 216, 216, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition) {
                        dynamicEntityCopy.setDynamicImage(resource, "heart");
                    }
                });
                fontView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                fontView.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntityCopy));
                fontView.startAnimation();
            }
        });
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(ResourceIds2.privilegeList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // swapAdapter with true removes and recycles any views of a previous adapter; on a new
        // list it behaves like setAdapter.
        recyclerView.swapAdapter(new PrivilegesAdapter(notice.data.privileges), true);
        // The dialog size is the screen size in dp, so it covers the whole screen.
        Dialog dlg = createSizedDialog(this.activity, rootView, ScreenMetrics.getScreenWidthDp(activity), ScreenMetrics.getScreenHeightDp(activity));
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(view -> onCloseClickC(notice, dlg, view));
        // A null window background leaves only the layout's own drawing, with no dialog frame
        // behind it.
        dlg.getWindow().setBackgroundDrawable(null);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 26: same structure as the couple notice with a different background asset
     * and close handler; the foreground asset and the played sound file are the same ones.
     */
    public void showBecomeFriendNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = this.activity.getLayoutInflater().inflate(IdResources.noticeBecomeFriend, null);
        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        final SVGAImageView bgView = (SVGAImageView) rootView.findViewById(ResourceIds2.becomeBgSvga);
        SvgaLoader.Companion svgaLoader = SvgaLoader.Companion;
        svgaLoader.loadSvgaFromAssets(activity, "friend_become_bg.svga", new SvgaLoader.LoadListener() {
            @Override
            public void loadFailed() {
            }

            @Override
            public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                AudioPlayer.Companion.getInstance()
                        .play(activity.getCacheDir().getAbsolutePath() + "/become_cp_voice.mp3", null);
                bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                bgView.setImageDrawable(new SVGADrawable(videoEntity));
                bgView.startAnimation();
            }
        });
        final SVGAImageView fontView = (SVGAImageView) rootView.findViewById(ResourceIds2.becomeFontSvga);
        svgaLoader.loadSvgaFromAssets(activity, "cp_become_font.svga", new SvgaLoader.LoadListener() {
            @Override
            public void loadFailed() {
            }

            @Override
            public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                final SVGADynamicEntity dynamicEntityCopy = new SVGADynamicEntity();
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(ScreenMetrics.spToPx(activity, 16.0F));
                textPaint.setTypeface(TypeFaceUtils.getInstance().getTypeFace("Roboto-Bold.ttf"));
                textPaint.setColor(Color.parseColor("#6F3424"));
                dynamicEntityCopy.setDynamicText(notice.data.content, textPaint, "word");
                ImageLoader.loadUrlSizedCallback(activity, notice.data.fromAvatar, 226, 226, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition) {
                        dynamicEntityCopy.setDynamicImage(resource, "user1");
                    }
                });
                ImageLoader.loadUrlSizedCallback(activity, notice.data.toAvatar, 226, 226, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition) {
                        dynamicEntityCopy.setDynamicImage(resource, "user2");
                    }
                });
                ImageLoader.loadUrlSizedCallback(activity, notice.data.relationIcon, 216, 216, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition transition) {
                        dynamicEntityCopy.setDynamicImage(resource, "heart");
                    }
                });
                fontView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                fontView.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntityCopy));
                fontView.startAnimation();
            }
        });
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(ResourceIds2.privilegeList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.swapAdapter(new PrivilegesAdapter(notice.data.privileges), true);
        Dialog dlg = createSizedDialog(this.activity, rootView, ScreenMetrics.getScreenWidthDp(activity), ScreenMetrics.getScreenHeightDp(activity));
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(view -> onCloseClickJ(notice, dlg, view));
        dlg.getWindow().setBackgroundDrawable(null);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 7: a 252dp dialog whose background color comes from the notice. notice.data
     * is read without a null check. It shows a header image, title, plain text content and at most
     * one extra reward, the first in the list. Cancelability is not changed here.
     */
    public void showSimpleNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeSimple, null);
        rootView.setBackgroundColor(notice.data.backColor);
        Dialog dlg = DialogHelper.createBaseDialog(activity, rootView, 252, 0);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        ImageView headerIcon = (ImageView) rootView.findViewById(ResourceIds2.image);
        ImageLoader.loadUrlKeyed(activity, notice.data.imageUrl, headerIcon);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        List<ItemNoticeButton> buttons = notice.buttons;
        if (buttons != null && buttons.size() > 0) {
            ItemNoticeButton btnInfo = notice.buttons.get(0);
            if (btnInfo != null) {
                confirmBtn.setText(btnInfo.text);
                // The click goes on the confirm layout while the label goes on the inner text
                // view.
                rootView.findViewById(ResourceIds2.confirmLayout).setOnClickListener(v -> onButtonActionB(btnInfo, dlg, v));
            }
        } else {
            rootView.findViewById(ResourceIds2.confirmLayout).setOnClickListener(v -> dismissOnClickB(dlg, v));
        }
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.content);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(notice.data.content);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        TextView extraName = (TextView) rootView.findViewById(ResourceIds2.headerText);
        ImageView extraIcon = (ImageView) rootView.findViewById(ResourceIds2.icon);
        View extraLayout = rootView.findViewById(ResourceIds2.extraRewardLayout);
        List<ItemNoticeExtra> extras = notice.data.extraRewards;
        if (extras != null && extras.size() > 0) {
            extraLayout.setVisibility(View.VISIBLE);
            extraName.setText(notice.data.extraRewards.get(0).name);
            ImageLoader.loadUrlKeyed(activity, notice.data.extraRewards.get(0).iconUrl, extraIcon);
        } else {
            extraLayout.setVisibility(View.GONE);
        }
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBg);
        dlg.show();
        // The close button is wired after show with a handler that checks the view id.
        View.OnClickListener l = v -> onCloseClick(notice, dlg, v);
        rootView.findViewById(ResourceIds2.close).setOnClickListener(l);
    }

    /**
     * Builder for type 23: a full-screen family level dialog with the family icon, an optional
     * header skin and the family tag. The skin view is an SVGA view that also takes static images.
     */
    public void showLevelNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = this.activity.getLayoutInflater().inflate(IdResources.noticeFamilyLevel, null);
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.contentText);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content, notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        ImageView levelIcon = (ImageView) rootView.findViewById(ResourceIds2.familyIcon);
        ImageLoader.loadUrlKeyed(activity, notice.data.iconUrl, levelIcon);

        SVGAImageView headerIconSvga = (SVGAImageView) rootView.findViewById(ResourceIds2.frontIcon);
        if (!TextUtils.isEmpty(notice.data.familyHeaderSkin)) {
            if (CommonUtils.isSvgaUrl(notice.data.familyHeaderSkin)) {
                // For SVGA skins the view becomes visible only once the animation has loaded, so a
                // failed load leaves it in its layout state.
                SvgaLoader.loadSvgaFromUrl(activity, notice.data.familyHeaderSkin, new SvgaLoader.LoadListener() {
                    @Override
                    public void loadFailed() {
                    }

                    @Override
                    public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                        headerIconSvga.setVisibility(View.VISIBLE);
                        headerIconSvga.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                        headerIconSvga.startAnimation();
                    }
                });
            } else {
                headerIconSvga.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlKeyed(activity, notice.data.familyHeaderSkin, headerIconSvga);
            }
        } else {
            headerIconSvga.setVisibility(View.GONE);
        }

        FamilyTagItemView familyTagView = (FamilyTagItemView) rootView.findViewById(ResourceIds2.familyTag);
        FamilyTag familyTag = notice.data.familyTag;
        // Without a family tag the tag view keeps whatever its layout shows.
        if (familyTag != null) {
            familyTagView.setFamilyTagInfo(familyTag.getFamilyIconUrl(), familyTag.getFamilyBgUrl(),
                    familyTag.getText(), familyTag.getFamilyTextColor());
        }

        Dialog dlg = new Dialog(this.activity);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.bottomButton);
        List<ItemNoticeButton> buttons = notice.buttons;
        if (buttons != null && buttons.size() > 0) {
            ItemNoticeButton btnInfo = notice.buttons.get(0);
            if (btnInfo != null) {
                confirmBtn.setText(btnInfo.text);
                confirmBtn.setOnClickListener(v -> onButtonActionC(btnInfo, dlg, v));
            }
        } else {
            rootView.findViewById(ResourceIds2.bottomButton).setOnClickListener(v -> dismissOnClickE(dlg, v));
        }
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickK(notice, dlg, v));
        dlg.requestWindowFeature(1);
        dlg.setContentView(rootView);
        dlg.setCanceledOnTouchOutside(!notice.data.notCancelAble);
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.fullScreenBg);
        dlg.getWindow().setLayout(-1, -1);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();

    }

    /**
     * Builder for type 33: the view class binds the converted notice data itself. It serves as the
     * source of the confirm and cancel buttons through bindConfirmButtons, and the converted data
     * decides cancelability. The view's own dismiss action closes the dialog, which reaches the
     * queue callback.
     */
    public void showFamilyLevelUpNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }

        FamilyLevelUpDialogView dialogView = (FamilyLevelUpDialogView)
                this.activity.getLayoutInflater().inflate(IdResources.familyLevelUp, null);

        FamilyLevelUpDialogData familyLevelUpDialogData = FamilyLevelUpDialogDataKt.convertToFamilyLevelUpDialogData(notice);
        dialogView.bindData(familyLevelUpDialogData);

        Dialog dlg = createSizedDialog(activity, dialogView, ScreenMetrics.getScreenWidthDp(activity),
                ScreenMetrics.getScreenHeightDp(activity));

        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }

        dialogView.setOnDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });

        applyCancelable(dlg, familyLevelUpDialogData);

        // Dims what is behind the dialog to 0.8 and switches the window to immersive full screen.
        setDimmedWindow(dlg, 0.8f);

        bindConfirmButtons(dlg, notice, dialogView);

        dlg.show();
    }

    /**
     * Builder for type 25: two avatars, the sender shown again in a second spot, the relation
     * icon, and the sender's name and charm id. relationIcon and fromUid are read without null
     * checks, so both must be present in the data.
     */
    public void showRelationNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = this.activity.getLayoutInflater().inflate(IdResources.noticeRelation, null);
        ImageView fromAvatar = (ImageView) rootView.findViewById(ResourceIds2.fromAvatar);
        ImageView toAvatar = (ImageView) rootView.findViewById(ResourceIds2.toAvatar);
        ImageView avatarCopy = (ImageView) rootView.findViewById(ResourceIds2.senderAvatar);
        ImageLoader.loadUrlKeyed(activity, notice.data.fromAvatar, fromAvatar);
        ImageLoader.loadUrlKeyed(activity, notice.data.toAvatar, toAvatar);
        ImageLoader.loadUrlKeyed(activity, notice.data.fromAvatar, avatarCopy);
        SVGAImageView relationIcon = (SVGAImageView) rootView.findViewById(ResourceIds2.relationIcon);
        // Icons whose URL ends in ".svga" play as animations; other URLs load as images into the
        // same view.
        if (notice.data.relationIcon.endsWith(".svga")) {
            SvgaLoader.loadSvgaFromUrl(activity, notice.data.relationIcon, new SvgaLoader.LoadListener() {
                @Override
                public void loadFailed() {
                }

                @Override
                public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                    relationIcon.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                    relationIcon.startAnimation();
                }
            });
        } else {
            ImageLoader.loadUrlKeyed(activity, notice.data.relationIcon, relationIcon);
        }

        TextView nickNameTv = (TextView) rootView.findViewById(ResourceIds2.fromName);
        TextViewUtils.setCustomText(nickNameTv, notice.data.fromUsername);

        CharmItemView charmItemView = (CharmItemView) rootView.findViewById(ResourceIds2.charmItem);
        // The id is formatted with a string resource pattern; the SVIP charm id is passed as an
        // empty string when the sender has no newSvip data.
        String charmIdFormat = String.format(activity.getString(ResourceIds3.idFormat), notice.data.fromUid);
        String fromUid = notice.data.fromUid.toString();
        charmItemView.bindValues(charmIdFormat, fromUid, notice.data.fromCharmId, notice.data.newSvip != null ? notice.data.newSvip.svipCharmId : "");

        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        Dialog dlg = createSizedDialog(activity, rootView, 360, 0);
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }

        closeBtn.setOnClickListener(view -> onCloseClickH(notice, dlg, view));
        dlg.getWindow().setBackgroundDrawable(null);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 24: content is rendered from HTML in compact mode, and the dialog is 360dp
     * wide. No close button is wired and no cancel view is passed, so a second button is never
     * shown; the first button, back press or outside touch (when allowed) close it.
     */
    private void showHtmlNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeHtml, null);
        Dialog dlg = createSizedDialog(activity, rootView, 360, 0);
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.content);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(Html.fromHtml(notice.data.content, Html.FROM_HTML_MODE_COMPACT));
        } else {
            contentTv.setVisibility(View.GONE);
        }
        bindNoticeButtons(dlg, notice, rootView.findViewById(ResourceIds2.confirmLayout), null,
                (TextView) rootView.findViewById(ResourceIds2.confirmText), (TextView) rootView.findViewById(ResourceIds2.tipsText));
        dlg.getWindow().setBackgroundDrawableResource(ColorRes.transparent);
        dlg.setCancelable(!notice.data.notCancelAble);
        dlg.setCanceledOnTouchOutside(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 30: a full-screen letter with the user's avatar (a default drawable is used
     * while it loads or when it fails), name, level, HTML content, sender and date. The body fades
     * in while a bundled intro video plays. The dialog is shown right away while the video asset
     * loads.
     */
    public void showLetterNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeLetter, null);
        View bodyView = rootView.findViewById(ResourceIds2.letterBody);
        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        ImageView userAvatar = (ImageView) rootView.findViewById(ResourceIds2.userAvatar);
        ImageLoader.loadUrlWithPlaceholder(activity, notice.data.avatar, ResourceIds.defaultAvatar, userAvatar);
        TextView userNickName = (TextView) rootView.findViewById(ResourceIds2.userName);
        userNickName.setText(notice.data.name);
        TextView userLevel = (TextView) rootView.findViewById(ResourceIds2.userLevel);
        userLevel.setText(notice.data.level);
        TextView content = (TextView) rootView.findViewById(ResourceIds2.letterContent);
        content.setText(Html.fromHtml(notice.data.content));
        TextView authorName = (TextView) rootView.findViewById(ResourceIds2.senderName);
        authorName.setText(notice.data.fromUsername);
        TextView sendTime = (TextView) rootView.findViewById(ResourceIds2.dateText);
        sendTime.setText(notice.data.date);

        Dialog dlg = createSizedDialog(activity, rootView, ScreenMetrics.getScreenWidthDp(activity),
                ScreenMetrics.getScreenHeightDp(activity));

        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        bindNoticeButtons(dlg, notice, buttonsContainer, null, confirmBtn, null);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickI(notice, dlg, v));
        dlg.getWindow().setBackgroundDrawable(null);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        final AnimView videoView = (AnimView) rootView.findViewById(ResourceIds2.letterAnim);

        videoView.setAnimListener(new AnimListenerAdapter() {
            // Helper in the anonymous listener; hides the video view when playback ends.
            private void hideAnimView(AnimView animView) {
                animView.setVisibility(View.GONE);
            }

            // Shows the body and fades it from transparent to opaque over 800 ms; the timer tick
            // value is not used.
            private void showViewFadeIn(View targetView, Long it) {
                targetView.setVisibility(View.VISIBLE);
                Animation alphaAnim = new AlphaAnimation(0.0F, 1.0F);
                alphaAnim.setDuration(800L);
                targetView.startAnimation(alphaAnim);
            }

            @Override
            public void onVideoStart() {
                // The body reveal is timed to the video: 2200 ms after playback starts the fade
                // runs on the main thread. If the asset fails to load the video never starts, and
                // this timer is never scheduled.
                Observable.timer(2200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(it -> showViewFadeIn(bodyView, it), Throwable::printStackTrace);
            }

            @Override
            public void onVideoComplete() {
                // The completion callback changes a view, so the change is posted to the UI
                // thread.
                activity.runOnUiThread(() -> hideAnimView(videoView));
            }
        });

        MediaFileCache.Companion.loadAsset(activity, "letter_anim_202509051450.mp4", new MediaFileCache.LoadListener() {
            @Override
            public void loadFailed(String errMsg) {
            }

            @Override
            public void loadSuccess(File cacheFile) {
                videoView.startPlay(cacheFile);
            }
        });
        dlg.show();
    }

    /**
     * Builder for type 28: a full-screen PK result with one of three panels chosen by result type
     * (0 none, 1 win, 2 draw). A missing PK result calls the callback with null so the queue
     * continues. The close button only dismisses; no close is posted for this type.
     */
    private void showPkResultNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticePkResult, null);
        ItemPkResult pkResult = notice.data.roomCampPkResultVo;
        if (pkResult == null) {
            if (callback != null) {
                callback.onDismiss(null);
            }
            return;
        }
        rootView.findViewById(ResourceIds2.pkNoResult)
                .setVisibility(pkResult.getPkResultType().intValue() == 0 ? View.VISIBLE : View.GONE);
        rootView.findViewById(ResourceIds2.pkResultWin)
                .setVisibility(pkResult.getPkResultType().intValue() == 1 ? View.VISIBLE : View.GONE);
        rootView.findViewById(ResourceIds2.pkResultDraw)
                .setVisibility(pkResult.getPkResultType().intValue() == 2 ? View.VISIBLE : View.GONE);
        // Ranking entries are shown and clickable only when there is a ranking action; otherwise
        // they stay INVISIBLE, which keeps their layout space.
        if (!TextUtils.isEmpty(notice.data.rankingAction)) {
            rootView.findViewById(ResourceIds2.rankingEntry1).setVisibility(View.VISIBLE);
            rootView.findViewById(ResourceIds2.rankingEntry1).setOnClickListener(v -> onRankingClick(notice, v));
            rootView.findViewById(ResourceIds2.rankingEntry2).setVisibility(View.VISIBLE);
            rootView.findViewById(ResourceIds2.rankingEntry2).setOnClickListener(v -> onRankingClickB(notice, v));
            rootView.findViewById(ResourceIds2.rankingEntry3).setVisibility(View.VISIBLE);
            rootView.findViewById(ResourceIds2.rankingEntry3).setOnClickListener(v -> onRankingClickC(notice, v));
        } else {
            rootView.findViewById(ResourceIds2.rankingEntry1).setVisibility(View.INVISIBLE);
            rootView.findViewById(ResourceIds2.rankingEntry2).setVisibility(View.INVISIBLE);
            rootView.findViewById(ResourceIds2.rankingEntry3).setVisibility(View.INVISIBLE);
        }
        if (pkResult.getPkResultType().intValue() == 1) {
            bindPkWinner(rootView, pkResult);
        } else if (pkResult.getPkResultType().intValue() == 2) {
            bindPkDraw(rootView, pkResult);
        }
        ImageView lightView = (ImageView) rootView.findViewById(ResourceIds2.pkLight);
        ImageLoader.loadResIdForActivity(activity, ResourceIds.pkLight, lightView);
        lightView.setVisibility(View.VISIBLE);
        // The light image turns one full rotation every 6000 ms, without end until the dismiss
        // listener cancels it.
        rotateView(lightView, 6000);
        Dialog dlg = createSizedDialog(activity, rootView, 360, 0);
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.fullScreenBg);
        dlg.getWindow().setLayout(-1, -1);
        dlg.setCancelable(!notice.data.notCancelAble);
        // The wrapped listener stops the rotation first, then passes the dismissal on to the queue
        // callback.
        dlg.setOnDismissListener(di -> stopAnimationOnDismiss(lightView, callback, di));
        rootView.findViewById(ResourceIds2.close).setOnClickListener(v -> dismissOnClickF(dlg, v));
        dlg.show();
    }

    /**
     * Fills the win panel. Victory camp 0 marks red as winner, 1 marks blue; then the score entry
     * whose camp matches the winner supplies the best user and up to three top supporters. Both
     * camp totals are set after the loop.
     */
    private void bindPkWinner(View rootView, ItemPkResult pkResult) {
        int victoryCamp = pkResult.getVictoryCampType();
        if (victoryCamp == 0) {
            rootView.findViewById(ResourceIds2.redWinTag).setVisibility(View.VISIBLE);
            rootView.findViewById(ResourceIds2.winnerBg).setBackgroundResource(ResourceIds.pkRedWinBg);
        } else if (victoryCamp == 1) {
            rootView.findViewById(ResourceIds2.blueWinTag).setVisibility(View.VISIBLE);
            rootView.findViewById(ResourceIds2.winnerBg).setBackgroundResource(ResourceIds.pkBlueWinBg);
        }
        for (ItemPkScoreInfo info : pkResult.getCampScoreInfoList()) {
            if (info.getCampType().intValue() == victoryCamp) {
                ItemPkBestScoreUser bestUser = info.getCampBestScoreUserVo();
                ImageView avatarView = (ImageView) rootView.findViewById(ResourceIds2.winnerAvatar);
                ImageLoader.loadUrlKeyed(activity, bestUser.getFaceImgUrl(), avatarView);
                ((TextView) rootView.findViewById(ResourceIds2.winnerName)).setText(bestUser.getUserName());
                ((TextView) rootView.findViewById(ResourceIds2.winnerScore)).setText(bestUser.getScore());
                // Supporters fill slots 1 to 3 in order; slot 1 is visible in the layout, slots 2
                // and 3 are revealed as they are filled, and a null supporter ends filling.
                // Entries past the third are skipped.
                for (int i = 0; i < bestUser.getTopSupporterList().size(); i++) {
                    ItemPkTopSupporter supporter = bestUser.getTopSupporterList().get(i);
                    if (supporter == null) {
                        break;
                    }
                    if (i == 0) {
                        ImageView supporterAvatar = (ImageView) rootView.findViewById(ResourceIds2.winnerSupporterAvatar1);
                        ImageLoader.loadUrlKeyed(activity, supporter.getFaceImgUrl(), supporterAvatar);
                        ((TextView) rootView.findViewById(ResourceIds2.winnerSupporterName1)).setText(supporter.getUserName());
                    } else if (i == 1) {
                        rootView.findViewById(ResourceIds2.winnerSupporterLayout2).setVisibility(View.VISIBLE);
                        ImageView supporterAvatar = (ImageView) rootView.findViewById(ResourceIds2.winnerSupporterAvatar2);
                        ImageLoader.loadUrlKeyed(activity, supporter.getFaceImgUrl(), supporterAvatar);
                        ((TextView) rootView.findViewById(ResourceIds2.winnerSupporterName2)).setText(supporter.getUserName());
                    } else if (i == 2) {
                        rootView.findViewById(ResourceIds2.winnerSupporterLayout3).setVisibility(View.VISIBLE);
                        ImageView supporterAvatar = (ImageView) rootView.findViewById(ResourceIds2.winnerSupporterAvatar3);
                        ImageLoader.loadUrlKeyed(activity, supporter.getFaceImgUrl(), supporterAvatar);
                        ((TextView) rootView.findViewById(ResourceIds2.winnerSupporterName3)).setText(supporter.getUserName());
                    }
                }
                // Only the first entry of the winning camp is used.
                break;
            }
        }
        ((TextView) rootView.findViewById(ResourceIds2.winRedScore)).setText(pkResult.getRedCampTotalScore());
        ((TextView) rootView.findViewById(ResourceIds2.winBlueScore)).setText(pkResult.getBlueCampTotalScore());
    }

    /**
     * Fills the draw panel: both totals, then for camp 0 the red side and for camp 1 the blue
     * side, each with its best user and up to three supporters. Entries of any other camp type are
     * skipped.
     */
    private void bindPkDraw(View rootView, ItemPkResult pkResult) {
        ((TextView) rootView.findViewById(ResourceIds2.drawRedScore)).setText(pkResult.getRedCampTotalScore());
        ((TextView) rootView.findViewById(ResourceIds2.drawBlueScore)).setText(pkResult.getBlueCampTotalScore());
        for (ItemPkScoreInfo info : pkResult.getCampScoreInfoList()) {
            if (info.getCampType().intValue() == 0) {
                ItemPkBestScoreUser bestUser = info.getCampBestScoreUserVo();
                ImageView avatarView = (ImageView) rootView.findViewById(ResourceIds2.redAvatar);
                ImageLoader.loadUrlKeyed(activity, bestUser.getFaceImgUrl(), avatarView);
                ((TextView) rootView.findViewById(ResourceIds2.redName)).setText(bestUser.getUserName());
                ((TextView) rootView.findViewById(ResourceIds2.redScore)).setText(bestUser.getScore());
                for (int i = 0; i < bestUser.getTopSupporterList().size(); i++) {
                    ItemPkTopSupporter supporter = bestUser.getTopSupporterList().get(i);
                    if (supporter == null) {
                        break;
                    }
                    if (i == 0) {
                        ImageView supporterAvatar = (ImageView) rootView.findViewById(ResourceIds2.redSupporterAvatar1);
                        ImageLoader.loadUrlKeyed(activity, supporter.getFaceImgUrl(), supporterAvatar);
                        ((TextView) rootView.findViewById(ResourceIds2.redSupporterName1)).setText(supporter.getUserName());
                    } else if (i == 1) {
                        rootView.findViewById(ResourceIds2.redSupporterLayout2).setVisibility(View.VISIBLE);
                        ImageView supporterAvatar = (ImageView) rootView.findViewById(ResourceIds2.redSupporterAvatar2);
                        ImageLoader.loadUrlKeyed(activity, supporter.getFaceImgUrl(), supporterAvatar);
                        ((TextView) rootView.findViewById(ResourceIds2.redSupporterName2)).setText(supporter.getUserName());
                    } else if (i == 2) {
                        rootView.findViewById(ResourceIds2.redSupporterLayout3).setVisibility(View.VISIBLE);
                        ImageView supporterAvatar = (ImageView) rootView.findViewById(ResourceIds2.redSupporterAvatar3);
                        ImageLoader.loadUrlKeyed(activity, supporter.getFaceImgUrl(), supporterAvatar);
                        ((TextView) rootView.findViewById(ResourceIds2.redSupporterName3)).setText(supporter.getUserName());
                    }
                }
                // Skips the blue test for an entry already handled as red.
                continue;
            }
            if (info.getCampType().intValue() == 1) {
                ItemPkBestScoreUser bestUser = info.getCampBestScoreUserVo();
                ImageView avatarView = (ImageView) rootView.findViewById(ResourceIds2.blueAvatar);
                ImageLoader.loadUrlKeyed(activity, bestUser.getFaceImgUrl(), avatarView);
                ((TextView) rootView.findViewById(ResourceIds2.blueName)).setText(bestUser.getUserName());
                ((TextView) rootView.findViewById(ResourceIds2.blueScore)).setText(bestUser.getScore());
                for (int i = 0; i < bestUser.getTopSupporterList().size(); i++) {
                    ItemPkTopSupporter supporter = bestUser.getTopSupporterList().get(i);
                    if (supporter == null) {
                        break;
                    }
                    if (i == 0) {
                        ImageView supporterAvatar = (ImageView) rootView.findViewById(ResourceIds2.blueSupporterAvatar1);
                        ImageLoader.loadUrlKeyed(activity, supporter.getFaceImgUrl(), supporterAvatar);
                        ((TextView) rootView.findViewById(ResourceIds2.blueSupporterName1)).setText(supporter.getUserName());
                    } else if (i == 1) {
                        rootView.findViewById(ResourceIds2.blueSupporterLayout2).setVisibility(View.VISIBLE);
                        ImageView supporterAvatar = (ImageView) rootView.findViewById(ResourceIds2.blueSupporterAvatar2);
                        ImageLoader.loadUrlKeyed(activity, supporter.getFaceImgUrl(), supporterAvatar);
                        ((TextView) rootView.findViewById(ResourceIds2.blueSupporterName2)).setText(supporter.getUserName());
                    } else if (i == 2) {
                        rootView.findViewById(ResourceIds2.blueSupporterLayout3).setVisibility(View.VISIBLE);
                        ImageView supporterAvatar = (ImageView) rootView.findViewById(ResourceIds2.blueSupporterAvatar3);
                        ImageLoader.loadUrlKeyed(activity, supporter.getFaceImgUrl(), supporterAvatar);
                        ((TextView) rootView.findViewById(ResourceIds2.blueSupporterName3)).setText(supporter.getUserName());
                    }
                }
            }
        }
    }

    /**
     * Builder for type 29: 300dp dialog with an optional icon, an optional avatar, the receiver's
     * name and linked content. Only the confirm button is bound, so a second button and tips are
     * not shown.
     */
    private void showAvatarNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = this.activity.getLayoutInflater().inflate(IdResources.noticeAvatar, null);
        Dialog dlg = createSizedDialog(this.activity, rootView, 300, 0);
        ImageView iconView = (ImageView) rootView.findViewById(ResourceIds2.icon);
        if (!TextUtils.isEmpty(notice.data.iconUrl)) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(this.activity, notice.data.iconUrl, iconView);
        } else {
            iconView.setVisibility(View.GONE);
        }

        ImageView avatarCircle = (ImageView) rootView.findViewById(ResourceIds2.userAvatar);
        if (!TextUtils.isEmpty(notice.data.avatar)) {
            avatarCircle.setVisibility(View.VISIBLE);
            ImageLoader.loadUrlKeyed(this.activity, notice.data.avatar, avatarCircle);
        } else {
            avatarCircle.setVisibility(View.GONE);
        }
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.userName);
        titleTv.setText(notice.data.toUsername);

        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.content);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content.replace("\\n", "\n"), notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        bindNoticeButtons(dlg, notice, buttonsContainer, null, confirmBtn, null);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickG(notice, dlg, v));
        dlg.getWindow().setBackgroundDrawableResource(ColorRes.transparent);
        dlg.setCancelable(!notice.data.notCancelAble);
        dlg.setCanceledOnTouchOutside(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 12: full-screen level-up dialog. The front icon plays a downloaded video
     * once and the back icon an SVGA with dynamic text. The reward row appears only when a reward
     * title and at least one reward exist. After show, animateViews fades the parts in one after
     * another.
     */
    public void showRewardLevelNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = this.activity.getLayoutInflater().inflate(IdResources.noticeLevelUp, null);
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.contentText);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content, notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        if (notice.data.fontIcon != null) {
            // Loop count 1 plays the front animation once.
            playLevelUpIcon((AnimView) rootView.findViewById(ResourceIds2.frontIcon), notice.data.fontIcon, 1);
        }
        if (notice.data.backIcon != null) {
            SVGAImageView backIcon = (SVGAImageView) rootView.findViewById(ResourceIds2.backIcon);
            playSvgaIcon(activity, notice.data.backIcon, backIcon);
        }
        View rewardLabel = rootView.findViewById(ResourceIds2.rewardHeader);
        View rewardLine = rootView.findViewById(ResourceIds2.rewardDivider);
        RecyclerView rewardList = (RecyclerView) rootView.findViewById(ResourceIds2.rewardList);
        if (!TextUtils.isEmpty(notice.data.rewardTitle) && notice.data.rewards != null &&
                notice.data.rewards.size() > 0) {
            TextView rewardTitle = (TextView) rootView.findViewById(ResourceIds2.rewardTitle);
            rewardTitle.setText(notice.data.rewardTitle);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rewardList.setLayoutManager(layoutManager);
            rewardList.setHasFixedSize(true);
            RewardAdapter adapter = new RewardAdapter(notice.data.rewards);
            rewardList.swapAdapter(adapter, true);
            rewardList.setVisibility(View.VISIBLE);
            rewardLabel.setVisibility(View.VISIBLE);
            rewardLine.setVisibility(View.VISIBLE);
        } else {
            rewardList.setVisibility(View.GONE);
            rewardLine.setVisibility(View.GONE);
            rewardLabel.setVisibility(View.GONE);
        }
        Dialog dlg = createSizedDialog(activity, rootView, ScreenMetrics.getScreenWidthDp(activity),
                ScreenMetrics.getScreenHeightDp(activity));
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.bottomButton);
        List<ItemNoticeButton> buttons = notice.buttons;
        if (buttons != null && buttons.size() > 0) {
            ItemNoticeButton btnInfo = notice.buttons.get(0);
            if (btnInfo != null) {
                confirmBtn.setText(btnInfo.text);
                confirmBtn.setOnClickListener(v -> onButtonActionD(btnInfo, dlg, v));
            }
        } else {
            rootView.findViewById(ResourceIds2.bottomButton).setOnClickListener(v -> dismissOnClickC(dlg, v));
        }
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickL(notice, dlg, v));
        dlg.setCanceledOnTouchOutside(!notice.data.notCancelAble);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
        // The fades start only after show, so they play while the dialog is on screen.
        animateViews(rootView);
    }

    /**
     * Builder for type 31: like the reward-level dialog but with the compact reward adapter, and
     * without rewards it enlarges the graphics and moves the close control to the bottom. Both
     * close controls post the close and dismiss.
     */
    public void showLevelRewardNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = this.activity.getLayoutInflater().inflate(IdResources.noticeLevelReward, null);
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.contentText);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content, notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        AnimView fontIcon = (AnimView) rootView.findViewById(ResourceIds2.frontIcon);
        if (notice.data.fontIcon != null) {
            playLevelUpIcon(fontIcon, notice.data.fontIcon, 1);
        }
        SVGAImageView backIcon = (SVGAImageView) rootView.findViewById(ResourceIds2.backIcon);
        if (notice.data.backIcon != null) {
            playSvgaIcon(activity, notice.data.backIcon, backIcon);
        }
        View rewardLabel = rootView.findViewById(ResourceIds2.rewardHeader);
        View rewardLine = rootView.findViewById(ResourceIds2.rewardDivider);
        View rewardBlankBg = rootView.findViewById(ResourceIds2.levelBg);
        View closeLayout = rootView.findViewById(ResourceIds2.closeBottom);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        RecyclerView rewardList = (RecyclerView) rootView.findViewById(ResourceIds2.rewardList);
        boolean hasReward = false;
        if (!TextUtils.isEmpty(notice.data.rewardTitle) && notice.data.rewards != null &&
                notice.data.rewards.size() > 0) {
            hasReward = true;
            TextView rewardTitle = (TextView) rootView.findViewById(ResourceIds2.rewardTitle);
            rewardTitle.setText(notice.data.rewardTitle);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rewardList.setLayoutManager(layoutManager);
            rewardList.setHasFixedSize(true);
            CompactRewardAdapter adapter = new CompactRewardAdapter(notice.data.rewards);
            rewardList.swapAdapter(adapter, true);
            rewardList.setVisibility(View.VISIBLE);
            rewardLabel.setVisibility(View.VISIBLE);
            rewardLine.setVisibility(View.VISIBLE);
        } else {
            rewardList.setVisibility(View.GONE);
            rewardLine.setVisibility(View.GONE);
            rewardLabel.setVisibility(View.GONE);
            // With no rewards the background grows to 360dp and is pulled up 40dp, the front icon
            // grows to 230dp square and the back icon to 360dp square, filling the space the
            // reward row would take. The sizes are written into the existing layout params before
            // the dialog lays them out.
            rewardBlankBg.getLayoutParams().height = ScreenMetrics.dpToPx(activity, 360.0F);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rewardBlankBg.getLayoutParams();
            params.topMargin = -ScreenMetrics.dpToPx(activity, 40.0F);
            fontIcon.getLayoutParams().height = ScreenMetrics.dpToPx(activity, 230.0F);
            fontIcon.getLayoutParams().width = ScreenMetrics.dpToPx(activity, 230.0F);
            backIcon.getLayoutParams().width = ScreenMetrics.dpToPx(activity, 360.0F);
            backIcon.getLayoutParams().height = ScreenMetrics.dpToPx(activity, 360.0F);
        }
        Dialog dlg = createSizedDialog(activity, rootView, ScreenMetrics.getScreenWidthDp(activity),
                ScreenMetrics.getScreenHeightDp(activity));
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.bottomButton);
        List<ItemNoticeButton> buttons = notice.buttons;
        if (buttons != null && buttons.size() > 0) {
            ItemNoticeButton btnInfo = notice.buttons.get(0);
            if (btnInfo != null) {
                confirmBtn.setText(btnInfo.text);
                confirmBtn.setOnClickListener(v -> onButtonActionE(btnInfo, dlg, v));
            }
        } else {
            rootView.findViewById(ResourceIds2.bottomButton).setOnClickListener(v -> dismissOnClickD(dlg, v));
        }
        // Close control choice: hidden entirely when isHideClose; otherwise the top close button
        // when rewards exist and the bottom close layout when they do not.
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
            closeLayout.setVisibility(View.GONE);
        } else {
            if (!hasReward) {
                closeLayout.setVisibility(View.VISIBLE);
                closeBtn.setVisibility(View.GONE);
            } else {
                closeBtn.setVisibility(View.VISIBLE);
                closeLayout.setVisibility(View.GONE);
            }
        }
        closeBtn.setOnClickListener(v -> onCloseClickM(notice, dlg, v));
        closeLayout.setOnClickListener(v -> onCloseClickP(notice, dlg, v));
        dlg.setCanceledOnTouchOutside(!notice.data.notCancelAble);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
        animateViews(rootView);
    }

    /**
     * Builder for type 17: same flow as the relation notice with another layout and close handler;
     * relationIcon and fromUid must be non-null here too.
     */
    public void showRelationNoticeB(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = this.activity.getLayoutInflater().inflate(IdResources.noticeRelationB, null);
        ImageView fromAvatar = (ImageView) rootView.findViewById(ResourceIds2.fromAvatar);
        ImageView toAvatar = (ImageView) rootView.findViewById(ResourceIds2.toAvatar);
        ImageView avatarCopy = (ImageView) rootView.findViewById(ResourceIds2.senderAvatar);
        ImageLoader.loadUrlKeyed(activity, notice.data.fromAvatar, fromAvatar);
        ImageLoader.loadUrlKeyed(activity, notice.data.toAvatar, toAvatar);
        ImageLoader.loadUrlKeyed(activity, notice.data.fromAvatar, avatarCopy);
        SVGAImageView relationIcon = (SVGAImageView) rootView.findViewById(ResourceIds2.relationIcon);
        if (notice.data.relationIcon.endsWith(".svga")) {
            SvgaLoader.loadSvgaFromUrl(activity, notice.data.relationIcon, new SvgaLoader.LoadListener() {
                @Override
                public void loadFailed() {
                }

                @Override
                public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                    relationIcon.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                    relationIcon.startAnimation();
                }
            });
        } else {
            ImageLoader.loadUrlKeyed(activity, notice.data.relationIcon, relationIcon);
        }

        TextView nickNameTv = (TextView) rootView.findViewById(ResourceIds2.fromName);
        TextViewUtils.setCustomText(nickNameTv, notice.data.fromUsername);

        CharmItemView charmItemView = (CharmItemView) rootView.findViewById(ResourceIds2.charmItem);
        String charmIdFormat = String.format(activity.getString(ResourceIds3.idFormat), notice.data.fromUid);
        String fromUid = notice.data.fromUid.toString();
        charmItemView.bindValues(charmIdFormat, fromUid, notice.data.fromCharmId, notice.data.newSvip != null ? notice.data.newSvip.svipCharmId : "");

        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        Dialog dlg = createSizedDialog(activity, rootView, 360, 0);
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }

        closeBtn.setOnClickListener(view -> onCloseClickO(notice, dlg, view));
        dlg.getWindow().setBackgroundDrawable(null);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 20: full-screen SVIP level-up. A bundled video sized to the screen height
     * plays behind identity and privilege lists; the info block and extra panel play their
     * entrance once the gift resources have been fetched.
     */
    public void showSvipLevelNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeSvipLevelUp, null);
        Dialog dlg = DialogHelper.createBaseDialog(activity, rootView, ScreenMetrics.getScreenWidthDp(activity), ScreenMetrics.getScreenHeightDp(activity));
        AnimView videoView = (AnimView) rootView.findViewById(ResourceIds2.svipAnim);
        int screenHeight = ScreenMetrics.getScreenHeight(activity);
        View infoView = rootView.findViewById(ResourceIds2.svipInfo);
        ((RelativeLayout.LayoutParams) infoView.getLayoutParams()).setMargins(0, (int) (screenHeight * 0.35), 0, 0);
        infoView.requestLayout();
        View panelView = rootView.findViewById(ResourceIds2.extraPanel);
        // Width keeps a 72:156 ratio to the full screen height. Example: height 2340px gives width
        // 1080px.
        int width = screenHeight * 72 / 156;
        videoView.getLayoutParams().height = screenHeight;
        videoView.getLayoutParams().width = width;
        videoView.requestLayout();
        videoView.setScaleType(ScaleType.CENTER_CROP);
        videoView.supportMask(true, true);
        MediaFileCache.Companion.loadAsset(activity, "svip_level_up_anim.mp4", new MediaFileCache.LoadListener() {
            private void playEntrance(View first, View second) {
                callEntranceAnimation(first);
                callEntranceAnimation(second);
            }

            @Override
            public void loadFailed(String errorMessage) {
            }

            @Override
            public void loadSuccess(File cacheFile) {
                GiftResourceFetcher fetcher = new GiftResourceFetcher(activity);
                // The entrance animations run in the fetcher's completion callback, so they wait
                // for the notice's SVGA properties to load.
                fetcher.startLoading(notice.data.svgaProperties, () -> playEntrance(infoView, panelView));
                videoView.setFetchResource(fetcher);
                videoView.startPlay(cacheFile);
            }
        });
        // In this layout confirmLayout is a TextView, so label and click share one view.
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmLayout);
        List<ItemNoticeButton> buttons = notice.buttons;
        if (buttons != null && buttons.size() > 0) {
            ItemNoticeButton btnInfo = notice.buttons.get(0);
            if (btnInfo != null) {
                confirmBtn.setText(btnInfo.text);
                confirmBtn.setOnClickListener(v -> onButtonActionG(btnInfo, dlg, v));
            }
        } else {
            rootView.findViewById(ResourceIds2.confirmLayout).setOnClickListener(v -> dismissOnClickA(dlg, v));
        }
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickU(notice, dlg, v));
        RecyclerView identityRecyclerView = (RecyclerView) rootView.findViewById(ResourceIds2.identityList);
        identityRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        identityRecyclerView.setLayoutManager(layoutManager1);
        PrivilegeAdapter identityAdapter = new PrivilegeAdapter();
        identityRecyclerView.swapAdapter(identityAdapter, true);
        identityAdapter.setDatas(notice.data.identification);
        RecyclerView privilegeRecyclerView = (RecyclerView) rootView.findViewById(ResourceIds2.privilegeList);
        privilegeRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity);
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        privilegeRecyclerView.setLayoutManager(layoutManager2);
        PrivilegeAdapter privilegeAdapter = new PrivilegeAdapter();
        privilegeRecyclerView.swapAdapter(privilegeAdapter, true);
        privilegeAdapter.setDatas(notice.data.privileges);
        dlg.getWindow();
        // Dims the background to 0.9 and switches the window to immersive full screen.
        setDimmedWindow(dlg, 0.9F);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 21: shows the level drop with background art and the original and new level
     * tags, on the rounded background. showDegradeNoticeB differs only in its layout and close
     * handler.
     */
    private void showDegradeNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeDegrade, null);
        Dialog dlg = createSizedDialog(activity, rootView, 300, 0);
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        ImageView degradeBg = (ImageView) rootView.findViewById(ResourceIds2.degradeBg);
        ImageLoader.loadUrlKeyed(activity, notice.data.degradeBg, degradeBg);
        ImageView originalTag = (ImageView) rootView.findViewById(ResourceIds2.originalLevelTag);
        ImageLoader.loadUrlKeyed(activity, notice.data.originalLevelTag, originalTag);
        ImageView degradeTag = (ImageView) rootView.findViewById(ResourceIds2.degradeLevelTag);
        ImageLoader.loadUrlKeyed(activity, notice.data.degradeToLevelTag, degradeTag);
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.content);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content.replace("\\n", "\n"), notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickR(notice, dlg, v));
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.roundedDialogBg);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    /**
     * Builder for type 22: same flow as showDegradeNotice with its own layout.
     */
    private void showDegradeNoticeB(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeDegradeB, null);
        Dialog dlg = createSizedDialog(activity, rootView, 300, 0);
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.title);
        if (!TextUtils.isEmpty(notice.title)) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(notice.title);
        } else {
            titleTv.setVisibility(View.GONE);
        }
        ImageView degradeBg = (ImageView) rootView.findViewById(ResourceIds2.degradeBg);
        ImageLoader.loadUrlKeyed(activity, notice.data.degradeBg, degradeBg);
        ImageView originalTag = (ImageView) rootView.findViewById(ResourceIds2.originalLevelTag);
        ImageLoader.loadUrlKeyed(activity, notice.data.originalLevelTag, originalTag);
        ImageView degradeTag = (ImageView) rootView.findViewById(ResourceIds2.degradeLevelTag);
        ImageLoader.loadUrlKeyed(activity, notice.data.degradeToLevelTag, degradeTag);
        TextView contentTv = (TextView) rootView.findViewById(ResourceIds2.content);
        if (!TextUtils.isEmpty(notice.data.content)) {
            contentTv.setVisibility(View.VISIBLE);
            setLinkText(contentTv, notice.data.content.replace("\\n", "\n"), notice.data.linkRanges);
        } else {
            contentTv.setVisibility(View.GONE);
        }
        View buttonsContainer = rootView.findViewById(ResourceIds2.confirmLayout);
        TextView confirmBtn = (TextView) rootView.findViewById(ResourceIds2.confirmText);
        TextView tipsTv = (TextView) rootView.findViewById(ResourceIds2.tipsText);
        TextView cancelTv = (TextView) rootView.findViewById(ResourceIds2.cancelText);
        bindNoticeButtons(dlg, notice, buttonsContainer, cancelTv, confirmBtn, tipsTv);
        View closeBtn = rootView.findViewById(ResourceIds2.close);
        if (notice.isHideClose) {
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
        closeBtn.setOnClickListener(v -> onCloseClickS(notice, dlg, v));
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.roundedDialogBg);
        dlg.setCancelable(!notice.data.notCancelAble);
        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }
        dlg.show();
    }

    private static void dismissOnClickI(Dialog dlg, View v) {
        dlg.dismiss();
    }

    /**
     * Builder for type 27: a 330dp block-puzzle dialog. It stores the dialog, the view, both
     * tokens and bizType in fields so the reload and verify handlers can reach them. The refresh
     * area is made visible and fetches a new puzzle on click.
     */
    private void showCaptchaDialog(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }
        View rootView = activity.getLayoutInflater().inflate(IdResources.noticeCaptcha, null);
        currentDialog = createSizedDialog(activity, rootView, 330, 0);
        captchaView = (DragImageView) rootView.findViewById(ResourceIds2.dragImage);
        TextView titleTv = (TextView) rootView.findViewById(ResourceIds2.headerText);
        titleTv.setText(notice.data.content);
        TextView subTitleTv = (TextView) rootView.findViewById(ResourceIds2.nameText);
        subTitleTv.setText(notice.data.subContent);
        rootView.findViewById(ResourceIds2.captchaClose).setOnClickListener(view -> onCaptchaCloseClick(notice, view));
        View loadLayout = rootView.findViewById(ResourceIds2.captchaRefresh);
        loadLayout.setVisibility(View.VISIBLE);
        loadLayout.setOnClickListener(this::onRetryCaptchaClick);
        // A bundled placeholder fills both images first, with setSBUnMove(false); the notice's
        // images then replace it, with setSBUnMove(true).
        Bitmap defaultBmp = BitmapUtils.decodeResource(activity, ResourceIds.captchaPlaceholder);
        captchaView.setImages(defaultBmp, defaultBmp);
        captchaView.setSBUnMove(false);
        captchaToken = notice.data.captchaToken;
        captchaTokenOwner = notice.data.token;
        bizType = notice.data.bizType;

        // The puzzle arrives as two base64 images: the full background and the piece that is
        // dragged.
        Bitmap originalBmp = BitmapUtils.fromBase64(notice.data.originalImageBase64);
        Bitmap jigsawBmp = BitmapUtils.fromBase64(notice.data.jigsawImageBase64);
        captchaView.setImages(originalBmp, jigsawBmp);
        captchaView.setSBUnMove(true);
        // Each completed drag sends one verification using the notice's secret key.
        captchaView.setDragListenner(point -> onCaptchaDragged(notice, point));
        currentDialog.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBg);
        currentDialog.setCancelable(!notice.data.notCancelAble);
        currentDialog.setCanceledOnTouchOutside(!notice.data.notCancelAble);
        if (callback != null) {
            currentDialog.setOnDismissListener(callback);
        }
        currentDialog.show();
    }

    /**
     * Fetches a new puzzle for the open captcha dialog; errors are only printed.
     */
    private void loadCaptcha() {
        CommonLiveApiImpl.getCaptcha().subscribe(this::onCaptchaLoaded, NoticeDialogManager::printError);
    }

    /**
     * On success only captchaToken is replaced; captchaTokenOwner and bizType stay from the
     * original notice. The drag listener is rebound so later drags use this response's secret key.
     * On failure a toast shows the code and the old puzzle stays.
     */
    private void onCaptchaLoaded(BasicResponse<CaptchaGetIt> result) {
        if (result.isOk()) {
            captchaToken = result.data.getToken();
            Bitmap originalBmp = BitmapUtils.fromBase64(result.data.getOriginalImageBase64());
            Bitmap jigsawBmp = BitmapUtils.fromBase64(result.data.getJigsawImageBase64());
            captchaView.setImages(originalBmp, jigsawBmp);
            captchaView.setSBUnMove(true);
            captchaView.setDragListenner(point -> onCaptchaSwiped(result, point));
        } else {
            ToastUtils.showShort(activity, "error code: " + result.code);
        }
    }

    /**
     * Drag listener after a reload; reads the secret key from the response it was bound with.
     */
    private void onCaptchaSwiped(BasicResponse<CaptchaGetIt> result, double point) {
        verifyCaptchaDrag(captchaView, currentDialog, point, captchaTokenOwner, captchaToken, result.data.getSecretKey(), bizType);
    }

    /**
     * Any non-empty server message is toasted first. Success plays the success feedback, posts the
     * returned action and dismisses, which advances the queue. Failure dismisses only when the
     * server asks to close the dialog; otherwise it shows the failure feedback and fetches a new
     * puzzle so the user can retry.
     */
    private void onVerifyResult(DragImageView captchaView, Dialog dlg, BasicResponse<ItemBlockPuzzle> result) {
        if (!TextUtils.isEmpty(result.message)) {
            ToastUtils.showShort(activity, result.message);
        }
        if (result.isOk()) {
            captchaView.showSuccess();
            CommonLiveApiImpl.postAction(result.data.getAction());
            if (dlg != null) {
                dlg.dismiss();
            }
        } else {
            if (result.data.getCloseDialog()) {
                if (dlg != null) {
                    dlg.dismiss();
                }
                return;
            }
            captchaView.showFailure();
            // 重新加载验证码
            loadCaptcha();
        }
    }

    /**
     * Enters full screen with hidden navigation in immersive mode and sets how much the content
     * behind is darkened, from 0 (none) to 1 (opaque). A null window skips all of it.
     */
    private void setDimmedWindow(Dialog dialog, float amount) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);

            window.setDimAmount(amount);
        }
    }

    /**
     * Dialog for the reward and renew notices: width is the screen width minus horizontalMargin
     * dp. Example: 1080px at a density of 3 with 50dp gives 1080 - 150 = 930px. The layout must
     * contain a close view and a headerText view; the close view only dismisses, without posting a
     * close.
     */
    private Dialog createTitledDialog(Activity activity, int horizontalMargin, View rootView, String title) {
        Dialog dlg = new Dialog(activity);
        dlg.requestWindowFeature(1);
        dlg.setContentView(rootView);
        WindowManager.LayoutParams layoutParams = dlg.getWindow().getAttributes();
        layoutParams.width = ScreenMetrics.getScreenWidth(activity) - ScreenMetrics.dpToPx(activity, horizontalMargin);
        dlg.getWindow().setAttributes(layoutParams);
        dlg.getWindow().setBackgroundDrawableResource(ResourceIds.dialogBg);
        rootView.findViewById(ResourceIds2.close).setOnClickListener(view -> dismissOnClickI(dlg, view));
        ((TextView) rootView.findViewById(ResourceIds2.headerText)).setText(title);
        return dlg;
    }

    /**
     * For views that expose their own buttons: the first button's text is copied onto the confirm
     * view when it is a TextView, then bindNoticeButtons wires clicks using the confirm view as
     * the clickable layout, with no separate text or tips view.
     */
    private void bindConfirmButtons(Dialog dlg, ItemLiveNotice notice, DialogButtons d) {
        List<ItemNoticeButton> storeButtons = notice.buttons;
        View confirmButton = d.getConfirmButton();
        if (!CollectionUtils.isEmpty(storeButtons) && confirmButton instanceof TextView) {
            ItemNoticeButton itemNoticeButton = storeButtons.get(0);
            ((TextView) confirmButton).setText(itemNoticeButton.text);
        }

        bindNoticeButtons(dlg, notice, d.getConfirmButton(), d.getCancelButton(), null, null);
    }

    /**
     * Binds the notice's buttons to a layout's views. The first button drives the confirm area's
     * click, text and tips (tips are hidden when blank). The cancel view is hidden for one button
     * and bound to the second for exactly two; with three or more it is left untouched. An empty
     * or null list returns before anything is wired, leaving the confirm area without a listener.
     */
    private void bindNoticeButtons(Dialog dlg, ItemLiveNotice notice, View confirmLayout, TextView cancelTv, TextView confirmTv, TextView tipsTv) {
        List<ItemNoticeButton> buttons = notice.buttons;
        if (CollectionUtils.isEmpty(buttons)) {
            return;
        }
        ItemNoticeButton btnInfo = buttons.get(0);
        confirmLayout.setOnClickListener(view -> onNoticeButtonClick(notice, btnInfo, dlg, view));
        if (confirmTv != null) {
            confirmTv.setText(btnInfo.text);
        }
        if (tipsTv != null) {
            if (!TextUtils.isEmpty(btnInfo.tips)) {
                tipsTv.setText(btnInfo.tips);
            } else {
                tipsTv.setVisibility(View.GONE);
            }
        }

        if (cancelTv != null) {
            switch (buttons.size()) {
                case 1:
                    cancelTv.setVisibility(View.GONE);
                    break;
                case 2:
                    ItemNoticeButton btnInfo2 = buttons.get(1);
                    cancelTv.setText(btnInfo2.text);
                    cancelTv.setOnClickListener(view -> onCancelButtonClick(notice, btnInfo2, dlg, view));
                    cancelTv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Keeps the view (a close button) disabled for the given time, then enables it.
     */
    public static void enableAfterDelay(View view, int time) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), time);
    }

    /**
     * Rotates once around the view's center per time milliseconds and repeats without end; the
     * caller must cancel it, as stopAnimationOnDismiss does.
     */
    public static void rotateView(ImageView imageView, int time) {
        final Animation rotateAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(time);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * Reports the click, then acts by button type. Type 0 opens the action and dismisses only when
     * cancelAble, but a button without an action just dismisses. Type 1 posts the action to the
     * server and dismisses only when cancelAble. Type 2 hands the dialog to buttonListener, or
     * dismisses when there is none. Any other type dismisses. A dialog that stays open keeps the
     * queue waiting.
     */
    private void onNoticeButtonClick(ItemLiveNotice notice, ItemNoticeButton btnInfo, Dialog dlg, View view) {
        if (activity != null && !activity.isFinishing()) {
            Map map = new HashMap();
            map.put("btnType", "confirm");
            map.put("type", notice.type + "");
            map.put("id", notice.id + "");
            String params = new Gson().toJson(map);
            UsageApiImpl.get().report(activity, "event_common_dialog_click", params);
        }
        int buttonType = btnInfo.type;
        if (buttonType == 0) {
            if (!TextUtils.isEmpty(btnInfo.action)) {
                ActionRouter.startTarget(view.getContext(), btnInfo.action, btnInfo.defaultAction);
                if (btnInfo.cancelAble) {
                    dlg.dismiss();
                }
            } else {
                dlg.dismiss();
            }
            return;
        }

        if (buttonType == 1) {
            if (!TextUtils.isEmpty(btnInfo.action)) {
                CommonLiveApiImpl.postAction(btnInfo.action);
            }
            if (btnInfo.cancelAble) {
                dlg.dismiss();
            }
            return;
        }

        if (buttonType == 2) {
            if (buttonListener != null) {
                buttonListener.confirmClick(dlg, btnInfo);
            } else {
                dlg.dismiss();
            }
            return;
        }
        dlg.dismiss();
    }

    /**
     * Same rules as onNoticeButtonClick for the second button, reporting "cancel" and calling
     * cancelClick for type 2.
     */
    private void onCancelButtonClick(ItemLiveNotice notice, ItemNoticeButton btnInfo, Dialog dlg, View view) {
        if (activity != null && !activity.isFinishing()) {
            Map map = new HashMap();
            map.put("btnType", "cancel");
            map.put("type", notice.type + "");
            map.put("id", notice.id + "");
            String params = new Gson().toJson(map);
            UsageApiImpl.get().report(activity, "event_common_dialog_click", params);
        }
        int buttonType = btnInfo.type;

        if (buttonType == 0) {
            if (!TextUtils.isEmpty(btnInfo.action)) {
                ActionRouter.startTarget(view.getContext(), btnInfo.action, btnInfo.defaultAction);
                if (btnInfo.cancelAble) {
                    dlg.dismiss();
                }
            } else {
                dlg.dismiss();
            }
            return;
        }

        if (buttonType == 1) {
            if (!TextUtils.isEmpty(btnInfo.action)) {
                CommonLiveApiImpl.postAction(btnInfo.action);
            }
            if (btnInfo.cancelAble) {
                dlg.dismiss();
            }
            return;
        }

        if (buttonType == 2) {
            if (buttonListener != null) {
                buttonListener.cancelClick(dlg, btnInfo);
            } else {
                dlg.dismiss();
            }
            return;
        }
        dlg.dismiss();
    }

    /**
     * Makes each link range clickable and colored. from and to are character offsets into content
     * as passed in, start inclusive and end exclusive, and a range outside the text makes setSpan
     * throw. LinkMovementMethod is set so the spans receive taps. A null view does nothing.
     */
    private void setLinkText(TextView view, String content, List<ItemLinkRange> linkRanges) {
        if (view != null) {
            SpannableStringBuilder linkSpan = new SpannableStringBuilder(content);
            if (linkRanges != null && linkRanges.size() > 0) {
                for (ItemLinkRange range : linkRanges) {
                    linkSpan.setSpan(new LinkSpan() {
                        @Override
                        public void onClick(View widget) {
                            Context context = widget.getContext();
                            ActionRouter.startTarget(context, range.action, range.defaultAction);
                            // After a tap the highlight is made transparent so the tapped link is
                            // not left tinted.
                            setTransparentHighlight(widget.getContext(), widget);
                        }
                    }, range.from, range.to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    linkSpan.setSpan(new ForegroundColorSpan(range.color), range.from, range.to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            view.setText(linkSpan);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setTransparentHighlight(Context context, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Reports the click with the action, dismisses first so the queue advances, then opens the
     * action when there is one.
     */
    private void onRewardButtonClick(ItemNoticeButton buttonInfo, Dialog dlg, View view) {
        UsageApiImpl.get().report(activity, "event_mine_reward_dialog_click", "dialog_" + buttonInfo.action);
        if (TextUtils.isEmpty(buttonInfo.action)) {
            dlg.dismiss();
        } else {
            dlg.dismiss();
            ActionRouter.startTarget(activity, buttonInfo.action, buttonInfo.defaultAction);
        }
    }

    /**
     * Staggered fade-in for the level-up layouts, each fade lasting 500 ms: title and content
     * start at once, the back icon after 336 ms, the reward header and divider after 624 ms, the
     * reward list after 832 ms and the bottom button after 1040 ms. The views must exist in the
     * layout, since each is used without a null check.
     */
    private void animateViews(View view) {
        View tvTips = view.findViewById(ResourceIds2.title);
        AlphaAnimation tipsAnim = new AlphaAnimation(0.0F, 1.0F);
        tipsAnim.setDuration(500);
        tvTips.startAnimation(tipsAnim);
        View margin = view.findViewById(ResourceIds2.contentText);
        AlphaAnimation marginAnim = new AlphaAnimation(0.0F, 1.0F);
        marginAnim.setDuration(500);
        margin.startAnimation(marginAnim);
        View btnConfirm = view.findViewById(ResourceIds2.backIcon);
        AlphaAnimation btnAnim = new AlphaAnimation(0.0F, 1.0F);
        btnAnim.setDuration(500);
        btnAnim.setStartOffset(336);
        btnConfirm.startAnimation(btnAnim);
        View laySvgaBack = view.findViewById(ResourceIds2.rewardHeader);
        AlphaAnimation svgaAnim = new AlphaAnimation(0.0F, 1.0F);
        svgaAnim.setDuration(500);
        svgaAnim.setStartOffset(624);
        laySvgaBack.startAnimation(svgaAnim);
        View viewLine = view.findViewById(ResourceIds2.rewardDivider);
        AlphaAnimation lineAnim = new AlphaAnimation(0.0F, 1.0F);
        lineAnim.setDuration(500);
        lineAnim.setStartOffset(624);
        viewLine.startAnimation(svgaAnim);
        View svgaLevel = view.findViewById(ResourceIds2.rewardList);
        AlphaAnimation levelAnim = new AlphaAnimation(0.0F, 1.0F);
        levelAnim.setDuration(500);
        levelAnim.setStartOffset(832);
        svgaLevel.startAnimation(levelAnim);
        View btnClick = view.findViewById(ResourceIds2.bottomButton);
        AlphaAnimation clickAnim = new AlphaAnimation(0.0F, 1.0F);
        clickAnim.setDuration(500);
        clickAnim.setStartOffset(1040);
        btnClick.startAnimation(clickAnim);
        View footer = view.findViewById(ResourceIds2.footer);
        new AlphaAnimation(0.0F, 1.0F).setDuration(500L);
        footer.startAnimation(tipsAnim);
    }

    /**
     * On a result with data, the renew dialog is dismissed, which advances the notice queue, and a
     * toast confirms the renewal. The loading dialog is dismissed from onComplete or onError.
     */
    private void renewStorePurchase(Activity activity, Dialog dlg, String giftId, int days) {
        StoreApiImpl.postStoreBuy(giftId, days, "renew_dialog").subscribe((Observer) (new Observer<Gson_Result<ResultStoreBuy>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Gson_Result<ResultStoreBuy> result) {
                if (!activity.isFinishing() && result != null && result.data != null) {
                    dlg.dismiss();
                    if (result.data.item != null) {
                        UsageApiImpl.get().report(activity, "event_mine_renew_buy_success", "dialog_" + result.data.item.name);
                    }
                    ToastUtils.showShort(activity, "Renew Success! Please check in Mine.");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (activity != null && !activity.isFinishing()) {
                    dismissRechargeDialog();
                }
            }

            @Override
            public void onComplete() {
                if (activity != null && !activity.isFinishing()) {
                    dismissRechargeDialog();
                }
            }
        }));
    }

    /**
     * Shows one shared loading dialog. The first call builds and shows it with outside touch
     * disabled; later calls re-show the same instance.
     */
    private void showLoadingDialog(final Activity act) {
        View loadingView = LayoutInflater.from(act).inflate(IdResources.loading, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        if (rechargeDialog == null) {
            rechargeDialog = builder.setView(loadingView).show();
            rechargeDialog.setCanceledOnTouchOutside(false);
        } else {
            rechargeDialog.show();
        }
    }

    /**
     * Safe to call repeatedly; it only dismisses a dialog that is showing.
     */
    private void dismissRechargeDialog() {
        if (rechargeDialog != null && rechargeDialog.isShowing()) {
            rechargeDialog.dismiss();
        }
    }

    /**
     * Base for most notices: a dialog with the given size in dp on a transparent background, which
     * builders may replace. A height of 0 or less leaves the window's default height. Example: 274
     * at a density of 3 gives 822px width. The window feature is requested before the content is
     * set, the order Android requires.
     */
    private Dialog createSizedDialog(Activity activity, View view, int width, int height) {
        Dialog dlg = new Dialog(activity);
        dlg.requestWindowFeature(1);
        dlg.setContentView(view);
        WindowManager.LayoutParams layoutParams = dlg.getWindow().getAttributes();
        layoutParams.width = ScreenMetrics.dpToPx(activity, width);
        if (height > 0) {
            layoutParams.height = ScreenMetrics.dpToPx(activity, height);
        }
        dlg.getWindow().setAttributes(layoutParams);
        dlg.getWindow().setBackgroundDrawableResource(ColorRes.transparent);
        return dlg;
    }

    /**
     * Fetches the current balance first, so the buy-or-recharge choice uses a fresh diamond count.
     * A null result leaves the loading dialog showing; an error dismisses it.
     */
    private void fetchProfileThenPurchase(final Activity activity, final Dialog dlg, final ItemStoreGoods storeGoods,
                                          final ItemStoreGoodsTimePrice timePrice) {
        BillingApiImpl.getUserProfile(GeneralPreference.getUserToken(), null)
                .subscribe(new Observer<Gson_Result<ItemUserProfile>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Gson_Result<ItemUserProfile> result) {
                        if (activity.isFinishing()) {
                            return;
                        }

                        if (result != null && result.data != null) {
                            onPurchaseRequested(activity, dlg, storeGoods,
                                    result.data.diamond, timePrice);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity != null && !activity.isFinishing()) {
                            dismissRechargeDialog();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Chooses between buying now and recharging. Example: 500 diamonds for a price of 300 buy at
     * once; 200 diamonds open the recharge view. The loading dialog is hidden before the recharge
     * view opens, and a successful recharge reports the event and retries the purchase.
     */
    private void onPurchaseRequested(final Activity activity, final Dialog dlg, ItemStoreGoods storeGoods, long diamond,
                                     final ItemStoreGoodsTimePrice timePrice) {
        if (diamond >= timePrice.price) {
            renewStorePurchase(activity, dlg, storeGoods.id, timePrice.days);
        } else {
            dismissRechargeDialog();
            com.prilelor.livevoice.utils.DialogHelper billingHelper = new com.prilelor.livevoice.utils.DialogHelper();
            // Destroys the previous recharge view before a new one replaces it, so at most one is
            // kept.
            if (buyFlow != null) {
                buyFlow.destroy();
            }
            billingHelper.showDialog(activity, buyFlow = new RechargeView(activity, billingHelper, "buys_some_thing", new RechargeView.RechargeListener() {
                @Override
                public void failed() {
                    DialogHelper.showMultiButtonDialog(activity, activity.getString(ResourceIds3.rechargeFailedTitle),
                            activity.getString(ResourceIds3.rechargeFailedMessage), activity.getString(ResourceIds3.ok), "",
                            (di, which) -> di.dismiss(), true);
                }

                @Override
                public void success(int code, int amount) {
                    UsageApiImpl.get().report(activity, "event_recharge_success", GeneralPreference.getUserId());
                    renewStorePurchase(activity, dlg, storeGoods.id, timePrice.days);
                    DialogHelper.showMultiButtonDialog(activity, activity.getString(ResourceIds3.rechargeSuccessTitle),
                            activity.getString(ResourceIds3.rechargeSuccessMessage), activity.getString(ResourceIds3.ok), "",
                            (di, which) -> di.dismiss(), true);
                }
            }), true);
        }
    }

    /**
     * Entrance for one SVIP view: the resource animation starts after 2120 ms and a 700 ms fade-in
     * after 2520 ms, both run together in one set. The delays keep the views hidden during the
     * first part of the video.
     */
    private void callEntranceAnimation(final View target) {
        Animation entranceAnim = AnimationUtils.loadAnimation(activity, AnimRes.entrance);
        entranceAnim.setStartOffset(2120L);
        Animation fadeIn = new AlphaAnimation(0.0F, 1.0F);
        fadeIn.setDuration(700L);
        fadeIn.setStartOffset(2520L);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(entranceAnim);
        set.addAnimation(fadeIn);
        target.setAnimation(set);
        set.start();
    }

    /**
     * Sets a top margin in dp for the three layout param types shown; other types keep their
     * margin. setLayoutParams is called in every case, which asks the view to lay out again.
     */
    private void setTopMargin(View view, int marginDp) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int margin = ScreenMetrics.dpToPx(activity, marginDp);
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = margin;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = margin;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).topMargin = margin;
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * Fills the item preview shared by reward and renew notices. Type 1 shows the frame image when
     * imageUrl is set, then the resource as SVGA or as a static icon. Type 2 shows the resource as
     * a static icon. Type 3 plays it only when it is an SVGA URL. The item name is set for every
     * type, and data and item must be non-null.
     */
    private void playRewardItem(Activity activity, View rootView, ItemLiveNotice notice) {
        ItemNoticeData data = notice.data;
        ItemStoreGoods item = data.item;
        int type = item.type;
        if (type == 1) {
            if (!TextUtils.isEmpty(data.imageUrl)) {
                CircleImageView frameView = (CircleImageView) rootView.findViewById(ResourceIds2.goodsFrame);
                if (frameView != null) {
                    frameView.setVisibility(View.VISIBLE);
                    ImageLoader.loadUrlKeyed(activity, notice.data.imageUrl, frameView);
                }
            }
            if (CommonUtils.isSvgaUrl(notice.data.item.resUrl)) {
                SVGAImageView svgaView = (SVGAImageView) rootView.findViewById(ResourceIds2.goodsSvga);
                SvgaLoader.loadSvgaFromUrl(activity, notice.data.item.resUrl, new SvgaLoader.LoadListener() {
                    @Override
                    public void loadFailed() {
                    }

                    @Override
                    public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                        svgaView.setVisibility(View.VISIBLE);
                        svgaView.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                        svgaView.startAnimation();
                    }
                });
            } else {
                ImageView iconView = (ImageView) rootView.findViewById(ResourceIds2.icon);
                iconView.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlKeyed(activity, notice.data.item.resUrl, iconView);
            }
        } else if (type == 2) {
            ImageView iconView = (ImageView) rootView.findViewById(ResourceIds2.icon);
            ImageLoader.loadUrlKeyed(activity, notice.data.item.resUrl, iconView);
        } else if (type == 3 && CommonUtils.isSvgaUrl(item.resUrl)) {
            SVGAImageView svgaView = (SVGAImageView) rootView.findViewById(ResourceIds2.goodsSvga);
            SvgaLoader.loadSvgaFromUrl(activity, notice.data.item.resUrl, new SvgaLoader.LoadListener() {
                @Override
                public void loadFailed() {
                }

                @Override
                public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                    svgaView.setVisibility(View.VISIBLE);
                    svgaView.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                    svgaView.startAnimation();
                }
            });
        }
        ((TextView) rootView.findViewById(ResourceIds2.nameText)).setText(notice.data.item.name);
    }

    /**
     * Close without extra arguments, used by every close button except the captcha's.
     */
    private void closeNotice(long noticeId) {
        closeNoticeWithArgs(noticeId, "");
    }

    /**
     * Sends the close to the server and ignores the result and any error, so the dialog closes no
     * matter how the request ends.
     */
    private void closeNoticeWithArgs(long noticeId, String closeArgs) {
        CommonLiveApiImpl.postNoticeClose(String.valueOf(noticeId), closeArgs).subscribe(new Observer<Gson_Result>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Gson_Result result) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private static void dismissOnClickA(Dialog dlg, View v) {
        dlg.dismiss();
    }

    /**
     * Downloads the icon's video, converts its text properties into the message form the fetcher
     * expects, and plays it with loop count loop. The view becomes visible only after playback
     * starts, so a failed download leaves it hidden.
     */
    private void playLevelUpIcon(final AnimView view, ItemLevelUpIcon icon, int loop) {
        view.setLoop(loop);
        MediaFileCache.Companion.download(activity, icon.getUrl(), new MediaFileCache.LoadListener() {
            @Override
            public void loadFailed(String errMsg) {

            }

            @Override
            public void loadSuccess(File cacheFile) {
                List<NtSvgaProperty> properties = new ArrayList<>();
                if (!CollectionUtils.isEmpty(icon.getProperties())) {
                    for (ItemSvgaProperty property : icon.getProperties()) {
                        properties.add(NtSvgaProperty.newBuilder().setTextKey(property.getTextKey()).setText(property.getText())
                                .setTextColor(property.getTextColor()).setTextSize(property.getTextSize()).build());
                    }
                }

                GiftResourceFetcher fetcher = new GiftResourceFetcher(activity);
                fetcher.setGiftProperties(properties);
                view.setFetchResource(fetcher);
                view.startPlay(cacheFile);
                view.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Loads an SVGA from the icon's URL, fills its text slots and shows the view once it is ready;
     * a failed load leaves the view in its layout state.
     */
    private void playSvgaIcon(Context context, ItemLevelUpIcon icon, SVGAImageView svgaImageView) {
        SvgaLoader.loadSvgaFromUrl(context, icon.getUrl(), new SvgaLoader.LoadListener() {
            @Override
            public void loadFailed() {
            }

            @Override
            public void loadFinished(SVGAVideoEntity videoEntity, SVGADynamicEntity dynamicEntity) {
                if (icon.getProperties() != null && icon.getProperties().size() > 0) {
                    applyDynamicTexts(dynamicEntity, icon.getProperties(), 0);
                }

                svgaImageView.setVisibility(View.VISIBLE);
                svgaImageView.setImageDrawable(new SVGADrawable(videoEntity, dynamicEntity));
                svgaImageView.startAnimation();
            }
        });
    }

    /**
     * Recursive walk from index over the properties; each property is drawn in its slot with its
     * size and color. The walk stops at the first null property or blank text. Example: texts "Lv
     * 5", "", "Gold" fill only the first slot.
     */
    private void applyDynamicTexts(SVGADynamicEntity dynamicEntity, List<ItemSvgaProperty> properties, int index) {
        if (properties != null && index < properties.size()) {
            ItemSvgaProperty property = properties.get(index);
            if (property != null && !TextUtils.isEmpty(property.getText())) {
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(ScreenMetrics.spToPx(activity, property.getTextSize()));
                textPaint.setColor(property.getTextColor());
                dynamicEntity.setDynamicText(property.getText(), textPaint, property.getTextKey());
                applyDynamicTexts(dynamicEntity, properties, index + 1);
            }
        }
    }

    /**
     * Builder for type 32: same flow as the family level-up, using the room level view and its
     * converted data.
     */
    public void showRoomLevelNotice(ItemLiveNotice notice, DialogInterface.OnDismissListener callback) {
        if (activity == null || activity.isFinishing() || notice == null || notice.data == null) {
            return;
        }

        DialogRoomLevelView dialogView = (DialogRoomLevelView)
                activity.getLayoutInflater().inflate(IdResources.roomLevelUp, null);

        RoomLeveUpInfo roomLeveUpInfo = RoomLeveUpInfoKt.convertToRoomLeveUpInfo(notice);
        dialogView.bindData(roomLeveUpInfo);

        Dialog dlg = createSizedDialog(activity, dialogView, ScreenMetrics.getScreenWidthDp(activity),
                ScreenMetrics.getScreenHeightDp(activity));

        if (callback != null) {
            dlg.setOnDismissListener(callback);
        }

        dialogView.setOnDismissListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        applyCancelable(dlg, roomLeveUpInfo);
        setDimmedWindow(dlg, 0.8f);
        bindConfirmButtons(dlg, notice, dialogView);
        dlg.show();
    }

    /**
     * Back press and outside touch follow one flag from the bound data.
     */
    private void applyCancelable(Dialog dlg, Cancelable cancelable) {
        dlg.setCanceledOnTouchOutside(cancelable.isCancelable());
        dlg.setCancelable(cancelable.isCancelable());
    }

}
