/*
 * Fetches notices from CommonLiveApiImpl using the stored token and a trigger type, then hands
 * each returned ItemLiveNotice to a new NoticeDialogManager, one manager per response. Each
 * manager gets a callback that posts a read mark for a notice id. The plain entry points only
 * enqueue and ignore failures. The callback variant also forwards a button listener and reports
 * through onNothing and onFinished when there is nothing to show or the request fails.
 * showSystemStopNotice fetches a single system stop notice and queues it the same way.
 */
package live.notice;

import android.app.Activity;

import com.prilelor.livevoice.model.bean.Gson_Result;
import com.prilelor.livevoice.model.bean.ItemLiveNotice;
import com.prilelor.livevoice.model.bean.ResultLiveNotice;
import com.prilelor.livevoice.model.common.CommonLiveApiImpl;
import com.prilelor.livevoice.utils.GeneralPreference;

// Dispatcher để hiển thị các thông báo
public class NoticeDispatcher {
    /**
     * Passes a null endpoint URL; what CommonLiveApiImpl does with null is decided there.
     */
    public void showLiveNotices(Activity activity, String triggerType) {
        fetchLiveNotices(activity, triggerType, null);
    }

    public void fetchLiveNotices(Activity activity, String triggerType, String endpointUrl) {
        // A null or finishing activity makes the call a no-op, and no request is sent.
        if (activity == null || activity.isFinishing()) return;
        CommonLiveApiImpl.getLiveNotice(GeneralPreference.getToken(), triggerType, endpointUrl).subscribe(new io.reactivex.Observer<Gson_Result>() {
            @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {}
            @Override public void onNext(@io.reactivex.annotations.NonNull Gson_Result result) { handleResult(result); }
            @Override public void onError(@io.reactivex.annotations.NonNull Throwable e) { /* silent */ }
            @Override public void onComplete() {}

            private void handleResult(Gson_Result result) {
                // A null result, data or list shows nothing. An empty list still builds a manager
                // but enqueues nothing.
                if (result != null && result.data != null && ((ResultLiveNotice) result.data).list != null) {
                    // Read marks go through markRead, which discards both the response and any
                    // error.
                    NoticeDialogManager manager = new NoticeDialogManager(activity, id -> markRead(activity, id));
                    for (ItemLiveNotice item : ((ResultLiveNotice) result.data).list) {
                        manager.enqueueNotice(item);
                    }
                }
            }
        });
    }
    // Biến thể có callbacks khi tương tác và khi hết hàng đợi
    public void fetchLiveNoticesWithCallbacks(
            Activity activity,
            String triggerType,
            String endpointUrl,
            NoticeDialogManager.NoticeButtonListener listener,
            Runnable onNothing,
            Runnable onFinished
    ) {
        if (activity == null || activity.isFinishing()) return;
        CommonLiveApiImpl.getLiveNotice(GeneralPreference.getToken(), triggerType, endpointUrl).subscribe(new io.reactivex.Observer<Gson_Result>() {
            @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {}
            @Override public void onNext(@io.reactivex.annotations.NonNull Gson_Result result) { handleResult(result); }
            // On failure both callbacks run, onNothing first, so onFinished still fires when no
            // dialog will appear.
            @Override public void onError(@io.reactivex.annotations.NonNull Throwable e) { if (onNothing != null) onNothing.run(); if (onFinished != null) onFinished.run(); }
            @Override public void onComplete() {}

            private void handleResult(Gson_Result result) {
                // Here an empty list counts as nothing to show, unlike in fetchLiveNotices.
                if (result != null && result.data != null && ((ResultLiveNotice) result.data).list != null && ((ResultLiveNotice) result.data).list.size() > 0) {
                    // This read callback posts directly and prints errors. onFinished is handed to
                    // the manager, which decides when to call it.
                    NoticeDialogManager manager = new NoticeDialogManager(activity,
                            id -> CommonLiveApiImpl.postNoticeRead(GeneralPreference.getToken(), id)
                                    .subscribe(readResult -> {}, e -> e.printStackTrace()),
                            listener, onFinished);
                    for (ItemLiveNotice item : ((ResultLiveNotice) result.data).list) {
                        manager.enqueueNotice(item);
                    }
                } else {
                    // Same order as the error path: onNothing, then onFinished.
                    if (onNothing != null) onNothing.run();
                    if (onFinished != null) onFinished.run();
                }
            }
        });
    }

    // Overload không có finishCallback
    public void showLiveNoticesWithCallbacks(
            Activity activity,
            String triggerType,
            NoticeDialogManager.NoticeButtonListener listener,
            Runnable onNothing
    ) {
        // Sends no endpoint URL and no finish callback.
        fetchLiveNoticesWithCallbacks(activity, triggerType, null, listener, onNothing, null);
    }

    public void markRead(Activity activity, String id) {
        // The response and any error are discarded.
        CommonLiveApiImpl.postNoticeRead(GeneralPreference.getToken(), id).subscribe(new io.reactivex.Observer<Gson_Result>() {
            @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {}
            @Override public void onNext(@io.reactivex.annotations.NonNull Gson_Result result) {}
            @Override public void onError(@io.reactivex.annotations.NonNull Throwable e) {}
            @Override public void onComplete() {}
        });
    }

    // Hiển thị thông báo dừng hệ thống
    public void showSystemStopNotice(Activity activity, String triggerType) {
        if (activity == null || activity.isFinishing()) return;
        // Unlike the live-notice calls, this request is sent without the token.
        CommonLiveApiImpl.getSystemStopNotice(triggerType).subscribe(new io.reactivex.Observer<Gson_Result>() {
            @Override public void onSubscribe(io.reactivex.disposables.Disposable d) {}
            @Override public void onNext(@io.reactivex.annotations.NonNull Gson_Result result) { handleResult(result); }
            @Override public void onError(@io.reactivex.annotations.NonNull Throwable e) { /* silent */ }
            @Override public void onComplete() {}

            private void handleResult(Gson_Result result) {
                if (result == null || result.data == null) return;
                if (result.data != null) {
                    NoticeDialogManager manager = new NoticeDialogManager(activity, id -> markRead(activity, id));
                    // The payload is a single notice rather than a list, so data is cast straight
                    // to ItemLiveNotice.
                    manager.enqueueNotice((ItemLiveNotice) result.data);
                }
            }
        });
    }
}
