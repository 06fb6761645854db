/*
 * Base for fragments that show lists of posts, and a set of static helpers that any screen can
 * call. A static registry of ResultListener observers is told about follow changes with integer
 * event codes. The follow, unfollow and following-list calls go through UserApi, and each result
 * updates the app-level uid list, a FollowingDao table, ActivityUtils and the caller's callback.
 * Exposure reporting works on shared fields: firstReportExposure raises mLastVisiblePosition, and
 * a runnable on the TaskEngine executor then reports each post between mLastReportPosition and
 * that point as one batch. The class also has a permission dialog whose links open in the app's
 * web view, and a near-bottom scroll check.
 */
package com.pelvefen.masti.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvefen.masti.HapiApp;
import com.pelvefen.masti.R;
import com.pelvefen.masti.model.AIDataHelper;
import com.pelvefen.masti.model.ActivityUtils;
import com.pelvefen.masti.model.UserManager;
import com.pelvefen.masti.model.db.FollowingDao;
import com.pelvefen.masti.model.db.FollowingTable;
import com.pelvefen.masti.model.gson.Gson_Result;
import com.pelvefen.masti.model.item.FollowingListUidResult;
import com.pelvefen.masti.model.item.ItemPost;
import com.pelvefen.masti.model.item.entity.PostSessionItem;
import com.pelvefen.masti.model.item.entity.RoomSessionItem;
import com.pelvefen.masti.model.item.entity.SessionItem;
import com.pelvefen.masti.model.retrofit.PostActionApi;
import com.pelvefen.masti.model.retrofit.ReportApi;
import com.pelvefen.masti.model.retrofit.UserApi;
import com.pelvefen.masti.ui.view.pulltorefresh.SwipeRefreshLoadMoreRecyclerView;
import com.prilelor.base.AppBase;
import com.prilelor.base.util.FormatUtils;
import com.prilelor.base.util.NetworkInfoUtil;
import com.prilelor.base.util.ToastUtils;
import com.prilelor.livevoice.model.bean.ItemUserProfile;
import com.prilelor.livevoice.ui.base.BaseFragment;
import com.prilelor.livevoice.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.engine.TaskEngine;

import resources.ResourceIds;

import app.main.MainUtils;

/**
 * T is the type that getListView returns; this base returns null, so a subclass that needs a real
 * list view overrides it.
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    /**
     * LIST_TYPE_FRESH and LIST_TYPE_HOT reuse the values 1 and 2 of LIST_TYPE_POST and
     * LIST_TYPE_LIKE, so a single int cannot tell these pairs apart.
     */
    public static final int LIST_TYPE_POST = 1;
    public static final int LIST_TYPE_MOMENT = 4;
    public static final int LIST_TYPE_LIKE = 2;
    public static final int LIST_TYPE_MOMENT_USER_CENTER = 5;
    public static final int LIST_TYPE_COMMENT = 3;
    public static final int LIST_TYPE_FRESH = 1;
    public static final int LIST_TYPE_HOT = 2;
    /**
     * The report types are strings passed as the type argument of ReportApi.getReportAction.
     */
    public static final String REPORT_TYPE_SHARE = "1";
    public static final String REPORT_TYPE_PLAY = "2";
    public static final String REPORT_TYPE_YOUTUBE = "4";
    public static final String REPORT_TYPE_WHATSAPP_SHARE = "3";
    public static final String REPORT_TYPE_LANGUAGE = "5";
    public static final String REPORT_TYPE_SAVE_VIDEO = "6";

    public static final String REPORT_TYPE_NO_INTEREST = "8";

    public static final String REPORT_TYPE_NO_INTEREST_CLOSE = "9";//关闭否决窗


    public static final int ITEM_SPACE = 3;

    /**
     * firstReportExposure raises this value and never lowers it; the exposure runnable reads it as
     * an exclusive upper bound.
     */
    protected int mLastVisiblePosition;
    /**
     * The exposure runnable sets this to mLastVisiblePosition - 1 after each batch; the value 0 is
     * read as nothing reported yet, so that batch starts at index 0.
     */
    protected int mLastReportPosition;
    /**
     * Indexed by the same adapter positions that the RecyclerView reports, because the runnable
     * looks up posts by visible position.
     */
    protected List<ItemPost> mPostList = new ArrayList<>();
    /**
     * Copied into playPostFromListType of each play batch that reportPlayPost sends.
     */
    protected int mFromTypeData;

    protected SwipeRefreshLoadMoreRecyclerView mRecyclerView;
    /**
     * Static, so all fragments share it; every method that reads or changes it is static
     * synchronized and uses the class lock.
     */
    private static List<ResultListener> mObservers = new ArrayList<>();

    /**
     * Hands the click to startRetry, which does nothing in this base.
     */
    public View.OnClickListener mRetryClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startRetry();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adding a listener that is already present does nothing, so one listener is never called
     * twice for the same event.
     */
    public static synchronized void attach(ResultListener resultListener) {
        if (!mObservers.contains(resultListener)) {
            mObservers.add(resultListener);
        }
    }

    /**
     * Listeners stay in the static list until they are removed here.
     */
    public static synchronized void distach(ResultListener resultListener) {
        if (mObservers.contains(resultListener)) {
            mObservers.remove(resultListener);
        }
    }

    /**
     * Code 0 carries a uid-like data string and a follow flag; the other notify methods send codes
     * 1 to 4 with null and false. Listeners run one by one on the caller's thread while the class
     * lock is held, and they must not call attach or distach from inside onResultChanged while the
     * list is being iterated.
     */
    public static synchronized void notifyAllObserverable(String data, boolean isFollowed) {
        for (ResultListener resultListener : mObservers) {
            resultListener.onResultChanged(0, data, isFollowed);
        }
    }

    public static synchronized void notifyAllFollowingListChanged() {
        for (ResultListener resultListener : mObservers) {
            resultListener.onResultChanged(1, null, false);
        }
    }

    public static synchronized void notifyAllFollowingListNeedRefresh() {
        for (ResultListener resultListener : mObservers) {
            resultListener.onResultChanged(2, null, false);
        }
    }

    public static synchronized void notifyAllFollowingListLoadData() {
        for (ResultListener resultListener : mObservers) {
            resultListener.onResultChanged(3, null, false);
        }
    }

    public static synchronized void notifyAllCleanCache() {
        for (ResultListener resultListener : mObservers) {
            resultListener.onResultChanged(4, null, false);
        }
    }

    /**
     * Fetches one page of followed uids and returns at once if context is null;
     * handleFollowingListUid then asks for the next page.
     */
    public static void requestFollowingListUid(final Context context,
                                               FollowingDao mFollowingDao,
                                               String token,
                                               final String account,
                                               int page) {
        if (context == null) {
            return;
        }

        UserApi.getFollowingListUid(page).subscribe(result -> handleFollowingListUid(mFollowingDao, page, context, account, result), e -> onFollowingListError(e));
    }

    /**
     * On page 1 the app-level resourceList is cleared, so a fresh load replaces the old uids. Each
     * uid is then added to that list and saved as a FollowingTable row that links it to account.
     * The DAO is created only when needed and is passed on to later pages.
     */
    private static void handleFollowingListUid(FollowingDao mFollowingDao, int page, Context context, String account, Gson_Result<FollowingListUidResult> result) { if (result.isOk()) {
        if (result.data != null) {
            if (result.data.uidList != null && result.data.uidList.size() > 0) {
                if (page == 1) {
                    ((HapiApp)context.getApplicationContext()).resourceList.clear();
                }
                for (String uid : result.data.uidList) {
                    ((HapiApp)context.getApplicationContext()).resourceList.add(uid);
                    FollowingTable table = new FollowingTable();
                    table.followingUid = uid;
                    table.nativeUid = account;
                    if (mFollowingDao == null) {
                        mFollowingDao = new FollowingDao(context);
                    }
                    mFollowingDao.create(table);
                }
            }
            // keep paging until all followed uids are loaded, at most 20 pages
            if (((HapiApp)context.getApplicationContext()).resourceList.size() < result.data.count && page < 20) {
                // Example: count 45 with 20 uids per page gives page 1 (20 < 45), then page 2 (40
                // < 45), then page 3 (45 is not less than 45), which ends with the notify. Each
                // next page reads a fresh token from UserManager.
                requestFollowingListUid(context, mFollowingDao, UserManager.getInstance(context).getToken(), account, page + 1);
            } else {
                // Code 1 is sent only when paging ends normally; when isOk is false or data is
                // null, nothing is notified and paging stops.
                notifyAllFollowingListChanged();
            }
        }
    } }

    /**
     * Only prints the error, so observers get no event and any paging in progress stops.
     */
    private static void onFollowingListError(Throwable e) { e.printStackTrace(); }

    public static void requestFollow(final Context context,
                                     final String uid,
                                     final FollowCallback callback) {
        if (context == null) {
            return;
        }
        UserApi.getFollow(uid).subscribe(result -> handleFollowResult(context, uid, callback, result), e -> onFollowError(callback, e));
    }

    /**
     * For a non-null result each path calls the callback once: data true leads to followingChanged
     * and then onSuccess, data false leads to onFailure, and a failed result first sends the user
     * to login or shows the server message as a toast.
     */
    private static void handleFollowResult(Context context, String uid, FollowCallback callback, Gson_Result<Boolean> result) { if (result != null && result.isOk()) {
        if (result.data) {
            // Runs before onSuccess, so the callback runs only after ActivityUtils has been told
            // about the new follow.
            ActivityUtils.followingChanged(context, null, uid);
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    } else {
        if (result.needLogin()) {
            ActivityUtils.gotoLoginActivity(context);
            if (callback != null) {
                callback.onFailure();
            }
        } else {
            ToastUtils.showShortToast(context, result.message);
            if (callback != null) {
                callback.onFailure();
            }
        }
    } }

    /**
     * Network or parse errors count as failures without a toast; the stack trace is only printed.
     */
    private static void onFollowError(FollowCallback callback, Throwable e) { if (callback != null) {
        callback.onFailure();
    }
        e.printStackTrace(); }

    /**
     * Works like requestFollow, but on success it calls disfollowingChanged instead of
     * followingChanged.
     */
    public static void requestDisFollow(final Context context, final String uid,
                                        final FollowCallback callback) {
        if (context == null) {
            return;
        }
        UserApi.getDisFollow(uid).subscribe(result -> handleDisFollowResult(context, uid, callback, result), e -> onDisFollowError(callback, e));
    }

    private static void handleDisFollowResult(Context context, String uid, FollowCallback callback, Gson_Result<Boolean> result) {
        if (result != null && result.isOk()) {
            if (result.data) {
                ActivityUtils.disfollowingChanged(context, null, uid);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        } else {
            if (result.needLogin()) {
                ActivityUtils.gotoLoginActivity(context);
                if (callback != null) {
                    callback.onFailure();
                }
            } else {
                ToastUtils.showShortToast(context, result.message);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }

    private static void onDisFollowError(FollowCallback callback, Throwable e) {
        if (callback != null) {
            callback.onFailure();
        }
        e.printStackTrace();
    }

    public interface FollowCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * The post uid goes in the third argument and the first is empty, which is the reverse of the
     * share and save-video reports.
     */
    public static void requestReportLanguage(Context context, String sessionId, String postUid) {
        ReportApi.getReportAction("", REPORT_TYPE_LANGUAGE, postUid)
                .subscribe(result ->
                handleReportLanguageResult(result), e -> onReportLanguageError(e));
    }

    /**
     * The reply is ignored, so a failed language report has no effect on the UI.
     */
    private static void handleReportLanguageResult(Gson_Result<?> result) { }

    private static void onReportLanguageError(Throwable e) { e.printStackTrace(); }

    public static void requestReportSaveVideo(Context context, String sessionId, String postUID) {
        ReportApi.getReportAction(postUID, REPORT_TYPE_SAVE_VIDEO,
                "")
                .subscribe(result -> handleReportSaveVideoResult(result), e -> onReportSaveVideoError(e));
    }

    private static void handleReportSaveVideoResult(Gson_Result<?> result) { }

    private static void onReportSaveVideoError(Throwable e) { e.printStackTrace(); }

    /**
     * The caller picks reportType, for example REPORT_TYPE_SHARE or REPORT_TYPE_WHATSAPP_SHARE.
     */
    public static void requestReportShare(Context context, String sessionId, String postUid,
                                          String reportType) {
        ReportApi.getReportAction(postUid, reportType,
                "")
                .subscribe(result -> handleReportShareResult(result), e -> onReportShareError(e));
    }

    private static void handleReportShareResult(Gson_Result<?> result) { }

    private static void onReportShareError(Throwable e) { e.printStackTrace(); }

    // reports the posts shown since the last report, up to the last visible position
    Runnable runnable = new Runnable() {
        @Override
        public synchronized void run() {
            // A batch is built only when new positions were seen after the last report and the
            // list is long enough to hold the last visible index.
            if (mLastVisiblePosition > mLastReportPosition && mPostList.size() > mLastVisiblePosition) {
                // Example: first pass with mLastVisiblePosition 6 covers indexes 0 to 5 and stores
                // 5; a later pass with 10 starts at 6 and covers 6 to 9. The item at
                // mLastVisiblePosition itself waits for a later pass.
                int start = mLastReportPosition == 0 ? 0 : mLastReportPosition + 1;
                List<SessionItem> reportList = new ArrayList<>();
                for (int i = start; i < mLastVisiblePosition; i++) {
                    // Stops the loop if the list was emptied while the batch was being built.
                    if (mPostList.size() == 0) {
                        break;
                    }
                    ItemPost itemPost = mPostList.get(i);
                    PostSessionItem postSessionItem = new PostSessionItem();
                    postSessionItem.postId = itemPost.postId;
                    postSessionItem.sessionId = itemPost.sessionId;
                    postSessionItem.postUid =
                            itemPost.apiPostUser == null ? "" : itemPost.apiPostUser.uid;
                    // The exposure time is sent as an ISO date-time string.
                    postSessionItem.time = FormatUtils.formatDate(itemPost.exposureTime,
                            FormatUtils.isoDateTimeFormat);
                    // Report positions are 1-based, so index 0 is sent as position 1.
                    postSessionItem.position = i + 1;
                    reportList.add(postSessionItem);
                }
                // Moves forward even when no batch is sent below, so those indexes are not offered
                // again.
                mLastReportPosition = mLastVisiblePosition - 1;
                // Only batches of 1 to 99 entries are sent, and the first entry's session id is
                // used for the whole batch.
                if (reportList.size() > 0 && reportList.size() < 100) {
                    reportPlayPost(reportList.get(0).sessionId, reportList);
                }
            }
        }
    };


    /**
     * Fills the shared AIDataHelper singleton with event type 2, this fragment's list type and the
     * batch, then serializes it and sends it.
     */
    private void reportPlayPost(String sessionId, List playList) { AIDataHelper itemDataAI = AIDataHelper.getInstance();
        itemDataAI.data.eventType = 2;
        itemDataAI.data.sessionId = sessionId;
        itemDataAI.data.playPostFromListType = mFromTypeData;
        // Cleared because the shared instance may still hold a postUid set by
        // reportAIDataPullPost.
        itemDataAI.data.postUid = "";
        itemDataAI.setType2Data(String.valueOf(2), playList);
        String dataJsonStr = itemDataAI.getJsonStr();
        requestReportAIDataNew(getContext(), dataJsonStr); }

    /**
     * Same as the three-argument form with an empty post uid.
     */
    public static void reportAIDataPullPost(String sessionId, int playPostFromListType) {
        reportAIDataPullPost(sessionId, playPostFromListType, "");
    }

    /**
     * Event type 1 marks a pull. It uses the singleton and the application context from AppBase,
     * so no fragment is needed.
     */
    public static void reportAIDataPullPost(String sessionId, int playPostFromListType, String postUid) { AIDataHelper itemDataAI = AIDataHelper.getInstance();
        itemDataAI.data.eventType = 1;
        itemDataAI.data.sessionId = sessionId;
        itemDataAI.data.playPostFromListType = playPostFromListType;
        itemDataAI.data.postUid = postUid;
        String dataJsonStr = itemDataAI.getJsonStr();
        requestReportAIDataNew(AppBase.getInstance(), dataJsonStr); }


    /**
     * Sends JSON that has already been serialized; the reply is ignored and errors are only
     * printed.
     */
    public static void requestReportAIDataNew(Context context, String dataStr) {
        ReportApi.postReportAIDataNew(dataStr)
                .subscribe(result -> handleReportAIDataNewResult(result), e -> onReportAIDataNewError(e));
    }

    private static void handleReportAIDataNewResult(Gson_Result<Boolean> result) { }

    private static void onReportAIDataNewError(Throwable e) { e.printStackTrace(); }

    /**
     * Per-item report through PostActionApi, with explicit timing, instance, event and position
     * fields instead of an AIDataHelper payload.
     */
    public static void requestReportAIData(Context context, String sessionId, String uid,
                                           String postUid, long start, long end,
                                           int instanceId,
                                           int eventType, int position, int exposePosition,
                                           int playType) {
        PostActionApi.getReportAIData(sessionId, uid, postUid, start, end, instanceId, eventType,
                        position, exposePosition, playType)
                .subscribe(result -> handleReportAIDataResult(result), e -> onReportAIDataError(e));
    }

    /**
     * Uses a new AIDataHelper rather than the singleton, so the shared fields of the post reports
     * are untouched. The user uid is the payload session id, while the room entry uses requestId
     * as its session id.
     */
    public static void requestReportAILiveExplore(Context context, ItemUserProfile item, int dataSource) { AIDataHelper itemDataAI = new AIDataHelper();
        itemDataAI.data.eventType = 2;
        itemDataAI.data.sessionId = item.uid;
        RoomSessionItem livingSession = new RoomSessionItem();
        livingSession.sessionId = item.requestId;
        livingSession.roomId = item.currentRoomId;
        List<SessionItem> playSessionList = new ArrayList<>();
        playSessionList.add(livingSession);
        itemDataAI.setType2Data(String.valueOf(2), playSessionList);
        itemDataAI.data.playPostFromListType = dataSource;
        String dataJsonStr = itemDataAI.getJsonStr();
        requestReportAIDataNew(context, dataJsonStr); }

    private static void handleReportAIDataResult(Gson_Result<Boolean> result) { }

    private static void onReportAIDataError(Throwable e) { e.printStackTrace(); }

    /**
     * Waits 500 ms on the view's queue before reading the last visible position, and checks
     * mRecyclerView again inside, because the field may be null by then.
     */
    public void firstReportExposure() {
        if (mRecyclerView != null) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView != null) {
                        int lastVisiblePositionTmp = mRecyclerView.getLastVisiblePosition();
                        // Keeps the larger value: if 8 is stored and the view reports 5, it stays
                        // 8; if the view reports 12, it becomes 12.
                        mLastVisiblePosition =
                                lastVisiblePositionTmp <= mLastVisiblePosition ?
                                        mLastVisiblePosition : lastVisiblePositionTmp;
                        reportAIDataExposure();
                    }
                }
            }, 500);
        }
    }

    /**
     * The runnable runs on the TaskEngine executor, and its synchronized run keeps passes from
     * overlapping.
     */
    protected void reportAIDataExposure() {
        TaskEngine.getInstance().getExecutor().execute(runnable);
    }

    /**
     * Returns false and shows the network toast when offline; the adapter and tag do not change
     * the result.
     */
    public boolean checkNetwork(RecyclerView.Adapter itemDataAdapter, String tag) {
        if (!NetworkInfoUtil.isNetworkConnected(getContext())) {
            if (itemDataAdapter != null && itemDataAdapter.getItemCount() != 0 && "follow".equals(tag)) {
                itemDataAdapter.getItemCount();
            }
            ToastUtils.showShortToast(getContext(), getString(ResourceIds.network_error_tip));
            return false;
        }
        return true;
    }

    /**
     * Hook for subclasses; mRetryClick calls it and it does nothing here.
     */
    public void startRetry() { }

    public void refreshList() {

    }


    /**
     * Returns without a dialog when mActivity is null. The dialog cannot be cancelled, so only its
     * two buttons close it.
     */
    protected void showAllowPermissionDialog() {
        if (mActivity == null) {
            return;
        }
        View cotentView = getLayoutInflater().inflate(R.layout.dialog_allow_permission, null);
        Activity activity = mActivity;
        Dialog dialog = MainUtils.createCenteredDialog(activity, cotentView, 300, 0);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
        dialog.setCancelable(false);
        dialog.show();

        TextView tv_msg = (TextView) cotentView.findViewById(R.id.tv_msg);
        // LinkMovementMethod is needed for ClickableSpan taps to register; long clicks are turned
        // off on the message.
        tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
        tv_msg.setLongClickable(false);
        // Rewriting happens only when the message text carries spans. Each URLSpan is replaced by
        // a ClickableSpan that opens its URL in the app's web view, plus a fixed-colour span over
        // the same range.
        CharSequence text = tv_msg.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            // Ranges are read from the original text, because the builder's copies of the spans
            // are cleared below.
            Spannable sp = (Spannable) tv_msg.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            for (URLSpan url : urls) {
                ClickableSpan myURLSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        AppUtils.openWebView(widget.getContext(), url.getURL(), "");
                    }
                };
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(-13207355), sp.getSpanStart(url),
                        sp.getSpanEnd(url),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tv_msg.setText(style);
        }
        cotentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        // Allow runs preload, which is empty here, and then closes the dialog.
        cotentView.findViewById(R.id.btn_allow).setOnClickListener(v -> {
            preload();
            dialog.dismiss();
        });
    }

    private void preload() {

    }

    /**
     * True when the visible extent plus the scroll offset is within 150 of the full range.
     * Example: extent 1000, offset 1900 and range 3000 give 2900 >= 2850, so it returns true.
     */
    public boolean isSlideToBottom() {
        if (mRecyclerView == null) {
            return false;
        }
        return mRecyclerView.computeVerticalScrollExtent() + mRecyclerView.computeVerticalScrollOffset() >= mRecyclerView.computeVerticalScrollRange() - 150;
    }

    /**
     * Returns null in this base, so callers must handle null unless a subclass overrides it.
     */
    public T getListView() {
        return null;
    }


}
